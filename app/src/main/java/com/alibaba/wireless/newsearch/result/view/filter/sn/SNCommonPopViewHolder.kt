/*
 * Binds one filter option into a pop-up grid cell, shown either as a text title or as an image
 * title depending on whether the bean carries an unselected icon URL. The constructor looks up the
 * cell's views once and sizes them through SystemUtil.parseSize. bindFilter restyles those same
 * views on every call, and the selected state comes from the caller rather than from the bean.
 */
package com.alibaba.wireless.newsearch.result.view.filter.sn

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import viewutil.hide
import viewutil.show
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import ui.dimen.SystemUtil

class SNCommonPopViewHolder(
        mContext: Context,
        mLayoutId: Int,
        parent: ViewGroup
) : ViewHolder(mContext, mLayoutId, parent) {


    /**
     * Any of these views may be missing from the inflated layout, so every use goes through a null
     * check or a safe call.
     */
    private val titleFrame = getView(R.id.fl_pop_sn_title) as FrameLayout?
    private val titleText = getView(R.id.pop_sn_item_title) as TextView?
    private val titleIcon = getView(R.id.pop_sn_item_title_icon) as ImageView?
    private val normalBgRes = R.drawable.quick_pop_sn_filter_item_bg
    private val selectedBgRes = R.drawable.quick_pop_sn_filter_item_bg_selected
    private val textSizeKey = "13"


    init {
        val size12 = SystemUtil.parseSize(mContext,"12",-1)
        val size13 = SystemUtil.parseSize(mContext,"13",-1)
        titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size13.toFloat())
        titleFrame?.setPadding(size12,0,size12,0)
        titleFrame?.layoutParams?.height = SystemUtil.parseSize(mContext,"32",-1)
        titleIcon?.layoutParams?.height = SystemUtil.parseSize(mContext,"20",-1)
    }



    fun bindFilter(bean: QFilterBean, selected: Boolean){
        if (titleFrame != null) {
            // An option is bold when it is selected or when the bean asks for bold. If the frame
            // is missing, both the typeface and the background are skipped, even when the text
            // view exists.
            titleText?.setTypeface(null, if( !selected && !bean.isBold ){ Typeface.NORMAL }else{ Typeface.BOLD })

            titleFrame.setBackgroundResource(if(selected){ selectedBgRes }else{ normalBgRes })
        }

        // A null or empty unselected icon URL selects text mode; any other value hides the text
        // and shows the image.
        if(TextUtils.isEmpty(bean.titleUnSelectIcon)){
            titleIcon?.let { hide(it) }
            titleText?.let { show(it) }
            if (titleText != null) {
                titleText.text = bean.name
                titleText.setTextColor(Color.parseColor(if(selected) "#FF5B00" else "#212121"))
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(titleText.context,textSizeKey,-1).toFloat())
            }
        }else{
            titleIcon?.let { show(it) }
            titleText?.let { hide(it) }
            val unSelectIconUrl = bean.titleUnSelectIcon!!
            // When there is no selected icon, the unselected one is reused, so in image mode a
            // selection shows only through the background.
            val selectedIconUrl = bean.titleSelectIcon.let { if(TextUtils.isEmpty(it)){ unSelectIconUrl }else { it }  }
            setImage(R.id.pop_sn_item_title_icon,if(selected){ selectedIconUrl }else{ unSelectIconUrl })
        }

    }



}
