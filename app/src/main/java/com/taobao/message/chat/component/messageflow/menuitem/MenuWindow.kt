/*
 * Shows a grid of message menu items in a popup beside an anchor view, with a second popup holding
 * an arrow that points at the anchor. showTips posts its work to the UI handler, skips it while an
 * activity is finishing, builds the arrow and then the grid, and sizes the grid from the item
 * count with at most five columns. It places the grid above or below the anchor and then places
 * the arrow to match. Picking an item closes both popups, and closing the grid also closes the
 * arrow.
 */
package com.taobao.message.chat.component.messageflow.menuitem

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.PopupWindow
import com.alibaba.wireless.R
import com.taobao.message.kit.util.UIHandler
import com.taobao.message.uikit.util.DisplayUtil
import kotlin.math.ceil

class MenuWindow(private val context: Activity,
                 private val attachView: View,
                 private val data: List<MessageMenuItem>,
                 private val isBelow: Boolean = false,
                 private val isLeft: Boolean = false,
                 private val isCenter: Boolean = false,
                 private val listener: AdapterView.OnItemClickListener) {
    @Volatile
    private var tipIsDismiss: Boolean = false
    /**
     * Both windows are set only inside the posted block, so calling dismiss before that block has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var mTipViewWindow: PopupWindow
    lateinit var mTipArrowWindow: PopupWindow

    fun dismiss() {
        mTipViewWindow.dismiss()
        mTipArrowWindow.dismiss()
    }

    fun showTips(onShow: (() -> Unit)?) {
        UIHandler.post {
            // When either the given activity or the anchor's activity is finishing, nothing is
            // shown and onShow is not called.
            if (context.isFinishing) {
                //activity finishing
            } else if (attachView.context is Activity && (attachView.context as Activity).isFinishing) {
                //activity finishing
            } else {
                val tipViewWidth: Int
                val tipViewHeight: Int

                val arrowIcon = ImageView(context)
                arrowIcon.setImageDrawable(context.resources.getDrawable(R.drawable.alimp_msg_tip_arrow))
                arrowIcon.rotation = if (isBelow) 180f else 0f
                val arrowPopupWindow = PopupWindow(arrowIcon, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                mTipArrowWindow = arrowPopupWindow
                arrowPopupWindow.setBackgroundDrawable(ColorDrawable())
                // Measuring with unspecified specs fills arrowIcon's measuredWidth and
                // measuredHeight, which the offsets below use.
                arrowPopupWindow.contentView.measure(0, 0)
                val item2SideMinH = DisplayUtil.dip2px(44f)

                val menuLayout = LayoutInflater.from(context).inflate(R.layout.alimp_message_menu_layout, null, false) as ViewGroup
                val menuGrid = menuLayout.findViewById<GridView>(R.id.menu_layout_grid)
                menuGrid.isVerticalScrollBarEnabled = false
                // Wraps the caller's listener so each pick also closes both popups.
                menuGrid.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    listener.onItemClick(parent, view, position, id)
                    dismiss()
                }
                val menuAdapter = MenuGridAdapter(context)
                menuGrid.adapter = menuAdapter
                menuAdapter.setData(data)
                // Width is 44dp of side room plus 54dp per column, capped at five columns; for
                // example, 3 items give 44 + 162 = 206dp and 7 items give 44 + 270 = 314dp.
                tipViewWidth = item2SideMinH + DisplayUtil.dip2px(54F) * if (data.size < 5) data.size else 5
                // For 7 items, ceil(7 / 5.0) = 2 rows.
                val row = ceil(data.size / 5f.toDouble())

                val itemHeight = (DisplayUtil.dip2px(context, 44f) * row).toInt() + DisplayUtil.dip2px(24f)
                // For 2 rows: 2 × 44dp + 24dp = 112dp, plus a 10dp gap between the rows, giving
                // 122dp.
                tipViewHeight = itemHeight + DisplayUtil.dip2px(10f) * (row - 1).toInt()
                val menuPop = PopupWindow(menuLayout, tipViewWidth, tipViewHeight)
                mTipViewWindow = menuPop
                menuPop.isOutsideTouchable = true
                menuPop.setBackgroundDrawable(ColorDrawable())
                menuPop.contentView.measure(0, 0)
                // Any way the grid closes, by an outside touch or by dismiss, also takes the arrow
                // down.
                menuPop.setOnDismissListener {
                    if (mTipArrowWindow.isShowing) {
                        mTipArrowWindow.dismiss()
                    }
                }
                // The y offset is measured from the anchor's bottom. Below the anchor, the grid
                // starts half an arrow height down. Above it, the grid is lifted by the anchor
                // height, half the arrow height and its own height.
                menuPop.showAsDropDown(attachView, if (isCenter) attachView.measuredWidth / 2 - tipViewWidth / 2 else DisplayUtil.dip2px(-10.0f),
                        if (isBelow) arrowIcon.measuredHeight / 2
                        else -attachView.measuredHeight - arrowIcon.measuredHeight / 2 - tipViewHeight)

                // If the menu is wider than the anchor, the arrow is centered on the anchor;
                // otherwise it sits half the menu width in from the anchor's left edge. isCenter
                // always centers it on the anchor.
                var xOffset = if (tipViewWidth > attachView.measuredWidth) attachView.measuredWidth / 2 - arrowIcon.measuredWidth / 2 else tipViewWidth / 2 - arrowIcon.measuredWidth / 2
                xOffset = if (isCenter) attachView.measuredWidth / 2 - arrowIcon.measuredWidth / 2 else xOffset
                // An offset of 0 puts the arrow right under the anchor, and the negative offset
                // puts it just above the anchor's top.
                arrowPopupWindow.showAsDropDown(attachView, xOffset, if (isBelow) 0 else -attachView.measuredHeight - arrowIcon.measuredHeight)
                tipIsDismiss = false
                onShow?.invoke()
            }
        }
    }
}
