package com.alibaba.wireless.detail_nested.fragment

import android.os.Bundle
import android.taobao.windvane.service.WVEventListener
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.api.taolive.IFloatVideoManager
import com.alibaba.wireless.api.taolive.sdk.IVideoEventListener
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller
import com.alibaba.wireless.componentservice.VRouter
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.detail.Config
import com.alibaba.wireless.detail.core.BaseDataTrackFragment
import com.alibaba.wireless.detail.core.IOfferDetailStatusView
import com.alibaba.wireless.detail.core.monitor.ODPerformanceMonitor
import com.alibaba.wireless.detail.view.ODTabLayout
import com.alibaba.wireless.detail.widget.ODTabPopWin
import com.alibaba.wireless.detail_dx.anim.NavBarAnimUtil
import com.alibaba.wireless.detail_dx.anim.NavStatusListener
import com.alibaba.wireless.detail_dx.anim.TitleAnimProcessor
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator
import com.alibaba.wireless.detail_dx.bottomfloat.BottomFloatContainer
import com.alibaba.wireless.detail_dx.dxui.comment.ICommentActionHandler
import com.alibaba.wireless.detail_dx.fav.FavBOV2
import com.alibaba.wireless.detail_dx.fav.FavBoProvider
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider
import com.alibaba.wireless.detail_dx.pager.IPagerRenderListener
import com.alibaba.wireless.detail_dx.pop.odfootview.OdFootDropDownView
import com.alibaba.wireless.detail_dx.titlebar.hotwords.HotWordsHolder
import com.alibaba.wireless.detail_dx.uikit.titlebar.ODMenuInfo
import com.alibaba.wireless.detail_dx.uikit.titlebar.ODTitleBarView
import com.alibaba.wireless.detail_dx.util.ODUrlUtils
import com.alibaba.wireless.detail_flow.biz.CommentActionHandler
import com.alibaba.wireless.detail_flow.biz.ShareWithGiftPopService
import com.alibaba.wireless.detail_flow.biz.ShopNewBubbleService
import com.alibaba.wireless.detail_flow.viewmodel.OfferDetailViewModel
import com.alibaba.wireless.detail_flow.widge.ODLoadingViewCompat
import com.alibaba.wireless.detail_nested.manager.ODAIManager
import com.alibaba.wireless.detail_nested.manager.ODBarrageManager
import com.alibaba.wireless.detail_nested.manager.ODNestedScrollLayoutManager
import com.alibaba.wireless.detail_nested.manager.WTODDataManager
import com.alibaba.wireless.detail_nested.view.ODNestedScrollLayout
import com.alibaba.wireless.init.idle.IdleFrameCallback
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.widget.layout.MenuInfo
import com.alibaba.wireless.widget.title.ODSearchNavigator
import com.taobao.uikit.feature.view.TCommonAssembleLayout

import de.greenrobot.event.EventBus

import java.net.URLEncoder
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap

class OfferDetailFragmentV2 : BaseDataTrackFragment(), NavStatusListener,
    IPagerRenderListener,
    IOfferDetailStatusView,
    WVEventListener,
    IAddCartPopNotice.NoticeStateProvider, IOfferDetailInfoProvider, ICommentActionHandler, FavBoProvider {
    var DEFAULT_FLOAT_VIDEO_WIDTH = 111
    var MAX_FLOAT_VIDEO_HEIGHT = 148
    private lateinit var mRootView: View
    private var mNetworkDataLoaded = false

    private lateinit var mNavigationParams: Map<String, String>
    private var mNavUrlQueryParams: Map<String, String>? = null

    private var mTabLayout: ODTabLayout? = null
    private var mInsetHeaderLayout: FrameLayout? = null

    // 从上个页面传递过来的url，赋值时同步解析其中的参数
    private var mUrlFromIntent: String? = null
        set(value) {
            // Every assignment re-parses the query map, so mNavUrlQueryParams always matches the
            // current URL, including when it is set to null.
            field = value
            mNavUrlQueryParams = ODUrlUtils.getQueryMap(value)
        }

    private var mSk: String? = null

    private var mCountRefreshTimes = 0
    val oldPageId = "2505791"
    private var mOdTitleBar: ODTitleBarView? = null

    private var mShopOrder: ImageView? = null
    private var wtODDataManager: WTODDataManager? = null
    private var mSearchNavigator: ODSearchNavigator? = null

    private var mNavBarAnimUtil: NavBarAnimUtil? = null

    private var mLoadingImg: ODLoadingViewCompat? = null

    private var mTab: String? = null

    private var mHotWordsHolder: HotWordsHolder? = null

    private var mTabIndex = 0

    private var mOfferId: String? = null

    private var mSearchKeyword: String? = null

    private var mSelectedTabKey: String? = null

    private var mViewModel: OfferDetailViewModel? = null

    private var mNestedContainer: ODNestedScrollLayout? = null

    private var mCoverArea: View? = null

    private var mTabPopWin: ODTabPopWin? = null

    private var scrollDy = 0

    private var mBottomFloatContainer: BottomFloatContainer? = null

    private var mBottomBarContainer: FrameLayout? = null

    private var mFloatContainer: ViewGroup? = null

    private var mBackToTopView: View? = null

    private var mFootprintView: View? = null

    private var mFootprintDropDownView: OdFootDropDownView? = null

    private var mAssembleLayout: TCommonAssembleLayout? = null

    private var mRecommendLayout: FrameLayout? = null

    private var idleCallBack: IdleFrameCallback? = null

    private var hasPop: Boolean = false

    private var onlyRefreshDelivery: Boolean = false
    private var mNavBarMode = ""

    private var initFloatVideo: Boolean = false

    internal var hasFloatVideo: Boolean = false

    internal var mLiveFloatWindow: ViewGroup? = null

    var blockRender: Boolean = false

    private var alreadyIssueCoupon: Boolean = false
    internal var mNestedContainerManager: ODNestedScrollLayoutManager? = null

    private val mBus: EventBus = EventBus()
    private var mBizSrc: String? = null
    private var mHeaderViewBg: View? = null

    internal var mTitleAnimProcessor: TitleAnimProcessor? = null

    private var mCommentActionHandler: CommentActionHandler? = null


    private var mFavBOV2: FavBOV2? = null

    private var menusForNormal: java.util.ArrayList<ODMenuInfo>? = null

    private var menusForTrans: java.util.ArrayList<ODMenuInfo>? = null

    private var moreMenus: java.util.ArrayList<MenuInfo>? = null

    /**
     * Starts on the "product" tab until another tab is selected.
     */
    private var mLastSelectedTabKey: String = "product"

    // 需要透传到请求中的 url 参数
    private val mUrlParamsForRequest: MutableMap<String, String> = LinkedHashMap()

    private val mNavBarType = "big-image"

    private val sceneList = ArrayList<String>()

    private var mHasAddCartPopNoticed = false

    private var mShareWithGiftPopService: ShareWithGiftPopService? = null

    private var mShopNewBubbleService: ShopNewBubbleService? = null

    private var barrageManager: ODBarrageManager? = null

    private var mOfferDetailData: DXOfferDetailData? = null

    private var relAIClose: RelativeLayout? = null
    private var AIManager: ODAIManager? = null

    private var mScene: String? = null

    private var mGraphicDetailExposed: Boolean = false

    private var mShareMenuExposed: Boolean = false

    private var mSceneFrom: String? = null

    // 初始化悬浮视频窗口，只执行一次
    private val videoTask = Runnable {
        // The flag is set before any work, so the float window is set up at most once per fragment
        // however often this task is posted.
        if (initFloatVideo) {
            return@Runnable
        }
        initFloatVideo = true
        CigsawInstaller.INSTANCE.startInstall(Collections.singletonList("dynamic_live"))
        val map: MutableMap<String, String> = HashMap(2)
        // A missing offerId is sent as an empty string, not omitted.
        map["offerId"] = mOfferId ?: ""
        map["scene"] = "OD"
        // Each step of this chain is null-safe: with no router or no IFloatVideoManager nothing is
        // created, and because initFloatVideo is already true it is never retried.
        VRouter.instance()
            ?.service(IFloatVideoManager::class.java)
            ?.createFloatView(activity, mLiveFloatWindow, map)
            ?.setVideoEvent(object : IVideoEventListener {
                override fun onVideoClose() {
                    // Cleared when the user closes the floating video, so hasFloatVideo only
                    // reflects a window that is still open.
                    hasFloatVideo = false
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleBundle also finishes the activity itself when there are no arguments, so this
        // covers the remaining case where offerId is missing.
        if (!handleBundle()) {
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The measured cost covers inflation plus the four init steps, reported in milliseconds.
        val start = System.currentTimeMillis()

        mRootView = inflater.inflate(R.layout.od_up_down_frame_container, container, false)

        // 1/4 初始化VM
        initViewModel()

        // 2/4 初始化广播
        sendBroadcast()

        // 3/4 初始化view
        initView()

        // 4/4 初始化event bus
        initEventBus()
        val cost = System.currentTimeMillis() - start
        ODPerformanceMonitor.getInstance().sendPerformance("fragment_create_cost", cost)

        return mRootView
    }

    /**
     * 解析参数
     */
    private fun handleBundle(): Boolean {
        val arguments = arguments
        if (arguments == null) {
            activity?.finish()
            return false
        }

        mSearchKeyword = arguments.getString("se_keyword")
        mOfferId = arguments.getString("offerId")
        mUrlFromIntent = arguments.getString("URL")
        wtODDataManager = WTODDataManager(activity)

        // 1.1 sk 含未替换的占位符时丢弃
        mSk = arguments.getString("sk")
        if (!mSk.isNullOrBlank() && mSk?.contains("\${") == true) {
            mSk = null
        }

        // 1.2 tab
        mTab = arguments.getString("tab")
        mBizSrc = arguments.getString("busisrc")
        ODServiceLocator.getInstance().commissionService.execute(activity, mOfferId, mBizSrc)

        // 1.3 navigation params
        val url = mUrlFromIntent
        // Order matters here: both later calls read mNavigationParams, which is lateinit and only
        // assigned by initNavigationParams. With a null or blank URL none of the three runs.
        if (url != null && url.isNotBlank()) {
            initNavigationParams(url)
            initUTEntryArgs(url)
            initUrlParamForRequest(url)
        }
        try {
            // An empty offerId maps to -1. A non-numeric one makes toLong() throw
            // NumberFormatException, which is caught, leaving mFavBOV2 null.
            mFavBOV2 = FavBOV2(if (TextUtils.isEmpty(mOfferId)) {
                -1L
            } else {
                mOfferId!!.toLong()
            })
        } catch (e: Exception) {
        }
        // The arguments bundle is passed in as the fallback source for offerId.
        return checkDataValid(arguments)
    }


    /**
     * Returns false when offerId is still empty after the fallback lookup; it then shows a toast
     * and logs, and the caller finishes the activity.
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


    private fun initUTEntryArgs(navUrl: String) {
        val map: Map<String, String> = mNavigationParams
        val needEncodeEntry: MutableMap<String, String> = LinkedHashMap()
        for ((key, value) in map) {
            if (key.startsWith("_p_utentry_")) {
                // The regex removes every occurrence of the prefix, not only the leading one; for
                // example "_p_utentry_spm" becomes "spm".
                val newKey = key.replace(Regex("_p_utentry_"), "")
                needEncodeEntry[newKey] = value
            }
        }
        // The collected entries are written as JSON and then URL-encoded as UTF-8. For example
        // {"spm":"a.b"} becomes %7B%22spm%22%3A%22a.b%22%7D. Any failure is only printed, and the
        // page property is left unchanged.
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
        val params: JSONObject = Config.getUrlParamParsingConfig()
        // fastjson's getIntValue reads a missing "urlMaxLength" as 0, so any non-empty URL then
        // counts as too long.
        val maxLen = params.getIntValue("urlMaxLength")
        val keys = params.getJSONArray("paramKeys")
        // Nothing is forwarded when the URL exceeds the limit and a key list exists. When the list
        // is null or empty, the loop below also forwards nothing.
        if (navUrl.length > maxLen && !keys.isNullOrEmpty()) {
            // url 过长且配置了参数列表时不透传
        } else {
            // 仅透传配置列表中的参数
            val map: Map<String, String> = mNavigationParams
            for ((key, value) in map) {
                if (keys != null && keys.contains(key)) {
                    // Only keys named in paramKeys are copied. The LinkedHashMap keeps them in the
                    // order they appear in the URL.
                    mUrlParamsForRequest[key] = value
                }
            }
        }
    }


}
