/*
 * Shows a centered, undimmed dialog with a transparent background, a fixed icon and an optional
 * title and content. The title and content are set by chained setters that return the dialog. The
 * content view is inflated when the object is created, so setters work before or after show. The
 * auto-dismiss runnable goes through the shared Handler_ handler: show schedules it, and show and
 * onDetachedFromWindow cancel it.
 */
package com.alibaba.wireless.orderlist.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.util.Handler_

class CollectCouponsDialog(context: Context) : Dialog(context) {
    /**
     * Inflated with a null parent, so the root's layout_* attributes from XML are not applied;
     * setContentView then gives it default params.
     */
    private var mContainer:View = layoutInflater.inflate(R.layout.dialog_collect_coupons,null)

    private val iconUrl:String = "https://gw.alicdn.com/imgextra/i1/O1CN01iNY1d61uMaIKsGhxz_!!6000000006023-2-tps-120-90.png"

    /**
     * The isShowing check makes a runnable that fires after a manual dismiss do nothing.
     */
    private val dismissRunnable = Runnable { if (isShowing) dismiss() }

    init {
        setContentView(mContainer)
        setCanceledOnTouchOutside(true)
        window?.setBackgroundDrawableResource(R.color.transparent)
        // Clearing FLAG_DIM_BEHIND leaves the screen behind undimmed, and with the transparent
        // background only the inflated layout is visible.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setGravity(Gravity.CENTER)
        setIcon()
    }

    private fun setIcon(){
        val iconView = mContainer.findViewById<AlibabaImageView>(R.id.icon_container)
        iconView.visibility = View.VISIBLE
        iconView.setImageUrl(iconUrl)
    }

    /**
     * The title and content views keep the layout's visibility until their setter runs, so an
     * unset one stays as the layout declares it.
     */
    fun setTitle(titleStr:String):CollectCouponsDialog{
        val titleView = mContainer.findViewById<TextView>(R.id.title_container)
        titleView.visibility = View.VISIBLE
        titleView.text = titleStr
        return this
    }
    fun setContent(contentStr:String):CollectCouponsDialog{
        val contentView = mContainer.findViewById<TextView>(R.id.content_container)
        contentView.visibility = View.VISIBLE
        contentView.text = contentStr
        return this
    }

    override fun show() {
        super.show()
        // Every show schedules a dismiss 3000 ms later, replacing any earlier one; it is cancelled
        // when the window detaches.
        Handler_.getHandler().removeCallbacks(dismissRunnable)
        // If show runs at t=0 and again at t=2000, the first runnable is removed and the dialog
        // closes at t=5000, not t=3000.
        Handler_.getHandler().postDelayed(dismissRunnable,3000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the runnable here stops a pending dismiss from firing after the dialog's window
        // is gone.
        Handler_.getHandler().removeCallbacks(dismissRunnable)
    }

}
