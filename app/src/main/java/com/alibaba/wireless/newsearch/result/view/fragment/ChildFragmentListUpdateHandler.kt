/*
 * Applies a ListUpdate to the fragment's adapter list and tells the RecyclerView which rows
 * changed. Dynamic templates in the update's components are collected first and are handed to
 * ComponentRenderer for download after the list changes. Adapter positions are one more than list
 * indexes because a header row sits at position 0. Refresh also repositions the header and may
 * reload the cached list on the next animation frame.
 */
package com.alibaba.wireless.newsearch.result.view.fragment

import app.aisummary.ListUpdate
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.model.Template
import logging.AppLog

internal class ChildFragmentListUpdateHandler(private val fragment: ChildFragment) : Function1<ListUpdate, Unit> {
    override fun invoke(p1: ListUpdate) {
        // The set drops duplicate templates shared by several components, so each one is requested
        // once.
        val templateSet = HashSet<Template>()
        for (component in p1.data) {
            val template = component.template
            if (template != null && template.getRenderType() == "dinamic") {
                templateSet.add(template)
            }
        }

        val data = p1.data

        when (p1) {
            is ListUpdate.Refresh -> {
                fragment.removeRecommendCardCache()
                fragment.cleanLastShownItemPosition()
                fragment.getAdapter().data.clear()
                fragment.getAdapter().data.addAll(data)
                fragment.getAdapter().notifyDataSetChanged()
                fragment.headerSpaceLayout.requestListStart(p1.headerPolicy, ResetFloatingOffsetAction(fragment))
                // The cached list is reloaded only when consumeAiQueryFlag returns true, and the
                // reload is deferred to the next animation frame.
                if (fragment.viewModel.consumeAiQueryFlag()) {
                    fragment.recyclerView.postOnAnimation { refreshViewModel(fragment) }
                }
            }

            is ListUpdate.InitialFetch -> {
                val context = fragment.getContext()
                if (context != null) {
                    for (component in data) {
                        // Pre-rendering runs before the list is swapped in, and is skipped if the
                        // fragment has no context.
                        fragment.cyberContext.preRender.preRender(context, component)
                    }
                }
                fragment.removeRecommendCardCache()
                fragment.cleanLastShownItemPosition()
                fragment.getAdapter().data.clear()
                fragment.getAdapter().data.addAll(data)
                fragment.getAdapter().notifyDataSetChanged()
            }
            is ListUpdate.Replace -> {
                if (data.isEmpty()) {
                    AppLog.errorText(fragment.TAG, "replaceData is empty")
                    // Returning here also skips the template download at the end.
                    return
                }
                for (component in data) {
                    val replaceData = component.getData()
                    val replacePos = if (replaceData != null) {
                        // A missing data object or a missing "position" becomes -1, which the
                        // range check below rejects and logs.
                        replaceData.getInteger("position") ?: -1
                    } else {
                        -1
                    }

                    // With 5 items, only indexes 0 to 4 are replaced; a component at index 2 is
                    // notified as adapter row 3.
                    if (replacePos >= 0 && replacePos < fragment.getAdapter().data.size) {
                        fragment.getAdapter().data.set(replacePos, component)
                        //header占一个索引位置
                        fragment.getAdapter().notifyItemChanged(replacePos + 1, null)
                        AppLog.logDebug(fragment.TAG, "Replace replacePos = " + replacePos + " success")
                    } else {
                        AppLog.errorText(fragment.TAG, "replacePos is invalid replacePos = " + replacePos +
                                ", size = " + fragment.getAdapter().data.size)
                    }
                }
            }

            is ListUpdate.Insert -> {
                if (data.isEmpty()) {
                    AppLog.errorText(fragment.TAG, "insertData is empty")
                    return
                }

                val insertPos = p1.position
                // insertPos may equal the size, which appends at the end; with size 5, positions 0
                // to 5 are allowed.
                if (insertPos < 0 || insertPos > fragment.getAdapter().data.size) {
                    AppLog.errorText(fragment.TAG, "insertPos is invalid insertPos = " + insertPos +
                            ", size = " + fragment.getAdapter().data.size)
                    return
                }
                var index = 0
                for (component in data) {
                    // Each inserted component records its final list index, so inserting 3
                    // components at position 4 stamps 4, 5 and 6. Components without a nested data
                    // object are inserted unstamped.
                    component.getData()?.getJSONObject("data")?.put("insertPosition", insertPos + index)
                    index++
                }

                fragment.getAdapter().data.addAll(insertPos, data)
                //header占一个索引位置
                fragment.getAdapter().notifyItemRangeInserted(insertPos + 1, data.size)
                AppLog.logDebug(fragment.TAG, "Insert at position " + insertPos + ", count = " +
                        data.size + ", success")
            }

            is ListUpdate.Delete -> {
                val startPos = p1.startPosition
                val endPos = p1.endPosition
                // Both ends are inclusive: start 2 and end 4 on a list of 6 remove 3 items,
                // notified from adapter row 3.
                if (startPos < 0 || endPos >= fragment.getAdapter().data.size || startPos > endPos) {
                    AppLog.errorText(fragment.TAG, "Delete position invalid: startPos=$startPos" +
                            ", endPos=$endPos, " + "size=" + fragment.getAdapter().data.size)
                    return
                }
                val itemCount = endPos - startPos + 1
                fragment.getAdapter().data.subList(startPos, endPos + 1).clear()
                fragment.getAdapter().notifyItemRangeRemoved(startPos + 1, itemCount)
                AppLog.logDebug(fragment.TAG, "Delete from " + startPos + " to " + endPos + ", count=" + itemCount)
            }

            else -> {
                // Any other update appends. The first new row's adapter position is the old size
                // plus one for the header, so 10 items give position 11.
                val append_pos = fragment.getAdapter().data.size + 1
                fragment.getAdapter().data.addAll(data)
                fragment.getAdapter().notifyItemRangeInserted(append_pos, data.size)
                AppLog.logDebug(fragment.TAG, "Append from " + append_pos +
                        " \uff0csize = " + data.size + " counts")
            }
        }

        // Runs after every branch that does not return early, including an empty append.
        ComponentRenderer.downloadTemplate(fragment.cyberContext, templateSet, fragment.getAdapter())
    }

    companion object {
        /**
         * Reloads the cached list through the view model; the Refresh branch posts it to run after
         * the frame.
         */
        fun refreshViewModel(fragment: ChildFragment): Unit {
            fragment.viewModel.loadCachedList();
        }
    }

}
