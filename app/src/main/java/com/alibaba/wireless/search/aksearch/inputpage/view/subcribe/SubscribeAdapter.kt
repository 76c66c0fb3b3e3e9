/*
 * Binds each SubscribeBean into a subscription row: a title cut to eight characters, a button
 * showing the subscribe title, and an optional description badge whose style sets the row height.
 * bindViewHolder fills text and layout first. setColorByCancleState then recolours the row and,
 * for cancelled items, overwrites the button text, so it has to run after the button text is set.
 * Both the button and the row container are tagged with the item position and share the one click
 * listener passed to the constructor.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.subcribe

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.search.aksearch.inputpage.util.BackgroundShapeUtils
import com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.bean.SubscribeBean
import com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.bean.SubscribeDescBean
import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder
import com.alibaba.wireless.util.DisplayUtil

class SubscribeAdapter(mListData: ArrayList<SubscribeBean>, onClickListener: View.OnClickListener) : BaseNormalAdapter<SubscribeBean>(mListData) {
    private var onClickListener: View.OnClickListener
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.input_search_subscribe_item
    }

    override fun bindViewHolder(holder: ViewHolder, item: SubscribeBean, position: Int) {
        val mainTitle: String?
        mainTitle = if (item.subscribeWord!!.length > 8) {
            item.subscribeWord!!.substring(0, 8) + "..."
        } else {
            item.subscribeWord
        }
        holder.setText(R.id.subscribe_item_title_tv, mainTitle)
        // The position tag on the button, like the one on the row container below, gives the
        // shared listener the index of the clicked row.
        holder.setText(R.id.subscribe_item_btn, item.subscribeTitle)
                .setTag(R.id.subscribe_item_btn, position)

        val rl_top = holder.getView(R.id.subscribe_item_rl) as RelativeLayout
        rl_top.tag = position

        val itemDescLL: LinearLayout = holder.getView(R.id.subscribe_item_desc_ll) as LinearLayout
        val subscribeDescList: List<SubscribeDescBean?>? = item.description
        // With a null or empty description list, the desc views are cleared and the smaller row
        // height is used.
        if (null != subscribeDescList && !subscribeDescList.isEmpty()) {
            // Only the first description entry is shown; any further entries are ignored.
            val subscribeDescBean: SubscribeDescBean? = item.description!![0]
            // The !! here means a null first entry throws before anything is styled.
            holder.setText(R.id.subscribe_item_desc_tv, subscribeDescBean!!.subscribeCount)
            //desc 背景带圆角时,宽度会自适应,高度需要固定
            if (!TextUtils.isEmpty(subscribeDescBean.subscribeBgColor) && subscribeDescBean.subscribeBgColor!!.startsWith("#")) {
                //desc背景色
                itemDescLL.background = BackgroundShapeUtils.createRoundedBackground(android.graphics.Color.parseColor(subscribeDescBean.subscribeBgColor), 4f)
                // Reached only when subscribeBgColor is non-empty and begins with "#". The rounded
                // badge then gets 4dp side padding and the arrow, and the whole row takes
                // BigItemHeight.
                itemDescLL.getLayoutParams().height = DisplayUtil.dipToPixel(20f)
                itemDescLL.setPadding(DisplayUtil.dipToPixel(4f), 0, DisplayUtil.dipToPixel(4f), 0)
                holder.visible(R.id.subscribe_item_desc_arrow_iv)

                rl_top.getLayoutParams().height = SearchSubscribeListView.BigItemHeight
            } else {
                // Here, and in the empty-list branch below, height, padding, arrow visibility and
                // background are all set explicitly, so a holder earlier bound to a badge row
                // keeps none of that styling.
                itemDescLL.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT
                itemDescLL.setPadding(0, 0, 0, 0)
                holder.gone(R.id.subscribe_item_desc_arrow_iv)
                itemDescLL.setBackgroundColor(android.graphics.Color.TRANSPARENT)

                rl_top.getLayoutParams().height = SearchSubscribeListView.SmallItemHeight
            }
        } else {
            holder.setText(R.id.subscribe_item_desc_tv, "")
            itemDescLL.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemDescLL.setPadding(0, 0, 0, 0)
            holder.gone(R.id.subscribe_item_desc_arrow_iv)
            itemDescLL.setBackgroundColor(android.graphics.Color.TRANSPARENT)

            rl_top.getLayoutParams().height = SearchSubscribeListView.SmallItemHeight
        }

        //点击取消订阅的时候，颜色设置
        setColorByCancleState(holder, item.isCancleSubscribe())
        holder.setClickListener(R.id.subscribe_item_btn, onClickListener)
        holder.setClickListener(R.id.subscribe_item_rl, onClickListener)
    }

    private fun setColorByCancleState(holder: ViewHolder, cancleSubscribe: Boolean) {
        // A cancelled item greys the title, button and description, swaps the arrow drawable and
        // replaces the button text with the cancelled label. The other branch restores only
        // colours and the arrow, since bindViewHolder has already set the button text from
        // subscribeTitle.
        if (cancleSubscribe) {
            holder.setTextColor(R.id.subscribe_item_title_tv, "#B4B4B4")
            holder.setTextColor(R.id.subscribe_item_btn, "#676767")
                    .setText(R.id.subscribe_item_btn, "已取消订阅")
            holder.setTextColor(R.id.subscribe_item_desc_tv, "#C4C4C4")
            holder.setImageResource(R.id.subscribe_item_desc_arrow_iv, R.drawable.input_subscribe_new_arrow_cancle)
        } else {
            holder.setTextColor(R.id.subscribe_item_title_tv, "#242424")
            holder.setTextColor(R.id.subscribe_item_btn, "#999999")
            holder.setTextColor(R.id.subscribe_item_desc_tv, "#636363")
            holder.setImageResource(R.id.subscribe_item_desc_arrow_iv, R.drawable.input_subscribe_new_arrow)
        }
    }

    /**
     * Assigns the field declared at the top, which has no initializer of its own.
     */
    init {
        this.onClickListener = onClickListener
    }
}
