package com.alibaba.wireless.detail_nested.fragment

import android.graphics.Color
import android.taobao.windvane.service.WVEventListener
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.detail.core.BaseDataTrackFragment
import com.alibaba.wireless.detail.core.IOfferDetailStatusView
import com.alibaba.wireless.detail.view.ODTabLayout
import com.alibaba.wireless.detail_dx.DXOfferComponentPool
import com.alibaba.wireless.detail_dx.anim.NavBarAnimUtil
import com.alibaba.wireless.detail_dx.anim.NavStatusListener
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice
import com.alibaba.wireless.detail_dx.dxui.comment.ICommentActionHandler
import com.alibaba.wireless.detail_dx.fav.FavBoProvider
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider
import com.alibaba.wireless.detail_dx.pager.IPagerRenderListener
import com.alibaba.wireless.detail_dx.titlebar.hotwords.HotWordsHolder
import com.alibaba.wireless.detail_dx.uikit.titlebar.ODMenuInfo
import com.alibaba.wireless.detail_dx.uikit.titlebar.ODTitleBarView
import com.alibaba.wireless.detail_dx.util.MenuInfoUtil
import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity
import com.alibaba.wireless.detail_flow.biz.ShareWithGiftPopService
import com.alibaba.wireless.detail_nested.manager.ODNestedScrollLayoutManager
import com.alibaba.wireless.detail_nested.view.ODNestedScrollLayout
import com.alibaba.wireless.ut.DetailUTHelper
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.widget.layout.MenuInfo
import com.alibaba.wireless.widget.title.ODSearchNavigator
import com.taobao.uikit.feature.view.TCommonAssembleLayout
import java.util.ArrayList
import java.util.HashMap

class OfferDetailFragmentV2 : BaseDataTrackFragment(),
    NavStatusListener,
    IPagerRenderListener,
    IOfferDetailStatusView,
    WVEventListener,
    IAddCartPopNotice.NoticeStateProvider,
    IOfferDetailInfoProvider,
    ICommentActionHandler,
    FavBoProvider {

    /**
     * Must be assigned before any init method runs, otherwise access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRootView: View

    private var mNavBarAnimUtil: NavBarAnimUtil? = null

    private var mOdTitleBar: ODTitleBarView? = null
    private var mSearchNavigator: ODSearchNavigator? = null
    private var mTabLayout: ODTabLayout? = null
    private var mAssembleLayout: TCommonAssembleLayout? = null
    private var mInsetHeaderLayout: FrameLayout? = null
    private var mHeaderViewBg: View? = null

    private var mNestedContainer: ODNestedScrollLayout? = null

    var mNestedContainerManager: ODNestedScrollLayoutManager? = null

    private var mHotWordsHolder: HotWordsHolder? = null
    private var menusForNormal: ArrayList<ODMenuInfo>? = null
    private var menusForTrans: ArrayList<ODMenuInfo>? = null
    private var moreMenus: ArrayList<MenuInfo>? = null
    private var mOfferId: String? = null

    private var mShareWithGiftPopService: ShareWithGiftPopService? = null

    private var scrollDy = 0
    private var mShareMenuExposed = false

    private var mNavBarMode: String? = null

    private val mNavBarType: String

    private fun initNestedContainerLayoutParams() {
        mNestedContainer = mRootView.findViewById<View>(R.id.main_view_container) as? ODNestedScrollLayout
        // The container is made taller than the screen by the status bar height. For example, a
        // 2000 px screen with an 80 px status bar gives 2080 px.
        val height: Int = DisplayUtil.getScreenHeight() + DisplayUtil.getStatusBarHeight()
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)

        mNestedContainer?.layoutParams = params
        if (mNestedContainer?.visibility != View.VISIBLE) {
            mNestedContainer?.visibility = View.VISIBLE
        }
        mNestedContainer?.apply {
            // The callback fires with the current item position. Reaching position 1 starts the
            // feed list load, and the tab selection follows every position change.
            scrollListener = { currentItemPosition: Int ->
                if (1 == currentItemPosition) {
                    mNestedContainerManager?.startLoadFeedList()
                }
                mTabLayout?.selectTab(currentItemPosition)
            }
        }

        // Throws if the fragment is not attached to a context.
        mNestedContainerManager = ODNestedScrollLayoutManager(context!!).apply {
            bindNestedScrollLayout(mNestedContainer)
        }
    }

    private fun initNavBarAnimUtil() {
        // Created only once. Later calls keep the first instance and its views, so the header
        // views must already be found before the first call.
        if (mNavBarAnimUtil == null) {
            mNavBarAnimUtil = object : NavBarAnimUtil() {
                override fun onScroll(dy: Int) {
                    super.onScroll(dy)
                    // Adds the absolute value of each step, so upward and downward scrolling both
                    // count and the total never shrinks. For example, 12 px down then 9 px up
                    // gives 21, which passes the 20 px threshold.
                    this@OfferDetailFragmentV2.scrollDy += Math.abs(dy)
                    // Collapse the share menu once the page has scrolled far enough
                    if (this@OfferDetailFragmentV2.scrollDy > 20) {
                        this@OfferDetailFragmentV2.mOdTitleBar?.closeShareMenuAnim()
                    }
                }
            }.apply {
                setAnimView(mInsetHeaderLayout)
                    .setBgView(mHeaderViewBg)
                    .setHeightThreshold(DisplayUtil.dipToPixel(150F))
                    .setNavStatusListener(this@OfferDetailFragmentV2)
            }
        }
    }

    private fun initTitleBar() {
        mOdTitleBar = mRootView.findViewById<View>(R.id.od_title_bar) as? ODTitleBarView
        mOdTitleBar?.apply {
            setMoreBtnSize(DisplayUtil.dipToPixel(38F), DisplayUtil.dipToPixel(32F))
            setBackViewImageResource(R.drawable.detail_title_back_black)
            setMoreBtnBackGround(R.drawable.detail_title_more_icon_new)
            setMenuTagSize(32)
            setBackgroundResource(R.color.detail_color_transparent)
            // 重新修改 返回按钮的一些值
            backImage?.apply {
                if (this.layoutParams != null) {
                    // Throws ClassCastException if the back image's parent is not a
                    // RelativeLayout. The click listener is only attached when layoutParams is
                    // non-null.
                    val param = this.layoutParams as RelativeLayout.LayoutParams
                    param.width = DisplayUtil.dipToPixel(32F)
                    param.height = DisplayUtil.dipToPixel(32F)
                    param.leftMargin = DisplayUtil.dipToPixel(6F)
                    this.layoutParams = param
                    setOnClickListener { v: View ->
                        DetailUTHelper.commitClickEvent("a262eq.8239380.head.back", "a262eq.8239380.head.back", v.context)
                        onBackPressed()
                    }
                }
            }
        }
        setupNavBarWithData()
    }

    private fun initTabLayout() {
        mTabLayout = mRootView.findViewById<View>(R.id.tab_layout) as? ODTabLayout
        mTabLayout?.apply {
            setSelectedTabIndicatorColor(DXOfferComponentPool.sThemeColor)
            setTabTextColors(Color.parseColor("#666666"), DXOfferComponentPool.sThemeTextColor)
            setRedDotOffX(6)
            setTabGravity(1)
        }
    }

    override fun onStatus(status: Int) {
        // Only the "big-image" nav type switches bars on scroll. Status 0 gives the normal bar, 1
        // the transparent bar, and any other value is ignored.
        if ("big-image" == mNavBarType) {
            when (status) {
                0 -> normalNavBar(false)
                1 -> transNavBar()
            }
        }
    }

    private fun normalNavBar(needBelowRule: Boolean) {
        // Unlike transNavBar, this returns early when the mode is unchanged, so menus and the
        // exposure event are not rerun on repeated status 0.
        if ("normal" == mNavBarMode) { //  已经是 正常状态不再切换
            return
        }
        mNavBarMode = "normal"
        if (OfferDetailFlowActivity.Companion.is_24V1()) {
            mOdTitleBar?.setBackViewImageResource(R.drawable.detail_title_back_24v1_normal)
            mOdTitleBar?.setMoreBtnBackGround(R.drawable.detail_title_more_24v1_normal)
            mHeaderViewBg?.setBackgroundColor(Color.parseColor("#f5f5f5"))
        } else {
            mOdTitleBar?.setBackViewImageResource(R.drawable.detail_title_back_black)
            mOdTitleBar?.setMoreBtnBackGround(R.drawable.detail_title_more_icon_new)
            mHeaderViewBg?.setBackgroundColor(Color.parseColor("#f4f4f4"))
        }
        mHeaderViewBg?.alpha = 1.0F
        mInsetHeaderLayout?.alpha = 1.0F
        mAssembleLayout?.apply {
            // Assumes the assemble layout sits in a RelativeLayout, otherwise the cast throws.
            val params = this.layoutParams as RelativeLayout.LayoutParams
            // Without the below rule, or with no header layout, -1 is passed as the anchor.
            // transNavBar passes the same value.
            val idInsetHeaderLayout = if (needBelowRule && mInsetHeaderLayout != null) mInsetHeaderLayout!!.id else -1
            params.addRule(RelativeLayout.BELOW, idInsetHeaderLayout)
            this.layoutParams = params
        }
        mSearchNavigator?.visibility = View.VISIBLE
        // Commits the search exposure through the "once" variant, unlike the share exposure, which
        // is guarded by its own flag.
        DetailUTHelper.commitExposureOnceEvent(requireContext(), "a262eq.8239380.head.search", "a262eq.8239380.head.search", false)
        // 显示 top more args
        setupNavBarMenu(getOfferDetailData(), false)
    }

    private fun transNavBar() {
        mNavBarMode = "trans"
        if (OfferDetailFlowActivity.Companion.is_24V1()) {
            mOdTitleBar?.setBackViewImageResource(R.drawable.detail_title_back_24v1)
            mOdTitleBar?.setMoreBtnBackGround(R.drawable.detail_title_more_24v1)
        } else {
            mOdTitleBar?.setBackViewImageResource(R.drawable.detail_title_back_for_bg_trans)
            mOdTitleBar?.setMoreBtnBackGround(R.drawable.detail_title_more_icon_new_for_bg_trans)
        }
        mAssembleLayout?.apply {
            val params = this.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.BELOW, -1)
            this.layoutParams = params
        }
        mSearchNavigator?.visibility = View.GONE
        // 显示 top more args
        setupNavBarMenu(getOfferDetailData(), true)
    }

    private fun setupNavBarMoreMenu(offerDetailData: DXOfferDetailData?) {
        if (offerDetailData?.topBarModel != null) {
            // The more menu is built once and reused. It is rebuilt only while it is still null or
            // empty.
            if (null == moreMenus || moreMenus!!.isEmpty()) {
                moreMenus = MenuInfoUtil.createNormalMenuItems(activity, offerDetailData)
            }
            mOdTitleBar?.setBarMoreMenu(moreMenus)
        }
    }

    private fun setupNavBarMenu(offerDetailData: DXOfferDetailData?, isTransparent: Boolean) {
        if (offerDetailData?.topBarModel != null) {
            // Both menu lists are rebuilt on every call, even though only the one matching
            // isTransparent is applied.
            menusForNormal = MenuInfoUtil.createChartMenu(activity, offerDetailData, mShareWithGiftPopService)
            menusForTrans = MenuInfoUtil.createChartMenuForTrans(activity, offerDetailData, mHotWordsHolder?.topLinkUrl, mShareWithGiftPopService)
            mOdTitleBar?.setBarMenu(if (isTransparent) menusForTrans else menusForNormal)
            exposeShareMenuInfo()
        }
    }

    /**
     * 埋点: 分享弹窗曝光
     */
    private fun exposeShareMenuInfo() {
        // The share exposure is sent at most once per fragment instance, on the first menu setup
        // that has a topBarModel.
        if (!mShareMenuExposed) {
            mShareMenuExposed = true
            val extraMap = HashMap<String, String>()
            // The offerId key is left out entirely when the id is null or blank.
            if (!mOfferId.isNullOrBlank()) {
                extraMap["offerId"] = mOfferId!!
            }
            extraMap["shareType"] = "new"
            extraMap["_a_typ"] = "share"
            extraMap["scene"] = "offerdetail"
            DetailUTHelper.commitExposureEvent(activity, "OD_ShareExposure", extraMap)
        }
    }

}
