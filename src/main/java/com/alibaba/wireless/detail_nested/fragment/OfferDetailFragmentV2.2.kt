package com.alibaba.wireless.detail_nested.fragment

import android.net.Uri
import android.taobao.windvane.service.WVEventListener
import android.taobao.windvane.service.WVEventService
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.detail.core.BaseDataTrackFragment
import com.alibaba.wireless.detail.core.IOfferDetailStatusView
import com.alibaba.wireless.detail.view.ODTabLayout
import com.alibaba.wireless.detail_dx.anim.NavStatusListener
import com.alibaba.wireless.detail_dx.anim.TitleAnimProcessor
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice
import com.alibaba.wireless.detail_dx.bottomfloat.BottomFloatContainer
import com.alibaba.wireless.detail_dx.dxui.comment.ICommentActionHandler
import com.alibaba.wireless.detail_dx.fav.FavBoProvider
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider
import com.alibaba.wireless.detail_dx.pager.IPagerRenderListener
import com.alibaba.wireless.detail_dx.titlebar.hotwords.HotWordsHolder
import com.alibaba.wireless.detail_flow.biz.CommentActionHandler
import com.alibaba.wireless.detail_flow.biz.ShareWithGiftPopService
import com.alibaba.wireless.detail_flow.biz.ShopNewBubbleService
import com.alibaba.wireless.detail_flow.widge.ODLoadingViewCompat
import com.alibaba.wireless.detail_nested.manager.WTODDataManager
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout
import com.alibaba.wireless.guess.GuessRefreshByODEvent
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.user.AliMemberHelper
import com.alibaba.wireless.user.LoginStorage
import com.alibaba.wireless.ut.DetailUTHelper
import com.alibaba.wireless.widget.title.ODSearchNavigator
import com.taobao.tao.util.SystemBarDecorator
import com.taobao.uikit.feature.features.CommonAssembleFeature
import com.taobao.uikit.feature.view.TCommonAssembleLayout
import de.greenrobot.event.EventBus

class OfferDetailFragmentV2 : BaseDataTrackFragment(), NavStatusListener, IPagerRenderListener, IOfferDetailStatusView, WVEventListener, IAddCartPopNotice.NoticeStateProvider, IOfferDetailInfoProvider, ICommentActionHandler, FavBoProvider {
    private var wtODDataManager: WTODDataManager? = null
    private var mOfferId: String? = null
    private lateinit var mRootView: View
    private var mTabLayout: ODTabLayout? = null
    private var mHeaderViewBg: View? = null
    private var mInsetHeaderLayout: FrameLayout? = null
    private var mCommentActionHandler: CommentActionHandler? = null
    private var mFloatContainer: ViewGroup? = null
    private var mAssembleLayout: TCommonAssembleLayout? = null
    private var mRecommendLayout: FrameLayout? = null
    private var mLoadingImg: ODLoadingViewCompat? = null
    private var mCoverArea: View? = null
    private var mOfferDetailData: DXOfferDetailData? = null
    private var mBottomBarContainer: FrameLayout? = null
    private var mBottomFloatContainer: BottomFloatContainer? = null
    private var mBackToTopView: View? = null
    private var mShopOrder: ImageView? = null
    private var mFootprintView: View? = null
    private var mSearchNavigator: ODSearchNavigator? = null
    private lateinit var mBus: EventBus
    private var mShopNewBubbleService: ShopNewBubbleService? = null
    private var mShareWithGiftPopService: ShareWithGiftPopService? = null
    private var mHotWordsHolder: HotWordsHolder? = null
    var mLiveFloatWindow: ViewGroup? = null
    var mTitleAnimProcessor: TitleAnimProcessor? = null

    private fun initView() {
        mAssembleLayout = mRootView.findViewById<View>(R.id.loading_assemble_layout) as? TCommonAssembleLayout
        mLoadingImg = mRootView.findViewById<View>(R.id.loading_view) as? ODLoadingViewCompat
        mLoadingImg?.bindData(mOfferId)
        initNestedContainerLayoutParams()
        mInsetHeaderLayout = mRootView.findViewById<View>(R.id.od_header_view_tb_fl) as? FrameLayout
        // Top padding equals the status bar height, so header content starts below the status bar.
        mInsetHeaderLayout?.setPadding(0, SystemBarDecorator.getStatusBarHeight(context), 0, 0)
        val commentFragmentContainer = mRootView.findViewById<View>(R.id.comment_fragment_container) as? FrameLayout
        // The comment handler is only created when both views exist; it takes the header's id, so
        // the header must be found first.
        if (commentFragmentContainer != null && mInsetHeaderLayout != null) {
            mCommentActionHandler = CommentActionHandler(childFragmentManager, commentFragmentContainer, mInsetHeaderLayout!!.id)
        }
        mFloatContainer = mRootView.findViewById<View>(R.id.float_container) as? ViewGroup
        mRecommendLayout = mRootView.findViewById<View>(R.id.recommend_container) as? FrameLayout
        mHeaderViewBg = mRootView.findViewById(R.id.od_header_view_bg)
        mCoverArea = mRootView.findViewById(R.id.ww_title_bar)
        initTitleBar()

        initTabLayout()
        initNavBarAnimUtil()
        // Runs after initTabLayout so it gets the tab layout assigned there; a null tab layout is
        // passed on as null.
        mTitleAnimProcessor = TitleAnimProcessor(mTabLayout as DPLTabLayout?)
        mBottomBarContainer = mRootView.findViewById<View>(R.id.bottom_bar_container) as? FrameLayout
        mBottomFloatContainer = mRootView.findViewById<View>(R.id.bottom_float_container) as? BottomFloatContainer
        mBackToTopView = mRootView.findViewById(R.id.back_to_top_button)
        // The layout must contain back_to_top_button; the !! throws if it is missing. It starts
        // hidden.
        mBackToTopView!!.visibility = View.GONE
        mBackToTopView!!.setOnClickListener {
            backToTop(true)

            // Each tap records two click events: one with the spm code and one with the activity.
            DetailUTHelper.commitClickEvent("a262eq.8239380.to_top.0", "a262eq.8239380.to_top.0", it.context)
            DetailUTHelper.commitClickEvent(getActivity(), "detail_back_to_up")
        }
        mShopOrder = mRootView.findViewById<View>(R.id.consign_offer_button) as? ImageView
        mShopOrder!!.visibility = View.GONE
        mShopOrder!!.setOnClickListener{
            // The consign list URL is used first. If it is empty, the distribute URL under
            // globalData.newOD24V1Info is used; any missing level gives null.
            var url = mOfferDetailData?.tempModel?.consignListUrl
            if (TextUtils.isEmpty(url)){
                url = mOfferDetailData?.layoutProtocolObject?.getJSONObject("globalData")?.getJSONObject("newOD24V1Info")?.getString("distributeUrl")
            }
            // An empty sid means no login. The tap opens login and returns before the tracking
            // event, so the user must tap again after logging in.
            if (TextUtils.isEmpty(LoginStorage.getInstance().sid)){
                AliMemberHelper.getService().login(true)
                return@setOnClickListener
            }else {
                // With no URL from either source, nothing opens, but the click is still tracked.
                if (!TextUtils.isEmpty(url)){
                    Navn.from().to(Uri.parse(url))
                }
            }
            DetailUTHelper.commitClickEvent(getActivity(), "OFFERDETAIL_CONSIGNOFFER")
        }
        mFootprintView = mRootView.findViewById(R.id.foot_print_button)
        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        mFootprintView!!.visibility = View.INVISIBLE
        mFootprintView!!.setOnClickListener{
            Navn.from().to(Uri.parse("http://mytrace.m.marketplace.example/home.html"))
            DetailUTHelper.commitClickEvent(getActivity(), "OFFERDETAIL_FOOTPRINT")
        }
        val shopNewBubbleStub = mRootView.findViewById<View>(R.id.shop_new_float_bubble_stub) as? ViewStub
        if (shopNewBubbleStub != null) {
            mShopNewBubbleService = ShopNewBubbleService(shopNewBubbleStub).also {
                // Only a visible bubble acts here: it hides the bottom float container. Hiding the
                // bubble does not show the container again.
                it.setOnVisibilityChange { visible ->
                    if (visible) mBottomFloatContainer?.hide()
                }
            }
        }

        val shareGetGiftStub = mRootView.findViewById<View>(R.id.share_with_gift_popup_stub) as? ViewStub
        if (null != shareGetGiftStub) {
            mShareWithGiftPopService = ShareWithGiftPopService(shareGetGiftStub)
        }
        mSearchNavigator = mRootView.findViewById<View>(R.id.od_header_search) as? ODSearchNavigator
        mHotWordsHolder = HotWordsHolder(mSearchNavigator)
        mHotWordsHolder?.sendHotWordRequest(mOfferId)
        mLiveFloatWindow = mRootView.findViewById<View>(R.id.live_float_window) as? ViewGroup
        // The float view is processed only for the new WTOD case; a null manager skips it.
        if(wtODDataManager?.isNewWTOD(activity) == true){
            wtODDataManager?.processFloatView(mRootView.findViewById<View>(R.id.get_bottom_price_area) as? ImageView)
        }
    }

    /**
     * The fragment listens on both the global bus and its own mBus. mBus is lateinit, so it must
     * be assigned before this call.
     */
    private fun initEventBus() {
        EventBus.getDefault().register(this)
        // eventBus, 组件通讯事件总线
        mBus.register(this)
        // 设置eventBus
        val layout = mAssembleLayout?.findFeature(CommonAssembleFeature::class.java)
        // Components inside the assemble layout get the fragment's own bus, so their events reach
        // this fragment through mBus.
        if (layout is CommonAssembleFeature) {
            layout.eventBus = mBus
        }
        WVEventService.getInstance().addEventListener(this)
        // The guess refresh is posted last, after every listener here is registered.
        sendRefreshGuessEvent()
    }

    private fun sendRefreshGuessEvent() {
        val data = JSONObject().apply {
            put("offerId", mOfferId)
            put("spm-cnt", "a262eq.8239380.0.0")
        }
        EventBus.getDefault().post(GuessRefreshByODEvent(data))
    }
}
