/*
 * Sets up and fills one row of a sort pop-up. The constructor sizes the title TextView once from
 * string dimensions. bind then fills it from a SortBean, attaching the shared click listener and
 * storing the bean as the view's tag. Selected options are drawn bold in one color and the rest in
 * normal weight in another.
 */
package com.alibaba.wireless.newsearch.result.view.bar.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.util.AppUtil

import ui.dimen.SystemUtil

class SortPopViewHolder(
    context: Context?,
    group: ViewGroup?,
    layoutId: Int,
    @JvmField val onClickListener: View.OnClickListener,
    textSizeDp: String,
    itemHeightDp: String
) : ViewHolder(context, layoutId, group) {
    @JvmField
    val titleView: TextView = getView<TextView>(R.id.tv_sort_pop_title)

    /**
     * Sizing runs only at construction, so later bind calls change only text, listener, tag,
     * typeface and color.
     */
    init {
        titleView.apply {
            layoutParams.height =
                    SystemUtil.parseSize(AppUtil.getApplication(), itemHeightDp, -1)
            setPadding(SystemUtil.parseSize(AppUtil.getApplication(), "20", -1), 0, 0, 0)
            // parseSize yields an int that is used here as a pixel count, hence COMPLEX_UNIT_PX
            // rather than a dp unit.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                SystemUtil.parseSize(AppUtil.getApplication(), textSizeDp, -1).toFloat()
            )
        }
    }

    fun bind(bean: SortBean) {
        // Prefer the detail text, fall back to the title
        val titleBean = bean.detail ?: bean.title
        // When both detail and title are null, nothing is touched and the row keeps whatever an
        // earlier bind set.
        titleBean?.apply {
            titleView.text = titleBean
            titleView.setOnClickListener(onClickListener)
            titleView.tag = bean
            // Both branches set typeface and color, so a reused row never keeps the previous
            // option's style.
            if (bean.selected) {
                val tf = Typeface.defaultFromStyle(Typeface.BOLD)
                titleView.typeface = tf;
                titleView.setTextColor(Color.parseColor("#FF5B00"))
            } else {
                val tf = Typeface.defaultFromStyle(Typeface.NORMAL)
                titleView.typeface = tf;
                titleView.setTextColor(Color.parseColor("#171A1D"))
            }
        }
    }
}
