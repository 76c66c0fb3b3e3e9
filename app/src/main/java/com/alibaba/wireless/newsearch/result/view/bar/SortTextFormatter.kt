/*
 * Turns server sort JSON and sort beans into display data for the sort bar, and builds the price
 * summary text. parseSortState defaults to null, empty and false when the JSON or a key is
 * missing. toSortTitleInfo and normalizeSort work on a SortBean, and buildPriceSummary joins
 * quantity, freight and promotion labels with the tab text.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.view.filter.PriceConfig

internal fun parseSortState(json: JSONObject?): SortState = SortState(
    item = json?.getObject("item", SortBean::class.java),
    sortType = json?.getString("activeSortType").orEmpty(),
    isDescendOrder = json?.getBooleanValue("activeDescendOrder") ?: false,
)

/** The sales sort the server reports: its bean, and the active sort type and order. */
internal data class SortState(
    val item: SortBean?,
    val sortType: String,
    val isDescendOrder: Boolean,
)

/** The sales entry's title, shown bold while the sort is selected. */
internal data class SortTitleInfo(
    val title: String,
    val isBold: Boolean,
)

internal fun SortBean?.toSortTitleInfo(): SortTitleInfo {
    val items = this?.items.orEmpty()
    // The first selected sub-item supplies both title and bold state. Example: items [A
    // unselected, B selected] give B's title in bold. With no selected sub-item the bean's own
    // title shows, bold only if it has no items and is itself selected.
    val selectedItem = items.firstOrNull { it.selected }
    // Without sub-items the bean's own selection counts
    val selected = selectedItem != null || (items.isEmpty() && this != null && this.selected)
    val title = selectedItem?.title ?: this?.title.orEmpty()

    return SortTitleInfo(
        title = title,
        isBold = selected
    )
}

/**
 * A selected bean is replaced by a new one with sortType normal and descendOrder false; an
 * unselected bean is returned as it is.
 */
internal fun SortBean.normalizeSort(): SortBean {
    return if (selected) {
        SortBean().apply {
            sortType = "normal"
            descendOrder = false
        }
    } else {
        this
    }
}

internal fun buildPriceSummary(
    config: PriceConfig,
    draftConfig: PriceTab
): String {
    // Example: priceQty "5" gives "5件", "ONE" gives "1件", and an empty value or MIN_BATCH give no
    // quantity text.
    val quantity = when (config.priceQty) {
        "" -> ""
        "ONE" -> "1件"
        "MIN_BATCH" -> ""
        else -> config.priceQty + "件"
    }
    // Freight text needs the tab's freight toggle on and shouldShowPrice true; only the flag value
    // "1" picks the included wording.
    val freight = when {
        !draftConfig.freightToggle.checked -> ""
        !config.shouldShowPrice() -> ""
        config.freightIncluded == "1" -> "含运费"
        else -> "不含运费"
    }
    val promotion = when {
        !draftConfig.promotionToggle.checked -> ""
        config.promotionApplied == "1" -> "含优惠"
        else -> "不含优惠"
    }
    // Blank parts are dropped before joining with spaces. Example: quantity "1件", tab text T,
    // freight on with flag "1" and promotion off give "按 1件T 含运费 展示".
    return listOf("按", "$quantity${draftConfig.text}", "$freight$promotion", "展示")
        .filter { it.isNotBlank() }
        .joinToString(" ")
}
