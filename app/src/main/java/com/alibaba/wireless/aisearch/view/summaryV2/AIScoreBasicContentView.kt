/*
 * Shows a list of basic info items in a RecyclerView that can collapse to its first initialCount
 * entries or expand to all of them. onCreateView must run first, because it builds the view and
 * the adapter that updateExpandState later refills.
 */
package com.alibaba.wireless.aisearch.view.summaryV2

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.BasicInfo
import com.alibaba.wireless.aisearch.view.summaryV2.adapter.AIScoreBasicContentAdapter
import com.alibaba.wireless.aisearch.view.summary.IContentView
import com.alibaba.wireless.widget.LinearLayoutManager
import com.alibaba.wireless.widget.SafeRecyclerView

class AIScoreBasicContentView(
    var basicInfoList: List<BasicInfo>?,
    var initialCount: Int,
) : IContentView {
    private var rvContainer: SafeRecyclerView? = null
    private var adapter: AIScoreBasicContentAdapter? = null
    /**
     * Computed once, from the list passed in at construction.
     */
    private val listSize: Int = basicInfoList?.size ?: 0

    override fun onCreateView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.ai_score_summary_v2_basic_content, null)
        rvContainer = view.findViewById<View>(R.id.summary_basic_content_rv) as SafeRecyclerView
        // With 5 items and initialCount 3, only the first 3 are bound; with initialCount 5 or
        // more, the whole list is bound.
        adapter = if (initialCount < listSize) {
            AIScoreBasicContentAdapter(basicInfoList?.subList(0, initialCount)?.toMutableList())
        } else {
            AIScoreBasicContentAdapter(basicInfoList?.toMutableList())
        }
        rvContainer?.adapter = adapter
        rvContainer?.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun updateExpandState(context: Context, isExpanded: Boolean) {
        // When the list fits within initialCount nothing is hidden, so toggling has no effect.
        if (listSize <= initialCount) {
            return
        }

        rvContainer?.removeAllViews()
        if (isExpanded) {
            adapter?.updateDataList(basicInfoList)
        } else {
            adapter?.updateDataList(basicInfoList?.subList(0, initialCount))
        }
    }

    override fun getListSize(): Int {
        return listSize
    }
}
