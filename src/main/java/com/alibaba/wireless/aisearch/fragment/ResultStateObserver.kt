/*
 * Applies each emitted ResultState to an AISearchResultFragment's list. It first gathers the
 * "dinamic" templates used by the state's items. It then updates both the adapter data and the
 * fragment's requestedOffers according to the state kind. ResetState replaces everything and
 * scrolls back to the top, and AppendState replaces everything without scrolling. Any other state
 * appends the items and notifies an inserted range. Every new item is flagged needFetchScore, and
 * the gathered templates are downloaded last against the adapter.
 */
package com.alibaba.wireless.aisearch.fragment

import com.alibaba.wireless.aisearch.viewmodel.ResultState
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.util.Handler_

class ResultStateObserver(private val fragment: AISearchResultFragment) : (ResultState) -> Unit {
    override fun invoke(state: ResultState) {
        // A HashSet, so a template shared by several items is requested once, by Template
        // equality.
        val needDownloadSet = hashSetOf<Template>()
        val downloadList = state.items
        downloadList.forEach {
            val template = it.template
            if (template != null && template.renderType == "dinamic") {
                needDownloadSet.add(template)
            }
        }

        val adapterDataSource = fragment.adapter.data
        // Captured before any mutation, because the else branch needs the pre-append count.
        val originSize = adapterDataSource.size
        when (state) {
            is ResultState.ResetState -> {
                // Scrolls to the top before the old rows are replaced.
                fragment.backToTopAction()
                adapterDataSource.run {
                    clear()
                    addAll(state.items)
                }

                state.items.forEach {
                    // Items without a nested "data" object are skipped by the safe calls rather
                    // than failing.
                    it.data?.getJSONObject("data")?.put("needFetchScore", true)
                }

                // requestedOffers mirrors the adapter contents, so it is replaced in step with
                // them.
                fragment.requestedOffers.run {
                    clear()
                    addAll(state.items)
                }

                fragment.adapter.notifyDataSetChanged()
                // The scroll reset is posted rather than run inline, so it executes after this
                // update returns.
                Handler_.b().post(ResetScrollRunnable(0, fragment))
            }

            is ResultState.AppendState ->{
                // Same replacement as ResetState but without scrolling to the top or posting a
                // scroll reset.
                fragment.adapter.data.run {
                    clear()
                    addAll(state.items)
                }

                state.items.forEach {
                    it.data?.getJSONObject("data")?.put("needFetchScore", true)
                }

                fragment.requestedOffers.run {
                    clear()
                    addAll(state.items)
                }
                fragment.adapter.notifyDataSetChanged()
            }

            else -> {
                // Any state other than reset or append adds its items after the existing rows.
                adapterDataSource.addAll(state.items)
                state.items.forEach {
                    it.data?.getJSONObject("data")?.put("needFetchScore", true)
                }
                fragment.requestedOffers.addAll(state.items)
                fragment.adapter.notifyItemRangeInserted(originSize + 1, state.items.size)
            }
        }
        // Runs after every branch, using templates from the state's items whatever the state kind.
        ComponentRenderer.downloadTemplate(fragment.cyberContext, needDownloadSet, fragment.adapter)
    }

    companion object {
        @JvmStatic
        fun invokeLoadScores(fragment: AISearchResultFragment) {
            fragment.loadScoreForVisibleItems()
        }
    }
}
