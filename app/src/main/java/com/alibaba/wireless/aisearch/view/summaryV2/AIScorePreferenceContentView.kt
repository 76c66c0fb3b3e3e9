/*
 * Builds a two-section view of matched and mismatched preference items, each section being a title
 * row with an icon followed by item rows. onCreateView inflates the layout, finds both containers
 * and fills them through initChildViews, which adds the title and hands the rows to initChildList.
 * While collapsed, each section holds at most initialCount rows. updateExpandState clears both
 * containers and refills them with either the full or the capped counts. It relies on onCreateView
 * having run first; otherwise both containers are null and nothing is added.
 */
package com.alibaba.wireless.aisearch.view.summaryV2

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AIScorePreferenceList
import com.alibaba.wireless.aisearch.view.summary.IContentView
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView

class AIScorePreferenceContentView(
    var matchList: AIScorePreferenceList?,
    var mismatchList: AIScorePreferenceList?,
    var initialCount: Int,
) : IContentView {
    private var matchContainer: LinearLayout? = null
    private var mismatchContainer: LinearLayout? = null
    /**
     * The unchecked cast throws if the lookup returns null or an object of another type.
     */
    private val imageService = ServiceManager.get(ImageService::class.java) as ImageService
    private val listSize: Int
    /**
     * Both sizes are fixed at construction, so reassigning matchList or mismatchList later leaves
     * them and listSize unchanged.
     */
    private val matchListSize: Int = matchList?.items?.size ?: 0
    private val misMatchListSize: Int = mismatchList?.items?.size ?: 0

    init {
        // The longer of the two lists decides whether expanding shows anything more.
        listSize = if (matchListSize > misMatchListSize) {
            matchListSize
        } else {
            misMatchListSize
        }
    }

    /**
     * The layout is inflated with no parent, so its root's layout_ attributes take effect only
     * once the caller attaches the view.
     */
    override fun onCreateView(context: Context): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.ai_score_summary_v2_preference_content, null)
        matchContainer = view.findViewById<View>(R.id.ll_content_matched_container) as LinearLayout
        // The row cap is the smaller of the list size and initialCount: with initialCount 3, a
        // match list of 5 shows 3 rows and a list of 2 shows 2.
        initChildViews(
            context,
            matchList,
            matchContainer,
            if (matchListSize < initialCount) matchListSize else initialCount,
            true
        )

        mismatchContainer = view.findViewById<View>(R.id.ll_content_unmatched_container) as LinearLayout
        initChildViews(
            context,
            mismatchList,
            mismatchContainer,
            if (misMatchListSize < initialCount) misMatchListSize else initialCount,
            false
        )
        return view
    }

    private fun initChildViews(
        context: Context,
        dataList: AIScorePreferenceList?,
        container: LinearLayout?,
        itemCount: Int,
        match: Boolean,
    ) {
        // Adds a title row on every call, so the container must be cleared first or titles repeat.
        val parentItemView = LayoutInflater.from(context)
            .inflate(R.layout.ai_score_summary_v2_preference_content_title, null)
        val title = parentItemView.findViewById<TextView>(R.id.tv_preference_item)
        title.text = dataList?.title
        val icon = parentItemView.findViewById<AlibabaImageView>(R.id.iv_preference_item)
        imageService.bindImage(icon, dataList?.titleIcon)
        container?.addView(parentItemView)
        initChildList(context, dataList, container, itemCount, match)
    }

    private fun initChildList(
        context: Context,
        dataList: AIScorePreferenceList?,
        container: LinearLayout?,
        itemCount: Int,
        match: Boolean,
    ) {
        // A null item list counts as empty. Every caller then passes an itemCount of 0, so list[i]
        // is never read.
        val list = dataList?.items ?: arrayListOf()
        // Each caller passes at most the list's own size as itemCount, so list[i] stays in range.
        for (i in 0 until itemCount) {
            val item = list[i]
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.ai_score_summary_v2_preference_content_item, null)
            val tv = itemView.findViewById<TextView>(R.id.tv_preference_item)
            tv.text = item.title
            // Matched rows keep the text color defined in the item layout.
            if (!match) {
                // Mismatched entries are drawn in black at alpha 0x4D, about 30% opacity.
                tv.setTextColor(Color.parseColor("#4d000000"))
            }
            val icon = itemView.findViewById<AlibabaImageView>(R.id.iv_preference_item)
            imageService.bindImage(icon, item.icon)
            container?.addView(itemView)
        }
    }

    /**
     * For example, with initialCount 3, a match list of 5 and a mismatch list of 2, listSize is 5,
     * so a rebuild happens; collapsing then shows 3 matched rows and 2 mismatched rows.
     */
    override fun updateExpandState(context: Context, isExpanded: Boolean) {
        // Neither list is longer than initialCount, so both states already show every item.
        if (listSize <= initialCount) {
            return
        }

        // Rebuilds from scratch because initChildViews appends a new title and new rows each time.
        matchContainer?.removeAllViews()
        mismatchContainer?.removeAllViews()
        if (isExpanded) {
            // Expanded shows every item of both lists.
            initChildViews(context, matchList, matchContainer, matchListSize, true)
            initChildViews(context, mismatchList, mismatchContainer, misMatchListSize, false)
        } else {
            initChildViews(
                context,
                matchList,
                matchContainer,
                if (matchListSize < initialCount) matchListSize else initialCount,
                true
            )
            initChildViews(
                context,
                mismatchList,
                mismatchContainer,
                if (misMatchListSize < initialCount) misMatchListSize else initialCount,
                false
            )
        }
    }

    /**
     * Reports the longer list's count, not the sum of both lists.
     */
    override fun getListSize(): Int {
        return listSize
    }
}
