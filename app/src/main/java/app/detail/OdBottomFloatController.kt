package app.detail

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.camera.core.u_2
import app.detail4.DetailPageState
import app.track.OfferDetailTracker
import base.BaseComponent2
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.buyerorder.fragment.OfferDeleteClickListener
import com.alibaba.wireless.cbumessage.widget.chat.input.ChatInputClickListener
import com.alibaba.wireless.detail_ng.components.navbar.ODNavBar
import com.alibaba.wireless.detail_ng.components.nestedview.NestedViewManager
import com.alibaba.wireless.detail_ng.components.tab.ODTabLayout
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_

/**
 * The views of the offer detail page over its content: the nav bar and tab bar that fade in as the
 * page scrolls, and the floating buttons at the bottom right (footprint and back to top from the
 * second screen on, and the distribution button while the first screen shows).
 */
open class OdBottomFloatController(pageState: DetailPageState) : BaseComponent2(pageState) {
    @JvmField
    var nestedViewManager: NestedViewManager? = null

    @JvmField
    var navBar: ODNavBar? = null

    @JvmField
    var tabLayout: ODTabLayout? = null

    /** Holds the footprint and back-to-top buttons; made on the first show. */
    @JvmField
    var buttonContainer: LinearLayout? = null

    /**
     * Whether the buttons are to stay shown. A hide animation that ends leaves the container
     * visible when this is set (a cancelled hide sets it).
     */
    @JvmField
    var pendingShow: Boolean = false

    private var rightBtnArea: LinearLayout? = null
    private var lastButtonsShown: Boolean? = null
    private var scrolledToTop = false
    private var backToTopBtn: ImageView? = null
    private var footprintBtn: ImageView? = null
    private var consignBtn: ImageView? = null
    private var fadeAnimator: ValueAnimator? = null

    fun getNestedViewManager(): NestedViewManager? = nestedViewManager

    fun getTabLayout(): ODTabLayout? = tabLayout

    /**
     * Finds the page's views and follows the content's scroll. A finishing or destroyed page sets
     * nothing up.
     */
    open fun setupViews() {
        val activity = pageState().activity ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        nestedViewManager = NestedViewManager(pageState())
        nestedViewManager?.setup()
        navBar = activity.findViewById(R.id.nav_bar)
        tabLayout = activity.findViewById(R.id.od_tab_layout)
        rightBtnArea = activity.findViewById(R.id.right_btn_area)
        nestedViewManager?.addScrollListener(object : NestedViewManager.ScrollListener {
            override fun onScroll(scrollY: Int) {
                val changePoint = DisplayUtil.dipToPixel(450f)
                // The scroll fraction over the first 450dp, capped at 1. Up to 0.83 the
                // transparent nav bar fades out; above it the normal nav bar and the tabs fade in.
                var scrollPercent = if (scrollY < changePoint) (scrollY / (changePoint * 1.0)).toFloat() else 1f
                val dividePoint = 0.83f
                if (scrollPercent <= dividePoint) {
                    navBar?.toTransMode()
                    navBar?.alpha = 1f - scrollPercent / dividePoint
                    tabLayout?.visibility = View.GONE
                } else {
                    navBar?.inflateSellPointView()
                    navBar?.initHotWord()
                    navBar?.toNormalMode()
                    scrollPercent = (scrollPercent - dividePoint) / (1 - dividePoint)
                    navBar?.alpha = scrollPercent
                    tabLayout?.visibility = View.VISIBLE
                    tabLayout?.alpha = scrollPercent
                }
            }

            override fun reachChildAtIndex(index: Int) {
                tabLayout?.selectTab(index)
                updateFloatButtons(index >= 1)
            }
        })
    }

    /**
     * The page model is complete: the nav bar gets its icons, the tabs are built from the model's
     * top bar, and shortly after the distribution button is checked.
     */
    override fun onLoad() {
        navBar?.allDataReady()
        navBar?.initNavIcon()
        setupTabLayout()
        Handler_.getInstance().postDelayed(u_2(1, this), 200)
    }

    override fun onStop() {
        nestedViewManager?.destroy()
    }

    private fun setupTabLayout() {
        val topNavItems = pageState().model?.getJSONObject("topBarModel")?.getJSONArray("topNavItems")
        // Tabs are built only from a non-empty list; each item must be a JSON object.
        if (topNavItems != null && topNavItems.isNotEmpty()) {
            tabLayout?.setTabsFromList(topNavItems.map { (it as JSONObject).getString("tabName") }, -1)
            tabLayout?.use24v2Style()
            tabLayout?.setOnTabSelectedListener(TabSelectionListener(this))
        }
    }

    /**
     * Shows the footprint and back-to-top buttons from the second screen on and hides them on the
     * first. Asking for the state already shown does nothing, so scrolling does not restart the
     * fade.
     */
    fun updateFloatButtons(visible: Boolean) {
        if (lastButtonsShown != null && lastButtonsShown == visible) {
            return
        }
        pendingShow = visible
        lastButtonsShown = visible
        if (visible) {
            scrolledToTop = false
        }
        updateRightBtnAreaMargin()
        val activity = pageState().activity
        if (visible && activity != null) {
            if (buttonContainer == null) {
                buttonContainer = LinearLayout(activity)
                buttonContainer!!.orientation = LinearLayout.VERTICAL
            }
            if (footprintBtn == null) {
                footprintBtn = ImageView(activity)
                val size = DisplayUtil.dipToPixel(56f)
                footprintBtn!!.layoutParams = LinearLayout.LayoutParams(size, size)
                footprintBtn!!.setImageResource(R.drawable.cbu_detail_zuji_v2)
                footprintBtn!!.setOnClickListener(OfferDeleteClickListener(2, this))
            }
            if (backToTopBtn == null) {
                backToTopBtn = ImageView(activity)
                val size = DisplayUtil.dipToPixel(56f)
                backToTopBtn!!.layoutParams = LinearLayout.LayoutParams(size, size)
                backToTopBtn!!.setImageResource(R.drawable.cbu_detail_dingbu_v2)
                backToTopBtn!!.setOnClickListener(RouterClickListener(0, this))
            }
            // Footprint goes above back-to-top in the column.
            if (footprintBtn!!.parent == null) {
                buttonContainer?.addView(footprintBtn)
            }
            if (backToTopBtn!!.parent == null) {
                buttonContainer?.addView(backToTopBtn)
            }
            if (buttonContainer!!.parent == null) {
                rightBtnArea?.addView(buttonContainer)
            }
        }
        if (scrolledToTop) {
            // After a back-to-top tap the column goes at once, without fading.
            buttonContainer?.visibility = View.GONE
        } else {
            fade(visible)
        }
        checkShowConsignBtn(!visible)
    }

    private fun fade(visible: Boolean) {
        val container = buttonContainer ?: return
        pendingShow = visible
        val animator = if (visible) {
            container.visibility = View.VISIBLE
            ValueAnimator.ofFloat(0f, 1f)
        } else {
            ValueAnimator.ofFloat(1f, 0f)
        }
        fadeAnimator = animator
        animator.addUpdateListener(AnimatorUpdateDispatcher(0, this))
        animator.addListener(VisibilityAnimatorListener(this))
        animator.duration = 500
        animator.start()
    }

    /**
     * The distribution button shows on the first screen when the model offers distribution with a
     * URL; it then takes the place of the hidden column.
     */
    private fun checkShowConsignBtn(visible: Boolean) {
        val info = distributionInfo() ?: return
        if (!info.getBooleanValue("isDistribution") || TextUtils.isEmpty(info.getString("distributeUrl"))) {
            return
        }
        val activity = pageState().activity ?: return
        if (consignBtn == null) {
            consignBtn = ImageView(activity)
            val size = DisplayUtil.dipToPixel(56f)
            consignBtn!!.layoutParams = LinearLayout.LayoutParams(size, size)
            consignBtn!!.setImageResource(R.drawable.cbu_detail_consign)
            consignBtn!!.setOnClickListener(ChatInputClickListener(1, this))
        }
        if (consignBtn!!.parent == null) {
            rightBtnArea?.addView(consignBtn)
        }
        consignBtn?.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            buttonContainer?.visibility = View.GONE
            fadeAnimator?.cancel()
            val alphaAnimator = ObjectAnimator.ofFloat(consignBtn, "alpha", 0f, 1f)
            alphaAnimator.duration = 500
            alphaAnimator.start()
        }
        updateRightBtnAreaMargin()
    }

    private fun distributionInfo(): JSONObject? {
        return pageState().model?.getJSONObject("globalScriptData")?.getJSONObject("newOD24V1Info")
    }

    /** The button area sits 12dp from the right edge and 82dp above the bottom. */
    private fun updateRightBtnAreaMargin() {
        val params = rightBtnArea?.layoutParams as? FrameLayout.LayoutParams ?: return
        params.setMargins(0, 0, DisplayUtil.dipToPixel(12f), DisplayUtil.dipToPixel(82f))
    }

    companion object {
        private const val FOOTPRINT_URL =
            "https://air.market.example/kapp/fastx/favorite/footprint?__immersive__=1&__removesafearea__=1&__existtitle__=1"

        /** Checks the distribution button again once the page has settled (posted after load). */
        @JvmStatic
        fun restoreAfterReturn(controller: OdBottomFloatController) {
            controller.checkShowConsignBtn(true)
        }

        @JvmStatic
        fun onFootprintClick(controller: OdBottomFloatController, view: View) {
            Navn.from().to(Uri.parse(FOOTPRINT_URL))
            OfferDetailTracker.trackClick(controller.pageState().activity, "OFFERDETAIL_FOOTPRINT")
        }

        /** The distribution button: opens the distribution page the model names. */
        @JvmStatic
        fun onBottomFloatClick(controller: OdBottomFloatController, view: View) {
            val url = controller.distributionInfo()?.getString("distributeUrl")
            if (!TextUtils.isEmpty(url)) {
                Navn.from().to(Uri.parse(url))
            }
            OfferDetailTracker.trackClick(controller.pageState().activity, "/1688.od_offerdetail.to_top")
        }

        @JvmStatic
        fun onFadeUpdate(controller: OdBottomFloatController, animator: ValueAnimator) {
            controller.buttonContainer?.alpha = animator.animatedValue as Float
        }

        /** Back to the first screen; the buttons go at once. */
        @JvmStatic
        fun onScrollTopClick(controller: OdBottomFloatController, view: View) {
            controller.scrolledToTop = true
            controller.nestedViewManager?.scrollToChild(0)
            controller.updateFloatButtons(false)
        }
    }
}
