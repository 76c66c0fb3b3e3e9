/*
 * Builds one horizontal carousel of grade cards from a ViewPagerData, with one card for each item
 * in data.items, and wires each card to navigation, toasts and tracking. While it maps the items,
 * buildModels stores the index of the item flagged current in data.visibleItemIndex. After the
 * models are built, it finds the bound carousel view by its fixed id and scrolls it to that index.
 * The isFirst flag is shared between buildModels and the visibility callbacks: until a scroll has
 * succeeded, a card becoming visible calls setData again, so the build-and-scroll pass is retried.
 */
package com.alibaba.wireless.anchor.feature.workbrench.level

import android.content.Context
import android.net.Uri
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.TypedEpoxyController
import com.airbnb.epoxy.carousel
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.anchor.feature.workbrench.level.data.ViewPagerData
import com.alibaba.wireless.anchor.feature.workbrench.level.views.LevelViewPagerItemView_
import com.alibaba.wireless.belrevia.Dog
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.ToastUtil

class ViewPagerController(val mContext: Context) : TypedEpoxyController<ViewPagerData>() {

    companion object {
        init {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
        }
    }

    /**
     * Stays true until buildModels finds the carousel bound and scrolls it; while it is true,
     * visibility callbacks submit the data again.
     */
    private var isFirst = true

    override fun buildModels(data: ViewPagerData) {
        carousel {
            // Fixed id, so the lookup at the end of buildModels can find this carousel model; both
            // literals must hold the same value.
            id(202105281006)
            hasFixedSize(true)
            padding(Carousel.Padding.dp(0, 0, 15, 15, 7))
            models(
                data.items.mapIndexed { index, grades ->
                    if (grades.current) {
                        // If several items have current set, the last one wins; if none does,
                        // visibleItemIndex keeps whatever value it already held.
                        data.visibleItemIndex = index
                    }
                    // Null strings become empty strings, so every card attribute is non-null; each
                    // card is keyed by its gradeTitle.
                    return@mapIndexed LevelViewPagerItemView_()
                            .id(grades.gradeTitle)
                            .title(grades.gradeTitle ?: "")
                            .label(grades.scoreTips ?: "")
                            .icon(grades.icon ?: "")
                            .applyicon(grades.gradeApply?.icon ?: "")
                            .applytitle(grades.gradeApply?.title ?: "")
                            .tips(grades.progressTips ?: "")
                            .scoreicon(grades.scoreIcon ?: "")
                            .background(grades.backgroundImg ?: "")
                            .islock(grades.lock)
                            .grade(grades.grade)
                            .current(grades.current)
                            .achieve01(grades.rights?.run {
                                // First right's text, or "" when rights is empty or null.
                                if (this.isNotEmpty()) {
                                    this[0].text ?: ""
                                } else ""
                            } ?: "")
                            .achieve02(grades.rights?.run {
                                // Second right's text only when there are at least two rights; for
                                // example, a one-entry list gives "" here.
                                if (this.size > 1) {
                                    this[1].text ?: ""
                                } else ""
                            } ?: "")
                            .coinclicklistener { _ -> Nav.from(this@ViewPagerController.mContext).to(Uri.parse(grades.scoreUrl ?: "")) }
                            .rightclicklistener { _ -> Nav.from(this@ViewPagerController.mContext).to(Uri.parse(grades.rightsUrl ?: "")) }
                            .applyclicklistener { _ ->
                                if (grades.gradeApply?.auth == true) {
                                    // Navigation happens only when gradeApply.auth is exactly
                                    // true; a null gradeApply or a null auth takes the toast
                                    // branch.
                                    Nav.from(this@ViewPagerController.mContext).to(Uri.parse(grades.gradeApply?.url ?: ""))
                                } else {
                                    val tips = grades.gradeApply?.tips ?: ""
                                    ToastUtil.showToast(tips)
                                }
                                // The click is tracked in both branches: grades is serialized to
                                // JSON and parsed back, so every field becomes a string-valued
                                // entry in the map sent to DataTrack.
                                val jsonObject =
                                    JSONObject.parseObject(JSONObject.toJSON(grades).toString())
                                val map =
                                    jsonObject.keys.map { it to java.lang.String.valueOf(jsonObject.get(it)) }.toMap()
                                DataTrack.getInstance().viewClick(
                                    "Page_AMLiveAnchorWorkBench",
                                    "host_workbench_king_apply",
                                    map
                                )
                            }
                            .onVisibilityStateChanged { _, _, visibilityState ->
                                if (visibilityState == 2) {
                                    // Only visibility state 2 triggers this. Until the first scroll
                                    // has been done, setData runs buildModels again, which
                                    // recomputes visibleItemIndex and retries the carousel scroll
                                    // once this item is shown.
                                    if (this@ViewPagerController.isFirst) {
                                        this@ViewPagerController.setData(data)
                                    }
                                    // Exposure is reported only for the card at visibleItemIndex,
                                    // and 1000 is passed to viewExpose.
                                    if (data.visibleItemIndex == index) {
                                        val jsonObject =
                                            JSONObject.parseObject(JSONObject.toJSON(grades).toString())
                                        val map =
                                            jsonObject.keys.map { it to java.lang.String.valueOf(jsonObject.get(it)) }
                                                .toMap()
                                        DataTrack.getInstance().viewExpose(
                                            "Page_AMLiveAnchorWorkBench",
                                            "host_workbench_king_apply",
                                            1000,
                                            map
                                        )
                                    }
                                }
                            }
                }
            )
        }

        // Runs after the carousel is declared; when no view holder is bound for it yet, nothing
        // scrolls and isFirst stays true.
        adapter.copyOfModels.getModelById(
            202105281006
        )?.let { model ->
            adapter.boundViewHolders.getHolderForModel(model)?.itemView?.run {
                // The bound item view is checked to be a Carousel before it is scrolled.
                if (this is Carousel) {
                    this.scrollToPosition(data.visibleItemIndex)
                    // isFirst is cleared only once a bound carousel has been scrolled.
                    this@ViewPagerController.isFirst = false
                }
            }
        }
    }
}

/**
 * Linear search that returns the first model whose id matches, or null when none does.
 */
fun List<EpoxyModel<*>>.getModelById(id: Long): EpoxyModel<*>? {
    return this.find { it.id() == id }
}
