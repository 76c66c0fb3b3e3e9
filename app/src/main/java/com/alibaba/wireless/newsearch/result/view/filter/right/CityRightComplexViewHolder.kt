/*
 * Binds one item in the right-hand list of a filter panel; the first item also shows a section
 * header with a title and a more link. init resizes every sub-view once from fixed design values.
 * updateData then runs on every bind with the item, its position, its selected state and the
 * header title and link shared by the section. Because holders are reused, updateData resets each
 * view it touches, including clearing a missing image and attaching a fresh more-click listener
 * each time.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter.ViewHolder
import com.alibaba.wireless.search.widget.extensions.gone
import com.alibaba.wireless.search.widget.extensions.visible
import com.taobao.android.dinamic.property.ScreenTool

// 热门
class CityRightComplexViewHolder(context: Context, parent: ViewGroup, layoutId: Int) : ViewHolder(context, parent, layoutId){

    private val remenContent = getView(R.id.rl_remen_content) as LinearLayout?
    private val rlTitleRemen = getView(R.id.rl_title_remen) as RelativeLayout?
    private val flRemenImageCover: View? = getView(R.id.fl_remen_image_cover)
    private val llRemenTextContent = getView(R.id.ll_remen_text_content) as LinearLayout?
    private val tvRemenTitle = getView(R.id.tv_remen_title) as TextView?
    private val tvMore = getView(R.id.tv_remen_more) as TextView?
    private val ivMoreArrow = getView(R.id.iv_more_arrow) as ImageView?

    private val flItem = getView(R.id.fl_remen_item) as FrameLayout?
    private val itemImage = getView(R.id.aiv_remen_item_image) as ImageView?
    private val itemTitle = getView(R.id.tv_remen_item_title) as TextView?
    private val itemDesc = getView(R.id.tv_remen_item_desc) as TextView?


    init {
        rlTitleRemen?.layoutParams?.apply {
            height = ScreenTool.getPx(context, "47", -1) // 47
        }
        remenContent?.apply {
            setPadding(ScreenTool.getPx(context, "12", -1), 0, 0, 0) // 12
        }
        tvRemenTitle?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(context, "14", -1).toFloat() ) // 14
        }

        tvMore?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(context, "11", -1).toFloat() ) // 11
            setPadding(ScreenTool.getPx(context, "20", -1),0,ScreenTool.getPx(context, "20", -1),0)
        }
        (ivMoreArrow?.layoutParams as RelativeLayout.LayoutParams).apply {
            width = ScreenTool.getPx(context, "5", -1)
            height = ScreenTool.getPx(context, "8.5", -1)
            rightMargin = ScreenTool.getPx(context, "9", -1)
        }
        (flItem?.layoutParams as LinearLayout.LayoutParams).apply {
            bottomMargin = ScreenTool.getPx(context, "14", -1)
            rightMargin = ScreenTool.getPx(context, "9", -1)
        }
        // The image and its cover share one size, so the cover matches the image's bounds.
        val pxHeightAndWidth = ScreenTool.getPx(context, "45", -1)
        itemImage?.layoutParams?.width = pxHeightAndWidth
        itemImage?.layoutParams?.height = pxHeightAndWidth
        flRemenImageCover?.layoutParams?.width = pxHeightAndWidth
        flRemenImageCover?.layoutParams?.height = pxHeightAndWidth
        (llRemenTextContent?.layoutParams as FrameLayout.LayoutParams).apply {
            // 57 is 12 more than the 45 used for the image, so the text clears the image's width
            // plus a 12-unit gap.
            leftMargin = ScreenTool.getPx(context, "57", -1)
        }
        itemTitle?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(context, "14", -1).toFloat() ) // 14
        }
        (itemDesc?.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = ScreenTool.getPx(context, "4", -1)
        }
        itemDesc?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(context, "12", -1).toFloat() ) // 12
        }

    }

    fun updateData(item: QFilterBean, position: Int, selected: Boolean, title: String?, headerLinkUrl: String?) {
        tvRemenTitle?.text = title
        // Only the row at position 0 shows the header, so the title and more link appear once at
        // the top although every row's layout contains them.
        if(position == 0){
            rlTitleRemen?.visible()
        }else{
            rlTitleRemen?.gone()
        }
        itemTitle?.apply {
            text = item.name
            // Selection changes only the title color, not its weight or the description.
            if(selected){
                setTextColor(
                    Color.parseColor("#FF4000")
                )
            }else{
                setTextColor(
                    Color.parseColor(
                        "#222222"
                    )
                )
            }
        }
        if (TextUtils.isEmpty(item.detailDescription)) {
            // INVISIBLE rather than gone keeps the description's space in the layout when there is
            // no text.
            itemDesc?.visibility = View.INVISIBLE
        } else {
            itemDesc?.visible()
            itemDesc?.text = item.detailDescription!!
        }
        // 图片
        item.img?.let {
            setImage(R.id.aiv_remen_item_image, it)
        }
        // Clearing the drawable stops a reused holder from still showing the previous item's image
        // when this item has none.
        if (item.img == null) {
            itemImage?.setImageDrawable(null)
        }
        // 更多
        tvMore?.setOnClickListener {
            headerLinkUrl?.apply {
                Nav.from(null).to(Uri.parse(headerLinkUrl))
            }
        }
    }
}
