/*
 * Runs the home recommendation tab on a staggered grid feed, inserting recommended cards near the
 * visible area, tracking how long the feed stays in view and how far it scrolls, and switching
 * gray rendering with scroll depth. On resume, the item at getClickPosition can start a
 * HomeRecommendInsertRequest. Its callback, recommendInsertCard, either inserts a card at once or
 * parks the array in insertArray until a scroll-idle listener retries it. Broadcast results reach
 * onIntent, which can also start a request and sets intent, so the next visible onResume skips the
 * click path. EventBus subscribers only set flags and payloads (fromHome, loadMore,
 * needReLayoutWhenResume, guessRefreshWithODInfo), which onResume, the scroll listeners and
 * refreshAllGuessCards read later. onCreate registers the receiver and EventBus, and onDestroy
 * unregisters them.
 */
package com.alibaba.wireless.home.v10.tabFragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.os.PatternMatcher
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import co.AppLogger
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
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager
import com.alibaba.wireless.home.utils.HomeTraceLogger
import com.alibaba.wireless.home.v10.data.HomeProtocolCacheManager
import com.alibaba.wireless.home.v10.newtab.HomeRecommendBaseAbilityFragment
import com.alibaba.wireless.home.v10.newtab.HomeTabLiveConfig2C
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
import kotlin.math.max
import kotlin.math.min
import logging.GlobalFlags
import logging.TaskExecutor2
import app.recommend2.PayloadHolder
import app.cyber.cache.CyberLiveConfig

/**
 * 2C首页 推荐Tab
 */
class V11SourceFragment2C : HomeRecommendBaseAbilityFragment(), IntentInterface, HomeRecommendInsertRequest.CallBack {
    /**
     * Set after the first page protocol arrives, so the render-success trace and the search-bar
     * expose event fire once per fragment instance.
     */
    private var reportRenderSuccess = false
    /**
     * Created lazily by getLiveConfig; afterRefreshComponentData reads it only through safe calls,
     * so it can still be null there.
     */
    private var homeLiveConfig: HomeTabLiveConfig2C? = null
    /**
     * Keeps registerValidLister from adding its scroll listener more than once.
     */
    private var isRegisterValidLister = false
    /**
     * Created once in registerMNNReceiver and unregistered in onDestroy.
     */
    private var mnnReceiver: BroadcastReceiver? = null

    /**
     * Running sum of vertical scroll deltas from the first scroll listener, compared with the
     * GrayManager threshold; reload and scrollBackTop reset it to 0.
     */
    private var scrollY = 0

    /**
     * Cards that could not be placed when they arrived. The scroll-idle listener retries them
     * unless a load-more is running, and a successful insertion clears them.
     */
    private var insertArray: JSONArray? = null
    /**
     * True after onIntent has started an insert request. The next visible onResume consumes it and
     * skips the click-based request, and the scroll path of recommendInsertCard also clears it.
     */
    private var intent = false
    /**
     * Set by a login success or weed-out event and cleared in onPause, so only an event that
     * arrives after onPause makes the next onResume re-attach the adapter.
     */
    private var needReLayoutWhenResume = false

    /**
     * True from a LOAD_MORE drag event until the next CommonAssembleEvent; while it is true,
     * parked cards are not retried on scroll idle.
     */
    private var loadMore = false
    /**
     * Offer id of the last clicked feed item read in onResume; it is cleared after an insertion or
     * when the intent path runs.
     */
    private var clickOfferId = ""
    /**
     * Offer ids that have already started a click-based request, so each id starts at most one; it
     * is never cleared in this class.
     */
    private var clickedOfferIdList: MutableList<String?> = ArrayList()

    /**
     * Built on the first idle scroll that qualifies, then only shown or hidden.
     */
    private var activeRecHelper: ActiveRecPanel? = null
    /**
     * True while the recommendation area counts as in view for stay-time tracking.
     */
    private var isGuessAppear = false

    /**
     * Filled from the flow-state response; it stays false until that arrives or if any level of
     * the response is missing.
     */
    private var showIcon: Boolean = false
    /**
     * Mirrors onHiddenChanged; reload and scrollBackTop skip the gray reset while the fragment is
     * hidden.
     */
    private var fragmentHidden = false

    /**
     * Hides the panel unless showIcon is set and the last visible position is at least 10 past the
     * stick position. For example, with the stick at 3, position 12 hides the panel and 13
     * qualifies. The first qualifying call only constructs the panel, and later calls call show()
     * on it.
     */
    private fun attachActiveRecHelperWithRecyclerView(lastVisiblePos: Int) {
        if (!showIcon || lastVisiblePos < getStickPosition() + 10) {
            if (activeRecHelper != null) {
                activeRecHelper!!.hide()
            }
            return
        }
        val helper = activeRecHelper
        if (helper == null) {
            activeRecHelper = ActiveRecPanel(this, mRootView)
        } else {
            helper.show()
        }
    }

    /**
     * Elapsed-realtime timestamp of when the feed came into view; 0 means no timing is running.
     */
    private var guessAppearTime: Long = 0
    /**
     * The feed counts as in view once the last visible position is at least 2 past the stick
     * position (for a stick at 3, that is 5). Dropping below reports the elapsed stay time once
     * and resets both fields. Elapsed realtime is monotonic, so wall-clock changes do not distort
     * the duration.
     */
    private fun attachGuessStayTimeTrackerWithRecyclerView(lastVisiblePos: Int) {
        if (lastVisiblePos >= getStickPosition() + 2) {
            isGuessAppear = true
            if (guessAppearTime == 0L) {
                guessAppearTime = SystemClock.elapsedRealtime()
            }
        } else {
            if (isGuessAppear && guessAppearTime > 0) {
                val stayTime: Long = SystemClock.elapsedRealtime() - guessAppearTime
                val param: MutableMap<String, String> = HashMap()
                param["stayTime"] = stayTime.toString()
                val pageName = this.cyberPageContext?.getPageModel()?.pageName ?: ""
                param["pageName"] = pageName
                UTLog.customEvent("homeRecommendStayTime", param)
            }
            isGuessAppear = false
            guessAppearTime = 0
        }
    }

    /**
     * True only for a non-null view that is VISIBLE, shown through its ancestors, and has at least
     * half its area visible on screen.
     */
    private fun checkExposureViewDimension(view: View?): Boolean {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false
        }
        return view.isShown && viewSize(view) >= 0.5
    }

    // 可见区域占整个view面积的比例
    private fun viewSize(view: View): Double {
        // For example, a 100x200 view whose global visible rect is 100x100 gives 0.5. A zero-size
        // view, or one with no visible rect, gives 0.
        val r: Rect =
            Rect()
        val width: Int = view.getWidth()
        val height: Int = view.getHeight()
        return if ((view.getGlobalVisibleRect(r) && (width * height) > 0)) (r.height() * r.width() * 1.0 / (width * height)) else 0.toDouble()
    }

    /**
     * Set by GuessCardEvent to suppress one refresh report; every refreshAllGuessCards call clears
     * it.
     */
    private var fromHome = false

    /**
     * Payload from the latest PayloadHolder event, reported and cleared by refreshAllGuessCards.
     */
    private var guessRefreshWithODInfo: JSONObject? = null


    /**
     * Sends a click event tagged odAllRefresh only when a payload is waiting and no GuessCardEvent
     * came first. offerId and spm-cnt are added only when they are strings. Both fields are
     * cleared afterwards on every path, so each payload is reported at most once, and an exception
     * is logged rather than thrown.
     */
    private fun refreshAllGuessCards() {
        try {
            if (!fromHome && guessRefreshWithODInfo != null) {
                val args: MutableMap<String, String> = HashMap()
                args["refreshTag"] = "odAllRefresh"
                val offerId: Any? = guessRefreshWithODInfo!!["offerId"]
                val spmCnt: Any? = guessRefreshWithODInfo!!["spm-cnt"]
                if (offerId is String) {
                    args["offerId"] = offerId
                }
                if (spmCnt is String) {
                    args["sourceSpmCnt"] = spmCnt
                }
                DataTrack.getInstance().viewClick("", "", args)
            }
        } catch (e: Exception) {
            AppLogger.error("", e.toString())
        }
        fromHome = false
        guessRefreshWithODInfo = null
    }


    /**
     * The size check short-circuits an empty list to false before the lookup.
     */
    fun isQueried(): Boolean {
        return clickedOfferIdList.size != 0 && clickedOfferIdList.contains(clickOfferId)
    }

    fun addClickedOfferId() {
        clickedOfferIdList.add(clickOfferId)
    }

    private fun refreshComponentWhenResume() {
        this.cyberPageContext?.refreshComponentModelsWhenResume()
    }


    /**
     * Walks decisionResult, action, actionParam and rehoboamDynamicBizData to a
     * staticComponentData field that holds a JSON string. It parses that string a second time and
     * reads showIcon from it. Any missing level throws inside the try, which leaves showIcon
     * unchanged; failed or non-API-success results are ignored.
     */
    private fun requestGuessGuideShowType() {
        V10SourceFragment.requestFlowState(object : NetDataListener {
            override fun onDataArrive(netResult: NetResult) {
                if (netResult.isSuccess && netResult.isApiSuccess) {
                    val data: Any? = netResult.data
                    if (data is MtopResponseData) {
                        try {
                            val decisionResult: JSONObject = (data.data.get("decisionResult") as JSONObject?)!!
                            val staticComponentData: JSONObject =
                                JSON.parseObject(decisionResult.getJSONObject("action").getJSONObject("actionParam").getJSONObject("rehoboamDynamicBizData").getString("staticComponentData"))
                            this@V11SourceFragment2C.showIcon = staticComponentData.getBoolean("showIcon")
                        } catch (e: Exception) {
                            // nothing to do
                        }
                    }
                }
            }

            override fun onProgress(msg: String, total: Int, cur: Int) {
            }
        })
    }

    /**
     * After the base handling, reports render success and the search-bar expose (with the page
     * spm, or empty) only for the first protocol.
     */
    override fun onPageProtocolReceived(protocol: PageProtocol) {
        super.onPageProtocolReceived(protocol)
        // Home.Search.Bar.Expose
        if (!reportRenderSuccess) {
            HomeTraceLogger.homeV9RenderSuccess()
            val spm = this.pageSpm
            val exp = HashMap<String, String>()
            exp.put("spm-cnt", spm ?: "")
            DataTrack.getInstance().viewExpose(null, "v10_home_search_bar_expose", 0L, exp)
            reportRenderSuccess = true
        }
    }

    /**
     * Without isScroll, each card goes through insertCard at index argument 2, but only while the
     * list is idle and not computing layout; cards that arrive otherwise are not kept. The scroll
     * path places only the first card relative to the visible window and parks the whole array
     * whenever it cannot place it yet.
     */
    override fun recommendInsertCard(_insertArray: JSONArray?, isScroll: Boolean) {
        if (isScroll == false) {
            if (_insertArray != null) {
                for (i in 0 until _insertArray.size) {
                    val obj = _insertArray.getJSONObject(i)
                    val recyclerView = this.recyclerView
                    if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
                        insertCard(obj, 2, 0L)
                    }
                }
            }
        } else {
            intent = false
            if (_insertArray == null || _insertArray.size <= 0) {
                return
            }

            val recyclerView = this.recyclerView
            if (recyclerView != null && recyclerView.getLayoutManager() is StaggeredGridLayoutManager) {
                val layoutManager = recyclerView.getLayoutManager() as StaggeredGridLayoutManager
                val firstVisibleItemIndexes: IntArray? = layoutManager.findFirstVisibleItemPositions(IntArray(layoutManager.getSpanCount()))
                val lastVisibleItemIndex: IntArray? = layoutManager.findLastVisibleItemPositions(IntArray(layoutManager.getSpanCount()))
                // Only the first two spans are read. If the feed's top is still at or above the
                // stick position, nothing is inserted and the array waits for a later scroll idle.
                if (firstVisibleItemIndexes == null || firstVisibleItemIndexes.size <= 1 || (min(firstVisibleItemIndexes[0], firstVisibleItemIndexes[1]) <= getStickPosition())) {
                    insertArray = _insertArray
                    return
                }

                val obj = _insertArray.getJSONObject(0)
                // Inserting during a scroll or layout pass would change the adapter mid-layout, so
                // in that case the array is parked instead.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
                    setHasInsertCard(false)
                    if (lastVisibleItemIndex == null || lastVisibleItemIndex.size <= 1) {
                        insertArray = _insertArray
                        return
                    }

                    // The target is four rows below the first visible item. If that lies past the
                    // last visible item, the card goes at the smaller last-visible position
                    // instead. For example, first [20,21] and last [23,24] give target 24, which
                    // is not past 24, so it is used; with last [22,23], 24 exceeds 23 and the card
                    // goes at 22.
                    if (min(firstVisibleItemIndexes[0], firstVisibleItemIndexes[1]) + 4 > max(
                            lastVisibleItemIndex[0],
                            lastVisibleItemIndex[1]
                        )
                    ) {
                        // After either insertion, the clicked id and the parked array are cleared,
                        // so the same cards are not placed twice.
                        insertCardToPosition(obj, min(lastVisibleItemIndex[0], lastVisibleItemIndex[1]), 0L)
                        clickOfferId = ""
                        insertArray = null
                    } else {
                        insertCardToPosition(obj, min(firstVisibleItemIndexes[0], firstVisibleItemIndexes[1]) + 4, 0L)
                        clickOfferId = ""
                        insertArray = null
                    }
                } else {
                    insertArray = _insertArray
                }
            }
        }
    }

    /**
     * Reads the item just after the second span's first visible position; for example, first
     * visible [10,11] reads index 12. A request starts only when that item has both offerId and
     * trackInfo.spmd and the result entry is a string other than "false". Its answer returns
     * through recommendInsertCard.
     */
    override fun onIntent(intentDisplay: HashMap<String?, Any?>?) {
        var offerId = ""
        var spmd = ""
        val recyclerView = this.recyclerView
        if (recyclerView != null && recyclerView.getLayoutManager() is StaggeredGridLayoutManager) {
            val layoutManager = recyclerView.getLayoutManager() as StaggeredGridLayoutManager
            val firstVisibleItemIndexes: IntArray? = layoutManager.findFirstVisibleItemPositions(IntArray(layoutManager.getSpanCount()))
            if (firstVisibleItemIndexes != null && firstVisibleItemIndexes.size > 1 && getAdapter() != null) {
                val nextItemIndex = firstVisibleItemIndexes[1] + 1
                var model: ItemModel? = null
                if (getAdapter()?.list != null && getAdapter()?.list!!.size > nextItemIndex) {
                    model = getAdapter()?.list!![nextItemIndex]
                }
                if (model != null && model.data != null) {
                    val data = model.data as JSONObject
                    offerId = data.getString("offerId") ?: ""
                    val trackInfo = data["trackInfo"] as JSONObject?
                    spmd = if (trackInfo != null) trackInfo.getString("spmd") else ""
                }
            }
        }
        if (TextUtils.isEmpty(offerId) || TextUtils.isEmpty(spmd)) {
            return
        }
        val request = HomeRecommendInsertRequest(this, offerId)
        if (intentDisplay!!["result"] is String && !TextUtils.equals(intentDisplay["result"] as String, "false")) {
            // Marks the intent path so the next visible onResume consumes it instead of making a
            // click-based request.
            intent = true
            UTLog.customEvent("guess_mnn_result_true", "data", "false")
            request.getHomeRecommendInsertInfo(spmd, "dynamic_insert_intention", intentDisplay["result"])
        }
    }

    /**
     * Clears the active-recommendation selection and panel filter, then runs the gray check only
     * when the activity has a window and a decor view.
     */
    override fun pullToRefresh() {
        super.pullToRefresh()
        ActiveRecPanel.resetSelection()
        if (activeRecHelper != null) {
            activeRecHelper!!.resetFilter()
        }
        if (activity != null && requireActivity().getWindow() != null) {
            val decorView = activity?.getWindow()?.getDecorView()
            if (decorView != null) {
                GrayManager.getInstance().checkGrayOnPullRefresh(
                    requireActivity().getWindow()!!.getDecorView()
                )
            }
        }
    }

    override fun getJavaClassName(): String {
        return V11_SOURCE_CLASS_NAME
    }

    /**
     * Fixed tab index, also passed to HomeTabLiveConfig2C in getLiveConfig.
     */
    override fun getTabPosition(): Int {
        return 1
    }

    /**
     * Adds two scroll listeners. The first one, on idle, takes the last visible item over all
     * components (the predicate accepts every component) to drive the panel and the stay timer. On
     * each scroll it adds dy to scrollY and applies or clears gray. A negative threshold turns
     * gray handling off; with a threshold of 300, scrollY 250 applies gray and 350 clears it.
     */
    override fun onViewCreated(view: View?, container: View) {
        super.onViewCreated(view, container)
        if (this.recyclerView != null) {
            this.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val adapter = cyberPageContext
                        if (adapter != null) {
                            val lastVisibleItemPos: Int = adapter.findLastVisibleItem({ component -> true }).first
                            attachActiveRecHelperWithRecyclerView(lastVisibleItemPos)
                            attachGuessStayTimeTrackerWithRecyclerView(lastVisibleItemPos)
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollY += dy
                    if (activity != null && activity!!.getWindow() != null) {
                        if (0 <= GrayManager.getInstance().scrollYThreshold()) {
                            if (scrollY <= GrayManager.getInstance().scrollYThreshold()) {
                                GrayManager.getInstance().makeViewGrayForScroll(
                                    scrollY,
                                    activity!!.getWindow().getDecorView()
                                )
                            } else {
                                GrayManager.getInstance().clearViewGrayForScroll(
                                    scrollY,
                                    activity!!.getWindow().getDecorView()
                                )
                            }
                        }
                    }
                }
            })
        }
        registerValidLister()
    }

    // 滚动停止时上报滚动距离，并尝试插入待插入的卡片
    private fun registerValidLister() {
        // The listener keeps cumulative offsets. A drag start snapshots curDeltaY, so on idle
        // contentOffset covers the latest gesture, including its fling. For example, a snapshot of
        // 1200 and an idle at 1500 report 300 px and a total of 1500 px, both converted to dp.
        // Idle is also where parked cards are retried.
        if (!isRegisterValidLister) {
            val recyclerView = this.recyclerView
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    var lastDeltaY: Int = 0
                    var curDeltaY: Int = 0

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        when (newState) {
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                val output: MutableMap<String, String> = HashMap()
                                val contentOffset: Int = curDeltaY - lastDeltaY
                                output["contentOffset"] = "" + DensityUtil2.px2dp(contentOffset.toFloat())
                                output["totalContentOffset"] = "" + DensityUtil2.px2dp(curDeltaY.toFloat())
                                val spm = pageSpm
                                output["spm-cnt"] = spm ?: ""
                                UTLog.customEvent("home_guess_scroll", output)
                                if (insertArray != null && !loadMore) {
                                    recommendInsertCard(insertArray, true)
                                }
                            }

                            RecyclerView.SCROLL_STATE_DRAGGING -> lastDeltaY = curDeltaY

                            RecyclerView.SCROLL_STATE_SETTLING -> {}
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        curDeltaY += dy
                    }
                })
            }
        }
        isRegisterValidLister = true
    }

    /**
     * Built on first use and reused, so every caller shares one config for this tab.
     */
    override fun getLiveConfig(): CyberLiveConfig {
        if (homeLiveConfig == null) {
            homeLiveConfig = HomeTabLiveConfig2C(getTabPosition())
        }
        return homeLiveConfig!!
    }

    /**
     * Starts the flow-state request before registering the receiver and EventBus; the receiver is
     * registered only if a context is available at this point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestGuessGuideShowType()
        registerMNNReceiver()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The receiver is unregistered only when it exists and a context is still attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mnnReceiver != null && getContext() != null) {
            getContext()!!.unregisterReceiver(mnnReceiver)
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Set in onPageAppear and cleared in onPageDisAppear; onResume runs the insertion logic only
     * while it is true.
     */
    private var sourceFragmentIsVisible = false
    override fun onPageAppear() {
        if (this.userVisibleHint) {
            InteractiveManager.getInstance().getFragmentInteractive()
                .onFragmentResume(this)
        }
        super.onPageAppear()

        // Restarts the stay timer when the feed was already in view, so time spent off this page
        // is not counted.
        if (this.userVisibleHint && !this.isHidden() && this.isParentVisible && activity != null) {
            if (isGuessAppear) {
                guessAppearTime = SystemClock.elapsedRealtime()
            }
        }

        this.sourceFragmentIsVisible = true
    }

    override fun onPageDisAppear(isFinish: Boolean) {
        super.onPageDisAppear(isFinish)
        // Reports the stay time when the page is finishing, or when it was visible and not hidden
        // inside a visible parent, and only if the feed was in view.
        if ((isFinish || (this.userVisibleHint && !this.isHidden() && this.isParentVisible)) && activity != null) {
            if (isGuessAppear) {
                val stayTime: Long = SystemClock.elapsedRealtime() - guessAppearTime
                val param: MutableMap<String, String> = HashMap()
                param["stayTime"] = stayTime.toString()
                val pageName = this.cyberPageContext?.getPageModel()?.pageName ?: ""
                param["pageName"] = pageName
                UTLog.customEvent("homeRecommendStayTime", param)
            }
        }
        this.sourceFragmentIsVisible = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.fragmentHidden = hidden
        // Refreshes component models each time the fragment is shown again.
        if (!hidden) {
            refreshComponentWhenResume()
        }
    }

    override fun onPause() {
        super.onPause()
        // A login event seen before pausing does not trigger an adapter reset on the next resume.
        needReLayoutWhenResume = false
    }

    override fun onResume() {
        super.onResume()
        AppLogger.info("V11SourceFragment2C", "onResume")
        if (needReLayoutWhenResume) {
            val recyclerView = this.recyclerView
            // Posting re-sets the same adapter after the current frame, which rebinds every
            // visible item.
            recyclerView?.post { this.recyclerView?.setAdapter(getAdapter()) }

            needReLayoutWhenResume = false
        }
        // Every early return below also calls refreshAllGuessCards, so a pending refresh payload
        // is handled on each resume.
        if (sourceFragmentIsVisible) {
            if (intent) {
                intent = false
                clickOfferId = ""
                return refreshAllGuessCards()
            }
            try {
                // 设置卡片插入的位置
                val clickPosition: Int = this.getClickPosition()
                val insertIndex =
                    OrangeConfig.getInstance().getConfig("1688_android_guess_wind_config", "insertIndex", "10").toInt()
                // The clicked item must lie at least insertIndex past the stick position; with the
                // stick at 3 and the default 10, that means position 13 or later. A non-numeric
                // config value throws inside the try.
                if (clickPosition >= 0 && clickPosition - getStickPosition() >= insertIndex) {
                    val offerIdModel: List<ItemModel>? = getAdapter()?.list
                    if (offerIdModel == null || clickPosition >= offerIdModel.size) {
                        return refreshAllGuessCards()
                    }
                    val itemModel: ItemModel = offerIdModel[clickPosition]
                    val data = itemModel.data as JSONObject

                    if (!data.containsKey("offerId")) {
                        return refreshAllGuessCards()
                    }

                    clickOfferId = (data["offerId"] as String?)!!
                    if (!TextUtils.isEmpty(clickOfferId)) {
                        // Requests insert info once per offer id; the answer arrives through
                        // recommendInsertCard with isScroll set, and the id is recorded right
                        // away.
                        if (isQueried() == false) {
                            val trackInfo = data["trackInfo"] as JSONObject?
                            val spmd = trackInfo?.getString("spmd")
                            val request = HomeRecommendInsertRequest(this, clickOfferId)
                            request.getHomeRecommendInsertInfo(spmd, "dynamic_insert", null)
                            addClickedOfferId()
                        }
                    } else {
                        clickOfferId = ""
                    }
                }
            } catch (e: Exception) {
                // In debuggable builds the exception is rethrown, so refreshAllGuessCards is
                // skipped; otherwise execution falls through to it.
                e.printStackTrace()
                if (GlobalFlags.isDebuggable()) {
                    throw e
                }
            }
        }
        refreshAllGuessCards()
    }

    override fun afterRefreshComponentData(componentModel: ComponentModel?) {
        super.afterRefreshComponentData(componentModel)
        val compType: String? = componentModel?.componentProtocol?.componentType
        // Runs only for the prefer-tab component when its data came from the network. The work is
        // posted so it reads the layout after the refresh has been applied.
        if ((TextUtils.equals(compType, "v8_guess_prefer_tab")
                    && HomeDataBindingManager.requestFromNet)
        ) {
            val recyclerView = this.recyclerView
            recyclerView?.post {
                val layoutManager = this.recyclerView?.getLayoutManager()
                if (layoutManager is StaggeredGridLayoutManager) {
                    val lastPositions = layoutManager.findLastVisibleItemPositions(null)
                    // Uses the larger of the first two spans' last visible positions, with a floor
                    // of 7. For example, [5,6] gives 7 and [12,15] gives 15.
                    val lastPosition = max(
                        if (lastPositions.size >= 2) max(lastPositions[0], lastPositions[1])
                        else if (lastPositions.size != 0) lastPositions[0]
                        else 7,
                        7
                    )

                    var recComponentCnt = 0
                    // Keeps distinct component types in first-seen order, while recComponentCnt
                    // counts every matching item, including repeats.
                    val showRecList: MutableSet<String?> = LinkedHashSet()
                    getAdapter()?.list?.forEachIndexed { index, modelItem ->
                        // 只统计可见范围内的列表组件，排除loadMore组件
                        if (index <= lastPosition && modelItem.isListItemModel && modelItem !is LoadMoreFooterItemModel) {
                            showRecList.add(modelItem.protocol?.componentType)
                            recComponentCnt++
                        }
                    }
                    // 至少为4
                    recComponentCnt = max(recComponentCnt, 4)
                    AppLogger.info("afterRefreshComponentData", "showRecList " + showRecList + " recComponentCnt " + recComponentCnt)

                    // The count, at least 4, is stored; the simplified protocol is saved off the
                    // main thread, and then second-screen rendering is notified and the trace
                    // closed.
                    homeLiveConfig?.getHomeTabRepository()?.writeRecComponentData(recComponentCnt)

                    TaskExecutor2.post(Runnable {
                        HomeProtocolCacheManager.getInstance().saveSimplifyProtocol2C(
                            showRecList,
                            cyberPageContext?.getSceneName(),
                            cyberPageContext?.getPageModel()?.pageProtocol?.pageId,
                            homeLiveConfig?.getMemoryPreLayoutProtocol()
                        )
                    })

                    // 通知二屏
                    HomeSecondRenderNotifier.getInstance().dispatchHomeSecondRender()

                    // 埋点
                    FalcoTraceHelper.addTag(FalcoTraceHelper.getHomeSecondRenderSpan(), "newRecommend", "false")
                    FalcoTraceHelper.traceHomeSecondRenderEnd("", V11_SOURCE_CLASS_NAME)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onFromHomeEvent(guessCardEvent: GuessCardEvent?) {
        // Makes the next refreshAllGuessCards skip its report once.
        fromHome = true
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: DragToRefreshFeatureEvent) {
        // Only the LOAD_MORE action pauses the retry of parked cards.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.LOAD_MORE) {
            loadMore = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(compVent: CommonAssembleEvent?) {
        // Any assemble event ends the load-more state.
        loadMore = false
    }


    // 处理登录后的刷新，关注登录状态
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(loginStatusHolder: LoginStatusHolder?) {
        if (loginStatusHolder == null) {
            return
        }
        val loginStatus: LoginStatus? = loginStatusHolder.getLoginStatus()
        // Only SUCCESS and WEEDOUT mark the adapter for re-attachment on a later resume.
        if (loginStatus == LoginStatus.SUCCESS || loginStatus == LoginStatus.WEEDOUT) {
            needReLayoutWhenResume = true
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onRefreshGuessEvent(holder: PayloadHolder?) {
        // A payload is kept for refresh tracking. A holder without a payload scrolls the feed back
        // to the top, and a null holder is ignored.
        val payload0: JSONObject? = holder?.payload
        if (payload0 != null) {
            guessRefreshWithODInfo = payload0
        } else if (holder != null) {
            scrollBackTop()
        }
    }

    override fun reload() {
        // Resets scrollY because the list restarts at the top, then reapplies gray for offset 0
        // while the fragment is shown.
        super.reload()
        scrollY = 0
        if (!fragmentHidden && activity != null && activity!!.getWindow() != null) {
            GrayManager.getInstance().makeViewGrayForScroll(
                scrollY,
                this.activity?.getWindow()?.getDecorView()
            )
        }
    }

    override fun scrollBackTop() {
        // Same reset as reload, so the gray state matches the top position.
        super.scrollBackTop()
        scrollY = 0
        if (!fragmentHidden && activity != null && activity!!.getWindow() != null) {
            GrayManager.getInstance().makeViewGrayForScroll(
                scrollY,
                this.activity?.getWindow()?.getDecorView()
            )
        }
    }

    private fun registerMNNReceiver() {
        // Returns early on repeat calls, so only one receiver is created.
        if (mnnReceiver != null) {
            return
        }

        mnnReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A missing or non-HashMap extra is ignored.
                val outputData = intent.getSerializableExtra("com.tmall.android.dai.intent.extra.OUTPUT_DATA")
                onIntent(outputData as? HashMap<String?, Any?> ?: return)
            }
        }
        // The filter matches the action, the data scheme and a literal scheme-specific part, so
        // the delivered intent's data must carry both.
        val intentFilter = IntentFilter("com.tmall.android.dai.intent.action.COMPUTE_COMPLETE")
        intentFilter.addDataScheme(
            DATA_SCHEME
        )
        intentFilter.addDataSchemeSpecificPart("com.tmall.android.dai", PatternMatcher.PATTERN_LITERAL)
        if (getContext() != null) {
            ReceiverAdapter.registerReceiver(getContext(), mnnReceiver, intentFilter)
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(component: HomeGuessRefreshEvent?) {
        UTLog.customEvent("guess_back_Refresh", "data", "true")
        // Only with a staggered grid: moves the stick position to the top with no offset, then
        // refreshes the recommendation list component.
        if (this.recyclerView?.getLayoutManager() is StaggeredGridLayoutManager) {
            val manager = this.recyclerView?.getLayoutManager() as StaggeredGridLayoutManager
            manager.scrollToPositionWithOffset(getStickPosition(), 0)
            cyberPageContext?.refreshComponentData(findRecommendListComponentModel())
        }
    }

    /**
     * Has no thread mode, unlike the other subscribers, so it uses EventBus's default delivery
     * thread.
     */
    @Subscribe
    fun heShenInsertCard(event: HomeHeShenInsertCardEvent) {
        insertCard(event.cardObject, 2, 0L)
    }

    companion object {
        private const val TAG = "V11SourceFragment2C"
        const val V11_SOURCE_CLASS_NAME: String = "V11SourceFragment2C"
        private const val DATA_SCHEME = "DAI_internal_card_recommend_finish"

        @JvmStatic
        fun newInstance(args: Bundle): V11SourceFragment2C {
            val newArgs = Bundle()
            newArgs.putAll(args)
            newArgs.putString("configName", V11_SOURCE_CLASS_NAME)
            newArgs.putString("engine_key", V11_SOURCE_CLASS_NAME)
            newArgs.putString("cache_key", V11_SOURCE_CLASS_NAME)

            val v11SourceFragment2C = V11SourceFragment2C()
            v11SourceFragment2C.setArguments(newArgs)
            return v11SourceFragment2C
        }
    }
}
