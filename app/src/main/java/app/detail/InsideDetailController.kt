/*
 * Runs the half-screen detail page: after the base setup, it finds the root InsideLinearLayout,
 * hides the nav bar above the screen, and gives the half-screen top area a height of
 * screenQuarterWidth. It then wires that layout's scroll, close and state callbacks back into this
 * controller. Scroll offsets then slide the nav bar and toggle clipping of the content container.
 * Reaching full screen records a tracking event, and the top area or the layout's close callback
 * finishes the activity.
 */
package app.detail

import android.view.View
import android.widget.FrameLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.inside.ClipableFrameLayout
import com.alibaba.wireless.detail_ng.inside.InsideLinearLayout
import com.taobao.tao.util.SystemBarDecorator
import app.detail3.AppHolder
import app.detail4.DetailPageState
import app.track.OfferDetailTracker

class InsideDetailController(pageState: DetailPageState) : OdBottomFloatController(pageState) {
    @JvmField
    var topView: FrameLayout? = null
    @JvmField
    var insideLayout: InsideLinearLayout? = null
    @JvmField
    var containerLayout: ClipableFrameLayout? = null

    @JvmField
    val scrollListener: InsideLinearLayout.InsideScrollListener = InsideLinearLayout.InsideScrollListener { t ->
        updateNavOffset(t)
    }

    /**
     * Maps scroll offset t linearly onto the nav bar's top margin: margin = alpha*h - h, where h
     * is the system bar height. For example, with h=60 and screenQuarterWidth=270, t=0 gives 0,
     * t=135 gives -30, and t=270 gives -60. Past 270, alpha goes negative and the margin falls
     * below -h.
     */
    private fun updateNavOffset(t: Int) {
        val alpha = (1 - t * 1F / AppHolder.INSTANCE.screenQuarterWidth)
        // Clipping is switched off only while the offset stays within 3 pixels of the top.
        containerLayout!!.setNeedClipPath(t > 3)
        if (navBar != null) {
            val systemBarHeight: Int = SystemBarDecorator.b(navBar!!.context)
            val start = -systemBarHeight
            val stop = 0
            val currentVal: Int = (alpha * (stop - start) + start).toInt()
            navBar?.setTopMargin(currentVal)
        }
    }

    /**
     * This object is registered both as the layout's adapter and as a state-change listener in
     * setupViews.
     */
    @JvmField
    val detailAdapter = object : InsideLinearLayout.IDetailAdapter {
        override fun changeInsideDetailState(newState: InsideLinearLayout.InsideDetailState) {
            if (pageState.activity != null) {
                // Only the transition into full screen is handled; other states are ignored.
                if (InsideLinearLayout.InsideDetailState.FULL_SCREEN == newState) {
                    pageState.setVisible(true)
                    val param = HashMap<String, String>()
                    param["offerId"] = pageState.offerKey
                    param["spm-cnt"] = "a262eq.8239380/24V2.half_to_full.0"
                    OfferDetailTracker.trackClickWithArgs(pageState.activity, "/1688.od_offerdetail.half_to_full", param)
                }
            }
        }

        // Reports the top state only when a nested view manager exists and can no longer scroll
        // up.
        override fun isInTopState(): Boolean {
            return nestedViewManager != null && !nestedViewManager!!.canScrollUp()
        }
    }

    override fun setupViews() {
        super.setupViews()
        val activity = pageState().activity
        // The view is looked up from the activity, so this needs the activity to already hold
        // tt_detail_inside_root.
        val rootView = (if (activity != null) {
            activity.findViewById<View>(R.id.tt_detail_inside_root)
        } else {
            null
        }) as View
        insideLayout = rootView as InsideLinearLayout
        if (navBar != null) {
            // This starts the nav bar fully above the screen, at the same offset updateNavOffset
            // gives once the scroll reaches screenQuarterWidth.
            val systemBarHeight: Int = SystemBarDecorator.b(insideLayout!!.context)
            navBar!!.setTopMargin(-systemBarHeight)
        }
        topView = insideLayout!!.findViewById<View>(R.id.detail_inside_top_view) as FrameLayout
        containerLayout = insideLayout!!.findViewById<View>(R.id.detail_inside_container) as ClipableFrameLayout
        if (containerLayout != null) {
            containerLayout!!.setNeedClipPath(true)
        }
        if (insideLayout != null) {
            insideLayout!!.setHalfScreenTopViewHeight(AppHolder.INSTANCE.screenQuarterWidth)
        }
        topView!!.setOnClickListener { view: View? -> onCloseClicked(this, view) }
        insideLayout!!.setOnCloseListener { closeDetail() }
        insideLayout!!.setInsideScrollListener(scrollListener)
        insideLayout!!.setDetailAdapter(detailAdapter)
        insideLayout!!.addOnInsideStateChangedListener(detailAdapter)
    }

    private fun closeDetail() {
        val activity = pageState().activity
        if (activity != null) {
            activity!!.finish()
        }
    }

    companion object {
        /** The top area's click step (its listener and app.detail.ViewClickListener): finishes the page. */
        @JvmStatic
        fun onCloseClicked(controller: InsideDetailController, view: View?) {
            controller.closeDetail()
        }
    }
}
