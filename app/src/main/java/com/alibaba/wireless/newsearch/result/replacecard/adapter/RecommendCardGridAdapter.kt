/*
 * Grid-style recommend card adapter that reuses the line adapter's title, image and click binding.
 * It swaps in the grid layout and its own exposure name. It never shows a price: bindViewHolder
 * skips the price step, and initPriceTv is also empty. Titles of items flagged for bold are drawn
 * bold at a fixed size; other items get the size first read from a title view.
 */
package com.alibaba.wireless.newsearch.result.replacecard.adapter

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.replacecard.dto.RecommendDO
import com.alibaba.wireless.newsearch.result.replacecard.viewmodel.RecommendCardViewModel
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder

import java.util.ArrayList

class RecommendCardGridAdapter(
    private val viewModel: RecommendCardViewModel?,
    private val mListData: ArrayList<RecommendDO.Item> = arrayListOf()
) : RecommendCardLineAdapter(viewModel, mListData) {


    /**
     * Exposure is reported on every bind, so a row that is bound again is exposed again.
     */
    override fun bindViewHolder(holder: ViewHolder, item: RecommendDO.Item, position: Int) {
        initViewHolder(holder, item, position)
        viewModel?.exposeView(item.trackInfo, getExposeViewName())
    }

    /**
     * -1 means the default size has not been captured yet. It is read once from the first title
     * view and then reused, so a recycled view that was bolded can be reset.
     */
    private var defaultTitleTextSizePx = -1f

    override fun changeTitleFontSize(textView: TextView, item: RecommendDO.Item) {
        if (defaultTitleTextSizePx < 0f) {
            defaultTitleTextSizePx = textView.textSize
        }
        //需要加粗 title
        if (item.isSellPointBoldFont) {
            // The single-argument setTextSize works in sp, while the else branch restores the
            // cached size in px.
            textView.textSize = 12f
            textView.setTypeface(Typeface.create(textView.typeface, Typeface.BOLD))
        } else {
            // Resetting on every bind undoes the bold style a recycled view may still carry.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTitleTextSizePx)
            textView.setTypeface(Typeface.create(textView.typeface, Typeface.NORMAL))
        }
    }


    override fun getLayoutId(viewType: Int): Int {
        return R.layout.grid_search_recommend_card_itemview
    }

    //曝光点位 标识
    override fun getExposeViewName(): String {
        return "grid_search_industry_recommend_card_dianhoutui"
    }

    // The grid layout shows no price.
    override fun initPriceTv(holder: ViewHolder, item: RecommendDO.Item) {

    }

    companion object {
        const val TAG: String = "RecommendCardGridAdapter"
    }
}
