package com.alibaba.wireless.detail_nested.fragment

import android.app.Activity
import android.graphics.Color
import android.taobao.windvane.service.WVEventListener
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.wireless.detail.component.tab.view.SimpleTabView
import com.alibaba.wireless.detail.core.BaseDataTrackFragment
import com.alibaba.wireless.detail.core.IOfferDetailStatusView
import com.alibaba.wireless.detail.view.ODTabLayout
import com.alibaba.wireless.detail.widget.ODTabPopWin
import com.alibaba.wireless.detail_dx.anim.NavBarAnimUtil
import com.alibaba.wireless.detail_dx.anim.NavStatusListener
import com.alibaba.wireless.detail_dx.anim.TitleAnimProcessor
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice
import com.alibaba.wireless.detail_dx.component.tab.TabComponent
import com.alibaba.wireless.detail_dx.component.tab.TabComponentData
import com.alibaba.wireless.detail_dx.dxui.comment.ICommentActionHandler
import com.alibaba.wireless.detail_dx.event.DXOfferSceneChangeEvent
import com.alibaba.wireless.detail_dx.fav.FavBoProvider
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_dx.model.DXTopBarModel
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider
import com.alibaba.wireless.detail_dx.pager.IPagerRenderListener
import com.alibaba.wireless.detail_dx.prefetch.IDataFetchTask
import com.alibaba.wireless.detail_dx.prefetch.ODDataPreFetcher
import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity
import com.alibaba.wireless.detail_nested.manager.ODNestedScrollLayoutManager
import com.alibaba.wireless.detail_nested.page.BasePage
import com.alibaba.wireless.detail_nested.page.MainPage
import com.alibaba.wireless.detail_nested.view.ODNestedScrollLayout
import com.alibaba.wireless.ut.DetailUTHelper
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import de.greenrobot.event.EventBus
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

class OfferDetailFragmentV2() : BaseDataTrackFragment(), NavStatusListener,
    IPagerRenderListener, IOfferDetailStatusView, WVEventListener, IAddCartPopNotice.NoticeStateProvider,
    IOfferDetailInfoProvider, ICommentActionHandler, FavBoProvider {
    private var mOfferId: String? = null
    private var mSelectedTabKey: String? = null
    private var mOfferDetailData: DXOfferDetailData? = null
    private var mNestedContainerManager: ODNestedScrollLayoutManager? = null
    private var mNestedContainer: ODNestedScrollLayout? = null
    private var mTitleAnimProcessor: TitleAnimProcessor? = null

    private var mNavBarAnimUtil: NavBarAnimUtil? = null
    private var mHeaderViewBg: View? = null
    private val mNavBarType: String? = ""
    private var mInsetHeaderLayout: FrameLayout? = null
    private var mTabLayout: ODTabLayout? = null
    private var mTabPopWin: ODTabPopWin? = null
    private val sceneList = ArrayList<String>()

    private var hasPop: Boolean = false // tab是否有弹窗

    /**
     * Never null: yields "" when there is no detail data, globalData lacks exposeInfo or
     * exposeArgs, or ipvId is blank.
     */
    val ipvId: String
        get() = if (offerDetailData == null) {
            ""
        } else if (offerDetailData!!.globalData != null && offerDetailData!!.globalData!!.getJSONObject(
                "exposeInfo"
            ) != null && offerDetailData!!.globalData!!.getJSONObject("exposeInfo")!!.getJSONObject(
                "exposeArgs"
            ) != null && !TextUtils.isEmpty(
                offerDetailData!!.globalData!!.getJSONObject("exposeInfo")!!
                    .getJSONObject("exposeArgs")!!
                    .getString("ipvId")
            )
        ) {
            offerDetailData!!.globalData!!.getJSONObject("exposeInfo")!!.getJSONObject("exposeArgs")!!
                .getString("ipvId")
        } else {
            ""
        }

    private fun setupNavBarWithData() {
        val params: MutableMap<String, String?> = HashMap()
        params["offerId"] = mOfferId
        if ("big-image" == mNavBarType) {
            if (mNavBarAnimUtil != null) {
                mNavBarAnimUtil!!.backStatus()
            }
            if (mNavBarAnimUtil != null) {
                mNavBarAnimUtil!!.setCanAnim(true)
            }
            transNavBar()
            if (mHeaderViewBg != null) {
                mHeaderViewBg!!.setBackgroundColor(Color.parseColor("#f4f4f4"))
            }
            if (mHeaderViewBg != null) {
                mHeaderViewBg!!.alpha = 0f
            }
            // The exposure event is sent only when prefetch did not succeed; a host activity that
            // is not an IDataFetchTask reaches isSucceed as null.
            if (!ODDataPreFetcher.isSucceed(activity as? IDataFetchTask)) {
                DetailUTHelper.commitExposureEvent(activity, "od-banner-type-bigimage", params)
            }
        } else {
            if (mNavBarAnimUtil != null) {
                mNavBarAnimUtil!!.setCanAnim(false)
            }
            normalNavBar(true)
            if (!ODDataPreFetcher.isSucceed(activity as? IDataFetchTask)) {
                DetailUTHelper.commitExposureEvent("od-banner-type-default", params)
            }
        }
    }

    private fun attachPagerProp() {
        val pageList = if ((mNestedContainerManager == null || mNestedContainerManager!!.pagerManager == null)) null else mNestedContainerManager!!.pagerManager.pageList
        if (pageList == null || pageList.isEmpty()) {
            return
        }
        // Stays 0 when no page key matches mSelectedTabKey, so the first tab is selected; if
        // several pages match, the last one wins.
        var index = 0
        for (i in 0 until mNestedContainerManager!!.pagerManager.pageList.size) {
            val basePage: BasePage =
                mNestedContainerManager!!.pagerManager.pageList[i]
            if (basePage is MainPage) {
                val mainPage = basePage
                mainPage.setPagerRenderListener(this)
                // Heights are read as laid out at this moment, so 0 before layout or with no tab
                // layout.
                mainPage.setTabLayoutHeight(if (mTabLayout == null) 0 else mTabLayout!!.height)
                mainPage.setNavBarAnimListener(mNavBarAnimUtil)
                if (mNestedContainerManager != null) {
                    mNestedContainerManager!!.setNavBarAnimUtil(mNavBarAnimUtil)
                }
                if ("big-image" == mNavBarType) {
                    mainPage.setHeightOffset(if (mInsetHeaderLayout == null) 0 else mInsetHeaderLayout!!.height)
                }
            }
            if (basePage.key == mSelectedTabKey) {
                index = i
            }
        }
        // A null or blank selected key leaves the current tab selection untouched.
        if (!mSelectedTabKey.isNullOrBlank()) {
            if (mTabLayout != null) {
                mTabLayout!!.selectTab(index)
            }
        }
    }

    private fun attachTabListMediator(offerDetailData: DXOfferDetailData) {
        // Without top nav items no tabs, offset or selection listener are set up.
        if (offerDetailData.topBarModel == null
            || offerDetailData.topBarModel!!.topNavItems == null
            || offerDetailData.topBarModel!!.topNavItems.isEmpty()
        ) {
            return
        }
        val topNavItems: List<DXTopBarModel.TopNavItem> = offerDetailData.topBarModel!!.topNavItems
        val items = topNavItems.map { it.tabName }
        if (mTabLayout != null) {
            mTabLayout!!.setTabsFromList(items, -1)
        }
        val navBarHeight =
            if (mInsetHeaderLayout == null) 0 else mInsetHeaderLayout!!.height
        // Falls back to 48dp when there is no tab layout; the 24V1 style below always forces 36dp.
        var tabLayoutHeight = if (mTabLayout == null) DisplayUtil.dipToPixel(48f)
        else mTabLayout!!.height
        if (OfferDetailFlowActivity.is_24V1()) {
            tabLayoutHeight = DisplayUtil.dipToPixel(36f)
            mTabLayout?.use24v1Style()
            mTabLayout?.apply {
                setSelectedTabIndicatorColor(Color.TRANSPARENT)
                setBackgroundColor(Color.parseColor("#F5F5F5"))
            }
        }
        // Big-image adds the tab height to the nav bar; otherwise the status bar is subtracted,
        // e.g. nav 150px and status bar 60px give an offset of 90px.
        val offset =
            if (mNavBarType == "big-image") navBarHeight + tabLayoutHeight else navBarHeight - DisplayUtil.getStatusBarHeight()
        if (mNestedContainer != null) {
            mNestedContainer!!.setNavBarOffset(offset)
        }
        if (mTabLayout != null) {
            mTabLayout!!.setOnTabSelectedListener(ODPagerSelectedListener(topNavItems))
        }
    }


    override fun onTabComponentRenderFinish(tabComponent: TabComponent?, hasFixedComponent: Boolean) {
        // Adds a new global layout listener on every call.
        getTabViewPosition()
        // Both the pop tab setup and the title animation data are applied 50ms after the render
        // callback, not synchronously.
        Handler_.getInstance().postDelayed({

            setupPopTabLayout(tabComponent?.data, hasFixedComponent)

            mTitleAnimProcessor?.setData(tabComponent?.data, hasFixedComponent)

        }, 50)

    }


    override fun onFloatComponentRenderFinish(floatContainer: ViewGroup?) {
        Handler_.getInstance().postDelayed({

            if (floatContainer == null || floatContainer.childCount == 0) {
                return@postDelayed
            }
            //将容器里的子view按顺序添加到Linkedlist中
            val views: MutableList<View> = LinkedList()
            for (i in 0 until floatContainer.childCount) {
                views.add(floatContainer.getChildAt(i))
            }

            floatContainer.removeAllViews()

            if (views.isNotEmpty()) {
                // Children are handed out from the end: with A, B, C, D the bottom bar gets D, the
                // bottom float container gets C, and the float container gets A, B in their
                // original order.
                val topView = views.removeLast()
                updateBottomBar(topView)
            }

            if (views.isNotEmpty()) {
                val topView = views.removeLast()
                updateBottomFloatContainer(topView)
            }

            if (views.isNotEmpty()) {
                updateFloatContainer(views)
            }

        }, 50)

    }

    private fun getTabViewPosition() {
        val tab: ODTabLayout = mTabLayout ?: return

        tab.viewTreeObserver.addOnGlobalLayoutListener(TabViewPositionListener(tab, this))
    }

    /**
     * 切换tab到第一个 且 滚动到最顶部
     * @param isMainPageSelected 是否是主页page
     */
    private fun backToTop(isMainPageSelected: Boolean) {
        mNestedContainer?.gotoChild(0)
        mNavBarAnimUtil?.resetScroll()
        mNestedContainerManager?.resetScrollY()
        mNavBarAnimUtil?.resetStatus()
        mTabLayout?.selectTab(0)
        if (isMainPageSelected) {
            mainPageSelected()
        }
    }

    private fun setupPopTabLayout(tabComponentData: TabComponentData?, hasFixedComponent: Boolean) {
        // Cleared first so showPopWin shows nothing when this call returns early.
        hasPop = false

        if (tabComponentData == null || tabComponentData.data == null) {
            return
        }

        val tabData = tabComponentData.data!!
        if (tabData.sceneList == null || tabData.sceneList!!.size == 0) {
            // 隐藏popTab
            dismissPopWin(true)
            return
        }

        hasPop = true

        val currentSelectedTabIndex = tabData.currentSelectedTabIndex

        // Local list built from the scene data; it shadows the sceneList field, which stays
        // untouched.
        val sceneList = ArrayList<SimpleTabView.TabModel>()
        for (scene in tabData.sceneList!!) {
            val sceneModel = SimpleTabView.TabModel()
            sceneModel.key = scene.sceneKey
            sceneModel.label = scene.sceneName
            sceneList.add(sceneModel)
        }

        // 有吸顶组件时创建弹窗并设置数据
        if (hasFixedComponent) {
            if (mTabPopWin == null && activity != null) {
                mTabPopWin = ODTabPopWin(
                    activity as Activity,
                    object : ODTabPopWin.OnODTabPopWinCallback {
                        override fun onTabSelected(
                            selectedIndex: Int,
                            tabModel: SimpleTabView.TabModel
                        ) {
                            // Dismisses and returns to the first child before posting the event
                            // carrying the previous scene from getCurrentScene() and the new key.
                            dismissPopWin(true)
                            mNestedContainer?.gotoChild(0)
                            val data = mOfferDetailData
                            EventBus.getDefault()
                                .post(
                                    DXOfferSceneChangeEvent(
                                        data?.businessKey,
                                        getCurrentScene(),
                                        tabModel.key
                                    )
                                )
                            DetailUTHelper.commitClickEvent(
                                activity,
                                "OFFERDETAIL_MARKET_EXT_TAB_" + tabModel.key
                            )
                        }

                        override fun onTabReselected(
                            reselectedIndex: Int,
                            tabModel: SimpleTabView.TabModel
                        ) {
                            // Reselecting the current scene posts no event; it only returns to the
                            // main page.
                            dismissPopWin(true)
                            mainPageSelected()
                            mNestedContainer?.gotoChild(0)
                        }
                    },
                    mTitleAnimProcessor
                )
            }

            mTabPopWin?.setData(sceneList, currentSelectedTabIndex)
        }
    }

    private fun showPopWin(anchor: View?) {
        val popWin = mTabPopWin
        // Shows only when the last setup found scenes, a window exists and an anchor is given.
        if (hasPop && popWin != null && anchor != null) {
            popWin.showWin(anchor)
        }
    }

    private fun dismissPopWin(now: Boolean) {
        // Does nothing when no window was ever created; now=true uses dismissWinNow, otherwise
        // dismissWin.
        mTabPopWin?.apply {
            if (now) {
                dismissWinNow()
            } else {
                dismissWin()
            }
        }
    }

}
