/*
 * Binds each ItemState to one column of a horizontal histogram, with the item's index and title as
 * labels and a colored bar whose height share comes from layout weights. Every view is sized from
 * the itemWidth and itemHeight given to the constructor, and the first and last columns are wider,
 * with a margin on their outer side only. Labels are shrunk to fit by fitTextToWidth, which
 * remembers each TextView's first-seen size in a weak map so that every rebind starts from that
 * size. Taps are handed to a ClickListener built with the adapter and the item.
 */
package app.customer.track

import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter2.BaseListAdapter2
import app.nav2.NavRouter
import com.alibaba.wireless.R
import com.alibaba.wireless.workbench.util.ktTool.normaladapter.ViewHolder
import model.ItemState
import java.util.WeakHashMap

class HistogramAdapter(
    val items2: ArrayList<ItemState>,
    val itemWidth: Int,
    val itemHeight: Int
) :
    BaseListAdapter2<ItemState>(items2) {
    /**
     * Keyed weakly by view, so this map does not keep discarded TextViews alive.
     */
    private val originalTextSizes = WeakHashMap<TextView, Float>()

    override fun bindItem(holder: ViewHolder, item: ItemState, position: Int) {
        holder.setText2(R.id.item_customer_track_histogram_num_tv, item.index.toString())
        holder.setText2(R.id.item_customer_track_histogram_name_tv, item.title)

        val num = holder.getView(R.id.item_customer_track_histogram_num_tv) as TextView
        val numLLLP = num.layoutParams as LinearLayout.LayoutParams
        val name = holder.getView(R.id.item_customer_track_histogram_name_tv) as TextView
        val nameLLLP = name.layoutParams as LinearLayout.LayoutParams
        val color = holder.getView(R.id.item_customer_track_histogram_ll) as LinearLayout
        val colorLLLP = color.layoutParams as LinearLayout.LayoutParams
        val placeHolder = holder.getView(R.id.item_customer_track_histogram_placeholder_ll) as LinearLayout
        val placeHolderLLLP = placeHolder.layoutParams as LinearLayout.LayoutParams

        val w = itemWidth
        // With w = 40, an edge column is 100 px wide and gets a 10 px outer margin, while a middle
        // column is 80 px. Each branch sets all six margins because a recycled holder keeps the
        // values from its previous item. A one-item list matches this first branch only.
        if (position == 0) {
            val all = holder.getView(R.id.item_customer_track_histogram_all_ll) as LinearLayout
            all.layoutParams.width = (w * 2.5).toInt()
            numLLLP.leftMargin = w / 4
            numLLLP.rightMargin = 0
            nameLLLP.leftMargin = w / 4
            nameLLLP.rightMargin = 0
            colorLLLP.leftMargin = w / 4
            colorLLLP.rightMargin = 0
        } else if (position == items2.size - 1) {
            val all = holder.getView(R.id.item_customer_track_histogram_all_ll) as LinearLayout
            all.layoutParams.width = (w * 2.5).toInt()
            numLLLP.leftMargin = 0
            numLLLP.rightMargin = w / 4
            nameLLLP.leftMargin = 0
            nameLLLP.rightMargin = w / 4
            colorLLLP.leftMargin = 0
            colorLLLP.rightMargin = w / 4
        } else {
            val all = holder.getView(R.id.item_customer_track_histogram_all_ll) as LinearLayout
            all.layoutParams.width = itemWidth * 2
            numLLLP.leftMargin = 0
            numLLLP.rightMargin = 0
            nameLLLP.leftMargin = 0
            nameLLLP.rightMargin = 0
            colorLLLP.leftMargin = 0
            colorLLLP.rightMargin = 0
        }
        // Weights are on a 0 to 100 scale. For example, an item weight of 30 leaves the
        // placeholder 70, so the bar takes 30 percent of the space the two share.
        placeHolderLLLP.weight = 100.0f - item.weight
        colorLLLP.weight = item.weight
        colorLLLP.width = w
        fitTextToWidth(num, w)
        // The title may use 1.5 times the column width, for example 60 px when w is 40.
        fitTextToWidth(name, (w * 1.5).toInt())

        val h = itemHeight
        val all = holder.getView(R.id.item_customer_track_histogram_all_ll) as LinearLayout
        // Both the inner container and the holder's root view get the same height, so every row is
        // exactly itemHeight tall.
        all.layoutParams.height = h
        holder.itemView.layoutParams.height = h

        holder.setClickListener(R.id.item_customer_track_histogram_click_ll, ClickListener(0, this, item))
    }

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_customer_track
    }

    // Shrinks the text one pixel at a time until it fits into the given width.
    fun fitTextToWidth(textView: TextView, width: Int) {
        // Each pass lowers the size by 1 px and measures again; the view first goes back to its
        // original size, so a recycled view does not keep a shrunk size. If the width is 0 or less
        // the loop keeps shrinking and does not stop.
        val original = originalTextSizes.getOrPut(textView) { textView.textSize }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, original)
        // measureText uses the paint's current size, which setTextSize updates on each pass.
        while (textView.paint.measureText(textView.text.toString()) > width) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.textSize - 1)
        }
    }

    companion object {
        @JvmStatic
        fun openItemLink(adapter: HistogramAdapter, item: ItemState, view: View) {
            // The item's subtitle is used as the link and parsed into a Uri, which is then routed
            // with the adapter's context.
            NavRouter.create(adapter.context).navigate(Uri.parse(item.subtitle))
        }
    }
}
