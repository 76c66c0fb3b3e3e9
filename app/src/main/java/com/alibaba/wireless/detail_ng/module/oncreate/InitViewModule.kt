/*
 * Drives the detail page's top and side chrome from page lifecycle callbacks. On create it looks
 * up the nav bar, tab layout, bottom bar and right button area, and adds a scroll listener to the
 * nested view manager that fades the nav bar and tab layout as the page scrolls. Later callbacks
 * re-render the bottom bar and nav bar as cached, first-screen and final data arrive; once data
 * finishes, the tabs are filled and a consign button check is scheduled. showBtn,
 * checkShowConsignBtn and setRightBtnAnimator share visibility flags and one animator, so the
 * footprint/back-to-top column and the consign button are shown in turn.
 */
package com.alibaba.wireless.detail_ng.module.oncreate

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bottombar.BottomBar
import com.alibaba.wireless.detail_ng.components.navbar.ODNavBar
import com.alibaba.wireless.detail_ng.components.nestedview.NestedViewManager
import com.alibaba.wireless.detail_ng.components.tab.ODTabLayout
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.event.FloatBottomBarShowEvent
import com.alibaba.wireless.detail_ng.event.RefreshCartNumEvent
import com.alibaba.wireless.detail_ng.manager.SideSlipManager
import com.alibaba.wireless.detail_ng.module.EmptyModule
import com.alibaba.wireless.detail_ng.performance.PerformanceTokenUtil
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import com.alibaba.wireless.detail_ng.ut.DetailUTHelper
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.dpl.component.tab.biz.Tab
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

/**
 * All view fields stay null until runInCreate looks them up. The button views are created lazily
 * by showBtn and checkShowConsignBtn and are then reused.
 */
open class InitViewModule constructor(detailContext: DetailContext) : EmptyModule(detailContext) {
    var nestedViewManager: NestedViewManager? = null
    var navBar: ODNavBar? = null
    var tabLayout: ODTabLayout? = null
    private var bottomBar: BottomBar? = null
    private var rightBtnArea: LinearLayout? = null
    private var sideSlipManager: SideSlipManager? = null

    // 当前RightBtn显示状态
    private var showRightArea: Boolean? = false

    // 当前是否处于回退到首屏状态
    private var scrollTop: Boolean? = false

    // 上一次RightBtn显示状态
    private var lastRightBtnShow: Boolean? = null
    private var bottomFloatView: FrameLayout? = null

    // 回退到首屏按钮
    private var backToTopBtn: ImageView? = null

    // 回退到首屏旁边的商机按钮
    private var consignBtn: ImageView? = null
    private var footprintBtn: ImageView? = null

    // 装载按钮的容器
    private var rightBtnAnimatorArea: LinearLayout? = null

    // 控制右侧UI动画Animator
    private var rightBtnAnimator: ValueAnimator? = null
    /**
     * Returns early if the activity is finishing or destroyed, so no manager or listener is
     * attached to a dead page.
     */
    override fun runInCreate() {
        if (detailContext.mActivity?.isFinishing == true) {
            return
        }
        if (detailContext.mActivity?.isDestroyed == true) {
            return
        }
        nestedViewManager = NestedViewManager(detailContext.pageState)
        sideSlipManager = SideSlipManager(detailContext)
        nestedViewManager?.setup()
        navBar = detailContext.mActivity?.findViewById(R.id.nav_bar)
        tabLayout = detailContext.mActivity?.findViewById(R.id.od_tab_layout)
        bottomBar = detailContext.mActivity?.findViewById(R.id.bottom_bar)
        rightBtnArea = detailContext.mActivity?.findViewById(R.id.right_btn_area)
        bottomFloatView = detailContext.mActivity?.findViewById(R.id.bottom_float_area)

        //添加滑动监听做导航的变化
        nestedViewManager?.addScrollListener(object : NestedViewManager.ScrollListener {
            override fun onScroll(yOffset: Int) {
                val changePoint = DisplayUtil.dipToPixel(450f)
                // Maps the scroll offset to 0..1 over the first 450dp. For example, if changePoint
                // were 1350 pixels, a yOffset of 675 gives 0.5; any offset at or past changePoint
                // is clamped to 1.
                var scrollPercent = if (yOffset < changePoint) (yOffset / (changePoint * 1.0)).toFloat() else 1f
                val dividePoint = 0.83f
                // Up to 0.83, the transparent nav bar fades out: 0.415 gives alpha 0.5, and 0.83
                // gives 0. Past that point, 0.83..1 is remapped to 0..1 for the normal nav bar and
                // the tab layout, so 0.915 gives about 0.5.
                if (scrollPercent <= dividePoint) {
                    navBar?.toTransMode()
                    navBar?.alpha = 1f - scrollPercent / dividePoint
                    tabLayout?.visibility = View.GONE
                } else {
                    //navbar
                    navBar?.inflateSellPointView()
                    navBar?.initHotWord()
                    navBar?.toNormalMode()
                    scrollPercent = (scrollPercent - dividePoint) / (1 - dividePoint)
                    navBar?.alpha = scrollPercent
                    //tabLayout
                    tabLayout?.visibility = View.VISIBLE
                    tabLayout?.alpha = scrollPercent
                }
            }

            // When scrolling reaches a child section, the matching tab is selected. The button
            // column is shown for every section after the first and hidden for index 0.
            override fun reachChildAtIndex(index: Int) {
                tabLayout?.selectTab(index)
                showBtn(index >= 1)
            }
        })
    }

    override fun runInUserBeginInteractive() {
        nestedViewManager?.onDetailReady()
    }

    /**
     * Renders the bottom bar and the big image tab from the cached page state, passing false as
     * the second argument.
     */
    override fun runInLocalCacheArrive() {
        bottomBar?.render(detailContext.pageState)
        navBar?.updateBigImageTab(detailContext.pageState, false)
    }

    /**
     * Only the FIRST_SCREEN chunk triggers a re-render. A missing or different chunkType is
     * ignored until runInNetDataFinish.
     */
    override fun runInNetDataReceive(data: JSONObject) {
        val chunkType = data.getString("chunkType")
        if (chunkType == "FIRST_SCREEN") {
            bottomBar?.render(detailContext.pageState)
            navBar?.updateBigImageTab(detailContext.pageState, false)
            navBar?.initNavIcon()
        }
    }

    /**
     * Runs the final render pass, passing true for both the big image tab and the bottom bar. It
     * then builds the tabs and posts checkShowConsignBtn(true) to run 200 ms later.
     */
    override fun runInNetDataFinish() {
        sideSlipManager?.initSideSlipFrameLayout()
        navBar?.allDataReady()
        navBar?.updateBigImageTab(detailContext.pageState, true)
        navBar?.commitExposureEvent()
        nestedViewManager?.start()
        // Only the final bottom bar render is timed. Its duration is recorded as the refreshBB
        // stage under the current performance token.
        val netFinishTime = System.currentTimeMillis()
        bottomBar?.render(detailContext.pageState, true)
        navBar?.initNavIcon()
        PerformanceUtils.putDurationPerformanceStageValue(PerformanceTokenUtil.getToken(), "refreshBB", System.currentTimeMillis() - netFinishTime)

        //初始化tablayout
        setupTabLayout()

        //判断是否展示商机TAG
        Handler_.getInstance().postDelayed({ checkShowConsignBtn(true) }, 200)
    }

    override fun runInScrollToIndex(index: Int) {
        nestedViewManager?.scrollToChild(index)
    }

    /**
     * The live float view is shown only when the page is not inside; the cart count refresh is
     * posted either way.
     */
    override fun runInPageInteractive() {
        if (!detailContext.isInside) {
            ODUtils.showLiveFloatView(detailContext)
        }

        //更新购物车数字
        detailContext.eventBus.post(RefreshCartNumEvent())
    }

    /**
     * Returns to the first section and hides the button column. If it is already hidden, the early
     * return in showBtn makes this a no-op.
     */
    override fun runInRefresh() {
        nestedViewManager?.scrollToChild(0)
        showBtn(false)
    }

    private fun setupTabLayout() {
        if (detailContext.detailData?.getJSONObject("topBarModel") != null) {
            val topNavItems = detailContext.detailData?.getJSONObject("topBarModel") ?.getJSONArray("topNavItems")
            if (topNavItems != null && topNavItems.isNotEmpty()) {
                // Tabs are built only when topBarModel has a non-empty topNavItems array. Each
                // item must be a JSONObject, and its tabName becomes the tab title, in order.
                tabLayout?.setTabsFromList(topNavItems ?.map { (it as JSONObject).getString("tabName") }, -1)
                tabLayout?.use24v2Style()
                tabLayout?.setOnTabSelectedListener(object : OnTabSelectedListener {
                    override fun onTabReselected(tab: Tab?) {}
                    override fun onTabUnselected(tab: Tab?) {
                        tabLayout?.updateTabTextView(tab, false)
                    }

                    override fun onTabSelected(tab: Tab?) {
                        tabLayout?.updateTabTextView(tab, true)
                    }

                    // The text style is updated before the null check. Tapping a tab scrolls to
                    // the section at the same position and toggles the button column just like
                    // reaching that section.
                    override fun onTabClicked(tab: Tab?) {
                        tabLayout?.updateTabTextView(tab, true)
                        tab ?: return
                        val index = tab.position
                        nestedViewManager?.scrollToChild(index)
                        showBtn(index >= 1)
                    }
                })
            }
        }
    }

    // 回到顶部
    private fun showBtn(secondScreenBtnVisible: Boolean) {
        // Skips repeat calls, so scroll callbacks that keep reporting the same state do not
        // restart the fade.
        if (lastRightBtnShow != null && lastRightBtnShow == secondScreenBtnVisible) {
            return
        }
        showRightArea = secondScreenBtnVisible
        lastRightBtnShow = secondScreenBtnVisible
        if (secondScreenBtnVisible) {
            scrollTop = false
        }
        updateRightBtnAreaMargin()
        // The column and its buttons are created only when they are first shown. A hide request
        // before any show only updates flags, margins and the consign check.
        if (secondScreenBtnVisible && rightBtnAnimatorArea == null) {
            rightBtnAnimatorArea = LinearLayout(detailContext.mActivity)
            rightBtnAnimatorArea!!.orientation = LinearLayout.VERTICAL
        }
        if (secondScreenBtnVisible && backToTopBtn == null) {
            backToTopBtn = ImageView(detailContext.mActivity!!)
            val size = DisplayUtil.dipToPixel(56f)
            val params = LinearLayout.LayoutParams(size, size)
            params.topMargin = DisplayUtil.dipToPixel(0f)
            backToTopBtn!!.layoutParams = params
            backToTopBtn!!.setImageResource(R.drawable.cbu_detail_dingbu_v2)
            backToTopBtn!!.setOnClickListener {
                scrollTop = true
                nestedViewManager?.scrollToChild(0)
                showBtn(false)
            }
        }
        if (secondScreenBtnVisible && footprintBtn == null) {
            footprintBtn = ImageView(detailContext.mActivity!!)
            val footprintBtnBtnSize = DisplayUtil.dipToPixel(56f)
            footprintBtn!!.layoutParams = LinearLayout.LayoutParams(footprintBtnBtnSize, footprintBtnBtnSize)
            footprintBtn!!.setImageResource(R.drawable.cbu_detail_zuji_v2)
            footprintBtn!!.setOnClickListener {
                Navn.from().to(Uri.parse("https://air.market.example/kapp/fastx/favorite/footprint?__immersive__=1&__removesafearea__=1&__existtitle__=1"))
                DetailUTHelper.commitClickEvent(detailContext.mActivity, "OFFERDETAIL_FOOTPRINT")
            }
        }
        // The parent checks add each view only once. The footprint button is added first, so it
        // sits above back-to-top in the vertical column.
        if (footprintBtn != null && footprintBtn!!.parent == null) {
            rightBtnAnimatorArea?.addView(footprintBtn)
        }
        if (backToTopBtn != null && backToTopBtn!!.parent == null) {
            rightBtnAnimatorArea?.addView(backToTopBtn)
        }
        if (rightBtnAnimatorArea != null && rightBtnAnimatorArea!!.parent == null) {
            rightBtnArea?.addView(rightBtnAnimatorArea)
        }
        // After a back-to-top tap, the column is hidden without a fade. Otherwise it fades in or
        // out. The consign button then gets the opposite visibility of the column.
        if (scrollTop == true) {
            rightBtnAnimatorArea?.visibility = View.GONE
        } else {
            setRightBtnAnimator(secondScreenBtnVisible)
        }
        // 更新商机按钮的显示状态
        checkShowConsignBtn(!secondScreenBtnVisible)
    }

    /**
     * Does nothing unless newOD24V1Info exists, isDistribution is true and distributeUrl is
     * non-empty.
     */
    private fun checkShowConsignBtn(visible: Boolean) {
        val globalBootStripMap = detailContext.detailData?.getJSONObject("globalScriptData")?.getJSONObject("newOD24V1Info")
        if (globalBootStripMap == null) {
            return
        }
        //商机btn
        if (globalBootStripMap.getBooleanValue("isDistribution")
                && !TextUtils.isEmpty(globalBootStripMap.getString("distributeUrl"))) {
            if (consignBtn == null) {
                consignBtn = ImageView(detailContext.mActivity!!)
                val imgSize = DisplayUtil.dipToPixel(56f)
                consignBtn!!.layoutParams = LinearLayout.LayoutParams(imgSize, imgSize)
                consignBtn!!.setImageResource(R.drawable.cbu_detail_consign)
                consignBtn!!.setOnClickListener {
                    // The URL is read when clicked, from the map captured when the button was
                    // first created.
                    Navn.from().to(Uri.parse(globalBootStripMap.getString("distributeUrl")))
                    DetailUTHelper.commitClickEvent(detailContext.mActivity, "/1688.od_offerdetail.to_top")
                }
            }
            if (consignBtn != null && consignBtn!!.parent == null) {
                rightBtnArea?.addView(consignBtn)
            }
            consignBtn ?.visibility =  if (!visible) View.GONE else View.VISIBLE
            // While the consign button is visible, the button column is hidden and any fade in
            // progress is cancelled. The consign button then fades in over 500 ms.
            if (visible) {
                rightBtnAnimatorArea?.visibility = View.GONE
                if (rightBtnAnimator != null) {
                    rightBtnAnimator!!.cancel()
                }
                val alphaAnimator = ObjectAnimator.ofFloat(consignBtn, "alpha", 0f, 1f)
                alphaAnimator.duration = 500
                alphaAnimator.start()
            }
            updateRightBtnAreaMargin()
        }
    }

    /**
     * Each call builds a new 500 ms animator and replaces the stored reference. Fading in makes
     * the column visible first. Fading out leaves it visible until the end listener hides it.
     */
    private fun setRightBtnAnimator(visible: Boolean) {
        showRightArea = visible
        rightBtnAnimator = if (visible) {
            rightBtnAnimatorArea?.visibility = View.VISIBLE
            ValueAnimator.ofFloat(0f, 1f)
        } else {
            ValueAnimator.ofFloat(1f, 0f)
        }
        rightBtnAnimator!!.addUpdateListener { animation ->
            val alpha = animation.animatedValue as Float
            rightBtnAnimatorArea?.alpha = alpha
        }
        rightBtnAnimator!!.duration = 500
        rightBtnAnimator!!.start()
        rightBtnAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (showRightArea == false) {
                    rightBtnAnimatorArea?.visibility = View.GONE
                }
            }

            // Android calls onAnimationEnd after a cancel. Setting the flag to true here stops
            // that end callback from hiding the column.
            override fun onAnimationCancel(animation: Animator) {
                showRightArea = true
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Re-applies the margins on the main thread whenever the floating bottom bar reports that it
     * is shown.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    private fun bottomFloatShow(event: FloatBottomBarShowEvent) {
        updateRightBtnAreaMargin()
    }

    // 更新右边按钮组的位置
    private fun updateRightBtnAreaMargin() {
        // Applied only when the area sits in a FrameLayout. The right margin is 12dp and the
        // bottom margin is 82dp plus the bottom float view height, so the buttons stay above that
        // bar.
        if (rightBtnArea?.layoutParams is FrameLayout.LayoutParams) {
            val params = rightBtnArea!!.layoutParams as FrameLayout.LayoutParams
            params.setMargins(0, 0, DisplayUtil.dipToPixel(12f), DisplayUtil.dipToPixel(82f) + detailContext.bottomFloatViewHeight)
            rightBtnArea!!.layoutParams = params
        }
    }

    /**
     * Clears the context's recycler view reference along with destroying the managers this module
     * created.
     */
    override fun runInDestroy() {
        nestedViewManager?.destroy()
        bottomBar?.destroy()
        detailContext.mRecyclerView = null
    }
}
