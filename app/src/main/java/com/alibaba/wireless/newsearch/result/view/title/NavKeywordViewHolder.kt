/*
 * Shows one keyword chip in a RecyclerView row and reports taps with the row's position and shown
 * text. The constructor sizes the background and text once; update must run on each bind to set
 * the position, keyword and background, which onClick then reads.
 */
package com.alibaba.wireless.newsearch.result.view.title

import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.search.aksearch.uikit.OnExtendKeywordClickListener
import com.taobao.android.dinamic.property.ScreenTool

class NavKeywordViewHolder(itemView: View, private var onExtendKeywordClickListener: OnExtendKeywordClickListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    /**
     * Starts at 0, so a tap before update reports position 0.
     */
    protected var mItemPosition = 0
    protected var mTvTitle: TextView? = null
    protected var llSearchKeywordBg: LinearLayout? = null

    init {
        itemView.setOnClickListener(this)
        mTvTitle = itemView.findViewById<View>(R.id.tv_keyword) as TextView
        llSearchKeywordBg = itemView.findViewById<View>(R.id.ll_search_keyword_bg) as LinearLayout
        // Height, padding and text size are given as strings and converted to pixels by
        // ScreenTool.getPx.
        llSearchKeywordBg?.layoutParams?.height = ScreenTool.getPx(itemView.context, "30", -1)
        val hPadding = ScreenTool.getPx(itemView.context, "9", -1)
        llSearchKeywordBg?.setPadding(hPadding, 0, hPadding, 0)
        mTvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(itemView.context, "14", -1).toFloat())
    }

    override fun onClick(v: View?) {
        mTvTitle?.let {
            // Sends the shown text rather than the keyword passed to update, so a null keyword
            // arrives as an empty string.
            onExtendKeywordClickListener.onClick(mItemPosition, it.text.toString())
        }
    }

    fun update(position: Int, keyword: String?, isLight: Boolean) {
        mItemPosition = position
        mTvTitle?.text = keyword
        // Light mode uses the white background; otherwise the grey one is used.
        if (isLight) {
            llSearchKeywordBg!!.setBackgroundResource(R.drawable.ak_extend_keyword_bg_white)
        } else {
            llSearchKeywordBg!!.setBackgroundResource(R.drawable.ak_extend_keyword_bg_grey)
        }
    }
}
