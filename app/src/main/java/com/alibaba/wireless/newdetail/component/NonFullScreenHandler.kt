/*
 * Sizes a scrolling Weex view and shows a divider so that two stacked views scroll as one
 * half-screen panel. onCreate must run first. It stores both components, takes the host
 * component's FrameLayout and adds a divider to it. onBindIndex then picks a layout for each page
 * index: 92% of full height with the divider shown, or full height with the divider hidden. The
 * companion's helpers compute both heights and use the configured limit to decide which indices
 * are half-screen.
 */
package com.alibaba.wireless.newdetail.component

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.alibaba.wireless.newdetail.config.NewDetailSpacexConfig
import com.alibaba.wireless.newdetail.widget.CrossScreenDividerView
import com.alibaba.wireless.util.DisplayUtil
import app.weex2.Weex2RecycleComponent

/**
 * ClassName: NonFullScreenHandler
 */
class NonFullScreenHandler {

    private var hostComponent: NDWeex2RecycleComponent? = null
    private var uiComponent: Weex2RecycleComponent? = null

    /** cross-screen scroll performance */

    private var mDividerView: CrossScreenDividerView? = null
    private var mHostView: FrameLayout? = null

    fun onCreate(main: NDWeex2RecycleComponent, ui: Weex2RecycleComponent) {
        hostComponent = main
        uiComponent = ui
        /**
         * 半屏模式展示信息流的适配
         * 半屏模式将两个ui view模拟成一个整体的控件进行滚动动画
         * 半屏模式下设置分界线
         * */
        mHostView = hostComponent!!.getHostView()
        // generateDividerView reads hostComponent, so it has to run after the assignments above;
        // it returns null when the host has no view.
        mDividerView = generateDividerView()
        mHostView?.addView(mDividerView)
    }

    fun onBindIndex(index: Int) {

        // An index counts as half-screen only when 0 <= index < configured limit; the cast
        // requires the host's context to be an Activity.
        val isSingePageNonFullscreen =
            isNonFullScreen(hostComponent?.context as Activity, index)
        if (isSingePageNonFullscreen) {
            uiComponent?.updateWXViewSize(
                0,
                getNonFullScreenHeight(
                    hostComponent?.context
                )
            )

            mDividerView?.visibility = View.VISIBLE
        } else {
            uiComponent?.updateWXViewSize(
                0,
                getFullScreenHeight(
                    hostComponent?.context
                )
            )
            mDividerView?.visibility = View.GONE
        }
    }

    fun onDestroy() {
        hostComponent = null
        uiComponent = null

        mDividerView = null
        mHostView = null
    }

    private fun generateDividerView(): CrossScreenDividerView? {
        if (hostComponent?.getHostView() == null) {
            return null
        }
        val view = CrossScreenDividerView(hostComponent!!.context)
        view.arcRadius = DisplayUtil.dipToPixel(15f).toFloat()
        view.fillColor = Color.parseColor("#d7d7d7")
        val extra = DisplayUtil.dipToPixel(39f)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, extra)
        params.gravity = Gravity.BOTTOM or Gravity.CENTER
        // This places the divider's vertical center on the half-screen edge. With full 2000 px,
        // half 1840 px and extra 117 px, the margin is 160 - 58 = 102, so the center sits about
        // 160 px above the host's bottom.
        params.bottomMargin =
            getFullScreenHeight(hostComponent?.context) - getNonFullScreenHeight(hostComponent?.context) - extra / 2
        view.layoutParams = params
        return view
    }

    companion object {

        /** 获取滚动ui全屏尺寸 */
        fun getFullScreenHeight(context: Context?): Int {
            val statusBarHeight = DisplayUtil.getStatusBarHeight()
            // Adds the status bar height to the activity height, or to the screen height when the
            // context is not an Activity, including a null context.
            return statusBarHeight + (if (context is Activity) DisplayUtil.getActivityHeight(context) else DisplayUtil.getScreenHeight()
            )
        }

        /** 获取滚动ui半屏尺寸 */
        fun getNonFullScreenHeight(context: Context?): Int {
            // Multiplies before dividing, so the integer result is truncated only once: 2000 gives
            // 1840.
            return getFullScreenHeight(context) * 92 / 100
        }

        /** 半屏模式是否可用 */
        fun isNonFullScreenEnable(activity: Activity): Boolean {
            return NewDetailSpacexConfig.getNonFullScreenLimit(activity) > 0
        }

        /**
         * 判断该个商品是否为半屏模式
         */
        fun isNonFullScreen(activity: Activity, pageIndex: Int): Boolean {
            val nonFullScreenLimit = NewDetailSpacexConfig.getNonFullScreenLimit(activity)
            // With a limit of 3, indices 0, 1 and 2 are half-screen; a limit of 0 or less turns
            // the mode off for every index.
            return nonFullScreenLimit > 0 && pageIndex >= 0 && nonFullScreenLimit > pageIndex
        }


        /**
         * 判断该个商品是否为半屏模式的额外商品
         */
        fun isNonFullScreenExtra(activity: Activity, pageIndex: Int?): Boolean {
            val nonFullScreenLimit = NewDetailSpacexConfig.getNonFullScreenLimit(activity)
            // IntRange is inclusive, so unlike isNonFullScreen this also accepts the index equal
            // to the limit (0..3 for a limit of 3); a null index is never contained.
            return (nonFullScreenLimit > 0
                        && IntRange(0, nonFullScreenLimit).contains(pageIndex)
                    )
        }
    }


}
