/*
 * Draws a navigation tab from a NavItem using two text views, one for each state, and swaps which
 * one is visible. A coloured line marks the selected tab. Name and count badge are written only
 * when the tab is built, while the icon and the selected look are reapplied on every update.
 */
package com.alibaba.wireless.shop.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.shop.entity.NavItem
import com.alibaba.wireless.shop.ext.hide
import com.alibaba.wireless.shop.ext.show
import service.ServiceLocator

class NavTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractBaseTabLayout<NavItem>(context, attrs) {

    override fun getLayoutId(): Int {
        return R.layout.layout_nav_tab
    }

    /**
     * Each child view is looked up in turn; if any is missing or has the wrong type, the return
     * leaves the whole tab untouched.
     */
    override fun updateTabView(data: NavItem, tabView: View, isSelected: Boolean, isInit: Boolean) {
        (tabView.findViewById<View>(R.id.tab_item_text_selected) as? TextView ?: return)
        .also { selectedText ->
            (tabView.findViewById<View>(R.id.tab_item_text_unselected) as? TextView ?: return).also { unselectedText ->
                (tabView.findViewById<View>(R.id.below_line) as? RoundFrameLayout ?: return).also { belowLine ->
                    belowLine.setRadius(2)
                    (tabView.findViewById<View>(R.id.tab_item_text_num) as? TextView ?: return).also { numText ->
                        (tabView.findViewById<View>(R.id.tab_item_icon_iv) as? ImageView ?: return).also { iconImg ->
                            if (isInit) {
                                selectedText.text = data.name
                                unselectedText.text = data.name
                                // The badge shows only a non-empty count other than "0": "3" is
                                // shown, while null, "" and "0" hide it.
                                data.countNumber?.takeIf { it.isNotEmpty() && it!= "0" }?.let {
                                    numText.text = it
                                    numText.show()
                                } ?: let {
                                    numText.hide()
                                }
                            }
                            // The icon is bound again on every update, selected or not. A null or
                            // empty normalIcon sets it to GONE, so it takes no space.
                            data.normalIcon?.takeIf { it.isNotEmpty() }?.let {
                                (ServiceLocator.get(ImageService::class.java) as ImageService).bindImage(iconImg, it)
                                iconImg.visibility = View.VISIBLE
                            } ?: let {
                                iconImg.visibility = View.GONE
                            }
                            if (isSelected) {
                                selectedText.show()
                                unselectedText.hide()
                                // Other tabs get a transparent line rather than a hidden one, so
                                // the line keeps its space in every tab.
                                belowLine.setBackgroundColor(Color.parseColor("#FF5B00"))
                            } else {
                                belowLine.setBackgroundColor(Color.TRANSPARENT)
                                selectedText.hide()
                                unselectedText.show()
                            }
                        }
                    }
                }
            }
        }
    }
}
