/*
 * Binds each MroCustomerTrackItem into one cell of a horizontal histogram. Each cell shows the
 * item's number, its name and a bar whose share of the space comes from LinearLayout weights, and
 * a tap opens the item's url. Cell width depends on position: the first and last cells are 2.5
 * item widths with a quarter-width outer margin, and inner cells are two widths. Both labels
 * shrink to fit through autoTextSize, which remembers each view's first-seen text size in a weak
 * map so that recycled views start again from that size.
 */
package com.alibaba.wireless.workbench.widget.mroseller.adapter

import android.net.Uri
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.nav.Nav
import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder
import com.alibaba.wireless.workbench.widget.mroseller.model.MroCustomerTrackItem
import java.util.WeakHashMap

class MroCustomerTrackAdapter(private var mListData: ArrayList<MroCustomerTrackItem>, private var itemWidth: Int, private var itemHeight: Int
) : BaseNormalAdapter<MroCustomerTrackItem>(
    mListData
) {
    /**
     * Weak keys let an entry drop once its TextView is no longer strongly referenced. The stored
     * value is the view's size before any shrinking.
     */
    private val originalTextSizes = WeakHashMap<TextView, Float>()

    override fun bindViewHolder(
        holder: ViewHolder,
        item: MroCustomerTrackItem,
        position: Int
    ) {

        holder.setText(R.id.item_customer_track_histogram_num_tv, item.number.toString())
        holder.setText(R.id.item_customer_track_histogram_name_tv, item.name)

        val mNum = holder.getView(R.id.item_customer_track_histogram_num_tv) as TextView
        val layoutParamsNum = mNum.layoutParams as LinearLayout.LayoutParams

        val mName = holder.getView(R.id.item_customer_track_histogram_name_tv) as TextView
        val layoutParamsName = mName.layoutParams as LinearLayout.LayoutParams

        val isLL =
            holder.getView(R.id.item_customer_track_histogram_ll)as LinearLayout
        val layoutParamsIsLL = isLL.layoutParams as LinearLayout.LayoutParams

        val pLL =
            holder.getView(R.id.item_customer_track_histogram_placeholder_ll) as LinearLayout
        val layoutParamsP = pLL.layoutParams as LinearLayout.LayoutParams

        // Example: with itemWidth 40, the first cell is 100 wide and the number, name and bar each
        // get a left margin of 10. A one-item list takes this branch, so its only cell gets left
        // margins only.
        if (position == 0) {
            val allLL =
                holder.getView(R.id.item_customer_track_histogram_all_ll) as LinearLayout
            with(allLL.layoutParams) {
                this.width = (itemWidth * 2.5).toInt()
            }
            layoutParamsNum.leftMargin = itemWidth / 4
            layoutParamsNum.rightMargin = 0
            layoutParamsName.leftMargin = itemWidth / 4
            layoutParamsName.rightMargin = 0
            layoutParamsIsLL.leftMargin = itemWidth / 4
            layoutParamsIsLL.rightMargin = 0
        } else if (position == mListData.size - 1) {

            // The last cell mirrors the first, with the quarter-width margin on the right side.
            val allLL =
                holder.getView(R.id.item_customer_track_histogram_all_ll) as LinearLayout
            with(allLL.layoutParams) {
                this.width = (itemWidth * 2.5).toInt()
            }

            layoutParamsNum.leftMargin = 0
            layoutParamsNum.rightMargin = itemWidth / 4
            layoutParamsName.leftMargin = 0
            layoutParamsName.rightMargin = itemWidth / 4
            layoutParamsIsLL.leftMargin = 0
            layoutParamsIsLL.rightMargin = itemWidth / 4
        } else {
            // All margins are reset to zero here because a recycled holder may still carry margins
            // set by an end branch.
            val allLL =
                holder.getView(R.id.item_customer_track_histogram_all_ll) as LinearLayout
            with(allLL.layoutParams) {
                this.width = (itemWidth * 2)
            }
            layoutParamsNum.leftMargin = 0
            layoutParamsNum.rightMargin = 0
            layoutParamsName.leftMargin = 0
            layoutParamsName.rightMargin = 0
            layoutParamsIsLL.leftMargin = 0
            layoutParamsIsLL.rightMargin = 0
        }

        //设置权重
        layoutParamsP.weight = 100f - item.weight
        // The placeholder and bar weights add up to 100, so a weight of 30 gives the bar 30 parts
        // and the placeholder 70.
        layoutParamsIsLL.weight = item.weight
        // The bar keeps one itemWidth even though the cell is 2 or 2.5 widths wide.
        layoutParamsIsLL.width = itemWidth

        autoTextSize(mNum, itemWidth)
        // The name may use 1.5 item widths, while the number is limited to one.
        autoTextSize(mName, (itemWidth * 1.5).toInt())

        with(
            (holder.getView(R.id.item_customer_track_histogram_all_ll) as LinearLayout)
                .layoutParams
        ) {
            // The height is set on both the inner container and the row root so every cell is
            // itemHeight tall.
            this.height = itemHeight
        }
        with(holder.itemView.layoutParams) {
            this.height = itemHeight
        }
        holder.setClickListener(R.id.item_customer_track_histogram_click_ll) {
            Nav.from(context).to(Uri.parse(item.url))
        }

    }

    /**
     * Every row uses the same layout, whatever the viewType.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_customer_track
    }

    // Shrinks the text size in pixel steps until the text fits the given width
    fun autoTextSize(text: TextView, mTextViewWidth: Int) {
        // The size drops by one pixel per pass, re-measuring with the updated paint each time; the
        // view first goes back to its original size, so a recycled view does not keep a shrunk size.
        val original = originalTextSizes.getOrPut(text) { text.textSize }
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, original)
        while (text.paint.measureText(text.text.toString()) > mTextViewWidth) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.textSize - 1)
        }
    }
}
