/*
 * Turns a price-panel JSON object into a PricePanel of PriceTab models, and turns a chosen tab
 * into the PriceConfig request values. Parsing keeps only visible tabs with a non-blank value, and
 * any failure while parsing gives a hidden, empty panel. buildPriceConfig picks the quantity from
 * the tab's options and reads each toggle as "1", "0" or empty. normalizePriceConfig then clears
 * the freight value when shouldShowPrice is false. Every flag in the JSON is read as a string
 * compared with "true".
 */
package com.alibaba.wireless.newsearch.result.view.bar

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.newsearch.result.view.filter.PriceConfig

internal fun parsePricePanel(panelObject: JSONObject?): PricePanel {
    return try {
        // A missing panel, or one not marked visible, gives the default hidden panel with no tabs.
        if (panelObject == null || !panelObject.readBoolean("visible")) {
            PricePanel()
        } else {
            // A missing "tabs" array becomes an empty list, which leaves the panel hidden.
            val tabs = panelObject.getJSONArray("tabs").toJsonObjectList().map { tabObject ->
                PriceTab(
                    value = tabObject.getString("value").orEmpty(),
                    text = tabObject.getString("text").orEmpty(),
                    visible = tabObject.readBoolean("visible"),
                    selected = tabObject.readBoolean("selected"),
                    disabled = tabObject.readBoolean("disabled"),
                    quantityGroup = parseQuantityGroup(tabObject.getJSONObject("qtyGroup")),
                    freightToggle = parseToggle(tabObject.getJSONObject("freightToggle")),
                    promotionToggle = parseToggle(tabObject.getJSONObject("promotionToggle")),
                )
            }.filter { tab ->
                tab.visible && tab.value.isNotBlank()
            }
            // The panel shows only if at least one tab passes the filter, so a list where every
            // tab is hidden or has no value also hides it.
            PricePanel(tabs = tabs, visible = tabs.isNotEmpty())
        }
    } catch (error: Throwable) {
        PricePanel()
    }
}

internal fun PriceConfig.shouldShowPrice(): Boolean {
    // This is false only when both conditions hold, for example priceMode "WHOLESALE" with
    // saleRegion "GLOBAL".
    return priceMode != "WHOLESALE" || saleRegion != "GLOBAL"
}

internal fun PriceConfig.normalizePriceConfig(): PriceConfig {
    return if (shouldShowPrice()) {
        this
    } else {
        // In that one case the freight flag is cleared to empty. All other fields are kept.
        copy(
            freightIncluded = "",
        )
    }
}

private fun parseQuantityGroup(groupObject: JSONObject?): PriceQuantityGroup {
    // A missing group or a missing options array gives an empty option list.
    val options = groupObject?.getJSONArray("options")?.toJsonObjectList().orEmpty().map { optionObject ->
        PriceOption(
            value = optionObject.getString("value").orEmpty(),
            text = optionObject.getString("text").orEmpty(),
            selected = optionObject.readBoolean("selected"),
        )
    }
    // Values of zero or below fall back to a range of 1 to Int.MAX_VALUE for the custom quantity.
    return PriceQuantityGroup(
        visible = groupObject?.readBoolean("visible") == true,
        options = options,
        customValue = groupObject?.getString("customValue").orEmpty(),
        customMin = groupObject?.getIntValue("customMin")?.takeIf { it > 0 } ?: 1,
        customMax = groupObject?.getIntValue("customMax")?.takeIf { it > 0 } ?: Int.MAX_VALUE,
    )
}

private fun parseToggle(toggleObject: JSONObject?): PriceToggle {
    return PriceToggle(
        label = toggleObject?.getString("label").orEmpty(),
        tip = toggleObject?.getString("tip").orEmpty(),
        visible = toggleObject?.readBoolean("visible") == true,
        checked = toggleObject?.readBoolean("checked") == true,
    )
}

internal fun PriceTab.buildPriceConfig(): PriceConfig {
    // The first option marked selected wins. If none is selected, a "MIN_BATCH" option is used,
    // and if there is none, the quantity is empty.
    val selected = quantityGroup.options.firstOrNull { it.selected }?.value
        ?: quantityGroup.options.firstOrNull { it.value == "MIN_BATCH" }?.value
        ?: ""
    // For example, "CUSTOM" with a blank customValue and customMin 5 gives "5", "ONE" gives "1",
    // and "MIN_BATCH" is sent as it is.
    val quantity = when (selected) {
        "CUSTOM" -> quantityGroup.customValue.ifBlank { quantityGroup.customMin.toString() }
        "ONE" -> "1"
        else -> selected
    }
    return PriceConfig(
        priceMode = value,
        priceQty = quantity,
        freightIncluded = freightToggle.value(),
        promotionApplied = promotionToggle.value(),
    )
}

// A hidden toggle sends no value; a visible one sends "1" or "0" by its checked state.
private fun PriceToggle.value(): String {
    // The label and tip play no part in this value.
    return when {
        !visible -> ""
        checked -> "1"
        else -> "0"
    }
}

private fun JSONObject.readBoolean(key: String): Boolean {
    // Both a JSON true and the string "true" in any case count, while a missing key reads as
    // false.
    return getString(key).equals("true", ignoreCase = true)
}

private fun JSONArray?.toJsonObjectList(): List<JSONObject> {
    val result = ArrayList<JSONObject>()
    // A null array runs zero times, and null elements are skipped, so the list holds only real
    // objects.
    for (index in 0 until (this?.size ?: 0)) {
        this?.getJSONObject(index)?.let(result::add)
    }
    return result
}
