/*
 * Hosts one offer detail page: it reads the offer id and URL from the arguments, gets an
 * activity-scoped OfferDetailViewModel, and renders each DXOfferDetailData it publishes into a
 * nested scroll container, a title bar and a tab layout. The setup order is fixed: handleBundle
 * runs in onCreate, and onCreateView then runs initViewModel, sendBroadcast, initView and
 * initEventBus. Data flows from the view model's LiveData into onUIDataArrive. That method hands
 * the data to ODNestedScrollLayoutManager and then sets up the nav bar, the tabs, tracking and the
 * network-only services. Tab clicks, scroll position changes and programmatic switches all end in
 * the same three steps: updateUiWhenPagerChange, postEventWhenPagerChange and
 * dataTrackWhenPagerChange. Events from the default EventBus, the private mBus and WindVane
 * trigger reloads through reloadData, which sends the shared mUrlParamsForRequest, mScene and
 * mSceneFrom back to the view model.
 */
package com.alibaba.wireless.detail_nested.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.taobao.windvane.service.WVEventContext
import android.taobao.windvane.service.WVEventListener
import android.taobao.windvane.service.WVEventResult
import android.taobao.windvane.service.WVEventService
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.TextUtils
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ali.ha.datahub.DataHub
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.api.taolive.IFloatVideoManager
import com.alibaba.wireless.api.taolive.sdk.IVideoEventListener
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller
import com.alibaba.wireless.componentservice.VRouter
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.detail.Config
import com.alibaba.wireless.detail.cache.MemCache
import com.alibaba.wireless.detail.component.tab.view.SimpleTabView
import com.alibaba.wireless.detail.core.BaseDataTrackFragment
import com.alibaba.wireless.detail.core.IOfferDetailStatusView
import com.alibaba.wireless.detail.core.monitor.ODPerformanceMonitor
import com.alibaba.wireless.detail.event.ExpandDetailEvent
import com.alibaba.wireless.detail.event.OfferDetailChangePagerEvent
import com.alibaba.wireless.detail.event.OfferDetailPageRefreshEvent
import com.alibaba.wireless.detail.protocol.OfferDataForContract
import com.alibaba.wireless.detail.view.ODTabLayout
import com.alibaba.wireless.detail.widget.ODTabPopWin
import com.alibaba.wireless.detail.widget.PopUpView
import com.alibaba.wireless.detail_dx.DXOfferComponentPool
import com.alibaba.wireless.detail_dx.anim.NavBarAnimUtil
import com.alibaba.wireless.detail_dx.anim.NavStatusListener
import com.alibaba.wireless.detail_dx.anim.TitleAnimProcessor
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice.NoticeStateProvider
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator
import com.alibaba.wireless.detail_dx.bizserviceimp.AutoIssueCouponsImp
import com.alibaba.wireless.detail_dx.bizserviceimp.ShowSaleOutServiceImp
import com.alibaba.wireless.detail_dx.bottombar.item.TradeOperateProvider
import com.alibaba.wireless.detail_dx.bottombar.item.WTODPhoneCallOperateItem
import com.alibaba.wireless.detail_dx.bottombar.view.RoundFrameLayout
import com.alibaba.wireless.detail_dx.bottomfloat.BottomFloatContainer
import com.alibaba.wireless.detail_dx.component.tab.TabComponent
import com.alibaba.wireless.detail_dx.component.tab.TabComponentData
import com.alibaba.wireless.detail_dx.dxui.comment.ICommentActionHandler
import com.alibaba.wireless.detail_dx.event.DXOfferRefreshEvent
import com.alibaba.wireless.detail_dx.event.DXOfferSceneChangeEvent
import com.alibaba.wireless.detail_dx.event.FavClickEvent
import com.alibaba.wireless.detail_dx.event.PopIconActionEvent
import com.alibaba.wireless.detail_dx.fav.FavBOV2
import com.alibaba.wireless.detail_dx.fav.FavBoProvider
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_dx.model.DXTopBarModel
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider
import com.alibaba.wireless.detail_dx.pager.IPagerRenderListener
import com.alibaba.wireless.detail_dx.pop.odfootview.OdFootDropDownView
import com.alibaba.wireless.detail_dx.pop.saleout.SaleOutRecBottomPopView
import com.alibaba.wireless.detail_dx.prefetch.IDataFetchTask
import com.alibaba.wireless.detail_dx.prefetch.ODDataPreFetcher
import com.alibaba.wireless.detail_dx.titlebar.hotwords.HotWordsHolder
import com.alibaba.wireless.detail_dx.uikit.titlebar.ODMenuInfo
import com.alibaba.wireless.detail_dx.uikit.titlebar.ODTitleBarView
import com.alibaba.wireless.detail_dx.util.MenuInfoUtil
import com.alibaba.wireless.detail_dx.util.ODJSONUtil
import com.alibaba.wireless.detail_dx.util.ODUrlUtils
import com.alibaba.wireless.detail_dx.util.ODViewUtil
import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity
import com.alibaba.wireless.detail_flow.biz.CommentActionHandler
import com.alibaba.wireless.detail_flow.biz.ShareWithGiftPopService
import com.alibaba.wireless.detail_flow.biz.ShopNewBubbleService
import com.alibaba.wireless.detail_flow.event.OpenSkuEvent
import com.alibaba.wireless.detail_flow.model.OfferDetailParams
import com.alibaba.wireless.detail_flow.util.SKUPrefetchManager
import com.alibaba.wireless.detail_flow.viewmodel.ODViewModelFactory
import com.alibaba.wireless.detail_flow.viewmodel.OfferDetailViewModel
import com.alibaba.wireless.detail_flow.widge.ODLoadingViewCompat
import com.alibaba.wireless.detail_nested.Event.FloatCoverEvent
import com.alibaba.wireless.detail_nested.Event.ImageRenderSuccessEvent
import com.alibaba.wireless.detail_nested.Event.MainVideoDismissEvent
import com.alibaba.wireless.detail_nested.Event.WTODPhoneCallEvent
import com.alibaba.wireless.detail_nested.manager.ODAIManager
import com.alibaba.wireless.detail_nested.manager.ODBarrageManager
import com.alibaba.wireless.detail_nested.manager.ODNestedScrollLayoutManager
import com.alibaba.wireless.detail_nested.manager.WTODDataManager
import com.alibaba.wireless.detail_nested.page.BasePage
import com.alibaba.wireless.detail_nested.page.MainPage
import com.alibaba.wireless.detail_ng.components.nestedview.ODNestedScrollLayout
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout
import com.alibaba.wireless.dpl.component.tab.biz.Tab
import com.alibaba.wireless.guess.GuessRefreshByODEvent
import idle.IdleFrameCallback
import com.alibaba.wireless.mediadetail.PageDataCache
import com.alibaba.wireless.melvitro.entry.EntryFloatView
import com.alibaba.wireless.melvitro.entry.EntryManager
import com.alibaba.wireless.melvitro.event.AiMoveCloseConfigEvent
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.plugin.model.SkuInfoCache
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.roc.track.ClickHelper
import com.alibaba.wireless.roc.track.ExposeHelper
import com.alibaba.wireless.sku.CommonSkuService
import com.alibaba.wireless.user.AliMemberHelper
import com.alibaba.wireless.user.AliMemberService
import com.alibaba.wireless.user.LoginStorage
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.DetailUTHelper
import com.alibaba.wireless.util.CallbackManager
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.widget.layout.MenuInfo
import com.alibaba.wireless.widget.title.ODSearchNavigator
import com.taobao.android.pelrito.DXRootView
import com.taobao.application.common.ApmManager
import com.taobao.tao.util.SystemBarDecorator
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView
import com.taobao.uikit.feature.event.CommonAssembleEvent
import com.taobao.uikit.feature.features.CommonAssembleFeature
import com.taobao.uikit.feature.view.TCommonAssembleLayout

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import java.net.URLEncoder
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedList

/**
 * Each implemented interface maps to a group of overrides below. NavStatusListener drives onStatus
 * and IPagerRenderListener drives the two render-finish callbacks. IOfferDetailStatusView covers
 * the loading and error views, and WVEventListener covers onEvent(Int, ...). The remaining
 * interfaces expose offer data, the comment panel, the favourite object and the add-cart notice
 * flag to other components.
 */
class OfferDetailFragmentV2 : BaseDataTrackFragment(), NavStatusListener,
    IPagerRenderListener,
    IOfferDetailStatusView,
    WVEventListener,
    IAddCartPopNotice.NoticeStateProvider, IOfferDetailInfoProvider, ICommentActionHandler, FavBoProvider {
    // 视频相关配置
    var DEFAULT_FLOAT_VIDEO_WIDTH = 111
    /**
     * Upper bound, in dp, on the float video height that getSizeByScale returns.
     * DEFAULT_FLOAT_VIDEO_WIDTH above is the fixed width, and it is also the side of the square
     * used when the banner's aspect ratio is unknown.
     */
    var MAX_FLOAT_VIDEO_HEIGHT = 148
    private lateinit var mRootView: View
    /**
     * Set to true only after network-sourced data has been rendered. dataTrackWhenPagerChange
     * sends product-tab click events only while this is true.
     */
    private var mNetworkDataLoaded = false

    /**
     * Assigned only by initNavigationParams, which runs only when the URL argument is non-blank.
     * initUTEntryArgs and initUrlParamForRequest read it and run under the same condition, so they
     * never see it uninitialised.
     */
    private lateinit var mNavigationParams: Map<String, String>
    /**
     * Kept in step with mUrlFromIntent by that property's setter. It is returned from
     * getNavigationParams and read for "backUrl" in onBackPressed.
     */
    private var mNavUrlQueryParams: Map<String, String>? = null

    private var mTabLayout: ODTabLayout? = null
    private var mInsetHeaderLayout: FrameLayout? = null

    // 从上个页面传递过来的url，赋值时同步解析其中的参数
    private var mUrlFromIntent: String? = null
        set(value) {
            field = value
            // Every assignment reparses the query map, including the one at the end of
            // initViewModel. This keeps mNavUrlQueryParams matching the current URL.
            mNavUrlQueryParams = ODUrlUtils.getQueryMap(value)
        }

    /**
     * Cleared in handleBundle when it still holds an unreplaced placeholder, overwritten from the
     * view model params in initViewModel, and set to an empty string in the params by changeScene.
     */
    private var mSk: String? = null

    /**
     * Counts the reloads triggered by DXOfferRefreshEvent. onDXOfferRefreshEvent honours only the
     * first one for this fragment instance.
     */
    private var mCountRefreshTimes = 0
    val oldPageId = "2505791"
    private var mOdTitleBar: ODTitleBarView? = null

    private var mShopOrder: ImageView? = null
    private var wtODDataManager: WTODDataManager? = null
    private var mSearchNavigator: ODSearchNavigator? = null

    private var mNavBarAnimUtil: NavBarAnimUtil? = null

    private var mLoadingImg: ODLoadingViewCompat? = null

    /**
     * The tab argument; it is passed unchanged into OfferDetailParams.
     */
    private var mTab: String? = null// 子tab

    private var mHotWordsHolder: HotWordsHolder? = null

    private var mTabIndex = 0

    private var mOfferId: String? = null

    private var mSearchKeyword: String? = null//详情的搜索词

    /**
     * Starts as the view model's tab value and is updated on every pager change. attachPagerProp
     * uses it to pick the initial tab, and onPopIconActionEvent ignores events while it is
     * "product".
     */
    private var mSelectedTabKey: String? = null

    private lateinit var mViewModel: OfferDetailViewModel

    private var mNestedContainer: ODNestedScrollLayout? = null

    private var mCoverArea: View? = null

    private var mTabPopWin: ODTabPopWin? = null

    /**
     * Running total of the absolute scroll distance seen by the nav bar animator. Once it passes
     * 20 px, every later scroll asks the title bar to collapse its share menu.
     */
    private var scrollDy = 0

    private var mBottomFloatContainer: BottomFloatContainer? = null

    private var mBottomBarContainer: FrameLayout? = null

    private var mFloatContainer: ViewGroup? = null

    private var mBackToTopView: View? = null

    private var mFootprintView: View? = null

    private var mFootprintDropDownView: OdFootDropDownView? = null

    private var mAssembleLayout: TCommonAssembleLayout? = null

    private var mRecommendLayout: FrameLayout? = null

    /**
     * The single pending idle-frame callback. runInIdle refuses to schedule another while this is
     * set, and onDestroyView removes it from the Choreographer.
     */
    private var idleCallBack: IdleFrameCallback? = null

    /**
     * True when the last tab component data carried a non-empty scene list. onTabClicked then
     * opens the pop window for tab 0 instead of switching pages.
     */
    private var hasPop: Boolean = false // tab是否有弹窗

    /**
     * One-shot flag set by updateDeliveryComponent. The next offerDetailData emission only
     * refreshes the delivery component and clears the flag, instead of doing a full render.
     */
    private var onlyRefreshDelivery: Boolean = false
    /**
     * Empty at first, then "normal" or "trans". Only normalNavBar checks it, to skip repeating its
     * work.
     */
    private var mNavBarMode = ""

    /**
     * Makes videoTask run its body at most once, even though onMainImageRenderEvent schedules it
     * both on a delay and on an idle frame.
     */
    private var initFloatVideo: Boolean = false

    /**
     * Set to false when the float video reports an error. While true, a MainVideoDismissEvent with
     * a playing video only pauses that video instead of moving it into the float window.
     */
    internal var hasFloatVideo: Boolean = false

    internal var mLiveFloatWindow: ViewGroup? = null

    /**
     * When true, onUIDataArrive still stores the incoming data but returns before rendering
     * anything.
     */
    var blockRender: Boolean = false

    /**
     * Ensures the auto-issue-coupon service runs only for the first network data that carries a
     * tempModel.
     */
    private var alreadyIssueCoupon: Boolean = false
    internal var mNestedContainerManager: ODNestedScrollLayoutManager? = null

    /**
     * A private bus, separate from EventBus.getDefault(). initEventBus hands it to the assemble
     * layout feature, and the loading, no-net, no-data and dismiss states are posted on it.
     */
    private val mBus: EventBus = EventBus()
    private var mBizSrc: String? = null
    private var mHeaderViewBg: View? = null

    internal var mTitleAnimProcessor: TitleAnimProcessor? = null

    private var mCommentActionHandler: CommentActionHandler? = null


    private var mFavBOV2: FavBOV2? = null

    /**
     * This list and menusForTrans are rebuilt on every setupNavBarMenu call. moreMenus is built
     * only while it is null or empty. onDestroyView clears all three.
     */
    private var menusForNormal: java.util.ArrayList<ODMenuInfo>? = null

    private var menusForTrans: java.util.ArrayList<ODMenuInfo>? = null

    private var moreMenus: java.util.ArrayList<MenuInfo>? = null

    /**
     * The tab key before the current change. dataTrackWhenPagerChange uses it to tell scroll
     * directions apart, for example detail to product giving "up_graphic_detail".
     */
    private var mLastSelectedTabKey: String? = "product"

    // 需要透传到请求中的 url 参数
    private val mUrlParamsForRequest: MutableMap<String, String> = LinkedHashMap()//请求时传递的url参数

    /**
     * Fixed to "big-image". This selects the transparent-over-image header path in onStatus,
     * setupNavBarWithData, attachPagerProp, attachTabListMediator and updateUiWhenPagerChange.
     */
    private val mNavBarType = "big-image"

    /**
     * Grows by one entry per render in updatePageProperty, and all entries are joined with '^'
     * into the page_type property.
     */
    private val sceneList = ArrayList<String>()

    /**
     * Backing value for the NoticeStateProvider pair hasNoSetNotice and setHasSetNotice.
     */
    private var mHasAddCartPopNoticed = false

    private var mShareWithGiftPopService: ShareWithGiftPopService? = null

    private var mShopNewBubbleService: ShopNewBubbleService? = null

    private var barrageManager: ODBarrageManager? = null

    /**
     * The latest data received. It is set by the LiveData observer and by onUIDataArrive even when
     * rendering is blocked, so the getters and click handlers read the newest value.
     */
    private var mOfferDetailData: DXOfferDetailData? = null

    private var relAIClose: RelativeLayout? = null
    private var AIManager: ODAIManager? = null

    /**
     * The current scene; null means "order" (see getCurrentScene). changeScene writes it together
     * with mSceneFrom, and reloadData copies both into the request params.
     */
    private var mScene: String? = null

    /**
     * Guards the one-time barrage setup and the graphic_details_exposure event on the first visit
     * to the "detail" tab.
     */
    private var mGraphicDetailExposed: Boolean = false // 图文详情曝光

    /**
     * Makes exposeShareMenuInfo report the share exposure only once per fragment, although menus
     * are rebuilt on every nav bar switch.
     */
    private var mShareMenuExposed: Boolean = false

    private var mSceneFrom: String? = null

    // 初始化悬浮视频窗口，只执行一次
    private val videoTask = Runnable {
        // Returns when the view is already gone, so a delayed run after onDestroyView does
        // nothing.
        if (initFloatVideo || view == null) {
            return@Runnable
        }
        // Set before the install and router calls, so the second scheduled run (delay or idle
        // frame) returns at the guard above.
        initFloatVideo = true
        CigsawInstaller.INSTANCE.startInstall(Collections.singletonList("dynamic_live"))
        val map: MutableMap<String, String> = HashMap(2)
        map["offerId"] = mOfferId ?: ""
        map["scene"] = "OD"
        // Each step of the chain is null-safe. If the float video service or its view is missing,
        // no event listener is attached and hasFloatVideo keeps its value.
        VRouter.instance()
            ?.service(IFloatVideoManager::class.java)
            ?.createFloatView(activity, mLiveFloatWindow, map)
            ?.setVideoEvent(object : IVideoEventListener {
                override fun onSuccess(message: String?) {}

                // The only reaction to a float video failure is clearing hasFloatVideo, which lets
                // the main video move into the float window again.
                override fun onError() {
                    onVideoClose()
                }

                fun onVideoClose() {
                    hasFloatVideo = false
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleBundle already finishes the activity when arguments are missing. This also covers
        // a missing offerId reported by checkDataValid.
        if (!handleBundle()) {
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val start = System.currentTimeMillis()

        // Everything initView looks up is found under this root. It has to be inflated before the
        // four steps below, and they must run in the listed order because later steps read fields
        // earlier ones set.
        mRootView = inflater.inflate(R.layout.od_up_down_frame_container, container, false)

        // 1/4 初始化VM
        initViewModel()

        // 2/4 初始化广播
        sendBroadcast()

        // 3/4 初始化view
        initView()

        // 4/4 初始化event bus
        initEventBus()
        // Time from entry to here is reported as fragment_create_cost, which covers inflation and
        // all four setup steps.
        val cost = System.currentTimeMillis() - start
        ODPerformanceMonitor.getInstance().sendPerformance("fragment_create_cost", cost)

        return mRootView
    }

    /**
     * 解析参数
     */
    private fun handleBundle(): Boolean {
        // Reads the arguments into fields, builds the URL-derived maps, and creates
        // WTODDataManager and FavBOV2. It returns false when arguments are missing or no offerId
        // can be found, and onCreate then finishes the activity.
        val arguments = arguments
        if (arguments == null) {
            activity?.finish()
            return false
        }

        mSearchKeyword = arguments.getString("se_keyword")
        mOfferId = arguments.getString("offerId")
        mUrlFromIntent = arguments.getString("URL")
        // Created in onCreate so that initViewModel and initView, both run later in onCreateView,
        // can query isNewWTOD.
        wtODDataManager = WTODDataManager(activity)

        // 1.1 sk 含未替换的占位符时丢弃
        mSk = arguments.getString("sk")
        // A value that still contains "${" is dropped and treated as no sk. For example, "abc${x}"
        // becomes null, while "abc" is kept.
        if (!mSk.isNullOrBlank() && mSk?.contains("\${") == true) {
            mSk = null
        }

        // 1.2 tab
        mTab = arguments.getString("tab")
        mBizSrc = arguments.getString("busisrc")
        // The commission service runs as soon as arguments are parsed, before any data is loaded.
        ODServiceLocator.getInstance().commissionService.execute(activity, mOfferId, mBizSrc)

        // 1.3 navigation params
        val url = mUrlFromIntent
        // All three URL helpers run only for a non-blank URL, which keeps the lateinit
        // mNavigationParams initialised before they read it.
        if (url != null && url.isNotBlank()) {
            initNavigationParams(url)
            initUTEntryArgs(url)
            initUrlParamForRequest(url)
        }
        // An empty offerId becomes -1. A non-numeric id throws in toLong, the exception is
        // swallowed, mFavBOV2 stays null, and getFavBOV2 returns null.
        try {
            mFavBOV2 = FavBOV2(if (TextUtils.isEmpty(mOfferId)) {
                -1L
            } else {
                mOfferId!!.toLong()
            })
        } catch (e: Exception) {
        }
        // The arguments bundle is passed as the fallback source for offerId.
        return checkDataValid(arguments)
    }


    /**
     * Only acts when mOfferId is empty. It retries the "offerId" key from the given bundle and, if
     * that is still empty, shows a toast, logs the failure and returns false.
     */
    private fun checkDataValid(savedInstanceState: Bundle?): Boolean {
        var isValid = true
        if (TextUtils.isEmpty(mOfferId)) {
            if (savedInstanceState != null) {
                mOfferId = savedInstanceState.getString("offerId")
            }
            isValid = !TextUtils.isEmpty(mOfferId)
        }
        if (!isValid) {
            ToastUtil.showToast("商品数据异常")
            Log.e("onCreate", "offerId 缺失")
        }

        return isValid
    }


    /**
     * Collects every navigation parameter whose key starts with "_p_utentry_", strips that prefix,
     * and stores the result as URL-encoded JSON in the utEntryArgs page property. For example,
     * _p_utentry_src=a and _p_utentry_pos=2 give {"src":"a","pos":"2"}, which is then encoded.
     * With no such keys, nothing is written.
     */
    private fun initUTEntryArgs(navUrl: String) {
        val map: Map<String, String> = mNavigationParams
        val needEncodeEntry: MutableMap<String, String> = LinkedHashMap()
        for ((key, value) in map) {
            if (key.startsWith("_p_utentry_")) {
                val newKey = key.replace(Regex("_p_utentry_"), "")
                needEncodeEntry[newKey] = value
            }
        }
        if (needEncodeEntry.isNotEmpty() && !TextUtils.isEmpty(JSON.toJSONString(needEncodeEntry))) {
            try {
                DataTrack.getInstance().updatePageProperty(
                        activity,
                        "utEntryArgs",
                        URLEncoder.encode(JSON.toJSONString(needEncodeEntry), "UTF-8")
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    private fun initNavigationParams(navUrl: String) {
        mNavigationParams = ODUrlUtils.getQueryMap(navUrl)
    }

    /**
     *  将 url 中配置的参数加入请求参数
     */
    private fun initUrlParamForRequest(navUrl: String) {
        // The config supplies urlMaxLength and paramKeys. If the URL is longer than urlMaxLength
        // and paramKeys is non-empty, nothing is copied. Otherwise only keys listed in paramKeys
        // are copied. For example, with maxLen 2000 and keys [a], a short URL with a=1&b=2
        // contributes only a=1. A missing paramKeys copies nothing.
        val params: JSONObject = Config.getUrlParamParsingConfig()
        val maxLen = params.getIntValue("urlMaxLength")
        val keys = params.getJSONArray("paramKeys")
        if (navUrl.length > maxLen && !keys.isNullOrEmpty()) {
            // url 过长且配置了参数列表时不透传
        } else {
            // 仅透传配置列表中的参数
            val map: Map<String, String> = mNavigationParams
            for ((key, value) in map) {
                if (keys != null && keys.contains(key)) {
                    mUrlParamsForRequest[key] = value
                }
            }
        }
    }

    /**
     * The order matters. The header must be found before initNavBarAnimUtil uses it as the anim
     * view, and the tab layout before TitleAnimProcessor is created. initTitleBar already calls
     * setupNavBarWithData, at a point when the anim util and search navigator are still null, and
     * that code handles null.
     */
    private fun initView() {
        mAssembleLayout = mRootView.findViewById<View>(R.id.loading_assemble_layout) as? TCommonAssembleLayout
        mLoadingImg = mRootView.findViewById<View>(R.id.loading_view) as? ODLoadingViewCompat
        mLoadingImg?.bindData(mOfferId)
        initNestedContainerLayoutParams()
        mInsetHeaderLayout = mRootView.findViewById<View>(R.id.od_header_view_tb_fl) as? FrameLayout
        // Top padding equal to the status bar height keeps the header content out of the status
        // bar area.
        mInsetHeaderLayout?.setPadding(0, SystemBarDecorator.getStatusBarHeight(context), 0, 0)
        val commentFragmentContainer = mRootView.findViewById<View>(R.id.comment_fragment_container) as? FrameLayout
        // The comment handler needs both the container and the header's id, so it is created only
        // when both views exist.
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
        mTitleAnimProcessor = TitleAnimProcessor(mTabLayout as DPLTabLayout?)
        mBottomBarContainer = mRootView.findViewById<View>(R.id.bottom_bar_container) as? FrameLayout
        mBottomFloatContainer = mRootView.findViewById<View>(R.id.bottom_float_container) as? BottomFloatContainer
        mBackToTopView = mRootView.findViewById(R.id.back_to_top_button)
        // Hidden on start. updateUiWhenPagerChange and onPopIconActionEvent show it on non-product
        // tabs.
        mBackToTopView!!.visibility = View.GONE
        // Scrolls to the top and also reselects the main page, which resets tab-dependent views
        // and tracking.
        mBackToTopView!!.setOnClickListener {
            backToTop(true)

            DetailUTHelper.commitClickEvent("a262eq.8239380.to_top.0", "a262eq.8239380.to_top.0", it.context)
            DetailUTHelper.commitClickEvent(getActivity(), "detail_back_to_up")
        }
        mShopOrder = mRootView.findViewById<View>(R.id.consign_offer_button) as? ImageView
        mShopOrder!!.visibility = View.GONE
        mShopOrder!!.setOnClickListener{
            // The consign list URL from tempModel is preferred. When it is empty, the 24V1
            // distributeUrl from globalData.newOD24V1Info is used.
            var url = mOfferDetailData?.tempModel?.consignListUrl
            if (TextUtils.isEmpty(url)){
                url = mOfferDetailData?.layoutProtocolObject?.getJSONObject("globalData")?.getJSONObject("newOD24V1Info")?.getString("distributeUrl")
            }
            // With no session id, the tap starts login and returns, so neither navigation nor
            // click tracking happens.
            if (TextUtils.isEmpty(LoginStorage.getInstance().sid)){
                AliMemberHelper.getService().login(true)
                return@setOnClickListener
            }else {
                if (!TextUtils.isEmpty(url)){
                    Navn.from().to(Uri.parse(url))
                }
            }
            DetailUTHelper.commitClickEvent(getActivity(), "OFFERDETAIL_CONSIGNOFFER")
        }
        mFootprintView = mRootView.findViewById(R.id.foot_print_button)
        mFootprintView!!.visibility = View.INVISIBLE
        mFootprintView!!.setOnClickListener{
            Navn.from().to(Uri.parse("http://mytrace.m.marketplace.example/home.html"))
            DetailUTHelper.commitClickEvent(getActivity(), "OFFERDETAIL_FOOTPRINT")
        }
        val shopNewBubbleStub = mRootView.findViewById<View>(R.id.shop_new_float_bubble_stub) as? ViewStub
        if (shopNewBubbleStub != null) {
            // Whenever the new-shop bubble becomes visible, the bottom float container is hidden
            // so the two do not show together.
            mShopNewBubbleService = ShopNewBubbleService(shopNewBubbleStub).also {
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
        // Hot words are requested at view creation with the offerId from the arguments. Their
        // topLinkUrl is later read by setupNavBarMenu for the transparent menu.
        mHotWordsHolder?.sendHotWordRequest(mOfferId)
        mLiveFloatWindow = mRootView.findViewById<View>(R.id.live_float_window) as? ViewGroup
        // Only new-WTOD pages get the bottom-price float view wired up.
        if(wtODDataManager?.isNewWTOD(activity) == true){
            wtODDataManager?.processFloatView(mRootView.findViewById<View>(R.id.get_bottom_price_area) as? ImageView)
        }
    }

    /**
     * Registers on three sources: the default EventBus, the private mBus and WindVane.
     * onDestroyView unregisters all three. Giving mBus to the assemble feature lets the
     * CommonAssembleEvents posted in the show and dismiss methods reach the loading and error
     * layout.
     */
    private fun initEventBus() {
        EventBus.getDefault().register(this)
        // eventBus, 组件通讯事件总线
        mBus.register(this)
        // 设置eventBus
        val layout = mAssembleLayout?.findFeature(CommonAssembleFeature::class.java)
        if (layout is CommonAssembleFeature) {
            layout.setEventBus(mBus)
        }
        WVEventService.getInstance().addEventListener(this)
        // Posted once per view creation, so the guess list can refresh for this offer.
        sendRefreshGuessEvent()
    }

    private fun sendRefreshGuessEvent() {
        val data = JSONObject().apply {
            put("offerId", mOfferId)
            put("spm-cnt", "a262eq.8239380.0.0")
        }
        EventBus.getDefault().post(GuessRefreshByODEvent(data))
    }

    /**
     * The container is sized to the screen height plus the status bar height. Its scroll listener
     * reports the child index, and that index is used directly as the tab index. Reaching child 1
     * also starts loading the feed list.
     */
    private fun initNestedContainerLayoutParams() {
        mNestedContainer = mRootView.findViewById<View>(R.id.main_view_container) as? ODNestedScrollLayout
        val height: Int = DisplayUtil.getScreenHeight() + DisplayUtil.getStatusBarHeight()
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)

        mNestedContainer?.layoutParams = params
        if (mNestedContainer?.visibility != View.VISIBLE) {
            mNestedContainer?.visibility = View.VISIBLE
        }
        mNestedContainer?.apply {
            scrollListener = ODNestedScrollLayout.IScrollListener { currentItemPosition: Int ->
                if (1 == currentItemPosition) {
                    mNestedContainerManager?.startLoadFeedList()
                }
                mTabLayout?.selectTab(currentItemPosition)
            }
        }

        // The manager is bound to the container here. Later setData, pagerManager and
        // startLoadFeedList calls all go through it.
        mNestedContainerManager = ODNestedScrollLayoutManager(context!!).apply {
            bindNestedScrollLayout(mNestedContainer)
        }
    }

    /**
     * Built only once. The anonymous subclass adds scroll accumulation for the share menu. After
     * 150 dp of scroll the util reports status changes to onStatus through the listener set below.
     */
    private fun initNavBarAnimUtil() {
        if (mNavBarAnimUtil == null) {
            mNavBarAnimUtil = object : NavBarAnimUtil() {
                override fun onScroll(dy: Int) {
                    super.onScroll(dy)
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

    /**
     * Sizes and styles the back and more buttons and routes back taps through onBackPressed. It
     * then applies the initial transparent nav bar before any data arrives.
     */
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
                    val param = this.layoutParams as RelativeLayout.LayoutParams
                    param.width = DisplayUtil.dipToPixel(32F)
                    param.height = DisplayUtil.dipToPixel(32F)
                    param.leftMargin = DisplayUtil.dipToPixel(6F)
                    this.layoutParams = param
                    // The listener is attached only when the back image already has layout params.
                    setOnClickListener { v: View ->
                        DetailUTHelper.commitClickEvent("a262eq.8239380.head.back", "a262eq.8239380.head.back", v.context)
                        onBackPressed()
                    }
                }
            }
        }
        setupNavBarWithData()
    }

    /**
     * Indicator and selected text colours come from the shared theme colours in
     * DXOfferComponentPool.
     */
    private fun initTabLayout() {
        mTabLayout = mRootView.findViewById<View>(R.id.tab_layout) as? ODTabLayout
        mTabLayout?.apply {
            setSelectedTabIndicatorColor(DXOfferComponentPool.sThemeColor)
            setTabTextColors(Color.parseColor("#666666"), DXOfferComponentPool.sThemeTextColor)
            setRedDotOffX(6)
            setTabGravity(1)
        }
    }

    /**
     * Status 0 switches to the solid nav bar and 1 to the transparent one. Any other status is
     * ignored.
     */
    override fun onStatus(status: Int) {
        if ("big-image" == mNavBarType) {
            when (status) {
                0 -> normalNavBar(false)
                1 -> transNavBar()
            }
        }
    }

    /**
     * Returns early when already in normal mode. The 24V1 flag picks the icon set and header
     * colour. needBelowRule true anchors the assemble layout below the header; otherwise the BELOW
     * rule is set with -1.
     */
    private fun normalNavBar(needBelowRule: Boolean) {
        if ("normal" == mNavBarMode) { //  已经是 正常状态不再切换
            return
        }
        mNavBarMode = "normal"
        // This is static state on OfferDetailFlowActivity, and onUIDataArrive sets it from the
        // data. Before the first render it keeps whatever value it already had.
        if (OfferDetailFlowActivity.Companion.is_24V1) {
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
            val params = this.layoutParams as RelativeLayout.LayoutParams
            val idInsetHeaderLayout = if (needBelowRule && mInsetHeaderLayout != null) mInsetHeaderLayout!!.id else -1
            params.addRule(RelativeLayout.BELOW, idInsetHeaderLayout)
            this.layoutParams = params
        }
        mSearchNavigator?.visibility = View.VISIBLE
        // The search bar exposure is sent through the once-only helper, so repeated switches to
        // normal mode report it once.
        DetailUTHelper.commitExposureOnceEvent(requireContext(), "a262eq.8239380.head.search", "a262eq.8239380.head.search", false)
        // 显示 top more args
        setupNavBarMenu(getOfferDetailData(), false)
    }

    /**
     * Unlike normalNavBar, this has no mode guard. Every call restyles the bar, removes the BELOW
     * anchor, hides the search bar and rebuilds the menus.
     */
    private fun transNavBar() {
        mNavBarMode = "trans"
        if (OfferDetailFlowActivity.Companion.is_24V1) {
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

    /**
     * The more-menu list is created once, on the first data that has a topBarModel, and then
     * reused. Later data does not rebuild it while it is non-empty.
     */
    private fun setupNavBarMoreMenu(offerDetailData: DXOfferDetailData?) {
        if (offerDetailData?.topBarModel != null) {
            if (null == moreMenus || moreMenus!!.isEmpty()) {
                moreMenus = MenuInfoUtil.createNormalMenuItems(activity, offerDetailData)
            }
            mOdTitleBar?.setBarMoreMenu(moreMenus)
        }
    }

    /**
     * Both menu lists are built on every call, but only one is shown, chosen by isTransparent.
     * Nothing happens until the data has a topBarModel.
     */
    private fun setupNavBarMenu(offerDetailData: DXOfferDetailData?, isTransparent: Boolean) {
        if (offerDetailData?.topBarModel != null) {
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
        // The flag makes this fire at most once per fragment, although setupNavBarMenu calls it on
        // every nav bar switch.
        if (!mShareMenuExposed) {
            mShareMenuExposed = true
            val extraMap = HashMap<String, String>()
            if (!mOfferId.isNullOrBlank()) {
                extraMap["offerId"] = mOfferId!!
            }
            extraMap["shareType"] = "new"
            extraMap["_a_typ"] = "share"
            extraMap["scene"] = "offerdetail"
            DetailUTHelper.commitExposureEvent(activity, "OD_ShareExposure", extraMap)
        }
    }


    private fun initViewModel() {
        // The "position" argument, or an empty string, is the ViewModelProvider key. Fragments in
        // the same activity with different positions get separate view models, and fragments with
        // the same position share one.
        val key: String = if (arguments?.getString("position") != null) {
            arguments?.getString("position")!!
        } else {
            ""
        }
        val viewModelFactory = ODViewModelFactory(activity.hashCode())
        mViewModel = ViewModelProvider(activity as ViewModelStoreOwner, viewModelFactory).get(key, OfferDetailViewModel::class.java)

        // The wtod flag is set before init and loading, so the view model sees it from the first
        // request.
        if (wtODDataManager != null) {
            if (wtODDataManager?.isNewWTOD(activity) == true) {
                mViewModel.wtod = true
            }
        }

        // This observer only shows loading. Dismissal happens in dismissLoading, which
        // onMainImageRenderEvent calls.
        mViewModel.loading.observe(viewLifecycleOwner, { isLoading ->
            if (isLoading) {
                showLoading()
            }
        })
        // Error type 0 shows no data and type 1 shows no network. Type 2 shows an error, which
        // posts the same NO_DATA action and also hides the loading image.
        mViewModel.offerDetailError.observe(viewLifecycleOwner, { event ->
            when (event.type) {
                0 -> //数据
                    showNoData()
                1 -> //网络
                    showNoNet()
                2 ->
                    showError(event.code, event.description)
            }
        })
        // When onlyRefreshDelivery is set, the emission only updates the delivery component and
        // mOfferDetailData keeps its old value. Otherwise the data is stored and fully rendered.
        mViewModel.offerDetailData.observe(viewLifecycleOwner, { event ->
            if (onlyRefreshDelivery) {
                mNestedContainerManager?.freshDeliveryComponent(event);
                onlyRefreshDelivery = false
            } else {
                mOfferDetailData = event
                onUIDataArrive(event)
            }
        })
        mViewModel.init(
                OfferDetailParams(mOfferId,
                        mSk,
                        mBizSrc,
                        null,
                        null,
                        mUrlFromIntent,
                        mUrlParamsForRequest,
                        mSearchKeyword, mTab,
                        arguments?.getString("__showType__")))
        // Hosts whose class name contains "MenuODActivity" reuse data the shared view model
        // already holds. The render is posted to the main handler so it runs after onCreateView
        // returns. Without cached data they load without prefetch; every other host calls
        // loadData.
        if (activity != null && activity!!::class.simpleName?.contains("MenuODActivity")!!) {
            if (mViewModel.offerDetailData.value != null) {
                Handler_.getInstance().post {
                    mOfferDetailData = mViewModel.offerDetailData.value
                    onUIDataArrive(mViewModel.offerDetailData.value!!)
                }
            } else {
                mViewModel.loadDataWithoutPrefetch()
            }
        } else {
            mViewModel.loadData()
        }

        // The view model's params are read back and replace the fragment's own fields. Setting
        // mUrlFromIntent again also reparses mNavUrlQueryParams, and mScene and mSceneFrom both
        // start from params.scene.
        val params = mViewModel.offerDetailParams
        mOfferId = params.offerId
        mSk = params.sk
        mScene = params.scene
        mSceneFrom = params.scene
        val urlParams = params.urlParams
        if (urlParams != null && urlParams.isNotEmpty()) {
            mUrlParamsForRequest.putAll(urlParams)
        }
        mSearchKeyword = params.searchKeyword
        mUrlFromIntent = params.navUrl
        mSelectedTabKey = params.tab
    }


    /**
     * Returns when no context is attached. Otherwise it sends a local broadcast with the offerId,
     * records the page skip, and publishes offerId and, when logged in, userId to DataHub.
     */
    private fun sendBroadcast() {
        if (context == null) {
            return
        }
        val intent = Intent()
        intent.action = "com.alibaba.wireless.guess.odToHomeGuessBroadcast"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra("offerId", mOfferId)
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)

        DataTrack.getInstance().pageSkip(this)


        val map = HashMap<String, String>()
        if (!mOfferId.isNullOrBlank()) {
            map["offerId"] = mOfferId.toString()
        }
        val mAliMemberService = ServiceManager.get<AliMemberService>(AliMemberService::class.java)
        if (!TextUtils.isEmpty(mAliMemberService.userId)) {
                map["userId"] = mAliMemberService.userId
        }
        DataHub.getInstance().publish("offerDetail", map)
    }


    private fun updatePageProperty() {
        // Every render appends the current scene, defaulting to "order", before the list is
        // joined. For example, a first render with no scene gives "order", and a later render in
        // scene "x" gives "order^x".
        sceneList.add(mScene ?: "order");
        val sb = StringBuilder()
        for (scene in sceneList) {
            sb.append(scene).append('^')
        }
        // Removes the trailing '^'. The list is never empty here because the add above always runs
        // first.
        sb.deleteCharAt(sb.length - 1)
        DataTrack.getInstance().updatePageProperty(activity, "page_type", sb.toString())
    }


    /**
     * Called when the product page is shown. It hides the back-to-top button and the footprint
     * button, then decides whether the consign button appears.
     */
    private fun handleShowMainPager() {

        //回到主画布，回到顶部按钮要隐藏
        mBackToTopView?.visibility = View.GONE
        mFootprintView?.visibility = View.INVISIBLE

        //设置购物按钮的样式
        changeShopOrderView()
    }


    /**
     * 是否设置分销样式
     */
    private fun changeShopOrderView() {
        //设置分销样式
        val isConsign = mOfferDetailData?.tempModel?.let { !it.consignListUrl.isNullOrEmpty() && it.consignOffer }
        // The consign button shows when tempModel has a non-empty consignListUrl and consignOffer
        // is true, or when the 24V1 distribution check passes. A null tempModel makes isConsign
        // null, so only the 24V1 check decides.
        if (isConsign == true || canShowConsign24V1() == true) {
            checkShopBtnPosition()
            mShopOrder!!.visibility = View.VISIBLE
        } else {
            mShopOrder!!.visibility = View.GONE
        }

    }


    /**
     * 24V1 分销信息是否可展示
     */
    private fun canShowConsign24V1(): Boolean? {
        // True only when globalData.newOD24V1Info exists, its isDistribution is true and its
        // distributeUrl is non-empty. Every other case returns false, never null.
        val json = mOfferDetailData?.layoutProtocolObject?.getJSONObject("globalData")?.getJSONObject("newOD24V1Info")
        val canShow: Boolean
        if (json != null) {
            val isDistribution = json.getBooleanValue("isDistribution")
            val distributeUrl = json.getString("distributeUrl")
            canShow = isDistribution && !TextUtils.isEmpty(distributeUrl)
        } else {
            canShow = false
        }
        return canShow
    }

    fun onUIDataArrive(offerDetailData: DXOfferDetailData) {
        // A finishing activity gets nothing: the data is neither stored nor rendered.
        if (activity != null && activity?.isFinishing == true) {
            return
        }
        mOfferDetailData = offerDetailData
        // The data has already been stored above, so getters and later handlers see it even while
        // rendering is blocked.
        if (blockRender) {
            return
        }
        val localTimeStart = System.currentTimeMillis()
        // Runs before the filter check, so even filtered data updates page_type.
        updatePageProperty()//更新页面埋点


        // 详情拦截
        val isFiltered = ODServiceLocator.getInstance().offerFilterService.filter(
            activity,
            offerDetailData
        )
        // When the filter service claims the offer, the offerId and layout protocol are left in
        // the OfferDataForContract singleton and the activity finishes without rendering.
        if (isFiltered) {
            val ofdfc = OfferDataForContract.getInstance()
            ofdfc.offerId = mOfferId
            ofdfc.layoutProtocol = offerDetailData.layoutProtocol
            activity?.finish()
            return
        }
        mNestedContainerManager?.setData(offerDetailData)
        // Updates the shared static 24V1 flag from globalData.newOD24V1Info.newOD24v1 before the
        // nav bar and tabs are styled. A missing path gives false.
        OfferDetailFlowActivity.is_24V1 =
            mOfferDetailData?.layoutProtocolObject?.getJSONObject("globalData")
                ?.getJSONObject("newOD24V1Info")?.getBooleanValue("newOD24v1") ?: false
        setupNavBarWithData()
        if (OfferDetailFlowActivity.is_24V1) {
            if (canShowConsign24V1() == true) {
                checkShopBtnPosition()
                mShopOrder!!.visibility = View.VISIBLE
            }
            mOdTitleBar?.hideMoreRedDot()
            mSearchNavigator?.use24v1Style()
            OfferDetailFlowActivity.forbid_static = true
        }
        // The rest of the order matters. Tabs are built before attachPagerProp selects one, and
        // mainPageSelected reads the first tab key from the same topBarModel.
        setupNavBarMoreMenu(offerDetailData)
        attachTabListMediator(offerDetailData)
        attachPagerProp()
        mainPageSelected()
        updateUTArgs(offerDetailData)
        // dataFrom picks the branch: "network", "preload", "local" or "prefetch". Only network
        // data starts the AI entry, the coupon, sale-out and H5 SKU services, and the ipvId
        // handling. Every branch reports its elapsed time, measured from the start of this method,
        // under its own key. Any other value does neither.
        if (offerDetailData.dataFrom.equals("network")) {//如果是网络数据还要执行的逻辑
            setUpAIManager()
            ODServiceLocator.getInstance().chtCouponApplyService
                .execute(activity, offerDetailData.tempModel)
            ODServiceLocator.getInstance().showSaleOutService
                .execute(activity, mRecommendLayout, offerDetailData);
            // Auto coupon issuing needs tempModel for the seller ids, and it runs for only one
            // network render per fragment.
            if (offerDetailData.tempModel != null && !alreadyIssueCoupon) {
                alreadyIssueCoupon = true
                ODServiceLocator.getInstance()[AutoIssueCouponsImp::class.java]
                    .execute(activity,
                        mOfferId,
                        offerDetailData.tempModel!!.sellerMemberId,
                        offerDetailData.tempModel!!.sellerLoginId)
            }
            ODServiceLocator.getInstance().h5SkuServiceManager //init h5sku service
                .execute(mOfferId, offerDetailData.globalData)
            if (!OfferDetailFlowActivity.is_24V1) {
                mShareWithGiftPopService?.bindShareModel(offerDetailData.shareModel)
            }
            SKUPrefetchManager.preInit(offerDetailData.globalData)
            // The ipvId from exposeInfo.exposeArgs is added to mUrlParamsForRequest, so later
            // reloads send it with the request.
            val ipvId = offerDetailData.globalData?.getJSONObject("exposeInfo")?.getJSONObject("exposeArgs")?.getString("ipvId")
            if (!ipvId.isNullOrEmpty()) {
                mUrlParamsForRequest["ipvId"] = ipvId
            }

            DetailUTHelper.commitExposureOnceEvent(
                requireContext(),
                "a262eq.8239380.head.back",
                "a262eq.8239380.head.back",
                false
            );
            DetailUTHelper.commitExposureOnceEvent(
                requireContext(),
                "a262eq.8239380.head.more",
                "a262eq.8239380.head.more",
                false
            );

            // From here on, product-tab click tracking in dataTrackWhenPagerChange is allowed.
            mNetworkDataLoaded = true;
            val localTimeEnd = System.currentTimeMillis()
            val interval = localTimeEnd - localTimeStart
            ODPerformanceMonitor.getInstance().sendPerformance("network_finish", interval)
        } else if (offerDetailData.dataFrom.equals("preload")) {
            DataTrack.getInstance().updatePageProperty(activity, "preloadFetchCacheData", "1")
            val localTimeEnd = System.currentTimeMillis()
            val interval = localTimeEnd - localTimeStart
            ODPerformanceMonitor.getInstance().sendPerformance("preload_finish", interval)
            showDebugInfo("静态接口瞬开")
        } else if (offerDetailData.dataFrom.equals("local")) {
            showDebugInfo("主接口缓存")
            val localTimeEnd = System.currentTimeMillis()
            val interval = localTimeEnd - localTimeStart
            ODPerformanceMonitor.getInstance().sendPerformance("local_cache_finish", interval)
        } else if (offerDetailData.dataFrom.equals("prefetch")) {
            showDebugInfo("静态接口")
            val localTimeEnd = System.currentTimeMillis()
            val interval = localTimeEnd - localTimeStart
            ODPerformanceMonitor.getInstance().sendPerformance("prefetch_finish", interval)
        }

    }


    /**
     * Creates the barrage manager from the current data and offerId. It is called only on the
     * first visit to the detail tab.
     */
    private fun setupBarrageView() {
        val flayout = mRootView.findViewById<View>(com.alibaba.wireless.R.id.barrage_container) as? FrameLayout
        barrageManager =
            ODBarrageManager(flayout, getOfferDetailData(), "detail")
        barrageManager!!.setOfferId(getOfferId())
    }

    private fun showDebugInfo(info: String) {
        // Debug builds only. Each call adds a new red label at the bottom left of the root, and
        // earlier labels are not removed.
        if (Global.isDebug()) {
            var lp: RelativeLayout.LayoutParams? = null
            val valueTV = TextView(context)
            valueTV.text = info + "offerId" + getOfferId()
            valueTV.setTextColor(Color.RED)
            valueTV.textSize = 8f
            lp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            lp?.leftMargin = 10
            lp?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            valueTV.layoutParams = lp
            (mRootView as ViewGroup).addView(valueTV)
        }
    }

    private fun setUpAIManager() {
        // Runs once: later calls return because AIManager is already set. It needs an attached
        // context.
        if (context == null) {
            return
        }
        if (AIManager == null) {
            val aiFloatView = mRootView.findViewById<View>(com.alibaba.wireless.R.id.od_float_view) as? EntryFloatView
            relAIClose = mRootView.findViewById<View>(com.alibaba.wireless.R.id.rel_ai_close_area) as? RelativeLayout
            val aiTextCloseInfo = mRootView.findViewById<View>(com.alibaba.wireless.R.id.tv_close_ai_icon_info) as? TextView
            val params = aiFloatView!!.layoutParams
            val relativeLayoutParams = params as RelativeLayout.LayoutParams
            //浮层靠左或靠右对齐
            if (EntryManager.AI_IS_ALIGN_RIGHT) {
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            } else {
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            }
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)//置于底部
            // A stored Y of 0 means the entry has never been dragged, so it sits 110 dp above the
            // bottom. Otherwise the saved screen Y is converted to parent coordinates on the first
            // pre-draw. Example: saved 1200 with the parent top at 100 gives y 1100.
            if (EntryManager.AI_MOVED_POSITION_Y == 0) {//首次出现
                relativeLayoutParams.bottomMargin = DisplayUtil.dipToPixel(110f)
                aiFloatView.setLayoutParams(relativeLayoutParams)
            } else {
                val observer = aiFloatView.viewTreeObserver
                observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        val aiViewObserver = aiFloatView.viewTreeObserver;
                        if (aiViewObserver.isAlive()) {
                            // The listener removes itself, so the saved position is applied only
                            // once and later layouts can move the view freely.
                            aiViewObserver.removeOnPreDrawListener(this);
                        }
                        // 恢复到上次拖动后的屏幕位置
                        val parentLocation = IntArray(2)
                        (aiFloatView.parent as View).getLocationOnScreen(parentLocation)
                        aiFloatView.setY((EntryManager.AI_MOVED_POSITION_Y - parentLocation[1]).toFloat())
                        return true
                    }
                })
            }
            AIManager = ODAIManager(
                requireContext(),
                aiFloatView,
                object : ODAIManager.OnAIShowListener {
                    override fun onAIShow() {
                        // On 24V1 pages, the consign button is raised when the AI entry appears so
                        // the two do not overlap.
                        if (OfferDetailFlowActivity.is_24V1) {
                            checkShopBtnPosition()
                        }
                    }
                }, object : ODAIManager.OnAIMoveListener {
                    //坐标移动判断是否要关闭AI
                    override fun onAIMove(yValue: Float, moveType: String, config: JSONObject?) {
                        // The entry counts as inside the close zone when its Y plus 42 dp reaches
                        // the zone's Y. Example at 3x density: zone at 1500 and yValue 1400 gives
                        // 1400 + 126 = 1526, which is inside. Releasing ("moveUp") inside hides
                        // the entry, sets AI_CLOSE_CONFIG and posts AiMoveCloseConfigEvent.
                        // Releasing outside saves the screen Y for the next page.
                        relAIClose?.visibility = View.VISIBLE
                        if(yValue + DisplayUtil.dipToPixel(42F) >= relAIClose!!.y) {
                            if (moveType.equals("moveUp")) { //移动到关闭区域并且松手才关闭AI
                                relAIClose?.visibility = View.GONE
                                aiFloatView?.visibility = View.GONE
                                EntryManager.AI_CLOSE_CONFIG = true
                                EventBus.getDefault().post(AiMoveCloseConfigEvent())
                                var trackInfo:JSONObject? = null
                                if(config != null) {
                                    trackInfo = config.getJSONObject("default")
                                }
                                if(trackInfo != null) {
                                    ClickHelper.clickComponent("od_ai_entry_drag_click_close", trackInfo.getObject("trackInfo", TrackInfoDo::class.java))
                                }
                                ToastUtil.showToast("AI服务已关闭，再次打开App将重新开启")
                            }
                            relAIClose?.setBackgroundResource(com.alibaba.wireless.R.drawable.bg_remove_ai_action_up)
                            aiTextCloseInfo?.text = "松手后，当前页隐藏「AI帮你挑」功能"
                        } else {
                            if (moveType.equals("moveUp")) {
                                relAIClose?.visibility = View.GONE
                                val location = IntArray(2)
                                aiFloatView.getLocationOnScreen(location)
                                EntryManager.AI_MOVED_POSITION_Y = location[1]
                            }
                            relAIClose?.setBackgroundResource(com.alibaba.wireless.R.drawable.bg_remove_ai_action_move)
                            aiTextCloseInfo?.text = "拖动到此隐藏，再开1688接着用"
                        }
                    }
                })
            AIManager!!.offerId = getOfferId()
            if (AIManager != null) {
                AIManager!!.detailData = getOfferDetailJson()
            }
            // The manager is bound to the "product" page, only when that page is a MainPage.
            var page: BasePage? = null
            if (mNestedContainerManager != null && mNestedContainerManager!!.pagerManager != null) {
                page = mNestedContainerManager!!.pagerManager!!
                    .getPage("product")
            }
            if (page is MainPage) {
                (page as MainPage).bindAIManager(AIManager!!)
            }
        }
    }

    /**
     * Returns globalData.exposeInfo.exposeArgs.ipvId, or an empty string when the data or any
     * level of that path is missing or the value is empty.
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
        // The offerId goes into the exposure params. For big-image the animator is reset and
        // enabled, the bar starts transparent, and the header background is set to alpha 0 so the
        // animator can fade it in. The banner-type exposure is sent only when the activity's
        // prefetch did not succeed.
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
        // Returns early when there is no pager manager or the page list is empty.
        val pageList = if ((mNestedContainerManager == null || mNestedContainerManager!!.pagerManager == null)) null else mNestedContainerManager!!.pagerManager.getPageList()
        if (pageList == null || pageList.isEmpty()) {
            return
        }
        var index = 0
        // Each MainPage gets this fragment as its render listener, plus the tab height, the nav
        // animator and the header offset. The loop also finds the index of the page whose key
        // equals mSelectedTabKey; with no match the index stays 0.
        for (i in 0 until mNestedContainerManager!!.pagerManager.getPageList().size) {
            val basePage: BasePage =
                mNestedContainerManager!!.pagerManager.getPageList()[i]
            if (basePage is MainPage) {
                val mainPage = basePage
                mainPage.setPagerRenderListener(this)
                // The height is read at render time. Before the tab layout has been laid out this
                // can be 0.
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
        // A tab is selected only for a non-blank key. Otherwise the tab layout's default selection
        // stays.
        if (!mSelectedTabKey.isNullOrBlank()) {
            if (mTabLayout != null) {
                mTabLayout!!.selectTab(index)
            }
        }
    }

    private fun attachTabListMediator(offerDetailData: DXOfferDetailData) {
        // Does nothing unless the topBarModel has at least one nav item. Tab names become the
        // tabs, and a new ODPagerSelectedListener is attached on every render.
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
        var tabLayoutHeight = if (mTabLayout == null) DisplayUtil.dipToPixel(48f)
        else mTabLayout!!.height
        // 24V1 pages force a 36 dp tab height and remove the indicator colour.
        if (OfferDetailFlowActivity.is_24V1) {
            tabLayoutHeight = DisplayUtil.dipToPixel(36f)
            mTabLayout?.use24v1Style()
            mTabLayout?.apply {
                setSelectedTabIndicatorColor(Color.TRANSPARENT)
                setBackgroundColor(Color.parseColor("#F5F5F5"))
            }
        }
        // In big-image mode the offset is header height plus tab height; otherwise it is header
        // height minus status bar height. Example at 3x density: a 250 px header with a 48 dp (144
        // px) tab gives 394.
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
        // A layout listener is registered now, and the pop tab and title animation data are
        // applied 50 ms later.
        getTabViewPosition()
        Handler_.getInstance().postDelayed({

            setupPopTabLayout(tabComponent?.data, hasFixedComponent)

            mTitleAnimProcessor?.setData(tabComponent?.data, hasFixedComponent)

        }, 50)

    }


    /**
     * The children are detached first, because a view can only have one parent. Then they are
     * dealt out from the end: the last child becomes the bottom bar, the one before it becomes the
     * bottom float, and the rest go, in their original order, to the float container. Example:
     * [A,B,C,D] gives D as bar, C as float, and A,B in the container.
     */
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
        // Without a tab layout nothing is registered.
        val tab: ODTabLayout = mTabLayout ?: return

        tab.viewTreeObserver.addOnGlobalLayoutListener(TabViewPositionListener(tab, this))
    }

    /**
     * 切换tab到第一个 且 滚动到最顶部
     * @param isMainPageSelected 是否是主页page
     */
    private fun backToTop(isMainPageSelected: Boolean) {
        // Jumps to child 0, resets both scroll trackers and the nav status, and selects tab 0. The
        // main-page refresh runs only when isMainPageSelected is true; reloadData passes false.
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
        // hasPop is reset first, so missing tab data leaves tab 0 clicks behaving as normal page
        // switches.
        hasPop = false

        if (tabComponentData == null || tabComponentData.data == null) {
            return
        }

        val tabData = tabComponentData.data!!
        // An empty scene list closes any open pop window right away.
        if (tabData.sceneList == null || tabData.sceneList!!.size == 0) {
            // 隐藏popTab
            dismissPopWin(true)
            return
        }

        hasPop = true

        val currentSelectedTabIndex = tabData.currentSelectedTabIndex

        // This local list shadows the sceneList field. It holds only the pop tab models built from
        // the component's scenes.
        val sceneList = ArrayList<SimpleTabView.TabModel>()
        for (scene in tabData.sceneList!!) {
            val sceneModel = SimpleTabView.TabModel()
            sceneModel.key = scene.sceneKey
            sceneModel.label = scene.sceneName
            sceneList.add(sceneModel)
        }

        // 有吸顶组件时创建弹窗并设置数据
        if (hasFixedComponent) {
            // The pop window is created lazily, once, and only when a fixed component exists.
            // hasPop can therefore be true while mTabPopWin is still null, and showPopWin checks
            // for that.
            if (mTabPopWin == null && activity != null) {
                mTabPopWin = ODTabPopWin(
                    activity as Activity,
                    object : ODTabPopWin.OnODTabPopWinCallback {
                        override fun onTabSelected(
                            selectedIndex: Int,
                            tabModel: SimpleTabView.TabModel
                        ) {
                            dismissPopWin(true)
                            // Selecting a scene jumps to the first child and posts a scene change
                            // with the data's businessKey. onDXOfferSceneChangeEvent matches that
                            // key and reloads with the new scene.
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
                            // Reselecting the current scene only closes the window and returns to
                            // the main page, without reloading.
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
        // Shows nothing unless the last tab data had scenes, the window exists and an anchor is
        // given.
        if (hasPop && popWin != null && anchor != null) {
            popWin.showWin(anchor)
        }
    }

    private fun dismissPopWin(now: Boolean) {
        // now selects the immediate dismiss over the normal dismiss.
        mTabPopWin?.apply {
            if (now) {
                dismissWinNow()
            } else {
                dismissWin()
            }
        }
    }

    private fun reloadData() {
        // The scene, sceneFrom and the shared request-param map are written into the view model
        // params right before reloading. Address and ipvId entries added to mUrlParamsForRequest
        // therefore reach the next request.
        mViewModel.offerDetailParams.scene = mScene
        mViewModel.offerDetailParams.sceneFrom = mSceneFrom
        mViewModel.offerDetailParams.urlParams = mUrlParamsForRequest
        mViewModel.reloadData(false)
        backToTop(false)
    }

    private fun updateDeliveryComponent() {
        // Without a nested container manager no reload happens. Otherwise the flag makes the next
        // data emission update only the delivery component.
        if (mNestedContainerManager != null) {
            onlyRefreshDelivery = true
            reloadData()
        }
    }

    internal fun dismissMainVideo() {
        // Pauses every TaoLiveVideoView in the float video container and then hides the container.
        val videoContainer = (mRootView.findViewById<View>(R.id.float_video) as? ViewGroup)!!
        for (i in 0 until videoContainer.getChildCount()) {
            val videoView = videoContainer.getChildAt(i)
            if (videoView is TaoLiveVideoView) {
                videoView.pause()
            }
        }
        videoContainer.visibility = View.GONE
    }
    private fun changeScene(scene: String, sceneFrom: String) {
        // A new scene clears sk in the params and resets the title animation before the reload.
        mScene = scene
        mSceneFrom = sceneFrom
        mTitleAnimProcessor?.reset()
        mViewModel.offerDetailParams.sk = ""
        reloadData()
    }

    fun getCurrentScene(): String {
        // A null scene is reported as "order", the same default updatePageProperty uses.
        return mScene ?: "order"
    }

    private fun updateBottomBar(bottomBarView: View?) {
        // The bar container holds only the newest bottom bar view.
        if (bottomBarView == null) {
            return
        }

        mBottomBarContainer?.apply {
            removeAllViews()
            addView(bottomBarView)
            requestLayout()
        }
    }

    private fun updateBottomFloatContainer(bottomFloatView: View?) {
        if (bottomFloatView == null) {
            return
        }

        // The float view's exposure is sent only for network data, and only when its first child
        // is a DXRootView whose data contains trackInfo.
        if (bottomFloatView is DinamicRenderContainer) {
            if (bottomFloatView.childCount > 0) {
                val view = bottomFloatView.getChildAt(0)
                if (view is DXRootView && view.data != null && getOfferDetailData()?.dataFrom == "network") {
                    if (view.data.containsKey("trackInfo")) {
                        ExposeHelper.exposeComponentImmediately(
                            "od_float_view",
                            view.data.getObject("trackInfo", TrackInfoDo::class.java)
                        )
                    }
                }
            }
        }

        // Like the bottom bar, this container keeps only the newest view.
        mBottomFloatContainer?.apply {
            removeAllViews()
            addView(bottomFloatView)
            requestLayout()
        }
    }

    private fun updateFloatContainer(views: List<View>) {
        // Replaces the contents with the given views in order and makes the container visible,
        // even if a tab switch had hidden it.
        mFloatContainer?.apply {
            removeAllViews()
            for (view in views) {
                addView(view)
            }
            visibility = View.VISIBLE
        }
    }

    private inline fun <reified T : View> findViewById(resId: Int): T {
        return mRootView.findViewById<View>(resId) as T
    }

    override fun showLoading() {
        mLoadingImg?.show()
    }

    override fun dismissLoading() {
        // Dismissal hides the loading image and also tells the assemble layout, through mBus, to
        // dismiss its state view.
        mLoadingImg?.dismiss()
        mBus.post(CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS))
    }

    override fun showNoNet() {
        mBus.post(CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET))
    }

    override fun showNoData() {
        mBus.post(CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA))
    }

    override fun showError(code: String?, msg: String?) {
        // Errors post the same NO_DATA action as showNoData. The difference is that the loading
        // image is also hidden.
        mBus.post(CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA))
        mLoadingImg?.apply {
            visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        val offerId = mOfferId
        // The H5 SKU service is refreshed on every resume once data exists.
        if (!TextUtils.isEmpty(offerId) && mOfferDetailData != null) {
            ODServiceLocator.getInstance().h5SkuServiceManager.refresh(
                offerId,
                mOfferDetailData!!.globalData
            )
        }
        // When the logged-in user changed while the page was away, the page shows loading,
        // reloads, and drops the cached favourite query state.
        if (mViewModel.checkLoginUserChange()) {
            mBus.post(CommonAssembleEvent(CommonAssembleEvent.Action.LOADING))
            reloadData()
            mFavBOV2?.clearHasQueryStatus()
        }
    }

    // The menu-hosted detail page does not report the base page tracking.
    override fun needBaseUt(): Boolean {
        if (activity != null && activity!!::class.simpleName?.contains("MenuODActivity")!!) {
            return false
        }
        return super.needBaseUt()
    }

    override fun pageAppear() {
        // Only pages that report base tracking write these properties.
        super.pageAppear()
        if (needBaseUt()) {
            DataTrack.getInstance().updatePageProperty(activity, "item_id", "" + mOfferId)
            DataTrack.getInstance().updatePageProperty(activity, "offerId", "" + mOfferId)
            DataTrack.getInstance().updatePageProperty(activity, "url", mUrlFromIntent)
            DataTrack.getInstance().updatePageProperty(activity, "sk", mSk)
            DataTrack.getInstance().updatePageProperty(activity, "detail_version", "detail_v7")
            DataTrack.getInstance().updatePageProperty(activity, "scrollType", "UpDown")
            if (!TextUtils.isEmpty(mSearchKeyword)) {
                DataTrack.getInstance().updatePageProperty(
                    activity,
                    "se_keyword",
                    mSearchKeyword
                )
            }
            // Every key in globalData.exposeInfo.exposeArgs becomes a page property with its
            // string value.
            val exposeArgs =
                getOfferDetailData()?.globalData?.getJSONObject("exposeInfo")
                    ?.getJSONObject("exposeArgs")
            if (exposeArgs != null) {
                for (key in
                getOfferDetailData()?.globalData?.getJSONObject("exposeInfo")
                    ?.getJSONObject("exposeArgs")!!.keys) {
                    DataTrack.getInstance().updatePageProperty(
                        activity,
                        key,
                        exposeArgs.getString(key)
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Render listeners on MainPages are cleared before the pager manager is destroyed further
        // down.
        for (i in 0 until mNestedContainerManager?.pagerManager!!.getPageList().size) {
            val basePage = mNestedContainerManager?.pagerManager!!.getPageList()[i] as BasePage
            if (basePage is MainPage) {
                basePage.setPagerRenderListener(null)
            }
        }
        if (idleCallBack != null) {
            Choreographer.getInstance().removeFrameCallback(idleCallBack!!)
            idleCallBack = null
        }
        // These three calls undo the registrations made in initEventBus.
        EventBus.getDefault().unregister(this)
        mBus.unregister(this)
        WVEventService.getInstance().removeEventListener(this)
        mOdTitleBar?.onViewDestroy()
        mOdTitleBar = null
        if (mNestedContainerManager?.pagerManager != null) {
            mNestedContainerManager?.pagerManager!!.destroy()
        }
        if (mOfferDetailData != null) {
            ODServiceLocator.getInstance().h5SkuServiceManager.release(
                mOfferId,
                mOfferDetailData!!.globalData
            )
        }
        if (menusForTrans != null) {
            menusForTrans!!.clear()
            menusForTrans = null
        }
        if (moreMenus != null) {
            moreMenus!!.clear()
            moreMenus = null
        }
        if (menusForNormal != null) {
            menusForNormal!!.clear()
            menusForNormal = null
        }
        // The cached SKU info for this offer is dropped, and the AI manager is torn down last.
        SkuInfoCache.getInstance().clearSkuInfo(mOfferId)
        AIManager?.onDestroy()
    }

    private fun mainPageSelected() {
        // Uses the first nav item's key as the main tab. It dereferences the current data with !!,
        // so it must only run after data has arrived. Like a tab change, it runs the UI, JS and
        // tracking steps with isUserSelected true.
        if (getOfferDetailData()!!.topBarModel != null && getOfferDetailData()!!.topBarModel.topNavItems != null && getOfferDetailData()!!.topBarModel.topNavItems.isNotEmpty()) {
            val tab = getOfferDetailData()!!.topBarModel.topNavItems[0].tabKey
            mSelectedTabKey = tab
            mNavBarAnimUtil?.resetScroll()
            updateUiWhenPagerChange(tab)
            postEventWhenPagerChange(tab)
            dataTrackWhenPagerChange(tab, true)
        }
    }

    private fun updateUiWhenPagerChange(tabKey: String?) {
        // "product" shows the float and bottom float containers, hides the back-to-top and
        // footprint buttons, and lets the nav bar animate again. "detail" and any other key show
        // back-to-top, fix the nav bar to normal mode and hide the consign button. Only "detail"
        // starts the new-shop bubble and notifies the AI manager.
        if ("product" == tabKey) {
            mBackToTopView?.visibility = View.GONE
            mFootprintView?.visibility = View.GONE
            mFloatContainer?.visibility = View.VISIBLE
            mBottomFloatContainer?.show()
            mShopNewBubbleService?.onLeaveDetailPage()
            mTitleAnimProcessor?.onEnterPage()
            handleShowMainPager()
            if (mNavBarAnimUtil != null && "big-image" == mNavBarType) {
                mNavBarAnimUtil?.setCanAnim(true)
                mNavBarAnimUtil?.setStatus(2)
                mNavBarAnimUtil?.resetStatus()
            }
        } else if ("detail" == tabKey) {
            checkBackToTopPosition()
            mBackToTopView?.also {
                it.visibility = View.VISIBLE
                DetailUTHelper.commitExposureOnceEvent(it.context, "a262eq.8239380.to_top.0", "a262eq.8239380.to_top.0", true)
            }
            // The footprint button stays hidden while the AI entry is showing, because both occupy
            // the same corner.
            if (AIManager == null || !AIManager!!.isAIShow()) {
                mFootprintView?.visibility = View.VISIBLE
            }
            mShopOrder?.visibility = View.GONE
            AIManager?.triggerFromDetail()
            mFloatContainer?.visibility = View.GONE
            if (mShopNewBubbleService != null) {
                val businessType = mOfferDetailData?.tempModel?.businessType
                val sellerUserId: String? = mOfferDetailData?.tempModel?.sellerUserId
                mShopNewBubbleService?.init(mOfferId, businessType, sellerUserId)
            }
            mShopNewBubbleService?.onEnterDetailPage()
            mTitleAnimProcessor?.onLeavePage()
            if ("big-image" == mNavBarType) {
                mNavBarAnimUtil?.setCanAnim(false)
                normalNavBar(false)
            }
        } else {
            checkBackToTopPosition()
            mBackToTopView?.visibility = View.VISIBLE
            if (AIManager == null || !AIManager!!.isAIShow()) {
                mFootprintView?.visibility = View.VISIBLE
            }
            mShopOrder?.visibility = View.GONE
            mFloatContainer?.visibility = View.GONE
            mShopNewBubbleService?.onLeaveDetailPage()
            mTitleAnimProcessor?.onLeavePage()
            if ("big-image" == mNavBarType) {
                mNavBarAnimUtil?.setCanAnim(false)
                normalNavBar(false)
            }
            mBottomFloatContainer?.show()
        }
    }

    private fun postEventWhenPagerChange(tabKey: String?) {
        // Messages go to JS only when MemCache holds "true" for h5OnODPagerChange. product sends
        // enterGoodsMain, detail sends enterGoodsDetail, and anything else sends
        // enterGoodsRecommend.
        if ("product" == tabKey) {
            if ("true" == MemCache.getInstance().getCache("h5OnODPagerChange")) {
                val obj = JSONObject()
                obj["action"] = "enterGoodsMain"
                postMsgToJS(obj)
            }
        } else if ("detail" == tabKey) {
            if ("true" == MemCache.getInstance().getCache("h5OnODPagerChange")) {
                val obj = JSONObject()
                obj["action"] = "enterGoodsDetail"
                postMsgToJS(obj)
            }
        } else {
            if ("true" == MemCache.getInstance().getCache("h5OnODPagerChange")) {
                val obj = JSONObject()
                obj["action"] = "enterGoodsRecommend"
                postMsgToJS(obj)
            }
        }
    }

    private fun checkBackToTopPosition() {
        // While the AI entry shows, the button is moved to 170 dp from the bottom. Nothing resets
        // the margin when the AI entry is hidden.
        if (AIManager != null && AIManager!!.isAIShow()) {
            val params: RelativeLayout.LayoutParams? = mBackToTopView?.layoutParams as RelativeLayout.LayoutParams?
            params?.bottomMargin = DisplayUtil.dipToPixel(170f)
            mBackToTopView?.layoutParams = params
        }
    }

    private fun checkShopBtnPosition() {
        if (AIManager != null && AIManager!!.isAIShow()) {
            val params: RelativeLayout.LayoutParams? = mShopOrder?.layoutParams as RelativeLayout.LayoutParams?
            params?.bottomMargin = DisplayUtil.dipToPixel(170f)
            mShopOrder?.layoutParams = params
        }
    }

    /**
     * 埋点
     *
     * @param tabKey
     */
    private fun dataTrackWhenPagerChange(tabKey: String?, isUserSelected: Boolean) {
        // Picks the click events from the new tab key, whether the user chose it, and
        // mLastSelectedTabKey. Example: scrolling from detail back to product, after network data,
        // sends "goods" and "up_graphic_detail". A user tap on detail sends "graphic_details" and
        // "select_detail_tab".
        val map = HashMap<String, String>()
        if (!mOfferId.isNullOrBlank()) {
            map["offerId"] = mOfferId!!
        }

        if ("product" == tabKey) {
            // 宝贝页
            if (mNetworkDataLoaded) {
                DetailUTHelper.commitClickEvent(getActivity(), "goods", map)
                if (isUserSelected) {
                    DetailUTHelper.commitClickEvent(getActivity(), "select_product_tab", map)
                } else if ("detail" == mLastSelectedTabKey) {
                    DetailUTHelper.commitClickEvent(getActivity(), "up_graphic_detail", map)
                }
            }

            // 隐藏弹幕
            barrageManager?.hide()
        } else if ("detail" == tabKey) {
            // 图文详情页
            DetailUTHelper.commitClickEvent(getActivity(), "graphic_details", map)
            // The barrage is created and the exposure is sent only on the first detail visit.
            // Later visits only show it again.
            if (!mGraphicDetailExposed) {
                // 配置弹幕信息
                setupBarrageView()
                DetailUTHelper.commitExposureEvent(getActivity(), "graphic_details_exposure", map)
                mGraphicDetailExposed = true
            }
            barrageManager?.show()
            if (isUserSelected) {
                DetailUTHelper.commitClickEvent(getActivity(), "select_detail_tab", map)
            } else if ("product" == mLastSelectedTabKey) {
                DetailUTHelper.commitClickEvent(getActivity(), "up_goods", map)
            } else {
                DetailUTHelper.commitClickEvent(getActivity(), "down_graphic_detail", map)
            }
        } else {
            // hide barrage
            barrageManager?.hide()
            DetailUTHelper.commitClickEvent(getActivity(), "recommend", map)
            if (isUserSelected) {
                DetailUTHelper.commitClickEvent(getActivity(), "select_rec_tab", map)
            }
            if ("detail" == mLastSelectedTabKey) {
                DetailUTHelper.commitClickEvent(getActivity(), "down_recommend", map)
            }
        }
        // Stored last, so the next call can compare against this tab.
        mLastSelectedTabKey = tabKey
    }

    private fun postMsgToJS(data: JSONObject?) {
        if (data != null) {
            // The offerId is added to every message before it is posted as an offerDetailNativeMsg
            // notification.
            data["offerId"] = mOfferId
            WVStandardEventCenter.postNotificationToJS("offerDetailNativeMsg", data.toJSONString())
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onMainImageRenderEvent(event: ImageRenderSuccessEvent) {
        // Fires once the main image has rendered. The WTOD dialog is scheduled at 500 ms, the
        // float video at 1000 ms and on an idle frame, and the bottom price page at 5000 ms. Each
        // delayed task checks that the view still exists, and loading is dismissed right away.
        Handler_.getInstance().postDelayed({ if (view != null) wtODDataManager?.showWTQueryDialog() }, 500)
        Handler_.getInstance().postDelayed({
            if (view != null) wtODDataManager?.autoShowBottomPricePage(getActivity())
        }, 5000)
        Handler_.getInstance().postDelayed(videoTask, 1000)
        runInIdle(videoTask)
        dismissLoading()
    }

    private fun runInIdle(runnable: Runnable) {
        // Since idleCallBack is cleared only in onDestroyView, at most one idle task is scheduled
        // per view.
        if (idleCallBack != null) {
            return
        }
        idleCallBack = IdleFrameCallback(System.nanoTime(), {
            // On the main thread the runnable runs directly; from any other thread it is posted to
            // the main handler.
            if (Thread.currentThread() === Looper.getMainLooper().thread) {
                runnable.run()
            } else {
                Handler_.getInstance().post(runnable)
            }
        })
        Choreographer.getInstance().postFrameCallback(idleCallBack as Choreographer.FrameCallback?)
    }

    // 拨打电话
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: WTODPhoneCallEvent) {
        // Only new-WTOD pages with data whose offerId equals the event's offerId place the call.
        if (wtODDataManager == null || getContext() == null || getOfferDetailData() == null) {
            return
        }
        if (!wtODDataManager!!.isNewWTOD(getActivity()) || TextUtils.isEmpty(getOfferId())
            || !getOfferId().equals(event.offerId)) {
            return
        }
        WTODPhoneCallOperateItem.callPhone(context!!, getOfferDetailData()!!)
    }

    // 展开详情
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: ExpandDetailEvent) {
        // Both the offerId and the activity must match, so other detail pages in the back stack
        // ignore the event.
        if (event.offerId.equals(mOfferId) &&
                activity == event.context) {
            mNestedContainer?.expandDetail()
        }
    }

    // offer场景改变
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onDXOfferSceneChangeEvent(event: DXOfferSceneChangeEvent) {
        val offerId = event.getOfferId()
        // The event's id is compared with the data's businessKey, the same value setupPopTabLayout
        // posts. Floats are cleared before the reload with the new scene.
        if (offerId == mOfferDetailData?.getBusinessKey()) {
            mFloatContainer?.removeAllViews()
            changeScene(event.getNextScene(), event.getCurScene())
        }
    }

    // offer刷新
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onDXOfferRefreshEvent(event: DXOfferRefreshEvent) {
        if (event.getOfferId() == mOfferId) {
            // Only the first refresh event for this offer reloads; later ones are ignored.
            if (mCountRefreshTimes < 1) {
                mCountRefreshTimes++
                mFloatContainer?.removeAllViews()
                reloadData()
            }
        }
    }

    @Subscribe
    fun onFavClickEvent(event: FavClickEvent) {
        val showSaleOutService = ODServiceLocator.getInstance().get(ShowSaleOutServiceImp::class.java)
        val isSaleOut = mOfferDetailData?.tempModel?.isSaleOut ?: false
        if (isSaleOut) {
            val saleOutRecBottomPopView = showSaleOutService?.saleOutView
            if (saleOutRecBottomPopView is SaleOutRecBottomPopView) {
                saleOutRecBottomPopView.setFavListData(event.tagList)
            }
        } else if (event.show) {
            ODServiceLocator.getInstance().showFavRecService.execute(context, mRecommendLayout, mOfferDetailData, event.tagList)
        } else {
            mRecommendLayout?.removeAllViews()
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onPopIconActionEvent(event: PopIconActionEvent) {
        // Ignored on the product tab. The event must carry this fragment's hashCode as its key,
        // and actionType 1 shows the buttons while any other value hides them. The footprint
        // button also stays hidden while the AI entry shows.
        if ("product" == mSelectedTabKey) return

        if (hashCode().toString() == event.actionKey) {
            val show = event.actionType == 1
            mBackToTopView?.visibility = if (show) View.VISIBLE else View.GONE

            val isAIShow = AIManager?.isAIShow() ?: false

            mFootprintView?.visibility = if (show && !isAIShow) View.VISIBLE else View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onCommonAssembleEvent(event: CommonAssembleEvent) {
        if (event.action == CommonAssembleEvent.Action.RETRY) {
            // A retry reloads and shows loading again through mBus.
            reloadData()
            mBus.post(CommonAssembleEvent(CommonAssembleEvent.Action.LOADING))
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onOpenSkuEvent(event: OpenSkuEvent) {
        val currentContext = event.context
        // Only the host activity's own events open the SKU panel. Callbacks come from the first
        // page that implements TradeOperateProvider, and the offer JSON comes from PageDataCache.
        if (currentContext is OfferDetailFlowActivity) {
            if (currentContext == this.activity) {
                val skuService = CommonSkuService.Builder().with(currentContext)
                        .forOfferId(getOfferId())
                        .withAddCartCallback(tradeOperateProvider?.addCartCallBack)
                        .withOrderCallback(tradeOperateProvider?.orderCallBack)
                        .withJsonData(PageDataCache.getInstance().getOfferJson(getOfferId()))
                        .withActionBtnType("custom")
                        .withScene(getOfferDetailData()!!.tempModel.selectedScene)
                        .withGlobalData(getOfferDetailData()!!.globalData)
                        .withEntry(event.entry)
                        .build()
                skuService.open()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onOfferDetailChangePagerEvent(event: OfferDetailChangePagerEvent) {
        if (mTabLayout == null) {
            return
        }
        // Events for other contexts and out-of-range targets are dropped. The target tab is
        // clicked programmatically, so it goes through the same onTabClicked path as a user tap.
        if (event.context != context) return
        val tabCount = mTabLayout!!.tabCount
        if (event.target < 0 || event.target >= tabCount) {
            return
        }
        val tabView = mTabLayout!!.getTabView(event.target) ?: return
        tabView.performClick()
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onPageRefresh(event: OfferDetailPageRefreshEvent) {
        // Only a refresh for this fragment's context reloads.
        if (context != event.context) return
        reloadData()
    }

    override fun onEvent(i: Int, ctx: WVEventContext?, vararg obj: Any?): WVEventResult {
        // Handles only event id 3005 with a JSON string first argument. For "receiveAddress", the
        // address fields are stored in mUrlParamsForRequest only when both addressCode and
        // addressCodeText are present. refreshPage true then reloads the whole page; otherwise
        // only the delivery component is refreshed.
        if (i == 3005 && obj.isNotEmpty() && obj[0] != null) {
            val json = JSON.parseObject(obj[0].toString())
            val event = json.getString("event")
            if ("receiveAddress" == event) {
                val param = json.getJSONObject("param")
                val addressCode = param.getString("addressCode")
                val addressCodeText = param.getString("addressCodeText")
                val countryCode = param.getString("countryCode")
                val id = param.getString("id")
                val refreshPage = param.getBoolean("refreshPage")
                if (!TextUtils.isEmpty(addressCode) && !TextUtils.isEmpty(addressCodeText)) {
                    mUrlParamsForRequest["addressCode"] = addressCode
                    mUrlParamsForRequest["addressCodeText"] = addressCodeText
                    if (!TextUtils.isEmpty(id)) {
                        mUrlParamsForRequest["receiveAddressId"] = id
                    }
                    if (!TextUtils.isEmpty(countryCode)) {
                        mUrlParamsForRequest["countryCode"] = countryCode
                    }
                    if (refreshPage == true) {
                        reloadData()
                    } else {
                        updateDeliveryComponent()
                    }
                }
                // The pending address callback is run once with the raw param object and then
                // replaced with null, so a later address event does not call it again.
                val popCallback = CallbackManager.getInstance().getCallback("cbu_sku_selectAddress")
                if (popCallback != null) {
                    popCallback.executeCallback(param)
                    CallbackManager.getInstance().addCallback("cbu_sku_selectAddress", null)
                }
            }
            // reloadDetailPage is the only case that returns a handled result; every other path
            // returns false.
            if ("reloadDetailPage" == event) {
                reloadData()
                return WVEventResult(true)
            }
        }
        return WVEventResult(false)
    }

    private fun isTopActivity(): Boolean {
        // True when the host activity is the one the APM manager reports on top.
        return this.activity != null && this.activity == ApmManager.getTopActivity()
    }

    @Subscribe
    fun onEvent(event: MainVideoDismissEvent) {
        val index = event.curIndex
        val aliVideoView = event.aliVideoView
        // Only the top detail page reacts. If a float video exists and the main video is playing,
        // the video is paused instead of being moved.
        if (!isTopActivity()) {
            return
        }
        if (aliVideoView != null) {
            if (hasFloatVideo && aliVideoView.isPlaying) {
                aliVideoView.pause()
                return
            }
            val realRatio = event.bannerItem
            // 计算视频放置位置
            val scale = if (realRatio.width != 0 && realRatio.height !=0) realRatio.width.toFloat()  / realRatio.height else 0f
            val size = getSizeByScale(scale)
            val x = size.x
            val y = size.y
            // The window sits 30 dp below the title bar and header, 11 dp from the end edge, with
            // rounded corners.
            val top = mOdTitleBar!!.height + mInsetHeaderLayout!!.height + DisplayUtil.dipToPixel(30f)

            //使用浮窗播放视频
            val float_video = mRootView.findViewById<View>(R.id.float_video) as? RoundFrameLayout
            val params = RelativeLayout.LayoutParams(DisplayUtil.dipToPixel(x.toFloat()), DisplayUtil.dipToPixel(y.toFloat()))
            params.topMargin = top
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.addRule(RelativeLayout.ALIGN_PARENT_END)
            params.rightMargin = DisplayUtil.dipToPixel(11f)
            float_video?.layoutParams = params
            float_video?.setRadius(9)
            val view = aliVideoView.view

            // The video view is detached from its current parent before it is inserted, because a
            // view can only have one parent.
            ODViewUtil.removeFromParent(view)
            float_video?.visibility = View.VISIBLE
            float_video?.addView(view, 0)
            // 点击浮层全屏播放
            float_video!!.setOnClickListener { v: View? ->
                val listener = event.itemClickListener
                listener?.onItemClick(index, true, "float_video_full_screen")
            }
            // 关闭按钮
            val closeFloatVideo = mRootView.findViewById<View>(R.id.close_float_video)
            closeFloatVideo?.setOnClickListener { v: View? ->
                aliVideoView.pause()
                float_video?.visibility = View.GONE
            }
        }
    }


    /**
     * 处理设置封面图事件
     */
    @Subscribe
    fun onEvent(event: FloatCoverEvent) {
        // Empty covers are ignored; otherwise the cover goes to the float video service, if
        // present.
        if (TextUtils.isEmpty(event.cover)) {
            return
        }
        val manager = VRouter.instance()?.service(IFloatVideoManager::class.java)
        manager?.setFloatCover(event.cover)
    }

    /**
     * 根据scale获取容器应为的大小
     * 即：使控件内容不越出边界
     */
    private fun getSizeByScale(scale: Float): Point {
        // The width is always the default 111 dp and the height is width/scale, capped at 148 dp.
        // Example: 16:9 gives 111/1.78 = 62, so (111,62); 9:16 gives 197, capped to (111,148);
        // scale 0 gives (111,111).
        if (scale == 0f) return Point(DEFAULT_FLOAT_VIDEO_WIDTH, DEFAULT_FLOAT_VIDEO_WIDTH)
        val supportWidth = DEFAULT_FLOAT_VIDEO_WIDTH.toFloat()
        val supportHeight = DEFAULT_FLOAT_VIDEO_WIDTH / scale
        val height = Math.min(supportHeight, MAX_FLOAT_VIDEO_HEIGHT.toFloat())
        return Point(supportWidth.toInt(), height.toInt())
    }

    private fun setFloatVideoViewVisible(isVisible: Boolean) {
        // Shows or hides the float video through the service's control for this context. Nothing
        // happens when no control exists.
        val manager = VRouter.instance().service(IFloatVideoManager::class.java)
        val floatVideoControl = manager?.getVideoControl(context)
        if (floatVideoControl != null) {
            if (isVisible) {
                floatVideoControl.show()
            } else {
                floatVideoControl.hide()
            }
        }

    }
    override fun getOfferDetailData(): DXOfferDetailData? = mOfferDetailData

    /**
     * Converts the current data to JSON on each call; the AI manager reads it once at setup.
     */
    override fun getOfferDetailJson(): JSONObject? = ODJSONUtil.toJSONObject(mOfferDetailData)

    override fun getOfferId(): String? = mOfferId

    override fun getNavigationParams(): Map<String, String>? = mNavUrlQueryParams

    override fun getComponentData(componentName: String): JSONObject? {
        // Only page 0, and only when it is a MainPage, can answer; any other case returns null.
        val page = mNestedContainerManager?.pagerManager?.getPage(0)
        if (page is MainPage) {
            return page.getComponentData(componentName)
        }
        return null
    }

    private fun updateUTArgs(data: DXOfferDetailData) {
        // Copies tracking data into page properties: the abTestInfo JSON as a string, each
        // abTestInfo.pvTrackInfo entry, each pvArgs entry, the seller and category ids, and each
        // exposeInfo.exposeArgs entry.
        val json = ODJSONUtil.getJSON(data.globalData, "abTestInfo")
        if (json != null) {
            DataTrack.getInstance().updatePageProperty(getActivity(), "abTestInfo", json.toString())
            val jsonObject = json.getJSONObject("pvTrackInfo") as JSONObject?
            if (jsonObject != null && !jsonObject.isEmpty()) {
                for (key in jsonObject.keys) {
                    val `object` = jsonObject[key]
                    DataTrack.getInstance().updatePageProperty(getActivity(), key, `object`.toString())
                }
            }
        }
        val pvInfo = ODJSONUtil.getJSON(data.globalData, "pvArgs")
        if (pvInfo != null) {
            for (key in pvInfo.keys) {
                val `object` = pvInfo[key]
                DataTrack.getInstance().updatePageProperty(getActivity(), key, `object`.toString())
            }
        }

        val tempModel = data.tempModel
        if (tempModel != null) {
            DataTrack.getInstance().updatePageProperty(getActivity(), "seller_id", tempModel.sellerUserId)
            DataTrack.getInstance().updatePageProperty(getActivity(), "categoryId", tempModel.postCategoryId)
            DataTrack.getInstance().updatePageProperty(getActivity(), "rootCategoryId", tempModel.topCategoryId)
        }

        val exposeInfo = data.globalData?.getJSONObject("exposeInfo")?.getJSONObject("exposeArgs")
        if (exposeInfo != null) {
            val exposeArgs = data.globalData!!.getJSONObject("exposeInfo").getJSONObject("exposeArgs")
            for (k in exposeArgs.keys) {
                DataTrack.getInstance().updatePageProperty(getActivity(), k, exposeArgs.getString(k))
            }
        }
    }

    override fun pullUpCommentFragment(url: String?) {
        // Hides the bar and the float video while the comment panel is up. hideCommentFragment
        // restores both.
        val view = mRootView.findViewById<View>(R.id.bar)
        if (view != null) {
            view.visibility = View.GONE
        }
        setFloatVideoViewVisible(false)

        if (mCommentActionHandler != null) {
            mCommentActionHandler!!.pullUpCommentFragment(url)
        }
    }

    override fun hideCommentFragment() {
        if (mCommentActionHandler != null) {
            mCommentActionHandler!!.hideCommentFragment()
        }
        val view = mRootView.findViewById<View>(R.id.bar)
        if (view != null) {
            view.visibility = View.VISIBLE
        }
        setFloatVideoViewVisible(true)
    }

    val tradeOperateProvider: TradeOperateProvider?
        get() {
            // Returns the first page that implements TradeOperateProvider, or null when there is
            // none or there are no pages. onOpenSkuEvent uses it for cart and order callbacks.
            val pageList = mNestedContainerManager?.pagerManager?.getPageList()
            if (!pageList.isNullOrEmpty()) {
                for (page in pageList) {
                    if (page is TradeOperateProvider) {
                        return page
                    }
                }
            }
            return null
        }

    override fun findAdditionalComponent(componentName: String?): View? {
        var retView: View? = null
        val pageList = mNestedContainerManager?.pagerManager?.getPageList()
        // Only the first MainPage is asked, and the loop stops there whatever it returns.
        if (!pageList.isNullOrEmpty()) {
            for (page in pageList) {
                if (page is MainPage) {
                    retView = page.findAdditionalComponent(componentName)
                    break
                }
            }
        }

        return retView
    }

    override fun hasNoSetNotice(): Boolean {
        // Inverse of the stored flag: true until setHasSetNotice(true) has been called.
        return !mHasAddCartPopNoticed
    }

    override fun setHasSetNotice(hasSetNotice: Boolean) {
        mHasAddCartPopNoticed = hasSetNotice
    }

    override fun onAddCartShowRecommend() {
        // Shows recommendations after add-to-cart in the same layout used for favourite and
        // sold-out content.
        val service = ODServiceLocator.getInstance().showRecommendService
        service.execute(getActivity(), mRecommendLayout, mOfferDetailData)
    }

    fun onBackPressed() {
        // Priority order: the AI manager may consume the press first, then a visible PopUpView is
        // closed, then an open comment panel is hidden. Only after that does the page navigate to
        // backUrl, if one was in the URL, and finish.
        val activity = getActivity()
        if (activity != null) {
            val popWin = activity.window.decorView.findViewWithTag<View>(PopUpView::class.java)
            val pupUpView = if (popWin is PopUpView) popWin else null
            if (AIManager?.consumeBackPress() == true) {
                return
            }

            if (pupUpView != null && pupUpView!!.visibility == View.VISIBLE) {
                pupUpView!!.unShow()
            } else if (mCommentActionHandler?.isShown() == true) {
                this.hideCommentFragment()
            } else {
                if (!TextUtils.isEmpty(mNavUrlQueryParams?.get("backUrl"))) {
                    val url = mNavUrlQueryParams!!["backUrl"]
                    Navn.from().to(Uri.parse(url))
                }
                activity.finish()
            }
        }
    }

    override fun getFavBOV2(): FavBOV2? {
        return mFavBOV2
    }

    val bgPageUtArgs: HashMap<String, String>
        get() {
            // Stays empty when no data or tempModel exists; otherwise it holds seller, price,
            // offer and category fields plus a fixed page name and spm.
            val params: HashMap<String, String> = HashMap<String, String>()

            if (mOfferDetailData != null && mOfferDetailData!!.tempModel != null) {
                val tempModel = mOfferDetailData!!.tempModel
                params.put("sellerUserId", tempModel.sellerUserId)
                params.put("price", tempModel.price)
                params.put("offerId", tempModel.offerId)
                params.put("postCategoryId", tempModel.postCategoryId)
                params.put("pageName", "Page_OfferDetail")
                params.put("spm-cnt", "a262eq.8239380.0.0")
            }
            return params
        }

    override fun getPageName(): String? {
        return "OfferDetail"
    }

    /**
     * Maps tab positions to nav items, and so to tab keys. Each override first checks
     * InstrumentAPI.support for its id and, when that returns true, dispatches to the hook and
     * returns.
     */
    inner class ODPagerSelectedListener(mNavs: List<DXTopBarModel.TopNavItem>) : ODTabLayout.TabSelectedListener() {
        private val mNavs: List<DXTopBarModel.TopNavItem>

        init {
            this.mNavs = mNavs
        }

        private var surgeonFlag: ISurgeon? = null

        override fun onTabSelected(tab: Tab) {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this, tab))
                return
            }
            val targetIndex = tab.position
            // A tap on tab 0 while the pop window is enabled sets userClickFlag. The resulting
            // selection only clears that flag, and the page change is left to the pop window
            // callbacks. Indices beyond the nav list are ignored.
            if (targetIndex == 0 && userClickFlag) {
                userClickFlag = false
            } else if (targetIndex < mNavs.size) {
                val targetTabKey = mNavs.get(targetIndex).tabKey
                mSelectedTabKey = targetTabKey
                updateUiWhenPagerChange(targetTabKey)
                postEventWhenPagerChange(targetTabKey)
                dataTrackWhenPagerChange(targetTabKey, userClickFlag)
            }
            // On 24V1 pages the tab text style is updated for selected and unselected tabs.
            if (OfferDetailFlowActivity.is_24V1 && mTabLayout != null) {
                mTabLayout!!.updateTabTextView(tab, true)
            }
        }

        override fun onTabUnselected(tab: Tab) {
            if (InstrumentAPI.support(surgeonFlag, "2")) {
                surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this, tab))
                return
            }
            super.onTabUnselected(tab)
            if (OfferDetailFlowActivity.is_24V1 && mTabLayout != null) {
                mTabLayout!!.updateTabTextView(tab, false)
            }
        }

        override fun onTabReselected(tab: Tab) {
            if (InstrumentAPI.support(surgeonFlag, "3")) {
                surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this, tab))
                return
            }
            val targetIndex = tab.position
            // Only acts on tab 0 after a pop-enabled tap. It clears the flag and runs the
            // page-change steps for the first tab.
            if (targetIndex == 0 && userClickFlag) {
                userClickFlag = false
                val targetTabKey = mNavs.get(targetIndex).tabKey
                mSelectedTabKey = targetTabKey
                updateUiWhenPagerChange(targetTabKey)
                postEventWhenPagerChange(targetTabKey)
                dataTrackWhenPagerChange(targetTabKey, userClickFlag)
            }
        }

        override fun onTabClicked(tab: Tab) {
            if (InstrumentAPI.support(surgeonFlag, "4")) {
                surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(this, tab))
                return
            }
            // Any running scroll is stopped before switching. Tab 0 with scenes opens the pop
            // window anchored at the title bar area and does not move. Otherwise tab 0 refreshes
            // the main page, tab 2 starts the feed list, and the container jumps to the child with
            // the same index as the tab.
            mNestedContainer?.stopScroll()

            if ((tab.position == 0) && hasPop) {
                userClickFlag = true
                showPopWin(mCoverArea)
            } else {
                if (tab.position == 0) {
                    mainPageSelected()
                } else if (tab.position == 2) {
                    mNestedContainerManager?.startLoadFeedList()
                }
                mNestedContainer?.gotoChild(tab.position)
            }
        }
    }


}
