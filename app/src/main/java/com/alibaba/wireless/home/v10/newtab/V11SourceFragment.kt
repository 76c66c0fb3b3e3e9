/*
 * Runs the home recommendation feed: it tracks scrolling for graying the window, exposure and
 * stay-time statistics, an active recommendation panel, and inserts recommendation cards near an
 * item the user clicked or one picked by a broadcast result. onCreate requests the flow state that
 * sets showIcon, registers the broadcast receiver and subscribes to EventBus. onViewCreated adds
 * the scroll listeners. onResume reads the clicked item and issues an insert request.
 * recommendInsertCard either places the card or keeps it in insertArray, and the idle-scroll
 * listener retries it unless loadMore is set. The intent, guessBackFromHome and
 * guessRefreshWithODInfo flags are set by events and consumed by onResume and
 * refreshAllGuessCards.
 */
package com.alibaba.wireless.home.v10.newtab

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.adapter.ReceiverAdapter
import com.alibaba.wireless.compute.interactive.InteractiveManager
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.LoadMoreFooterItemModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.guess.activeRec.ActiveRecPanel
import com.alibaba.wireless.guess.activeRec.view.IntentInterface
import com.alibaba.wireless.guess.event.GuessCardEvent
import com.alibaba.wireless.guess.homeRecommendInsertCard.HomeRecommendInsertRequest
import com.alibaba.wireless.home.event.HomeGuessRefreshEvent
import com.alibaba.wireless.home.event.HomeHeShenInsertCardEvent
import com.alibaba.wireless.home.event.RefreshHomeFragEvent
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager
import com.alibaba.wireless.home.utils.HomeTraceLogger
import com.alibaba.wireless.home.v10.data.HomeProtocolCacheManager
import com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment
import com.alibaba.wireless.home.v10.util.GrayManager
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.user.LoginStatus
import com.alibaba.wireless.user.LoginStatusHolder
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.HomeSecondRenderNotifier
import com.taobao.orange.OrangeConfig
import com.taobao.uikit.feature.event.CommonAssembleEvent
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import logging.GlobalFlags
import logging.TaskExecutor2

import co.AppLogger

import app.recommend2.PayloadHolder

import app.cyber.cache.CyberLiveConfig

import monitor.CyberTracker

/**
 * Passes itself as the callback of every HomeRecommendInsertRequest it creates, and implements
 * IInteractiveDataChecker through checkData.
 */
class V11SourceFragment : HomeRecommendBaseAbilityFragment(), IntentInterface,
    HomeRecommendInsertRequest.CallBack, IInteractiveDataChecker {
    /**
     * 待插入的猜喜卡片数据
     */
    private var insertArray: JSONArray? = null
    /**
     * Created on the first scroll-idle where the show condition holds; later calls show or hide
     * it, and pullToRefresh resets its filter.
     */
    private var activeRecHelper: ActiveRecPanel? = null

    /**
     * Offer id of the item read in onResume; reset to "" after a card is placed, on the intention
     * path, or when the id is empty, and compared by isQueried.
     */
    private var clickOfferId = ""
    /**
     * Offer ids already requested, so returning to the same item never fetches twice; nothing here
     * removes entries.
     */
    private var clickedOfferIdList: MutableList<String> = ArrayList()

    /**
     * Created only by getLiveConfig; reportRecommendRender and cacheSimplifiedProtocol read it
     * with safe calls, so they skip or pass null before it exists.
     */
    private var homeLiveConfig: HomeTabLiveConfig? = null

    // 需要重新布局的标记
    private var needReLayoutWhenResume: Boolean = false

    // 猜喜区域是否出现
    private var isGuessAppear: Boolean = false
    /**
     * elapsedRealtime in ms when the guess area came into view; 0 means no stay is being timed.
     */
    private var guessAppearTime: Long = 0
    /**
     * Mirrors onHiddenChanged; reload and scrollBackTop skip regraying while it is true.
     */
    private var isHidden = false

    // 是否需要展示主动推荐入口icon
    private var showIcon: Boolean = false
    /**
     * Running sum of dy in pixels since the last reload or scrollBackTop; drives the gray effect.
     */
    private var scrollY = 0
    /**
     * Registered once by registerMNNReceiver and unregistered in onDestroy.
     */
    private var mnnReceiver: BroadcastReceiver? = null
    /**
     * Guards registerValidLister so the exposure listener is added only once per instance.
     */
    private var isRegisterValidLister = false
    /**
     * Set when a broadcast result starts an intention insert; the next visible onResume clears it
     * and skips the click-based request, and the scroll branch of recommendInsertCard also clears
     * it.
     */
    private var intent = false
    /**
     * True from a LOAD_MORE drag event until the next CommonAssembleEvent; while true the idle
     * listener does not retry a pending insert.
     */
    private var loadMore = false
    /**
     * Payload from PayloadHolder; reported once by refreshAllGuessCards and then cleared.
     */
    private var guessRefreshWithODInfo: JSONObject? = null
    /**
     * Set by GuessCardEvent; suppresses the next refresh report once, then refreshAllGuessCards
     * resets it.
     */
    private var guessBackFromHome = false
    /**
     * True between onPageAppear and onPageDisAppear; onResume does click handling only while it is
     * true.
     */
    private var sourceFragmentIsVisible = false
    /**
     * Makes the first-render reports in onPageProtocolReceived run once per instance.
     */
    private var reportRenderSuccess = false

    /**
     * Returns an error code when the page model has no page protocol and an empty string
     * otherwise.
     */
    override fun checkData(): String? {
        return if (cyberPageContext?.getPageModel()?.pageProtocol == null) {
            "falco_error_V11Source_PageProtocolIsNull"
        } else {
            ""
        }
    }

    /**
     * Lazily builds the config on first call and returns the same instance afterwards.
     */
    override fun getLiveConfig(): CyberLiveConfig {
        if (homeLiveConfig == null) {
            homeLiveConfig = HomeTabLiveConfig(tabPosition)
        }
        return homeLiveConfig!!
    }

    /**
     * The init page is tracked before super runs; EventBus registration is checked first because
     * registering the same subscriber twice throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        CyberTracker.instance.trackInitPage()
        super.onCreate(savedInstanceState)
        requestGuessGuideShowType()
        registerMNNReceiver()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun firstLoad() {
        CyberTracker.instance.trackFirstLoad()
        super.firstLoad()
    }

    /**
     * Only the v8_guess_prefer_tab component counts; the render report is posted so it runs after
     * layout, and only when the data came from the network.
     */
    override fun afterRefreshComponentData(changedComponentModel: ComponentModel?) {
        super.afterRefreshComponentData(changedComponentModel)
        if (changedComponentModel?.componentProtocol?.componentType == "v8_guess_prefer_tab") {
            CyberTracker.instance.trackComponentRefresh()
        }
        if (changedComponentModel?.componentProtocol?.componentType == "v8_guess_prefer_tab" && HomeDataBindingManager.requestFromNet) {
            recyclerView?.post { reportRecommendRender() }
        }
    }

    override fun onViewCreated(view: View?, container: View) {
        super.onViewCreated(view, container)
        // On idle, the last visible position (predicate accepts every item) updates the panel and
        // the stay timer; every scroll adds dy to scrollY for graying.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                //滚动结束的时候再去上报
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val pageContext = cyberPageContext
                    if (pageContext != null) {
                        val lastVisiblePosition: Int = pageContext.findLastVisibleItem { true }.first
                        attachActiveRecHelperWithRecyclerView(lastVisiblePosition)
                        attachGuessStayTimeTrackerWithRecyclerView(lastVisiblePosition)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                if (activity != null && activity!!.window != null) {
                    // A negative threshold disables graying; with threshold 300, scrollY 120
                    // applies gray and scrollY 350 clears it.
                    if (0L <= GrayManager.getInstance()
                            .scrollYThreshold()
                    ) {
                        if (scrollY <= GrayManager.getInstance().scrollYThreshold()) GrayManager.getInstance()
                            .makeViewGrayForScroll(
                                scrollY, activity!!.window.decorView
                            ) else GrayManager.getInstance()
                            .clearViewGrayForScroll(scrollY, activity!!.window.decorView)
                    }
                }
            }
        })
        registerValidLister()
    }

    /**
     * 注册有效曝光监听
     */
    private fun registerValidLister() {
        if (isRegisterValidLister) {
            return
        }
        val recyclerView = recyclerView
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // lastDeltaY is captured when a drag starts and curDeltaY is the running total, so
            // their difference is the last gesture's distance; e.g. 1200 at drag and 1800 at idle
            // reports px2dp(600) and total px2dp(1800).
            var lastDeltaY = 0
            var curDeltaY = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE ->                         //停留时
                    {
                        val properties = HashMap<String, String>()
                        properties["contentOffset"] = "" + DensityUtil2.px2dp((curDeltaY - lastDeltaY).toFloat())
                        properties["totalContentOffset"] = "" + DensityUtil2.px2dp(curDeltaY.toFloat())
                        properties["spm-cnt"] = pageSpm ?: ""
                        UTLog.customEvent("home_guess_scroll", properties)
                        // A card stashed because the list was moving is retried here with isScroll
                        // true, unless a load-more is in progress.
                        if (insertArray != null && !loadMore) {
                            recommendInsertCard(insertArray, true)
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING ->                         //滚动时
                        lastDeltaY = curDeltaY
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                curDeltaY += dy
            }
        })
        isRegisterValidLister = true
    }

    /**
     * The result arrives in SimpleNetDataListenerImpl, which only updates showIcon.
     */
    private fun requestGuessGuideShowType() {
        V10SourceFragment.requestFlowState(SimpleNetDataListenerImpl())
    }

    /**
     * 列表是否已经查询过
     */
    val isQueried: Boolean
        get() = if (clickedOfferIdList.size != 0) {
            clickedOfferIdList.contains(clickOfferId)
        } else false

    @Subscribe
    fun heShenInsertCard(event: HomeHeShenInsertCardEvent) {
        // Inserts the event's card at once with the same arguments as the non-scroll path of
        // recommendInsertCard.
        insertCard(event.cardObject, 2, 0)
    }

    fun addClickedOfferId() {
        // Called right after an insert request is issued, so isQueried turns true for this id.
        clickedOfferIdList.add(clickOfferId)
    }

    /**
     * Reads decisionResult.action.actionParam.rehoboamDynamicBizData.staticComponentData, which is
     * a JSON string parsed a second time, and takes showIcon from it; any missing step throws and
     * is caught, leaving showIcon unchanged.
     */
    internal inner class SimpleNetDataListenerImpl : NetDataListener {
        override fun onDataArrive(netResult: NetResult) {
            if (netResult.isSuccess) {
                if (netResult.isApiSuccess) {
                    val mtopResponseData = netResult.data
                    if (mtopResponseData is MtopResponseData) {
                        try {
                            val decisisonResult =
                                mtopResponseData.data.get("decisionResult") as JSONObject
                            val action = decisisonResult.getJSONObject("action")
                            val action_param = action.getJSONObject("actionParam")
                            val staticComponentData =
                                JSON.parseObject(action_param.getJSONObject("rehoboamDynamicBizData")
                                    .getString("staticComponentData"))
                            showIcon = staticComponentData.getBoolean("showIcon")
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }

        override fun onProgress(s: String, i: Int, i1: Int) {}
    }

    /**
     * Undoes onCreate: unregisters the receiver and the EventBus subscriber, and tells the
     * interactive manager the fragment paused.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mnnReceiver != null) {
            context?.unregisterReceiver(mnnReceiver)
        }
        InteractiveManager.getInstance().fragmentInteractive.onFragmentPause(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /** 以下是主动推荐相关代码  */
    private fun attachActiveRecHelperWithRecyclerView(lastVisiblePosition: Int) {
        //入口需要展示且滑过吸顶位置10个以上时展示主动推荐, 否则隐藏
        if (showIcon && lastVisiblePosition >= stickPosition + 10) {
            // Visible only when showIcon is set and the last visible position is at least
            // stickPosition + 10, e.g. 13 with stickPosition 3; the first qualifying call only
            // constructs the panel and later ones call show().
            if (activeRecHelper == null) {
                activeRecHelper = ActiveRecPanel(this, mRootView)
            } else {
                activeRecHelper!!.show()
            }
        } else {
            if (activeRecHelper != null) {
                activeRecHelper!!.hide()
            }
        }
    }

    /**
     * The area counts as shown from stickPosition + 2 on; the start time is set once, and
     * scrolling back above logs the elapsed ms and resets, e.g. appear at 10000 and leave at 13500
     * gives stayTime "3500".
     */
    private fun attachGuessStayTimeTrackerWithRecyclerView(lastVisiblePosition: Int) {
        val currentPosition = lastVisiblePosition
        if (currentPosition >= stickPosition + 2) {
            isGuessAppear = true
            if (guessAppearTime == 0L) {
                guessAppearTime = SystemClock.elapsedRealtime()
            }
        } else {
            //离开事件
            if (isGuessAppear && guessAppearTime > 0) {
                val guessLeaveTime = SystemClock.elapsedRealtime()
                val dur = guessLeaveTime - guessAppearTime
                val args = HashMap<String, String>()
                args["stayTime"] = dur.toString()
                args["pageName"] =
                    if (cyberPageContext?.getPageModel()?.pageName != null) cyberPageContext?.getPageModel()?.pageName!! else ""
                UTLog.customEvent("homeRecommendStayTime", args)
            }
            isGuessAppear = false
            guessAppearTime = 0
        }
    }

    /**
     * True only for a visible, shown view with at least half its area on screen.
     */
    private fun checkExposureViewDimension(view: View?): Boolean {
        if (view != null && view.visibility == View.VISIBLE) {
            return view.isShown && viewSize(view) >= 0.5
        }
        return false
    }

    // 可见区域面积占View面积的比例
    private fun viewSize(view: View): Double {
        // Visible rect area over full area, e.g. a 200x100 view showing 200x60 gives 0.6; a
        // zero-sized or offscreen view gives 0.0 instead of dividing by zero.
        val rect = Rect()
        val width = view.width
        val height = view.height
        val globalVisibleRect = view.getGlobalVisibleRect(rect)
        val area = width * height
        return if (globalVisibleRect && area > 0) {
            rect.height() * rect.width() * 1.0 / area
        } else {
            0.0
        }
    }

    override fun onPageAppear() {

        // Interactive tracking resumes only for the user-visible tab; the stay timer restarts so
        // time spent away is not counted.
        if (userVisibleHint) {
            InteractiveManager.getInstance().fragmentInteractive.onFragmentResume(this)
        }
        super.onPageAppear()
        if (userVisibleHint && !isHidden() && isParentVisible && activity != null) {
            if (isGuessAppear) {
                guessAppearTime = SystemClock.elapsedRealtime()
            }
        }
        sourceFragmentIsVisible = true
    }

    override fun onPageDisAppear(isActivityPause: Boolean) {
        super.onPageDisAppear(isActivityPause)
        // Logs the stay time up to now when the activity pauses or the page was visible;
        // guessAppearTime is left as is and reset by the next onPageAppear.
        if (isActivityPause || userVisibleHint && !isHidden() && isParentVisible) {
            if (activity != null) {
                if (isGuessAppear) {
                    val guessLeaveTime = SystemClock.elapsedRealtime()
                    val dur = guessLeaveTime - guessAppearTime
                    val args = HashMap<String, String>()
                    args["stayTime"] = dur.toString()
                    args["pageName"] =
                        if (cyberPageContext?.getPageModel()?.pageName != null) cyberPageContext?.getPageModel()?.pageName!! else ""
                    UTLog.customEvent("homeRecommendStayTime", args)
                }
            }
        }
        sourceFragmentIsVisible = false
    }

    /** 上面是主动推荐相关代码  */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
    }

    /**
     * 监听登录状态变化
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(holder: LoginStatusHolder?) {
        when (holder?.loginStatus) {
            // Login success or WEEDOUT marks the list to be rebound at the next onResume.
            LoginStatus.SUCCESS, LoginStatus.WEEDOUT -> needReLayoutWhenResume = true
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        AppLogger.d(TAG, "onResume")
        // Rebinding is posted so it runs after the current layout pass; the flag is cleared so it
        // happens once.
        if (needReLayoutWhenResume) {
            recyclerView?.post { bindAdapterToRecyclerView(this) }
            needReLayoutWhenResume = false
        }
        if (sourceFragmentIsVisible) {
            // A pending intention insert takes precedence: the click check is skipped and the
            // flags are cleared.
            if (intent) {
                intent = false
                clickOfferId = ""
                return refreshAllGuessCards()
            }
            try {
                val clickPosition = getClickPosition()
                // Minimum distance below stickPosition, from remote config with default "10"; with
                // stickPosition 3 a click at position 13 or later qualifies.
                val insertIndexStr: String =
                    OrangeConfig.getInstance().getConfig("1688_android_guess_wind_config", "insertIndex", "10")
                val insertIndex = insertIndexStr.toInt()
                if (clickPosition >= 0 && clickPosition - stickPosition >= insertIndex) {
                    // A missing adapter, an out-of-range position or an item without offerId falls
                    // back to the refresh report only.
                    val retains = adapter?.list ?: return refreshAllGuessCards()
                    if (clickPosition >= retains.size) {
                        return refreshAllGuessCards()
                    }
                    val itemModelClick = retains[clickPosition]
                    val itemDataClick = itemModelClick.data as JSONObject
                    if (!itemDataClick.containsKey("offerId")) {
                        return refreshAllGuessCards()
                    }
                    clickOfferId = (itemDataClick["offerId"] as String?)!!


                    // An empty id is reset; a new id issues one dynamic_insert request with the
                    // item's spmd and is then recorded.
                    if (TextUtils.isEmpty(clickOfferId)) {
                        clickOfferId = ""
                    } else if (!isQueried) {
                        val tackinfo = itemDataClick["trackInfo"] as JSONObject?
                        val spmd = tackinfo?.getString("spmd")
                        HomeRecommendInsertRequest(this@V11SourceFragment, clickOfferId).getHomeRecommendInsertInfo(
                            spmd
                            , "dynamic_insert"
                            , null)
                        addClickedOfferId()
                    }
                }
            } catch (e: Exception) {
                // Errors are printed and rethrown only in debuggable builds, so release builds
                // continue to the refresh report.
                e.printStackTrace()
                if (GlobalFlags.isDebuggable()) {
                    throw e
                }
            }
        }
        refreshAllGuessCards()
    }

    /* Guess全部刷新，返回时暂时只做上报 */
    private fun refreshAllGuessCards() {
        // Reports an odAllRefresh click with offerId and sourceSpmCnt only when a payload exists
        // and the return was not from home; both flags are always cleared so each payload is
        // reported at most once.
        try {
            if (!guessBackFromHome && guessRefreshWithODInfo != null) {
                val map = HashMap<String, String>()
                map["refreshTag"] = "odAllRefresh"
                val objectO = guessRefreshWithODInfo!!["offerId"]
                val objectSpm = guessRefreshWithODInfo!!["spm-cnt"]
                if (objectO is String) map["offerId"] = objectO
                if (objectSpm is String) map["sourceSpmCnt"] = objectSpm
                DataTrack.getInstance().viewClick("", "", map)
            }
        } catch (e: Exception) {
            AppLogger.e("", e.toString())
        }
        guessBackFromHome = false
        guessRefreshWithODInfo = null
    }

    override fun onPause() {
        super.onPause()
        // 在Pause的位置进行置空处理
        needReLayoutWhenResume = false
    }

    override fun onIntent(result: HashMap<String, Any?>?) {
        var offerId = ""
        var spmd = ""
        // Uses the second span's first visible position plus one, e.g. first visible [20, 21]
        // targets item 22; at least two spans and an in-range index are needed.
        if (recyclerView != null && recyclerView!!.layoutManager is StaggeredGridLayoutManager) {
            val staggeredGridLayoutManager = recyclerView!!.layoutManager as StaggeredGridLayoutManager
            val lastVisibleItem = staggeredGridLayoutManager.findFirstVisibleItemPositions(IntArray(staggeredGridLayoutManager.spanCount))
            if (null != lastVisibleItem && lastVisibleItem.size > 1 && null != adapter) {
                val targetIndex = lastVisibleItem[1] + 1
                val arrayList = if (null != adapter?.list && adapter?.list!!.size > targetIndex) {
                    adapter?.list
                } else {
                    null
                }
                val itemModelClick = arrayList?.get(targetIndex)
                if (itemModelClick != null && itemModelClick.data != null) {
                    val itemDataClick = itemModelClick.data as JSONObject
                    offerId = itemDataClick.getString("offerId") ?: ""
                    val tackinfo = itemDataClick["trackInfo"] as JSONObject?
                    spmd = if (tackinfo != null) tackinfo.getString("spmd") else ""
                }
            }
        }
        // Without both an offer id and spmd nothing is requested.
        if (TextUtils.isEmpty(offerId) || TextUtils.isEmpty(spmd)) {
            return
        }

        val homeRecommendInsertRequest: HomeRecommendInsertRequest =
            HomeRecommendInsertRequest(this, offerId)
        // Only a string result other than "false" issues a dynamic_insert_intention request,
        // passing the result along, and marks intent.
        if (result!!["result"] is String && !TextUtils.equals(
                result["result"] as String?, "false"
            )
        ) {
            intent = true
            UTLog.customEvent("guess_mnn_result_true", "data", "false")
            homeRecommendInsertRequest.getHomeRecommendInsertInfo(
                spmd, "dynamic_insert_intention", result["result"]
            )
        }
    }

    override fun onPageProtocolReceived(protocol: PageProtocol) {
        super.onPageProtocolReceived(protocol)

        // The first protocol received logs render success and a search bar exposure once.
        if (!reportRenderSuccess) {
            HomeTraceLogger.homeV9RenderSuccess()
            val properties = HashMap<String, String>()
            properties["spm-cnt"] = pageSpm ?: ""
            DataTrack.getInstance().viewExpose(
                null,
                "v10_home_search_bar_expose",
                0,
                properties
            )

            reportRenderSuccess = true
        }

    }

    override fun onPageProtocolReceivedFail(isPageProtocolNull: Boolean) {
        super.onPageProtocolReceivedFail(isPageProtocolNull)

    }

    /**
     * 带有OD信息时记录下来, 否则回到顶部
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onRefreshGuessEvent(ext: PayloadHolder?) {
        // A payload is kept for the refresh report; a holder without payload scrolls to top; a
        // null event is ignored.
        if (ext != null && ext.payload != null) {
            guessRefreshWithODInfo = ext.payload
        } else if (ext != null) {
            scrollBackTop()
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onFromHomeEvent(event: GuessCardEvent?) {
        // Makes the next refreshAllGuessCards skip its report.
        guessBackFromHome = true
    }

    override fun reload() {
        super.reload()
        CyberTracker.instance.trackReload()
        // Scroll offset restarts at 0 and graying is reapplied at the top unless hidden.
        scrollY = 0
        if (!isHidden) {
            GrayManager.getInstance().makeViewGrayForScroll(scrollY, activity?.window?.decorView)
        }
    }

    override fun pullToRefresh() {
        super.pullToRefresh()
        // Clears the panel's static selection and this panel's filter before checking gray state
        // for the refreshed page.
        ActiveRecPanel.resetSelection()
        if (activeRecHelper != null) {
            activeRecHelper!!.resetFilter()
        }
        if(activity != null && requireActivity().window != null && activity?.window?.decorView != null){
            GrayManager.getInstance().checkGrayOnPullRefresh(requireActivity().window.decorView)
        }
    }

    /** 以下是猜你喜欢的插卡需求  */
    override fun recommendInsertCard(dataS1: JSONArray?, isScroll: Boolean) {
        // Two modes. Without isScroll each card is inserted unless the list is not idle (state 0)
        // or is computing layout; such cards are dropped. With isScroll only the first card is
        // placed.
        if (!isScroll) {
            if (dataS1 != null) {
                for (i in 0 until dataS1.size) {
                    val jsonObject = dataS1.getJSONObject(i)
                    if (recyclerView == null) {
                        continue
                    }
                    if (recyclerView?.scrollState != 0 || recyclerView!!.isComputingLayout) {
                        continue
                    }
                    insertCard(jsonObject, 2, 0)
                }
            }
        } else {
            intent = false
            // Clears the intention flag and returns on empty data or a non-staggered layout.
            if (dataS1 == null || dataS1.size <= 0 || recyclerView == null || recyclerView!!.layoutManager !is StaggeredGridLayoutManager) {
                return
            }

            val staggeredGridLayoutManager: StaggeredGridLayoutManager =
                recyclerView!!.layoutManager as StaggeredGridLayoutManager
            val firstVisibleItem: IntArray? = staggeredGridLayoutManager.findFirstVisibleItemPositions(
                IntArray(staggeredGridLayoutManager.spanCount)
            )
            val lastVisibleItem: IntArray? = staggeredGridLayoutManager.findLastVisibleItemPositions(
                IntArray(staggeredGridLayoutManager.spanCount)
            )
            // While the first visible item is still at or above stickPosition, the data is kept
            // for the idle retry.
            if (firstVisibleItem == null || firstVisibleItem.size <= 1 || Math.min(firstVisibleItem[0], firstVisibleItem[1]) <= stickPosition) {
                insertArray = dataS1
                return
            }
            val fistPosition = Math.min(firstVisibleItem[0], firstVisibleItem[1])
            val jsonObject = dataS1.getJSONObject(0)
            if (recyclerView!!.scrollState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView!!.isComputingLayout) {
                // The base flag is cleared before placing a card.
                hasInsertCard = false
                if (lastVisibleItem == null || lastVisibleItem.size <= 1) {
                    insertArray = dataS1
                    return
                }
                val lastvisiable = Math.max(lastVisibleItem[0], lastVisibleItem[1])
                // Target is four past the first visible item if that is on screen, else the lowest
                // last visible position; first [14, 15] with last [20, 21] inserts at 18, with
                // last [16, 17] at 16.
                if (fistPosition + 4 <= lastvisiable) {
                    insertCardToPosition(jsonObject, fistPosition + 4, 0)
                    clickOfferId = ""
                    insertArray = null
                } else {
                    insertCardToPosition(jsonObject, Math.min(lastVisibleItem[0], lastVisibleItem[1]), 0)
                    clickOfferId = ""
                    insertArray = null
                }
            } else {
                // Placing while scrolling or laying out is deferred to the idle listener.
                insertArray = dataS1
                return
            }
        }
    }

    override fun scrollBackTop() {
        super.scrollBackTop()
        // Same reset as reload, since the list is back at the top.
        scrollY = 0
        if (!isHidden) {
            GrayManager.getInstance().makeViewGrayForScroll(scrollY, activity?.window?.decorView)
        }
    }

    fun switchTabRequest() {
        // Posts a refresh request for the home fragment to subscribers.
        EventBus.getDefault().post(RefreshHomeFragEvent())
    }

    override fun getTabPosition(): Int {
        // This fragment reports itself as tab 0.
        return 0
    }

    override fun getJavaClassName(): String {
        return V11_SOURCE_CLASS_NAME
    }

    /*刷新完成之后*/
    private fun reportRecommendRender() {
        // The last position is the max of the first two spans, at least 7: [5, 6] gives 7 and [9,
        // 12] gives 12.
        if (recyclerView?.layoutManager is StaggeredGridLayoutManager) {
            val layoutManager: StaggeredGridLayoutManager =
                (recyclerView?.layoutManager as StaggeredGridLayoutManager?)!!
            val lastVisibleItemIndexArray =
                layoutManager.findLastVisibleItemPositions(null)
            // 至少统计到位置7
            val lastVisibleItemPos = Math.max(
                if (lastVisibleItemIndexArray.size >= 2) Math.max(
                    lastVisibleItemIndexArray[0], lastVisibleItemIndexArray[1]
                ) else if (lastVisibleItemIndexArray.size == 0) 7 else lastVisibleItemIndexArray[0], 7
            )
            // Distinct component types in first-seen order; count counts every list item up to
            // that position, excluding the load-more footer.
            val showRecList: MutableSet<String?> = LinkedHashSet()
            //可见组件数, 至少为4
            var count = 0
            if (adapter?.list != null) {
                for ((index, t) in adapter?.list!!.withIndex()) {
                    if (index > lastVisibleItemPos) {
                        break
                    }
                    if ((t as ItemModel).isListItemModel && t !is LoadMoreFooterItemModel) {
                        showRecList.add(t.protocol?.componentType)
                        count++
                    }
                }
            }

            // At least 4 is stored, e.g. 2 items counted still writes 4.
            count = Math.max(count, 4)
            AppLogger.d(
                "afterRefreshComponentData", "showRecList $showRecList recComponentCnt $count"
            )
            homeLiveConfig?.getHomeTabRepository()?.writeRecComponentData(count)
            // Caching runs on a background executor; the trace and second-render notice follow on
            // this thread.
            TaskExecutor2.execute { cacheSimplifiedProtocol(showRecList, this) }
            FalcoTraceHelper.addTag(
                FalcoTraceHelper.getHomeSecondRenderSpan(), "newRecommend", "false"
            )
            FalcoTraceHelper.traceHomeSecondRenderEnd("", TAG)

            HomeSecondRenderNotifier.getInstance().dispatchHomeSecondRender()
        }
    }

    private fun registerMNNReceiver() {
        // Registers only once; if context is null here, no registration happens.
        if (mnnReceiver != null) {
            return
        }
        mnnReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val result =
                    intent.getSerializableExtra("com.tmall.android.dai.intent.extra.OUTPUT_DATA") as? HashMap<String, Any?> ?: return
                onIntent(result)
            }
        }
        val intentFilter = IntentFilter("com.tmall.android.dai.intent.action.COMPUTE_COMPLETE")
        intentFilter.addDataScheme(DATA_SCHEME)
        // 0 is PatternMatcher.PATTERN_LITERAL, so the scheme-specific part must match exactly.
        intentFilter.addDataSchemeSpecificPart("com.tmall.android.dai", 0)
        if (context != null) {
            ReceiverAdapter.registerReceiver(
                context!!,
                mnnReceiver!!,
                intentFilter
            )
        }
    }

    /** 上面是插卡需求相关的代码  */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: DragToRefreshFeatureEvent) {
        // Marks a load-more in progress so pending inserts wait.
        if (event.getAction() === DragToRefreshFeatureEvent.Action.LOAD_MORE) {
            loadMore = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: CommonAssembleEvent?) {
        // An assembled result ends the load-more window.
        loadMore = false
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: HomeGuessRefreshEvent?) {
        UTLog.customEvent("guess_back_Refresh", "data", "true")
        // Scrolls the feed head to the top and refreshes the recommend list component; other
        // layouts are ignored.
        if (recyclerView?.layoutManager is StaggeredGridLayoutManager) {
            (recyclerView?.layoutManager as StaggeredGridLayoutManager).scrollToPositionWithOffset(
                stickPosition, 0
            )
            cyberPageContext?.refreshComponentData(findRecommendListComponentModel())
        }
    }

    companion object {
        const val V11_SOURCE_CLASS_NAME = "V11SourceFragment"
        private const val DATA_SCHEME = "DAI_internal_card_recommend_finish"
        private const val TAG = "V11SourceFragment"

        @JvmStatic
        fun newInstance(leftArgs: Bundle): V11SourceFragment {
            // Copies the caller's arguments and sets configName, engine_key and cache_key to the
            // class name, overriding any given values.
            val config = leftArgs
            val args = Bundle()
            args.putAll(config)
            args.putString("configName", V11_SOURCE_CLASS_NAME)
            args.putString("engine_key", V11_SOURCE_CLASS_NAME)
            args.putString("cache_key", V11_SOURCE_CLASS_NAME)
            val fragment = V11SourceFragment()
            fragment.arguments = args
            return fragment
        }


        /**
         * 重新为列表绑定Adapter
         */
        private fun bindAdapterToRecyclerView(dealFragment: V11SourceFragment) {
            // Setting the adapter again makes RecyclerView drop its current views and lay them out
            // anew.
            val targetRecyclerView = dealFragment.recyclerView
            targetRecyclerView?.adapter = dealFragment.adapter
        }

        private fun cacheSimplifiedProtocol(
            listSet: Set<String?>,
            safeFragment: V11SourceFragment,
        ) {
            // Saves the visible component types with the scene name, page id and pre-layout
            // protocol; missing context or config passes null.
            val protocolCacheManager = HomeProtocolCacheManager.getInstance()
            protocolCacheManager.saveSimplifyProtocol(
                listSet,
                safeFragment.cyberPageContext?.getSceneName(),
                safeFragment.cyberPageContext?.getPageModel()?.pageProtocol?.pageId,
                safeFragment.homeLiveConfig?.getMemoryPreLayoutProtocol()
            )
        }
    }
}
