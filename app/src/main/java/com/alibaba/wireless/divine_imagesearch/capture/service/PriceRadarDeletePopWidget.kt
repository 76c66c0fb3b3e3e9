/*
 * Shows a full-screen overlay popup through a caller-supplied WindowManager and takes it down
 * again on a user tap or on an APM event. addDeletePopView is the entry point. It reads the stored
 * tips flag and either unregisters and returns, or stores the context and window manager, builds
 * the view in initView, attaches it in windowAddView and keeps the runnable. cleanDeletePopView is
 * the teardown reached from the set button, the close icon and onEvent with code 1. It detaches
 * the view if it is attached, unregisters the listener and runs the stored runnable. The tips
 * toggle flips the persisted flag that the next addDeletePopView call reads.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.alibaba.mibezo.kernel.common.GlobalConstants
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.capture.util.FloatBallUtil
import com.alibaba.wireless.divine_imagesearch.capture.util.PermissionUtil
import com.alibaba.wireless.divine_imagesearch.util.PriceRadarStateUtil
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import com.taobao.android.lifecycle.PanguApplication
import com.taobao.application.common.Apm
import com.taobao.application.common.ApmManager

@Suppress("unused")
/** 价格雷达小球删除提示弹窗*/
class PriceRadarDeletePopWidget : Apm.OnApmEventListener {

    private var params: WindowManager.LayoutParams? = null
    private var curWindowManager: WindowManager? = null
    private var lottieView: View? = null
    private var setButton: View? = null
    private var deletePopView: View? = null
    private var tipsShowState: View? = null
    private var tvNoMore: View? = null
    private var ivClose: View? = null
    /**
     * Read only by initView to pick the window type, so it must be set before initView runs.
     */
    private var serContext: Context? = null
    /**
     * Stays null until addDeletePopView has attached the view, so a cleanDeletePopView that runs
     * earlier has no runnable to run.
     */
    private var stopSeverAction: Runnable? = null


    /**
     * Registers for APM events as soon as the object is built, so the instance stays a listener
     * until cleanDeletePopView runs or addDeletePopView finds the popup suppressed.
     */
    init {
        ApmManager.addApmEventListener(this)
    }




    private fun initView() {
        val inflater = LayoutInflater.from(GlobalConstants.getApplicationContext())
        deletePopView = inflater.inflate(R.layout.float_delete_pop_view, null)
        // Both dimensions are MATCH_PARENT, so the overlay covers the whole screen, and
        // FLAG_NOT_FOCUSABLE keeps key focus away from it. The window type comes from
        // PermissionUtil using serContext.
        params = WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                PermissionUtil.getFloatWindowPermissionType(serContext),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        )
        params?.gravity = Gravity.END or Gravity.BOTTOM

        // The safe cast yields null when the inflated view is not a SafeLottieAnimationView, and
        // then the animation setup is skipped.
        val lottieAnimationView = deletePopView?.findViewById<View>(R.id.lottie_open_guid_view) as? SafeLottieAnimationView
        lottieAnimationView?.apply {
            this.setAnimationFromUrl(FloatBallUtil.radarDeleteLottieUrl)
            this.repeatCount = 50
            this.playAnimation()
        }
        lottieView = lottieAnimationView

        setButton = deletePopView?.findViewById(R.id.go_set_button)
        setButton?.setOnClickListener { cleanDeletePopView() }

        tipsShowState = deletePopView?.findViewById(R.id.iv_set_show_state)
        tvNoMore = deletePopView?.findViewById(R.id.no_more_tips)

        // A single listener is shared by the text and the circle icon, so tapping either one flips
        // the same persisted flag.
        val tipsStateChangeListener = View.OnClickListener { toggleStateAndUpdateBackground() }
        tvNoMore?.setOnClickListener(tipsStateChangeListener)
        tipsShowState?.setOnClickListener(tipsStateChangeListener)

        ivClose = deletePopView?.findViewById<View>(R.id.iv_close)
        ivClose?.setOnClickListener { cleanDeletePopView() }
    }

    private fun toggleStateAndUpdateBackground() {
        // The new state is the inverse of the stored one. For example, stored false gives newState
        // true, which is tracked and persisted, shows icon_circle_set, and makes the next
        // addDeletePopView compute needShow false and return early.
        val newState = !PriceRadarStateUtil.getPriceRadarDeletePopTipsState()
        DataTrack.getInstance().viewClick(
                "",
                "amps_float_setting_guide_never_tips_click",
                hashMapOf(
                        Pair("status", "$newState")
                )
        )
        PriceRadarStateUtil.updatePriceRadarDeletePopTipsState(newState)
        tipsShowState?.setBackgroundResource(
                if (newState) R.drawable.icon_circle_set else R.drawable.icon_circle
        )
    }

    private fun windowAddView(view: View?, params: WindowManager.LayoutParams?) {
        // A non-null windowToken means the view is already attached, so it is removed first rather
        // than added a second time.
        if (view?.windowToken != null) {
            curWindowManager?.removeView(view)
        }
        // 子窗口类型需要挂到当前顶层页面的窗口上
        if (params?.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
            // If the top activity's decor view has no token yet, the panel is not added.
            params.token = ApmManager.getTopActivity().window.decorView.windowToken
            if (params.token != null)
                curWindowManager?.addView(view, params)
        } else {
            curWindowManager?.addView(view, params)
        }
        DataTrack.getInstance().viewExpose(
                "amps_float_setting_guide_show",
                "deletePopView"
        )
    }

    private fun cleanDeletePopView() {
        // deletePopView is cleared only when the view was actually attached; otherwise the
        // reference is kept.
        deletePopView?.let {
            if (it.windowToken != null) {
                curWindowManager?.removeView(it)
                deletePopView = null
            }
        }
        // These two steps run on every call, whether or not a view was removed.
        ApmManager.removeApmEventListener(this)
        stopSeverAction?.run()
    }

    fun addDeletePopView(windowManager: WindowManager, context: Context, runnable: Runnable) {
        // needShow is true only while the stored tips state is false.
        val needShow = !PriceRadarStateUtil.getPriceRadarDeletePopTipsState()
        DataTrack.getInstance().viewClick(
                "",
                "amps_float_setting_guide_show_if_needed",
                hashMapOf(Pair("needShow", "$needShow"))
        )
        // When suppressed, nothing is stored, so the runnable is never kept or run; the listener
        // is released.
        if (!needShow) {
            ApmManager.removeApmEventListener(this)
            return
        }
        // Order matters here: the context and window manager must be stored before initView reads
        // serContext and windowAddView uses curWindowManager.
        this.serContext = context
        this.curWindowManager = windowManager
        initView()
        windowAddView(deletePopView, params)
        this.stopSeverAction = runnable
    }

    override fun onEvent(what: Int) {
        // The work is posted to the UI thread because removing the view touches the window; only
        // event code 1 triggers teardown.
        PanguApplication.runOnUiThread {
            if (what == 1) {
                cleanDeletePopView()
            }
        }
    }
}
