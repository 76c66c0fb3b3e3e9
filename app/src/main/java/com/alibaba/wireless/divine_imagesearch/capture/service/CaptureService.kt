/*
 * Shows a full-screen overlay guide bubble and later tears it down. show reads the
 * PriceRadarConfig delete-tips flag, inflates the pop view, wires its buttons and attaches it
 * through the given WindowManager. Every exit path ends in dismiss: go-set, close, and app event
 * type 1. dismiss detaches the view and runs the callback kept by show. The "no more tips" control
 * flips that same flag, so once it is true the next show returns before inflating anything. Until
 * show has run, dismiss detaches nothing and runs no callback.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.alibaba.wireless.R
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import com.taobao.android.lifecycle.PanguApplication
import com.taobao.application.common.Apm
import com.taobao.application.common.a_2
import app.misc.ImageSearchConfig
import app.misc.OverlayUtil
import imagesearch.bitmap.PriceRadarConfig

class CaptureService : Apm.OnApmEventListener {

    private var windowManager: WindowManager? = null

    private var layoutParams: WindowManager.LayoutParams? = null

    private var popView: View? = null

    private var dismissCallback: Runnable? = null

    private var context: Context? = null

    private var goSetButton: View? = null

    private var closeButton: View? = null

    private var noMoreTipsView : View? = null

    private var stateIcon: View? = null

    init {
        a_2.b(this)
    }

    fun show(manager: WindowManager, context: Context, callback: Runnable) {
        //首次展示，统计是否需要展示开启设置的引导气泡
        val map: MutableMap<String, String?> = hashMapOf()
        // needShow is the inverse of the flag that is read again below, so the tracked value
        // reports whether this call goes on to show the guide.
        map["needShow"] = (!PriceRadarConfig.getShowDeleteTips()).toString()
        DataTrack.getInstance().viewClick("", "amps_float_setting_guide_show_if_needed", map)

        //首次展示，判断是否需要展示开启设置的引导气泡
        val alreadyShow = PriceRadarConfig.getShowDeleteTips()
        // While the flag is true, show leaves the fields and the window untouched and does not
        // keep callback.
        if (alreadyShow) {
            return
        }

        this.context = context
        this.windowManager = manager
        this.popView = LayoutInflater.from(context)
            .inflate(R.layout.float_delete_pop_view, null)

        //不获取焦点，透明
        val flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

        // The window type comes from OverlayUtil. When it is TYPE_APPLICATION_PANEL, addViewSafely
        // must set a parent token before adding.
        this.layoutParams = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
            OverlayUtil.getOverlayWindowType(this.context!!),
            flags, PixelFormat.TRANSLUCENT).apply {
            gravity = Gravity.BOTTOM or Gravity.END
        }

        var lottieView: View? = this.popView?.findViewById(R.id.lottie_open_guid_view)
        lottieView = if (lottieView is SafeLottieAnimationView) {
            lottieView
        } else {
            null
        }
        if (lottieView != null) {
            lottieView.setAnimationFromUrl(ImageSearchConfig.getGuideLottieUrl())
            // The animation is loaded from the configured URL and repeats 50 times. It is skipped
            // if the layout holds a different view type under that id.
            lottieView.setRepeatCount(50)
            lottieView.playAnimation()
        }
        this.goSetButton = this.popView?.findViewById(R.id.go_set_button)
        this.goSetButton?.setOnClickListener { onGoSetClick(it) }

        this.stateIcon = this.popView?.findViewById(R.id.iv_set_show_state)

        this.noMoreTipsView = this.popView?.findViewById(R.id.no_more_tips)
        // One listener serves both the text and the state icon, so tapping either one toggles the
        // flag once.
        val clickListener = View.OnClickListener { onNoMoreTipsClick(it) }
        this.noMoreTipsView?.setOnClickListener(clickListener)
        this.stateIcon?.setOnClickListener(clickListener)

        this.closeButton = this.popView?.findViewById(R.id.iv_close)
        this.closeButton?.setOnClickListener { onCloseClick(it) }

        // The callback is stored even if addViewSafely skipped the add, so a later dismiss still
        // runs it.
        this.addViewSafely(this.popView, this.layoutParams)
        this.dismissCallback = callback

        //首次展示，统计气泡曝光
        DataTrack.getInstance().viewExpose("amps_float_setting_guide_show", "deletePopView")
    }

    /**
     * A view that already has a window token is removed first, because adding an attached view
     * again fails in WindowManager. For panel windows the token is taken from the decor view
     * reached through a_2.f(). If that token is null, the view is not added and popView stays
     * detached.
     */
    private fun addViewSafely(view: View?, params: WindowManager.LayoutParams?) {
        if (view?.windowToken != null) {
            windowManager?.removeView(view)
        }
        if (params != null && params.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
            // 子窗口需要挂在当前页面的 token 上
            params.token = a_2.f().window.decorView.windowToken
            if (params.token != null) {
                windowManager?.addView(view, params)
            }
        } else {
            windowManager?.addView(view, params)
        }
    }

    /**
     * Removal is guarded by windowToken because removing a view that is not attached throws.
     * popView is cleared only when it was attached. The callback runs on every call, including
     * repeated ones.
     */
    fun dismiss() {
        if (this.popView != null && this.popView?.windowToken != null) {
            windowManager?.removeView(this.popView)
            this.popView = null
        }
        a_2.h(this)
        this.dismissCallback?.run()
    }

    /**
     * The event is posted to the UI thread because the dismiss that may follow touches the window
     * manager.
     */
    override fun onEvent(type: Int) {
        PanguApplication.runOnUiThread {
            dispatchDismiss(type,this)
        }
    }

    /**
     * Only type 1 dismisses and other types are ignored. It acts on the passed instance, not on
     * this.
     */
    fun dispatchDismiss(type: Int,instance: CaptureService) {
        // 退到后台时关闭
        if (type == 1) {
            instance.dismiss()
        }
    }

    fun onGoSetClick(view: View) {
        dismiss()
    }

    fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Flips the stored flag and redraws the icon. With the flag true, the icon becomes
     * icon_circle_set and the next show returns early. A second tap sets the flag back to false
     * and the icon to icon_circle.
     */
    fun onNoMoreTipsClick(view: View) {
        val newState = !PriceRadarConfig.getShowDeleteTips()

        //统计气泡点击
        val map: MutableMap<String, String?> = hashMapOf()
        map["status"] = newState.toString()
        DataTrack.getInstance().viewClick("", "amps_float_setting_guide_never_tips_click", map)

        PriceRadarConfig.setShowDeleteTips(newState)
        stateIcon?.setBackgroundResource(if (newState) R.drawable.icon_circle_set else R.drawable.icon_circle)
    }
}
