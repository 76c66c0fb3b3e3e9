/*
 * Keeps a list of adapter positions in a staggered grid that need the user's attention and scrolls
 * toward the next one each time new bottom data arrives. The constructor attaches a
 * TrackerScrollListener, which updates scrolled from each scroll callback. onDataUpdated reads
 * count/limit pairs from the given model's fields and rebuilds highlightedPositions by one of
 * three rules: shop_top tags, item tags, or errorMessage fields. It then picks targetPosition,
 * either from the first visible item after a scroll or by stepping past lastPosition, and hands
 * off to scrollToTarget. lastPosition, targetPosition and wrapped persist between calls and steer
 * the next step.
 */
package popwindow

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.view.DefaultCyberAdapter
import com.alibaba.wireless.cyber.view.NestedStaggeredGridLayoutManager

class StaggeredScrollTracker(val recyclerView: RecyclerView?) {

    /**
     * Set when selectNextTarget wraps around to the first highlight and reset at the start of each
     * onDataUpdated; scrollToTarget reads it to place the target toward the top instead of below.
     */
    var wrapped = false

    /**
     * Adapter indices matching the current rule, in ascending order because they are gathered by a
     * forward scan; selectNextTarget and findHighlightBetween depend on that order.
     */
    val highlightedPositions = ArrayList<Int>()

    /**
     * Position last scrolled to or used as the search start; at -1 every highlight lies after it,
     * so the first selectNextTarget picks the first highlight.
     */
    var lastPosition = -1
    var targetPosition = -1

    /**
     * True initially and whenever the last scroll callback moved vertically; it decides whether
     * the target is searched from the first visible item or stepped from lastPosition.
     */
    var scrolled = true

    /**
     * With a null recyclerView nothing is registered, and onDataUpdated then returns at once
     * because no adapter can be read.
     */
    init {
        recyclerView?.addOnScrollListener(TrackerScrollListener(this))
    }

    /**
     * Picks the first highlight after lastPosition, or wraps to the first highlight and sets
     * wrapped. Example: highlights [3, 8, 15] with lastPosition 8 gives 15; with lastPosition 15
     * it gives 3 and wrapped true. On an empty list targetPosition stays unchanged.
     */
    fun selectNextTarget() {
        highlightedPositions.forEachIndexed { index, i ->
            if (lastPosition < i) {
                targetPosition = i
                return
            } else if (index == highlightedPositions.size - 1) {
                targetPosition = highlightedPositions[0]
                wrapped = true
            }
        }
    }


    fun clearHighlights() {
        highlightedPositions.clear()
    }

    /**
     * Returns the first highlight greater than target that also lies strictly between first and
     * last, or -1. Example: highlights [3, 8, 15], target 3, first 2, last 10 gives 8.
     */
    fun findHighlightBetween(target: Int, first: Int, last: Int): Int {
        highlightedPositions.forEach {
            if (target < it && it > first && it < last) {
                return it
            }
        }
        return -1
    }

    /**
     * Returns early unless the adapter is a DefaultCyberAdapter and the layout manager a
     * NestedStaggeredGridLayoutManager reporting visible positions.
     */
    fun onDataUpdated(model: ItemModel) {
        wrapped = false

        val adapterItems = recyclerView?.adapter?.let {
            if (it is DefaultCyberAdapter) it.list else null
        } ?: return

        recyclerView?.layoutManager?.let { layoutManager ->
            if (layoutManager !is NestedStaggeredGridLayoutManager) {
                return
            }

            // Only index 0 of each array is used, so first and last are the first and last visible
            // positions of span 0.
            val firstPositions = layoutManager.findFirstVisibleItemPositions(null)
            val lastPositions = layoutManager.findLastVisibleItemPositions(null)
            if (firstPositions != null && firstPositions.isNotEmpty()) {
                val first = firstPositions[0]
                val last = lastPositions[0]
                // The count/limit values come from the passed-in model, not from the adapter list;
                // without a fields object nothing happens.
                val bottomFields = model.data?.get("fields") as? JSONObject ?: return

                //跳转目标: tag含shop_top且fields中checkStatus为all的项
                if (bottomFields.containsKey("selectedSellerCount") && bottomFields.containsKey("selectedSellerLimit")) {
                    val count = bottomFields.getString("selectedSellerCount").toInt()
                    val limit = bottomFields.getString("selectedSellerLimit").toInt()

                    // The shop rule applies only when the count exceeds the limit, e.g. count 6
                    // with limit 5; otherwise control falls through to the cargo rule.
                    if (count > limit) {
                        // The list is rebuilt from scratch each time so indices left by an earlier
                        // rule never linger.
                        clearHighlights()
                        // 遇到缺少data/fields/tag的项时停止收集
                        run collect@{
                            // An item without data, or whose fields or tag read back as null, ends
                            // the whole scan, while an item merely lacking those keys is skipped;
                            // highlights after a stop are not gathered.
                            adapterItems.forEachIndexed { index, model ->
                                val data = model.data ?: return@collect
                                if (!data.containsKey("fields") || !data.containsKey("tag")) {
                                    return@forEachIndexed
                                }
                                val fields = data.getJSONObject("fields") ?: return@collect
                                val tag = data.getString("tag") ?: return@collect
                                if (tag.contains("shop_top") && "all" == fields.getString("checkStatus")) {
                                    highlightedPositions.add(index)
                                }
                            }
                        }

                        // With nothing to jump to, the method ends without scrolling and
                        // targetPosition keeps its old value.
                        if (highlightedPositions.isEmpty()) {
                            return
                        }

                        // subItems starts at the first visible item, so first plus a subItems
                        // index maps back to an adapter position.
                        val subItems = adapterItems.subList(first, adapterItems.size)

                        if (scrolled) {
                            // 从首个可见项开始找目标, 找不到时取第一个高亮位置
                            targetPosition = run find@{
                                // Example: first 10 and the earliest matching item at subItems
                                // index 3 gives targetPosition 13.
                                subItems.forEachIndexed { index, model ->
                                    val data = model.data ?: return@find highlightedPositions[0]
                                    if (!data.containsKey("fields") || !data.containsKey("tag")) {
                                        return@forEachIndexed
                                    }
                                    val fields = data.getJSONObject("fields") ?: return@find highlightedPositions[0]
                                    val tag = data.getString("tag") ?: return@find highlightedPositions[0]
                                    if (tag.contains("shop_top") && "all" == fields.getString("checkStatus")) {
                                        return@find first + index
                                    }
                                }
                                highlightedPositions[0]
                            }

                            // If a later highlight lies inside the visible range, it becomes the
                            // target and the found one becomes lastPosition; e.g. target 13, first
                            // 10, last 20, highlights [13, 17] gives target 17. Otherwise
                            // selectNextTarget steps past the found one.
                            val findHighlight = findHighlightBetween(targetPosition, first, last)
                            if (findHighlight != -1) {
                                lastPosition = targetPosition
                                targetPosition = findHighlight
                            } else {
                                lastPosition = targetPosition
                                selectNextTarget()
                            }
                            scrollToTarget(layoutManager, first, last)
                            return
                        }

                        // Without a fresh scroll the target just advances from lastPosition, so
                        // repeated updates walk through the highlights in order.
                        selectNextTarget()
                        scrollToTarget(layoutManager, first, last)
                        return
                    }
                }

                //跳转目标: tag含item且fields中checkStatus为all的项
                if (bottomFields.containsKey("selectedSellerCargoLimit") && bottomFields.containsKey("selectedSellerCargoCount")) {
                    val limit = bottomFields.getString("selectedSellerCargoLimit").toInt()
                    val count = bottomFields.getString("selectedSellerCargoCount").toInt()
                    if (count > limit) {
                        clearHighlights()
                        // 遇到缺少data/fields/tag的项时停止收集
                        run collect@{
                            adapterItems.forEachIndexed { index, model ->
                                val data = model.data ?: return@collect
                                if (!data.containsKey("fields") || !data.containsKey("tag")) {
                                    return@forEachIndexed
                                }
                                val fields = data.getJSONObject("fields") ?: return@collect
                                val tag = data.getString("tag") ?: return@collect
                                if (tag.contains("item") && "all" == fields.getString("checkStatus")) {
                                    highlightedPositions.add(index)
                                }
                            }
                        }

                        if (highlightedPositions.isEmpty()) {
                            return
                        }

                        val subItems = adapterItems.subList(first, adapterItems.size)

                        if (scrolled) {
                            // 从首个可见项开始找目标, 找不到时取第一个高亮位置
                            targetPosition = run find@{
                                subItems.forEachIndexed { index, model ->
                                    val data = model.data ?: return@find highlightedPositions[0]
                                    if (!data.containsKey("fields") || !data.containsKey("tag")) {
                                        return@forEachIndexed
                                    }
                                    val fields = data.getJSONObject("fields") ?: return@find highlightedPositions[0]
                                    val tag = data.getString("tag") ?: return@find highlightedPositions[0]
                                    if (tag.contains("item") && "all" == fields.getString("checkStatus")) {
                                        return@find first + index
                                    }
                                }
                                highlightedPositions[0]
                            }

                            val findHighlight = findHighlightBetween(targetPosition, first, last)
                            if (findHighlight != -1) {
                                lastPosition = targetPosition
                                targetPosition = findHighlight
                            } else {
                                lastPosition = targetPosition
                                selectNextTarget()
                            }
                        } else {
                            selectNextTarget()
                        }

                        scrollToTarget(layoutManager, first, last)
                        return
                    }
                }

                //其余情况: fields中含errorMessage的项为跳转目标
                clearHighlights()
                recyclerView?.adapter?.let { adapter ->
                    if (adapter is DefaultCyberAdapter) {
                        adapter.list.forEachIndexed { index, model ->
                            val mFields = model.data?.get("fields") as? JSONObject ?: return@forEachIndexed
                            if (mFields.containsKey("errorMessage")) {
                                highlightedPositions.add(index)
                            }
                        }
                    }
                }

                if (highlightedPositions.isEmpty()) {
                    return
                }

                val subItems = adapterItems.subList(first, adapterItems.size)

                if (scrolled) {
                    // Example: first 4 and the first errorMessage item at subItems index 2 gives
                    // targetPosition 6; with none from the first visible item on, the first
                    // highlight is used.
                    targetPosition = run find@{
                        subItems.forEachIndexed { index, model ->
                            val mFields = model.data?.get("fields") as? JSONObject ?: return@forEachIndexed
                            if (mFields.containsKey("errorMessage")) {
                                return@find first + index
                            }
                        }
                        // highlightedPositions is non-empty here, so index 0 exists.
                        highlightedPositions[0]
                    }

                    val findHighlight = findHighlightBetween(targetPosition, first, last)
                    if (findHighlight != -1) {
                        lastPosition = targetPosition
                        targetPosition = findHighlight
                    } else {
                        lastPosition = targetPosition
                        selectNextTarget()
                    }
                } else {
                    selectNextTarget()
                }

                scrollToTarget(layoutManager, first, last)
            }
        }
    }

    /**
     * Scrolls so the target comes into view and records it as lastPosition. A visible target ahead
     * of lastPosition moves the list to last + 2 after a scroll, otherwise to last plus the gap;
     * e.g. last 20, target 17, lastPosition 13 gives 24.
     */
    fun scrollToTarget(
        layoutManager: StaggeredGridLayoutManager,
        first: Int,
        last: Int,
    ) {
        if (targetPosition in first..last && targetPosition > lastPosition) {
            if (scrolled) {
                layoutManager.scrollToPosition(last + 2)
                lastPosition = targetPosition
            } else {
                layoutManager.scrollToPosition(last + targetPosition - lastPosition)
                lastPosition = targetPosition
            }
        } else {
            // Example: first 10, last 20, target 3 gives 3 - 5 = -2, clamped to 0.
            if (wrapped) {
                // 重回第一个item, 需要向前置位
                layoutManager.scrollToPosition(
                    (targetPosition - (last - first) / 2).takeIf { it >= 0 } ?: 0,
                )
            } else {
                // Example: first 10, last 20, target 30 scrolls to 35, half the visible span
                // beyond the target.
                layoutManager.scrollToPosition(
                    targetPosition + (last - first) / 2 /*向后置位至中间*/,
                )
            }
            // Recorded in both branches so the next selectNextTarget starts after this target.
            lastPosition = targetPosition
        }
    }
}
