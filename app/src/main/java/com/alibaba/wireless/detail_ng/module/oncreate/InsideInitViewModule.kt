/*
 * Turns the detail screen into a half-screen "inside" panel: it finds the inside root, top view
 * and clipping container, then wires close, scroll and state callbacks to them. runInCreate must
 * call initInsideView before initListener, because initListener force-unwraps the fields that
 * initInsideView assigns. As the panel scrolls, the scroll listener turns clipping on or off and
 * moves the nav bar from above the status bar down to its normal place. When the panel goes full
 * screen, the adapter sets a context flag and sends a tracking event.
 */
package com.alibaba.wireless.detail_ng.module.oncreate

import android.view.View
import android.widget.FrameLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.Constant
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.inside.ClipableFrameLayout
import com.alibaba.wireless.detail_ng.inside.InsideLinearLayout
import com.alibaba.wireless.detail_ng.ut.DetailUTHelper
import com.taobao.tao.util.SystemBarDecorator

class InsideInitViewModule(detailContext: DetailContext) : InitViewModule(detailContext) {

    private var mInsideRootView: InsideLinearLayout? = null
    private var mTopView: FrameLayout? = null
    private var mClipFrameLayout: ClipableFrameLayout? = null
    private var mExpandPercent = 1.0f
    override fun runInCreate() {
        super.runInCreate()
        initInsideView()
        initListener()
    }

    private fun initInsideView() {
        val mActivity = detailContext.mActivity
        // The cast throws if the activity is null or the view is missing, so the layout must
        // contain this id.
        val view = mActivity?.findViewById<View>(R.id.tt_detail_inside_root) as View
        mInsideRootView = view as InsideLinearLayout
        // The nav bar starts shifted up by the status bar height, which hides it while the panel
        // is in its initial state.
        navBar?.setTopMargin(-SystemBarDecorator.getStatusBarHeight(view.context))
        mTopView = view.findViewById<View>(R.id.detail_inside_top_view) as FrameLayout
        mClipFrameLayout = view.findViewById<View>(R.id.detail_inside_container) as ClipableFrameLayout
        mClipFrameLayout?.needClipPath = true
        // The root uses this height as the scroll range that the scroll listener below also
        // divides by.
        mInsideRootView?.halfScreenTopViewHeight = Constant.INSIDE_TOP_VIEW_HEIGHT
    }

    private fun initListener() {
        // Tapping the area above the panel closes the screen, just as the root's close callback
        // does.
        mTopView!!.setOnClickListener {
            detailContext.mActivity?.finish()
        }
        mInsideRootView!!.setOnCloseListener() {
            detailContext.mActivity?.finish()
        }
        mInsideRootView!!.setInsideScrollListener(insideScrollListener)
        mInsideRootView!!.setDetailAdapter(insideDetailAdapter)
        mInsideRootView!!.addOnInsideStateChangedListener(insideDetailAdapter as InsideLinearLayout.OnInsideStateChangedListener)
    }

    // Toggles clipping and slides the nav bar under the status bar as the top view scrolls away
    private val insideScrollListener = InsideLinearLayout.InsideScrollListener { y ->
        val percent = 1 - y.toFloat() / Constant.INSIDE_TOP_VIEW_HEIGHT
        // A small dead zone: clipping stays on until the scroll passes 3px.
        mClipFrameLayout!!.needClipPath = y > 3
        mExpandPercent = 1.0f - percent
        navBar?.let {
            val statusHeight = -SystemBarDecorator.getStatusBarHeight(it.context)
            // Moves linearly from -statusHeight toward 0. With status height S and percent 0.75,
            // top = -S + S*0.75 = -0.25S, so the bar is fully down once y reaches the top view
            // height.
            val top = (statusHeight + ((0 - statusHeight) * percent)).toInt()
            navBar?.setTopMargin(top)
        }
    }

    private val insideDetailAdapter = object : InsideLinearLayout.IDetailAdapter {
        override fun isInTopState(): Boolean {
            // A null nestedViewManager compares unequal to false, so the panel is not treated as
            // being at the top.
            return nestedViewManager?.canScrollUp() == false
        }

        override fun changeInsideDetailState(insideDetailState: InsideLinearLayout.InsideDetailState) {
            if (detailContext.mActivity != null) {
                // Only the switch to full screen is handled. Other states do nothing, and the flag
                // is never reset here.
                if (InsideLinearLayout.InsideDetailState.FULL_SCREEN == insideDetailState) {
                    detailContext.isInsideDetailIsFullScreen = true
                    val params = HashMap<String, String>()
                    params["offerId"] = detailContext.offerId
                    params["spm-cnt"] = "a262eq.8239380/24V2.half_to_full.0"
                    DetailUTHelper.commitClickEvent(detailContext.mActivity, "/1688.od_offerdetail.half_to_full", params)
                }
            }
        }
    }
}
