/*
 * Shows the management menu as a full-screen, transparent popup that holds a horizontal list of
 * items. A tap on an item calls the caller's onItemClick and then closes the popup. A tap anywhere
 * on the root view outside the list also closes it. Call setData before or after show to fill the
 * list. show pushes the content 56dp down from the top of the window and then anchors the window
 * at the top-start corner with no offset.
 */
package com.alibaba.wireless.buyerorder.management

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.SafeRecyclerView

/**
 * PopupWindow for displaying the order management menu.
 */
class OrderManagementPopupWindow(
    private val context: Context,
    private val onItemClick: (ManageEntranceItem) -> Unit
) : PopupWindow(context) {

    /**
     * The layout is inflated without a parent, so the root's layout params from XML are not
     * applied. The popup sets its own width and height in init instead.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.layout_order_management_popup, null)
    private val recyclerView: SafeRecyclerView
    private val adapter = ManagementMenuAdapter(context) { item ->
        onItemClick(item)
        dismiss()
    }

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // A style value of 0 shows and hides the popup with no animation.
        animationStyle = 0
        contentView = view
        isOutsideTouchable = true
        // Together with the non-null background set below, these flags let an outside touch or the
        // back key close the window.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        recyclerView = view.findViewById(R.id.rv_management_menu)
        
        // The window fills the screen, so taps on empty space around the menu reach the root view
        // and close the popup.
        view.setOnClickListener { dismiss() }
        
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(SpacingDecoration())
        
        view.contentDescription = "orderlist_mgmt_menu_container"
    }

    /**
     * Adds right-hand spacing after every item except the last one. The gap is 24dp, or 18dp when
     * there are more than five items. For example, with 6 items, positions 0 to 4 get 18dp each
     * and position 5 gets none.
     */
    class SpacingDecoration : RecyclerView.ItemDecoration() {
        private val spacing: Int = DensityUtil2.dp2px(24f)
        private val narrowSpacing: Int = DensityUtil2.dp2px(18f)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter?.itemCount ?: 0
            // NO_POSITION is skipped for views that are being removed or are not yet bound.
            if (position != RecyclerView.NO_POSITION && position < itemCount - 1) {
                val dynamicSpacing = if (itemCount > 5) narrowSpacing else spacing
                outRect.right = dynamicSpacing
            }
        }
    }

    fun setData(items: List<ManageEntranceItem>) {
        adapter.setData(items)
    }

    fun show(anchor: View) {
        // Offset the menu content 56dp from the top of the window
        val headerHeight = DensityUtil2.dp2px(56f)
        
        val contentContainer = view.findViewById<FrameLayout>(R.id.fl_management_content)
        // The margin is rewritten on every show, so calling show again keeps the same 56dp offset.
        val params = contentContainer.layoutParams as FrameLayout.LayoutParams
        params.topMargin = headerHeight
        contentContainer.layoutParams = params

        showAtLocation(anchor, Gravity.TOP or Gravity.START, 0, 0)
    }
}
