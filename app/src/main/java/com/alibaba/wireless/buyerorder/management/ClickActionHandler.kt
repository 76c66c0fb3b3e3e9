/*
 * Shows a full-screen guide overlay on top of the activity's content frame and points it at an
 * anchor image. show() inflates the layout, bolds part of the title, reuses the anchor's icon,
 * wires the mask and confirm button to onDismiss, attaches the overlay, and then posts a
 * positioning pass. The posted pass turns the anchor's screen position into margins for the
 * highlight and the card. overlayView is the shared state: it blocks a second show(), lets
 * dismiss() detach the view, and makes a stale positioning pass do nothing. The mask and confirm
 * clicks only call onDismiss and do not remove the overlay themselves.
 */
package com.alibaba.wireless.buyerorder.management

import android.app.Activity
import android.graphics.Rect
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.buyerorder.util.ManagementIconLoader

class ClickActionHandler(private val activity: Activity, private val anchorView: ImageView,private val onDismiss: () -> Unit) {
    private var overlayView: View? = null

    fun show(): Boolean {
        // Only one overlay exists per handler, so a repeat call returns false without touching the
        // view tree.
        if (overlayView != null) return false
        if (activity.isFinishing || activity.isDestroyed) return false
        val contentView = activity.findViewById<View>(android.R.id.content) as? ViewGroup ?: return false

        // The overlay is not attached to contentView here. It is added at full size further down,
        // once every child has been set up.
        val overlay = LayoutInflater.from(activity)
            .inflate(R.layout.layout_repurchase_guide_overlay, contentView, false)

        // 设置标题文本
        val titleView = overlay.findViewById<TextView>(R.id.repurchase_guide_title)
        val fullTitle = titleView.text.toString()
        val boldText = activity.getString(R.string.repurchase_guide_title_bold)
        // If the title does not contain the bold string, indexOf returns -1 and the title stays
        // plain. For example, with title "Tap Manage to reorder" and bold "Manage", the span
        // covers 4 to 10.
        val boldStart = fullTitle.indexOf(boldText)
        if (boldStart >= 0) {
            val spannable = SpannableString(fullTitle)
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                boldStart,
                boldStart + boldText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            titleView.text = spannable
        }

        // 设置管理图标
        val managementIcon = overlay.findViewById<ImageView>(R.id.repurchase_guide_management_icon)
        val anchorImg = anchorView as? ImageView
        // The anchor's current drawable is copied so the icon matches the anchor. The loader is
        // only used when the anchor has no drawable.
        if (anchorImg?.drawable != null) {
            managementIcon.setImageDrawable(anchorImg.drawable)
        } else {
            ManagementIconLoader.loadIcon(managementIcon, null)
        }

        // 设置菜单图片
        val menuImage = overlay.findViewById<ImageView>(R.id.repurchase_guide_menu_image)
        ManagementIconLoader.loadBannerImage(menuImage)
        // 设置指针图片
        val dividerImage = overlay.findViewById<ImageView>(R.id.repurchase_guide_pointer)
        ManagementIconLoader.loadDividerImage(dividerImage)

        // 设置遮罩层点击事件
        val mask = overlay.findViewById<View>(R.id.repurchase_guide_mask)
        mask.setOnClickListener {  onDismiss()}

        // 设置确定按钮点击事件
        val confirmButton = overlay.findViewById<View>(R.id.repurchase_guide_confirm)
        confirmButton.setOnClickListener {  onDismiss() }

        // 拦截卡片上的点击，避免穿透到遮罩层
        val card = overlay.findViewById<View>(R.id.repurchase_guide_card)
        card.setOnClickListener {
        }

        contentView.addView(
            overlay,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // This must be set before the posted pass runs, because that pass returns early unless
        // overlayView is this same overlay.
        overlayView = overlay

        // Posting waits for a layout pass, so that screen locations and the card and highlight
        // sizes are measured and not zero.
        overlay.post {
            updateHighlightPosition(overlay)
        }
        return overlayView?.parent != null
    }

    fun dismiss() {
        // A repeat call, or a call before show(), returns here and does nothing.
        val view = overlayView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        overlayView = null
    }

    fun isShowing(): Boolean = overlayView?.parent != null

    /**
     * Converts the anchor's screen coordinates into FrameLayout margins relative to the overlay's
     * own origin.
     */
    private fun updateHighlightPosition(overlay: View) {
        // 浮层已关闭或被替换时不再调整位置
        if (overlayView !== overlay) return
        val highlight = overlay.findViewById<View>(R.id.repurchase_guide_management_highlight)
        val card = overlay.findViewById<View>(R.id.repurchase_guide_card)

        val anchorLocation = IntArray(2)
        anchorView.getLocationOnScreen(anchorLocation)
        val anchorLeft = anchorLocation[0]
        val anchorTop = anchorLocation[1]

        val overlayLocation = IntArray(2)
        overlay.getLocationOnScreen(overlayLocation)

        val screenFrame = Rect()
        overlay.getWindowVisibleDisplayFrame(screenFrame)

        val padding = dpToPx(12)
        val params = highlight.layoutParams as FrameLayout.LayoutParams
        // The highlight sits 12dp up and to the left of the anchor. At density 3, with the anchor
        // at (900,200) and the overlay at (0,72), padding is 36, so leftMargin is 864 and
        // topMargin is 92.
        params.leftMargin = anchorLeft - overlayLocation[0] - padding
        params.topMargin = anchorTop - overlayLocation[1] - padding
        highlight.layoutParams = params

        val cardParams = card.layoutParams as FrameLayout.LayoutParams
        cardParams.gravity = Gravity.TOP or Gravity.LEFT
        // 将卡片右边对齐到high light右边
        cardParams.leftMargin = params.leftMargin + highlight.width - card.width

        // 计算卡片顶部位置
        val cardTop = anchorTop - overlayLocation[1] + anchorView.height + dpToPx(18)
        val topLimit = screenFrame.top - overlayLocation[1] + dpToPx(8)
        val bottomLimit = screenFrame.bottom - overlayLocation[1] - card.height - dpToPx(8)
        // The card top starts 18dp below the anchor's bottom edge and is raised to at least 8dp
        // under the visible frame's top. It is then capped so the card's bottom stays 8dp above
        // the frame's bottom, and the cap wins when the card cannot fit. For example, cardTop 300,
        // topLimit 24 and bottomLimit 1500 give 300.
        cardParams.topMargin = minOf(maxOf(cardTop, topLimit), bottomLimit.coerceAtLeast(0))
        card.layoutParams = cardParams
    }

    private fun dpToPx(dp: Int): Int {
        // Adding 0.5 rounds to the nearest pixel. For example, 12dp at density 2.75 gives 33.5,
        // which becomes 33.
        return (dp * activity.resources.displayMetrics.density + 0.5f).toInt()
    }


}
