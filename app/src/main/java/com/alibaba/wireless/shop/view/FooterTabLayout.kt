/*
 * Draws a footer tab from a FooterTabItem. The name is shown as text and is hidden when null or
 * empty. The icon and text colour come from the item's selected or unselected fields, and a null
 * icon URL hides the image.
 */
package com.alibaba.wireless.shop.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.shop.entity.FooterTabItem
import com.alibaba.wireless.shop.ext.hide
import com.alibaba.wireless.shop.ext.show

class FooterTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractBaseTabLayout<FooterTabItem>(context, attrs) {

    override fun getLayoutId(): Int {
        return R.layout.layout_footer_tab
    }

    override fun updateTabView(data: FooterTabItem, tabView: View, isSelected: Boolean, isInit: Boolean) {
        // If either child view is missing or has another type, the tab is left as it is.
        val tabTextView = tabView.findViewById<View>(R.id.tab_item_text) as? TextView ?: return
        val tabImgView = tabView.findViewById<View>(R.id.tab_item_img) as? AlibabaImageView ?: return
        if (data.name.isNullOrEmpty()) {
            tabTextView.hide()
        } else {
            tabTextView.show()
            tabTextView.text = data.name
        }
        if (isSelected) {
            data.selectedIcon?.let {
                tabImgView.show()
                tabImgView.setImageUrl(it)
            } ?: let { tabImgView.hide() }
            // The colour is stored without the leading hash; an empty or malformed value leaves
            // the text colour as it was.
            try {
                tabTextView.setTextColor(Color.parseColor("#${data.selectedColor}"))
            } catch (e: IllegalArgumentException) {
            }
        } else {
            data.unSelectedIcon?.let {
                tabImgView.show()
                tabImgView.setImageUrl(it)
            } ?: let { tabImgView.hide() }
            try {
                // A null unSelectedColor becomes "#null", which parseColor rejects, so it also
                // lands in the catch. "999999" becomes "#999999".
                tabTextView.setTextColor(Color.parseColor("#${data.unSelectedColor}"))
            } catch (e: IllegalArgumentException) {
            }
        }
    }
}
