/*
 * Binds top-level feedback categories, each with a nested detail list inside an expandable area. A
 * category for which haveItem() is true toggles open on click, and checkOpenItem first closes all
 * others so at most one stays open. A category without sub-items toggles its own isSelect instead.
 * Every click changes the model and calls notifyDataSetChanged, and the next bind redraws the
 * icons, the nested list and the expanded state from those flags. The nested FeedbackItemAdapter
 * is created once per row view and refilled on later binds, and its clicks also refresh this
 * adapter.
 */
package com.alibaba.wireless.search.aksearch.feedback.dialog.adapter

import android.graphics.Color
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.search.aksearch.feedback.dialog.ExpandableLayout.ExpandableLayout
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackOutlineModel
import com.alibaba.wireless.search.widget.extensions.init
import com.alibaba.wireless.search.widget.extensions.inVisible
import com.alibaba.wireless.search.widget.extensions.visible
import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter
import com.alibaba.wireless.search.widget.normaladapter.Divider
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder
import com.alibaba.wireless.util.DisplayUtil

import java.util.ArrayList

class FeedbackOutlineAdapter(private var mListData: ArrayList<FeedbackOutlineModel>, private var onClickListener: View.OnClickListener) : BaseNormalAdapter<FeedbackOutlineModel>(mListData) {
    override fun getLayoutId(viewType: Int) = R.layout.feedback_item

    override fun bindViewHolder(holder: ViewHolder, itemModel: FeedbackOutlineModel, position: Int) {
        holder.setText(R.id.feedback_outline_item_title, itemModel.itemTitle)
        if (itemModel.haveItem()) {
            holder.getView<View>(R.id.feedback_outline_item_open_or_close_iv).visible()
            // Expandable rows show itemHaveSelect() in this indicator rather than their own
            // isSelect.
            if (itemModel.itemHaveSelect()) {
                holder.setImageResource(R.id.feedback_have_item_select_iv, R.drawable.icon_feedback_have_item_select)
            } else {
                holder.setImageResource(R.id.feedback_have_item_select_iv, R.drawable.icon_feedback_item_have_select_no)
            }
            holder.setImageResource(R.id.feedback_outline_item_open_or_close_iv, if (itemModel.isOpen()) R.drawable.icon_feedback_open_right else R.drawable.icon_feedback_close_right)
            val view: LinearLayout = holder.getView(R.id.feedback_outline_item_ll) as LinearLayout
            // The click handler reads the bind-time position from this tag to find the model in
            // mListData.
            view.tag = position
            holder.setClickListener(R.id.feedback_outline_item_ll) {
                val tag = it.tag
                // Other items are closed before the clicked one flips. With item 0 open, clicking
                // 2 closes 0 and opens 2, and clicking 2 again leaves none open.
                checkOpenItem(tag as Int)
                val bean = mListData[tag]
                bean.isItemOpen = !bean.isOpen()
                notifyDataSetChanged()
            }
        } else {
            holder.getView<View>(R.id.feedback_outline_item_open_or_close_iv).inVisible()
            val view: LinearLayout = holder.getView(R.id.feedback_outline_item_ll) as LinearLayout
            view.tag = position
            holder.setClickListener(R.id.feedback_outline_item_ll) {
                val tag = it.tag
                // Rows without sub-items only flip their own selection and leave the open state of
                // other rows alone.
                val itemModel = mListData[tag as Int]
                itemModel.isSelect = !itemModel.isSelect
                notifyDataSetChanged()
            }
            if (itemModel.isSelect) {
                holder.setImageResource(R.id.feedback_have_item_select_iv, R.drawable.icon_feedback_have_item_select)
            } else {
                holder.setImageResource(R.id.feedback_have_item_select_iv, R.drawable.icon_feedback_item_have_select_no)
            }
        }

        val rcDetail = holder.getView(R.id.feedback_item_detail_rc) as RecyclerView
        var mFeedbackItemAdapter: FeedbackItemAdapter? = null
        // A recycled row keeps its nested adapter, so the divider is added only on the first bind
        // and decorations do not stack.
        if (rcDetail.adapter == null) {
            rcDetail.addItemDecoration(Divider.Builder()
                    .color(Color.WHITE)
                    .width(DisplayUtil.dipToPixel(12F))
                    .height(DisplayUtil.dipToPixel(12F)).build())

            itemModel.itemList
            // The detail list starts empty; changeData fills it on a later bind
            mFeedbackItemAdapter = FeedbackItemAdapter(onClickListener = View.OnClickListener {
                // A sub-item click refreshes every outer row, so the parent's indicator and the
                // sub-item background are redrawn.
                notifyDataSetChanged()
            })

            rcDetail.init(mFeedbackItemAdapter, count = 2)
        } else {
            // The cast holds because the FeedbackItemAdapter created above is the only adapter set
            // on this RecyclerView.
            mFeedbackItemAdapter = rcDetail.adapter as FeedbackItemAdapter
            mFeedbackItemAdapter.changeData(itemModel.itemList)
        }

        val expandableLayout: ExpandableLayout = holder.getView(R.id.expandable_layout) as ExpandableLayout
        expandableLayout.setInterpolator(OvershootInterpolator())

        // The state is applied on every bind, so a recycled row does not keep the previous item's
        // expanded state.
        if (itemModel.isOpen()) {
            expandableLayout.expand(false)
        } else {
            expandableLayout.collapse(false)
        }

    }

    // Closes every item except the one at the given position
    private fun checkOpenItem(position: Int) {
        mListData.forEachIndexed { index, feedbackOutlineModel ->
            if (position != index) {
                feedbackOutlineModel.isItemOpen = false
            }
        }
    }
}
