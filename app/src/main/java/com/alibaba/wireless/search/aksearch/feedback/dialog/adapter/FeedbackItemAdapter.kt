/*
 * Binds each feedback detail entry to a marquee text cell. The model is stored in the cell's tag,
 * a click flips its isSelect and passes the view to the supplied listener, and the background
 * follows isSelect on each bind. changeData refills the adapter's own list in place and notifies a
 * full refresh.
 */
package com.alibaba.wireless.search.aksearch.feedback.dialog.adapter

import android.view.View

import com.alibaba.wireless.R
import com.alibaba.wireless.search.aksearch.feedback.dialog.MarqueeTextView
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackOutlineItemModel
import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder

import java.util.ArrayList

class FeedbackItemAdapter(private var mListData: ArrayList<FeedbackOutlineItemModel> = arrayListOf(), private var onClickListener: View.OnClickListener) : BaseNormalAdapter<FeedbackOutlineItemModel>(mListData) {
    override fun bindViewHolder(holder: ViewHolder, item: FeedbackOutlineItemModel, position: Int) {
        val textView: MarqueeTextView = holder.getView(R.id.feedback_item_detail_problem_tv) as MarqueeTextView
        // The click handler reads the model back from this tag, so the tag must be reset on every
        // bind of a recycled cell.
        textView.setTag(item)
        holder.setText(R.id.feedback_item_detail_problem_tv, item.itemTitle).setClickListener(R.id.feedback_item_detail_problem_tv) {
            val tag = it.tag
            (tag as FeedbackOutlineItemModel).isSelect = !tag.isSelect
            // The background is not changed here; it shows the new isSelect only once the listener
            // triggers a rebind.
            onClickListener.onClick(it)
        }
        if (item.isSelect) {
            holder.setBackgroundResource(R.id.feedback_item_detail_problem_tv, R.drawable.shape_feedback_item_detail_problem_select_bg)
        } else {
            holder.setBackgroundResource(R.id.feedback_item_detail_problem_tv, R.drawable.shape_feedback_item_detail_problem_normal_bg)
        }
    }

    override fun getLayoutId(viewType: Int) = R.layout.item_feedback_detail_problem

    fun changeData(mListData: ArrayList<FeedbackOutlineItemModel>) {
        // The argument must be a different list from mListData, because clearing first would
        // otherwise empty both.
        this.mListData.clear()
        this.mListData.addAll(mListData)
        notifyDataSetChanged()
    }
}
