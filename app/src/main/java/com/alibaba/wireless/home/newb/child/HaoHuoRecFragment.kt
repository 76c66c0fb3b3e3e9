/*
 * Shows the home recommendation feed in a RecyclerView and inserts extra recommendation cards into
 * it after a click, after a broadcast result, or on an external event. A click records
 * lastClickPos and lastClickData. onResume or the broadcast receiver then sends a
 * HomeRecommendInsertRequest, whose answer comes back to HomeRecommendInsertCallback and is placed
 * through insertCard or insertCardToPosition into cyberPageContext. stickPosition is taken from
 * the v8_guess_prefer_tab component when the page protocol arrives; it anchors insert offsets, the
 * floating panel, stay-time logging and scrollToStick. onCreate registers the action handler,
 * receiver and EventBus subscription, and onDestroy unregisters them.
 */
package com.alibaba.wireless.home.newb.child

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.PatternMatcher
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EdgeEffect
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.ReceiverAdapter
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.LoadMoreFooterItemModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cybertron.action.insertcard.ICardInsertFragment
import com.alibaba.wireless.cybertron.widget.BaseRvItemClickListener
import com.alibaba.wireless.guess.activeRec.ActiveRecPanel
import com.alibaba.wireless.guess.activeRec.RecListInterface
import com.alibaba.wireless.guess.event.GuessCardEvent
import com.alibaba.wireless.guess.homeRecommendInsertCard.HomeRecommendInsertRequest
import com.alibaba.wireless.guess.tab.RecommendListComponentModelV1
import com.alibaba.wireless.home.event.HomeGuessRefreshEvent
import com.alibaba.wireless.home.event.HomeHeShenInsertCardEvent
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.homepage.IHomeFragment
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager
import com.alibaba.wireless.home.newb.NewBRecommendLiveConfig
import com.alibaba.wireless.home.newb.helper.OverScrollEffect
import com.alibaba.wireless.home.utils.HomeTraceLogger
import com.alibaba.wireless.home.v10.util.GrayManager
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.rehoboam.action.ActionHandlerRegister
import com.alibaba.wireless.user.LoginStatus
import com.alibaba.wireless.user.LoginStatusHolder
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.DensityUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.HomeSecondRenderNotifier
import com.taobao.orange.OrangeConfig
import com.taobao.uikit.feature.event.CommonAssembleEvent
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent
import app.recommend2.ComponentRegistrar
import app.recommend2.PayloadHolder
import app.cyber.render.ComponentCacheManager
import service.ServiceLocator
import logging.AppLogger
import monitor.CyberTracker
import com.alibaba.wireless.cybertron.action.insertcard.InsertCardActionHandler
import monitor.InsertCardMonitor
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import java.io.Serializable
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import kotlin.jvm.JvmStatic
import kotlin.math.max
import kotlin.math.min

/**
 * insertCard, getLastClickParam and getUnExposedList are overrides. The fragment passes itself as
 * this to InsertCardActionHandler and to ActiveRecPanel.
 */
class HaoHuoRecFragment : HaoHuoViewPagerBaseFragment(), ICardInsertFragment, RecListInterface {

    companion object {

        /**
         * 最终pegasus的配置
         */
        const val PROTOCOL_KEY = "HaoHuoRecFragmentpegasus_3791668"

        /**
         * 对应pegasus配置的id
         */
        const val SCENE_KEY = "pegasus_3791668"

        /**
         * newInstance writes this value into three arguments: configName, engine_key and
         * cache_key.
         */
        const val CACHE_KEY = "HaoHuoRecFragment"

        private const val TAG = "HaoHuoRecFragment"

        @JvmStatic
        fun newInstance(tabItem: HaoHuoTabItem, position: Int): HaoHuoRecFragment {

            val bundle = Bundle()
            bundle.putString("URL", tabItem.url)

            /**
             * 最终pegasus的配置
             */
            bundle.putString("configName", CACHE_KEY)

            /**
             * 当前cyber场景的页面拦截key
             */
            bundle.putString("engine_key", CACHE_KEY)

            /**
             * 当前cyber场景的缓存key
             */
            bundle.putString("cache_key", CACHE_KEY)
            return HaoHuoRecFragment().apply {
                this.arguments = bundle
                this.tabItem = tabItem
            }
        }
    }

    /**
     * Built the first time attachActiveRecHelperWithRecyclerView decides the panel should appear.
     * After that, only show and hide are called on it.
     */
    private var activeRecHelper: ActiveRecPanel? = null
    /**
     * elapsedRealtime when the feed below the sticky tab first came into view in the current stay.
     * 0 means no stay is being timed.
     */
    private var guessAppearTime: Long = 0
    /**
     * Set by GuessCardEvent. The next refreshAllGuessCards then skips its report once and clears
     * this flag.
     */
    private var guessBackFromHome = false
    /**
     * Payload from the last PayloadHolder event. refreshAllGuessCards reports it on resume and
     * then sets it back to null.
     */
    private var guessRefreshWithODInfo: JSONObject? = null
    /**
     * Allows one successful insert at a time. insertCard sets it, onPause clears it, and an
     * intention insert resets it first.
     */
    private var hasInsertCard = false
    private var insertActionHandler: InsertCardActionHandler? = null
    /**
     * Intention cards that could not be placed yet. The idle-scroll listener retries them unless a
     * load-more is running.
     */
    private var insertArray: JSONArray? = null
    /**
     * True while an intention request started by the broadcast is pending. The next
     * insertCardOnResume only clears it and sends no request of its own.
     */
    private var insertIntention = false
    private var isGuessAppear = false
    private var isRegisterValidLister = false
    private var lastClickData: JSONObject? = null
    /**
     * True from a LOAD_MORE drag event until the next CommonAssembleEvent. While it is true,
     * deferred intention inserts are not retried.
     */
    private var loadMore = false
    private var mRootView: ViewGroup? = null
    /**
     * Set by a login success or WEEDOUT event so onResume rebinds the adapter. onPause clears it,
     * so only a login seen while paused causes the rebind.
     */
    private var needReLayoutWhenResume = false
    /**
     * Makes the render-success and search-bar exposure logs fire only on the first page protocol.
     */
    private var reportRenderSuccess = false
    /**
     * Sum of vertical scroll deltas since the last toTop. The graying threshold is compared
     * against it.
     */
    private var scrollY = 0
    /**
     * Filled by the decision request sent in onCreate. While it is false, the floating panel is
     * never created or shown.
     */
    private var showIcon = false

    private var tabItem: HaoHuoTabItem? = null

    /**
     * 最近一次点击的位置
     */
    private var lastClickPos = -1
    /**
     * Adapter position of the last successful insert. Only the private insertCard writes it.
     */
    private var lastInsertPos = -1

    /**
     * Registered in onCreate for the compute-complete broadcast and unregistered in onDestroy.
     */
    private val mnnReceiver = MNNBroadcastReceiver()

    /**
     * offerIds already used for a resume-triggered request. Each clicked offer therefore asks for
     * inserted cards at most once per fragment instance.
     */
    private var clickOfferSet = HashSet<String>()
    /**
     * Adapter position of the v8_guess_prefer_tab component, set in onPageProtocolReceived, or -1
     * when it is missing. Thresholds elsewhere are counted from it.
     */
    private var stickPosition = -1 //吸顶的位置
    /**
     * One callback instance shared by every HomeRecommendInsertRequest and by the deferred retry
     * in the scroll listener.
     */
    private val homeInsertCallback = HomeRecommendInsertCallback()
    /**
     * spmb from the page protocol. It is sent as spm-cnt in the scroll and exposure logs.
     */
    private var pageSpm = ""


    private val recommendLiveConfig: NewBRecommendLiveConfig by lazy {
        NewBRecommendLiveConfig()
    }

    /**
     * Shows the panel only when showIcon is true and the position is at least ten past
     * stickPosition. For example, with stickPosition 3 the threshold is 13. The first qualifying
     * call constructs the panel instead of calling show(). Below the threshold, an existing panel
     * is hidden.
     */
    private fun attachActiveRecHelperWithRecyclerView(firstVisibleItemPosition: Int) {
        if (showIcon && firstVisibleItemPosition >= stickPosition + 10) {
            if (activeRecHelper == null) {
                activeRecHelper = ActiveRecPanel(this, mRootView)
            } else {
                activeRecHelper?.show()
            }
        } else if (activeRecHelper != null) {
            activeRecHelper?.hide()
        }
    }

    /**
     * Callers pass the last visible position. Reaching stickPosition + 2 starts timing. Dropping
     * below it logs homeRecommendStayTime with the elapsed milliseconds and resets the timer. For
     * example, with stickPosition 3, position 5 starts the clock and position 4 stops it.
     */
    private fun attachGuessStayTimeTrackerWithRecyclerView(firstVisibleItemPosition: Int) {
        if (firstVisibleItemPosition >= stickPosition + 2) {
            // 用户停留时间监控
            isGuessAppear = true
            // Only the first entry sets the start time, so repeated idle states while still in
            // view do not restart the clock.
            if (guessAppearTime == 0L) {
                guessAppearTime = SystemClock.elapsedRealtime()
            }
        } else {
            if (isGuessAppear && guessAppearTime > 0) {
                val stayTime = SystemClock.elapsedRealtime() - guessAppearTime
                val param = HashMap<String, String>()
                param["stayTime"] = stayTime.toString()
                val pageName = cyberPageContext?.getPageModel()?.pageName
                // A missing page name is logged as an empty string rather than omitted.
                if (pageName == null) {
                    param["pageName"] = ""
                } else {
                    param["pageName"] = pageName
                }
                UTLog.customEvent("homeRecommendStayTime", param)
            }
            isGuessAppear = false
            guessAppearTime = 0
        }
    }

    /**
     * Treats a view as exposed when it is VISIBLE, isShown, and at least half of its area is on
     * screen according to viewSize.
     */
    private fun checkExposureViewDimension(view: View?): Boolean {
        return view != null && view.visibility == View.VISIBLE && view.isShown && viewSize(view) >= 0.5
    }

    /**
     * Sets every item animation duration to zero and disables change animations.
     * openDefaultAnimator reverses this for an insert. The installed animator's onAddFinished
     * calls this method again once an add animation ends.
     */
    private fun closeDefaultAnimator() {
        val recyclerView = rv ?: return
        val itemAnimator = recyclerView.itemAnimator ?: return
        itemAnimator.addDuration = 0
        itemAnimator.changeDuration = 0
        itemAnimator.moveDuration = 0
        itemAnimator.removeDuration = 0
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
    }

    /**
     * The first RecommendListComponentModelV1 among the page's component models, or null. It is
     * looked up again on every read.
     */
    private val componentModel: RecommendListComponentModelV1?
        get() {
            return cyberPageContext?.getPageModel()?.componentModels?.firstNotNullOfOrNull { it as? RecommendListComponentModelV1 }
        }

    /**
     * Reads the __canInsertCard__ flag from the tab URL's query. For example,
     * ?__canInsertCard__=true enables inserts, while a missing tab, URL or parameter gives false.
     */
    private val enableInsertCard: Boolean
        get() {
            val url: String = this.tabItem?.url ?: return false
            val uri = Uri.parse(url)
            return uri.getBooleanQueryParameter("__canInsertCard__", false);
        }

    /**
     * Installs a DefaultItemAnimator only when the list has no animator, so an existing one is
     * kept. Its onAddFinished switches durations back to zero after an inserted item has animated
     * in.
     */
    private fun initDefaultItemAnimator() {
        if (rv?.itemAnimator == null) {
            val defaultAnimator: RecyclerView.ItemAnimator = object : DefaultItemAnimator() {

                // surgeonFlag is a null val that is never assigned. Each override first passes it
                // and a code string to InstrumentAPI.support and dispatches there instead when
                // support holds.
                private val surgeonFlag: ISurgeon? = null

                override fun onAddFinished(holder: RecyclerView.ViewHolder) {
                    val surgeon = surgeonFlag
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon!!.`surgeon$dispatch`("2", arrayOf<Any>(this, holder))
                        return
                    }
                    closeDefaultAnimator()
                }

                override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
                    val surgeon = surgeonFlag
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this, viewHolder))
                        return
                    }
                }
            }
            rv?.itemAnimator = defaultAnimator
        }
    }

    /**
     * Requests cards after the user returns from a clicked item. The click must lie at least
     * insertIndex items below the sticky tab; insertIndex comes from Orange config and defaults to
     * 10. For example, with stickPosition 3 and a click at 15, 15 - 3 = 12 ≥ 10, so a request is
     * sent for that offer.
     */
    private fun insertCardOnResume() {
        if (!isVisible) {
            return
        }
        // A pending intention request from the broadcast takes priority, so this resume only
        // clears the flag.
        if (insertIntention) {
            // 透传意图
            insertIntention = false
            return
        }
        val select: String = OrangeConfig.getInstance()
                .getConfig("1688_android_guess_wind_config", "insertIndex", "10")
        val effectIndex = select.toInt()
        if (lastClickPos >= 0 && lastClickPos - stickPosition >= effectIndex) {
            val offerId = getAdapter()?.list?.getOrNull(lastClickPos)?.data?.getString("offerId")
            // Offers with no id, and offers already requested once, send nothing.
            if (offerId.isNullOrEmpty() || clickOfferSet.contains(offerId)) {
                return
            }

            clickOfferSet.add(offerId)
            val spmd = getAdapter()?.list?.getOrNull(lastClickPos)?.data?.getJSONObject("trackInfo")?.getString("spmd")
            // This request uses the scene dynamic_insert with no extra payload. The broadcast path
            // sends dynamic_insert_intention with the model result instead. Both answers go to
            // homeInsertCallback.
            HomeRecommendInsertRequest(homeInsertCallback, offerId).getHomeRecommendInsertInfo(spmd, "dynamic_insert", null)
        }
    }

    /**
     * Adds, at most once per fragment, a scroll listener that logs how far each gesture scrolled
     * and retries deferred intention cards when scrolling stops.
     */
    private fun registerValidLister() {
        if (!isRegisterValidLister) {
            rv?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private val surgeonFlag: ISurgeon? = null
                // curDeltaY is the running total of dy since the listener was added. lastDeltaY
                // holds that total as it was when the current drag began.
                private var curDeltaY = 0
                private var lastDeltaY = 0

                fun getCurDeltaY(): Int {
                    val surgeon = surgeonFlag
                    if (InstrumentAPI.support(surgeon, "1")) {
                        return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as Int
                    }
                    return curDeltaY
                }

                fun getLastDeltaY(): Int {
                    val surgeon = surgeonFlag
                    if (InstrumentAPI.support(surgeon, "3")) {
                        return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any>(this)) as Int
                    }
                    return lastDeltaY
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val surgeon = surgeonFlag
                    if (InstrumentAPI.support(surgeon, "5")) {
                        surgeon!!.`surgeon$dispatch`("5", arrayOf<Any>(this, recyclerView, newState))
                        return
                    }
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val params = HashMap<String, String>()
                            // Values are converted to dp. For example, a drag that starts at a
                            // total of 600px and ends at 900px gives contentOffset pxToDp(300) and
                            // totalContentOffset pxToDp(900).
                            params["contentOffset"] = "" + DensityUtil.pxToDp(curDeltaY - lastDeltaY)
                            params["totalContentOffset"] = "" + DensityUtil.pxToDp(curDeltaY)
                            params["spm-cnt"] = pageSpm
                            UTLog.customEvent("home_guess_scroll", params)
                            // Passes isIntention = true, so the deferred cards are checked again
                            // against the new visible range. The retry is skipped while a
                            // load-more is in progress.
                            if (insertArray != null && !loadMore) {
                                homeInsertCallback.recommendInsertCard(insertArray, true)
                            }
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            // Marks the total at the start of the drag so the idle log can report
                            // this gesture's distance.
                            lastDeltaY = curDeltaY
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val surgeon = surgeonFlag
                    if (InstrumentAPI.support(surgeon, "6")) {
                        surgeon!!.`surgeon$dispatch`("6", arrayOf<Any>(this, recyclerView, dx, dy))
                        return
                    }
                    super.onScrolled(recyclerView, dx, dy)
                    curDeltaY += dy
                }

                fun setCurDeltaY(curDeltaY: Int) {
                    val surgeon = surgeonFlag
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon!!.`surgeon$dispatch`("2", arrayOf<Any>(this, curDeltaY))
                        return
                    }
                    this.curDeltaY = curDeltaY
                }

                fun setLastDeltaY(lastDeltaY: Int) {
                    val surgeon = surgeonFlag
                    if (InstrumentAPI.support(surgeon, "4")) {
                        surgeon!!.`surgeon$dispatch`("4", arrayOf<Any>(this, lastDeltaY))
                        return
                    }
                    this.lastDeltaY = lastDeltaY
                }
            })
        }
        // Set after the if, so later calls never add a second listener.
        isRegisterValidLister = true
    }

    /**
     * Asks the decision API whether the floating panel may be used and stores the answer in
     * showIcon. The flag sits in a JSON string at
     * data.decisionResult.action.actionParam.rehoboamDynamicBizData.staticComponentData. If that
     * object or its showIcon is absent, showIcon becomes false.
     */
    private fun requestGuessGuideShowType() {
        val netService: NetService = ServiceLocator.get<NetService>(NetService::class.java)
        val api = MtopApi()
        api.API_NAME = "mtop.alibaba.cbu.rehoboam.taskinstance.makeDecision"
        api.VERSION = "1.0"
        api.NEED_SESSION = false
        api.NEED_ECODE = false
        api.put("taskInstanceId", 2985001L)
        val extendParams = JSONObject()
        extendParams["aldResourcePackage"] = 295
        api.put("extendParams", extendParams.toJSONString())
        val request = NetRequest(api, MtopResponseData::class.java)
        netService.asynConnect(request, object : NetDataListener {

            private val surgeonFlag: ISurgeon? = null

            override fun onDataArrive(netResult: NetResult) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon!!.`surgeon$dispatch`("2", arrayOf<Any>(this, netResult))
                    return
                }
                // On a network or API failure, showIcon keeps whatever value it already had.
                if (netResult.isSuccess && netResult.isApiSuccess) {
                    val responseData = netResult.data
                    if (responseData is MtopResponseData) {
                        val dataObject = responseData.data as? HashMap<*, *>
                        val decisionResult = dataObject?.get("decisionResult") as? JSONObject
                        val decisionAction = decisionResult?.getJSONObject("action")
                        val actionParam = decisionAction?.getJSONObject("actionParam")
                        val reData = actionParam?.getJSONObject("rehoboamDynamicBizData")
                        val staticComponentData = reData?.getString("staticComponentData")
                        val component: JSONObject? = JSON.parseObject(staticComponentData)
                        showIcon = component?.getBoolean("showIcon") ?: false
                    }
                }
            }

            override fun onProgress(url: String, downloadSize: Int, totalSize: Int) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this, url, downloadSize, totalSize))
                    return
                }
            }
        })
    }

    /**
     * Returns the visible share of the view's area. For example, a 200×100 view whose visible rect
     * is 200×50 gives 10000 / 20000 = 0.5. A view that is not visible, or has zero area, gives
     * 0.0.
     */
    private fun viewSize(who: View): Double {
        val rect = Rect()
        val threeW: Int = who.width
        val threeH: Int = who.height
        val isVisibile = who.getGlobalVisibleRect(rect)
        val threeSize = threeW * threeH

        return if (isVisibile && threeSize > 0) {
            val w: Int = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(rect)
            val h: Int = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(rect)
            h * w * 1.0 / threeSize
        } else {
            return 0.0
        }
    }

    /**
     * After the base refresh, a recommendation-list refresh posts writeRecommendToCache to run
     * later on the list's queue. A v8_guess_prefer_tab refresh dispatches the home second render
     * when the data came from the network. Every v8_guess_prefer_tab refresh is counted by
     * CyberTracker.
     */
    override fun afterRefreshComponentData(model: ComponentModel?) {
        super.afterRefreshComponentData(model)
        if (model is RecommendListComponentModelV1) {
            rv?.post { writeRecommendToCache() }
        }
        if (model?.componentProtocol?.componentType == "v8_guess_prefer_tab" && HomeDataBindingManager.requestFromNet) {
            rv?.post {
                HomeSecondRenderNotifier.getInstance().dispatchHomeSecondRender()
                FalcoTraceHelper.let {
                    it.addTag(FalcoTraceHelper.getHomeSecondRenderSpan(), "newRecommend", "false")
                    it.traceHomeSecondRenderEnd("", TAG)
                }
            }
        }
        if (model?.componentProtocol?.componentType == "v8_guess_prefer_tab") {
            CyberTracker.instance.trackComponentRefresh()
        }
    }

    /**
     * Until ComponentRegistrar.registered is true, the page is loaded from the PageProtocol cached
     * under PROTOCOL_KEY instead of by the base load. If no protocol is cached there, this call
     * loads nothing.
     */
    override fun firstLoad() {
        CyberTracker.instance.trackFirstLoad()
        if (!ComponentRegistrar.registered) {
            (ComponentCacheManager.getPageProtocols()[PROTOCOL_KEY] as? PageProtocol)?.let {
                val cacheList = arrayListOf<PageProtocol>()
                cacheList.add(it)
                cyberPageContext?.loadFromPageProtocol(cacheList)
            }
        } else {
            super.firstLoad()
        }
    }

    /**
     * Copies the last clicked item's data into a string map and skips null values; nested objects
     * become their toString text. Before any click, the map is empty.
     */
    override fun getLastClickParam(): Map<String, String> {
        val param = HashMap<String, String>()
        lastClickData?.run {
            keys.forEach { key ->
                if (get(key) != null) {
                    param[key] = get(key).toString()
                }
            }
        }
        return param
    }

    /**
     * Inserts the event's card two positions after the last click.
     */
    @Subscribe
    fun heShenInsertCard(event: HomeHeShenInsertCardEvent) {
        insertCard(event.cardObject, 2, 0)
    }

    /**
     * 首消插卡
     */
    override fun insertCard(obj: JSONObject?, position: Int, time: Long) {
        // Acts only while RESUMED and once a recommendation list model exists, and posts the
        // actual insert to the main handler. The target is lastClickPos + position: for example,
        // 12 + 2 = 14. With no click yet, -1 + 2 gives 1.
        if (obj != null && lifecycle.currentState === Lifecycle.State.RESUMED && componentModel != null) {
            val itemModel = componentModel?.getItemModelWithData(obj)
            Handler_.getMainHandler()
                .post {
                    insertCard(itemModel, lastClickPos + position)
                    InsertCardMonitor.commit(time)
                }
        }
    }

    /**
     * Same checks as insertCard, but position is an absolute adapter position rather than an
     * offset from the last click.
     */
    fun insertCardToPosition(obj: JSONObject?, position: Int, time: Long) {
        if (obj != null && lifecycle.currentState === Lifecycle.State.RESUMED && componentModel != null) {
            val itemModel = componentModel?.getItemModelWithData(obj)
            Handler_.getMainHandler()
                .post {
                    insertCard(itemModel, position)
                    InsertCardMonitor.commit(time)
                }
        }
    }

    /**
     * The insert action handler is registered only when the tab URL enables inserts. The receiver,
     * the decision request and the EventBus subscription are set up in every case.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // init insert
        if (enableInsertCard) {

            insertActionHandler = InsertCardActionHandler(this)
            ActionHandlerRegister.register(insertActionHandler)
        }
        // The filter matches only this action when the data has scheme
        // DAI_internal_card_recommend_finish and the literal scheme-specific part
        // com.tmall.android.dai.
        val intentFilter = IntentFilter("com.tmall.android.dai.intent.action.COMPUTE_COMPLETE")
        intentFilter.addDataScheme("DAI_internal_card_recommend_finish")
        intentFilter.addDataSchemeSpecificPart("com.tmall.android.dai", PatternMatcher.PATTERN_LITERAL)
        context?.let { ReceiverAdapter.registerReceiver(it, mnnReceiver, intentFilter) }

        requestGuessGuideShowType()
        // The check keeps a second onCreate on the same instance from registering with EventBus
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        CyberTracker.instance.trackInitPage()
    }

    override fun onDestroy() {
        super.onDestroy()


        // The handler is unregistered only if onCreate created one.
        if (insertActionHandler != null) {
            ActionHandlerRegister.unregister(insertActionHandler)
        }
        context?.unregisterReceiver(mnnReceiver)

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 登录回来更新数据
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(loginStatusHolder: LoginStatusHolder?) {
        // Login success and WEEDOUT both mark a rebind for the next resume. Other statuses and a
        // null holder change nothing.
        when (loginStatusHolder?.getLoginStatus()) {
            LoginStatus.SUCCESS, LoginStatus.WEEDOUT -> {
                needReLayoutWhenResume = true
            }
            else -> {}
        }
    }

    /**
     * Logs the stay time when the page is destroyed, or when it disappears while user-visible, not
     * hidden and with a visible parent. The timer is then reset.
     */
    override fun onPageDisAppear(isDestroy: Boolean) {
        super.onPageDisAppear(isDestroy)
        // Parsed as isDestroy || (userVisibleHint && !isHidden && isParentVisible).
        if (isDestroy || userVisibleHint && !isHidden && isParentVisible) {
            if (activity != null && isGuessAppear) {
                val stayTime = SystemClock.elapsedRealtime() - guessAppearTime
                val params = HashMap<String, String>()
                params["stayTime"] = stayTime.toString()
                val pageName = cyberPageContext?.getPageModel()?.pageName
                if (pageName == null) {
                    params["pageName"] = ""
                } else {
                    params["pageName"] = pageName
                }
                UTLog.customEvent("homeRecommendStayTime", params)
            }
            isGuessAppear = false
            guessAppearTime = 0
        }
    }

    /**
     * Stores spmb and posts a request asking the parent to end its refresh state. It then locates
     * stickPosition, and logs render success and search-bar exposure on the first protocol only.
     */
    override fun onPageProtocolReceived(pageProtocol: PageProtocol) {
        pageSpm = pageProtocol.spmb
        rv?.post {
            (parentFragment as? IHomeFragment)?.resetRefresh()
        }
        // stickPosition falls back to -1 when the context or the component is missing. Offsets
        // such as stickPosition + 2 then count from the list start.
        stickPosition = cyberPageContext?.findComponentModelPos {
            it.componentProtocol?.componentType == "v8_guess_prefer_tab"
        } ?: -1
        if (!reportRenderSuccess) {
            HomeTraceLogger.homeV9RenderSuccess()
            val param = HashMap<String, String>()
            param["spm-cnt"] = pageSpm
            DataTrack.getInstance().viewExpose(null, "v10_home_search_bar_expose", 0L, param)
            reportRenderSuccess = true
        }
    }

    override fun onPause() {
        super.onPause()

        // Allows one new insert per visit and drops any rebind request that arrived before the
        // pause.
        hasInsertCard = false
        needReLayoutWhenResume = false
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onRefreshGuessEvent(payloadHolder: PayloadHolder?) {
        // A payload is kept for the resume report. A holder without a payload scrolls to the top,
        // and a null holder is ignored.
        if (payloadHolder?.payload != null) {
            guessRefreshWithODInfo = payloadHolder.payload
        } else {
            if (payloadHolder != null) {
                toTop()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Assigning the same adapter again inside a post makes the list rebind every item after a
        // login.
        if (needReLayoutWhenResume) {
            rv?.post {
                rv?.adapter = getAdapter()
            }
            needReLayoutWhenResume = false
        }
        insertCardOnResume()
        refreshAllGuessCards()
    }

    /**
     * fixt od 跳转猜你喜欢刷新卡片
     */
    private fun refreshAllGuessCards() {
        // Reports and clears a stored payload unless a GuessCardEvent arrived first. In that case
        // the flag is cleared and the payload stays for a later resume.
        if (!guessBackFromHome && guessRefreshWithODInfo != null) {
            val offerId = guessRefreshWithODInfo?.getString("offerId") ?: ""
            val spmCnt = guessRefreshWithODInfo?.getString("spm-cnt") ?: ""
            DataTrack.getInstance().viewClick("", "", mapOf(Pair("refreshTag", "odAllRefresh"), Pair("offerId", offerId), Pair("sourceSpmCnt", spmCnt)))
            guessRefreshWithODInfo = null
        } else {
            guessBackFromHome = false
        }
    }

    /**
     * Sets up click tracking, idle-scroll panel and stay-time checks, scroll graying, bottom
     * overscroll load-more and the insert retry listener, all on rv.
     */
    override fun onViewCreated(view: View?, container: View) {
        super.onViewCreated(view, container)

        mRootView = view as? ViewGroup

        // A 2dp top padding with clipToPadding off lets items scroll through the padded area.
        rv?.setPadding(0, DensityUtil.dpToPx(2f), 0, 0)
        rv?.clipToPadding = false
        rv?.addOnItemTouchListener(BaseRvItemClickListener(context, rv, object : BaseRvItemClickListener.OnItemClickListener {
            private val surgeonFlag: ISurgeon? = null

            override fun onItemClick(view: View, position: Int) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this, view, position))
                    return
                }
                // lastClickPos is set even for a position outside the adapter list. lastClickData
                // changes only for an in-range item with non-null data, so it can come from an
                // earlier click.
                lastClickPos = position
                getAdapter()?.also { adapter ->
                    if (adapter.list.size > lastClickPos) {
                        adapter.list[lastClickPos].takeIf {
                            it.data != null
                        }?.data?.also {
                            lastClickData = it
                        }
                    }
                }
            }

            override fun onLongItemClick(view: View, position: Int) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon!!.`surgeon$dispatch`("2", arrayOf<Any>(this, view, position))
                    return
                }
            }
        }))

        rv?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private val surgeonFlag: ISurgeon? = null

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this, recyclerView, newState))
                    return
                }
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> cyberPageContext?.let { ctx ->
                        val lastVisiblePosition = ctx.findLastVisibleItem { true }.first
                        attachActiveRecHelperWithRecyclerView(lastVisiblePosition)
                        attachGuessStayTimeTrackerWithRecyclerView(lastVisiblePosition)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon!!.`surgeon$dispatch`("2", arrayOf<Any>(this, recyclerView, dx, dy))
                    return
                }
                super.onScrolled(recyclerView, dx, dy)
                // A negative threshold turns graying off. Otherwise the decor view is grayed at or
                // below the threshold and cleared above it. For example, with a threshold of 300,
                // scrollY 120 grays and 450 clears.
                scrollY += dy
                if (activity != null && activity!!.window != null) {
                    if (0 <= GrayManager.getInstance().scrollYThreshold()) {
                        if (scrollY <= GrayManager.getInstance().scrollYThreshold()) {
                            GrayManager.getInstance().makeViewGrayForScroll(scrollY, activity!!.window.decorView)
                        } else {
                            GrayManager.getInstance().clearViewGrayForScroll(scrollY, activity!!.window.decorView)
                        }
                    }
                }
            }
        })

        rv?.setEdgeEffectFactory(object : RecyclerView.EdgeEffectFactory() {
            private val surgeonFlag: ISurgeon? = null

            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "1")) {
                    return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this, view, direction)) as EdgeEffect
                }
                // Only the bottom edge gets OverScrollEffect, whose listener asks the
                // recommendation model to load more. Other edges get the default effect.
                if (direction == DIRECTION_BOTTOM) {
                    val effect = OverScrollEffect(view.context)
                    effect.addListener {
                        componentModel?.userLoadMore()
                    }
                    return effect
                }
                return super.createEdgeEffect(view, direction)
            }
        })

        registerValidLister()
    }

    override fun refresh() {
        CyberTracker.instance.trackReload()
        super.refresh()
    }

    override fun reloadData() {
        // Refreshes every component through cyberPageContext without calling the base reload.
        CyberTracker.instance.trackReload()
        cyberPageContext?.refreshAllComponent()
    }

    /**
     * For a staggered grid, nothing happens when the first span's first visible item is already at
     * or past stickPosition. Otherwise it jumps so stickPosition sits at the top. Other layout
     * managers, and stickPosition ≤ 0, do nothing.
     */
    override fun scrollToStick() {
        val layoutManager = rv?.layoutManager
        val isStaggeredGridLayoutManager = layoutManager is StaggeredGridLayoutManager
        if (isStaggeredGridLayoutManager) {
            val manager = layoutManager as StaggeredGridLayoutManager
            val positionArray = manager.findFirstVisibleItemPositions(null)
            val firstPosition = positionArray[0]
            if (firstPosition >= stickPosition) {
                return
            }
        }
        if (rv != null && stickPosition > 0 && isStaggeredGridLayoutManager) {
            (layoutManager as StaggeredGridLayoutManager).scrollToPositionWithOffset(stickPosition, 0)
        }
    }

    override fun toTop() {
        super.toTop()
        // The jump can leave item 0 partly offset. For example, a top of -30 gives scrollBy(0,
        // -30) 50 ms later, which brings that view's top back to 0.
        rv?.scrollToPosition(0)
        rv?.postDelayed({
            // 修正首项残留偏移
            val firstView = rv?.layoutManager?.findViewByPosition(0)
            if (firstView != null) {
                rv?.scrollBy(0, firstView.top)
            }
        }, 50)
        // Resets the graying offset and grays for offset 0 when the fragment is shown.
        scrollY = 0
        if (!isHidden && activity?.window != null) {
            GrayManager.getInstance().makeViewGrayForScroll(scrollY, activity?.window?.decorView)
        }
    }

    /**
     * Counts the items before the largest last-visible position that are list items, are not the
     * load-more footer and have a componentType, and collects their distinct types. For example,
     * with last visible positions [7, 9], indices 0–8 are checked. Six qualifying items write 6;
     * two write 4.
     */
    fun writeRecommendToCache() {
        val layoutManager = rv?.layoutManager as? StaggeredGridLayoutManager ?: return
        val positionArray = layoutManager.findLastVisibleItemPositions(null)
        // The fallback of 4 applies only when the grid reports no positions at all.
        val maxVisiblePos = positionArray.maxOrNull() ?: 4
        val showRecList = HashSet<String>()
        var recComponentCnt = 0
        getAdapter()?.let {
            it.list.forEachIndexed { index, model ->
                if (index >= maxVisiblePos) {
                    return@forEachIndexed
                }
                if (!model.isListItemModel || model is LoadMoreFooterItemModel) {
                    return@forEachIndexed
                }
                model.protocol?.componentType?.let { componentType ->
                    recComponentCnt++
                    showRecList.add(componentType)
                }
            }
        }
        // 写入yi个缓存
        recComponentCnt = max(recComponentCnt, 4)
        AppLogger.d("afterRefreshComponentData", "showRecList $showRecList recComponentCnt ${max(4, recComponentCnt)}")
        // The count written is at least 4, even when fewer components are visible.
        getLiveConfig().recommendRepo?.writeLimitedComponentToCache(recComponentCnt)
        getLiveConfig().recommendRepo?.writeFilteredPageToCache(showRecList)
    }

    override fun getLiveConfig(): NewBRecommendLiveConfig {
        return recommendLiveConfig
    }

    /**
     * 加载更多开始了
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: DragToRefreshFeatureEvent) {
        // Only the LOAD_MORE action sets the flag; other drag actions leave it as it is.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.LOAD_MORE) {
            loadMore = true
        }
    }

    /**
     * Final gate before a card is written into the page. It needs an adapter, no insert since the
     * last pause, an idle list that is not in layout, and a target inside both the adapter and the
     * visible range. For example, with items 10–18 visible, target 14 inserts and target 25 logs
     * cyberInsertCardError.
     */
    private fun insertCard(model: ItemModel?, lastInsertPos: Int) {
        if (model == null) {
            return
        }
        getAdapter() ?: return
        if (hasInsertCard) {
            return
        }
        // A scrolling list drops the insert without logging. Only deferred intention cards are
        // retried when scrolling becomes idle.
        if (rv?.scrollState != 0 || rv?.isComputingLayout == true) {
            // 不要抢占当前滑动状态，等待下一次触发
            return
        }
        // The defaults 0 and -1 make the visible-range test fail for any other layout manager.
        var firstVisibleItemPosition = 0
        var lastVisibleItemPosition = -1

        val layoutManager = rv?.layoutManager
        if (layoutManager is LinearLayoutManager) {
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        } else if (layoutManager is StaggeredGridLayoutManager) {
            // For a staggered grid, the range spans the smallest first and the largest last
            // positions across all spans.
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPositions(null).minOrNull() ?: -1
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: -1
        }
        val param = HashMap<String, String>()
        param["sceneName"] = cyberPageContext?.getSceneName() ?: ""
        // A target outside 0 until itemCount is rejected with the same error text as an off-screen
        // target.
        if (lastInsertPos < 0 || lastInsertPos >= getAdapter()?.itemCount ?: 0) {
            param["error"] = "frame is not enough"
            DataTrack.getInstance().customEvent("", "cyberInsertCardError", param)
            return
        }
        if (lastInsertPos >= firstVisibleItemPosition && lastInsertPos <= lastVisibleItemPosition) {
            // The flag is set before the insert, so further inserts are blocked until onPause or
            // an intention reset.
            hasInsertCard = true
            initDefaultItemAnimator()
            openDefaultAnimator()
            cyberPageContext?.insertCard(lastInsertPos, model)
            // Writes the field. The parameter of the same name shadows it inside this method.
            this.lastInsertPos = lastInsertPos
            DataTrack.getInstance().customEvent("", "cyberInsertCardSuccess", param)
        } else {
            param["error"] = "frame is not enough"
            DataTrack.getInstance().customEvent("", "cyberInsertCardError", param)
            return
        }
    }

    private fun openDefaultAnimator() {
        val recyclerView = rv ?: return
        val itemAnimator = recyclerView.itemAnimator ?: return
        // Durations in milliseconds: adds and removes take 120, moves and changes take 250.
        itemAnimator.addDuration = 120
        itemAnimator.changeDuration = 250
        itemAnimator.moveDuration = 250
        itemAnimator.removeDuration = 120
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = true
    }

    /**
     * 加载更多返回
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: CommonAssembleEvent?) {
        // Any CommonAssembleEvent, null included, ends the load-more state.
        loadMore = false
    }

    /**
     * 刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: HomeGuessRefreshEvent?) {
        // Logs first. A staggered grid then moves stickPosition to the top and refreshes the
        // recommendation list model; other layout managers only log.
        UTLog.customEvent("guess_back_Refresh", "data", "true")
        val layoutManager = rv?.layoutManager
        if (layoutManager is StaggeredGridLayoutManager) {
            layoutManager.scrollToPositionWithOffset(stickPosition, 0)
            cyberPageContext?.refreshComponentData(componentModel)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.hao_huo_rec_fragment
    }

    fun getMRootView(): ViewGroup? {
        return mRootView
    }

    /**
     * Always an empty list.
     */
    override fun getUnExposedList(): List<JSONObject> {
        return Collections.emptyList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onFromHomeEvent(event: GuessCardEvent?) {
        // Makes the next refreshAllGuessCards skip its report once.
        guessBackFromHome = true
    }

    fun setMRootView(mRootView: ViewGroup?) {
        this.mRootView = mRootView
    }

    /**
     * Handles the compute-complete broadcast. It reads the output map from the intent and may
     * request intention cards anchored at a visible item.
     */
    inner class MNNBroadcastReceiver : BroadcastReceiver() {

        private val surgeonFlag: ISurgeon? = null

        @SuppressWarnings("unchecked")
        override fun onReceive(context: Context?, intent: Intent?) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, context, intent))
                return
            }
            val outPut: Serializable? = intent?.getSerializableExtra("com.tmall.android.dai.intent.extra.OUTPUT_DATA")
            // The extra is cast to HashMap, so the broadcast has to carry a map there.
            val response: HashMap<*, *> = outPut as HashMap<*, *>
            onIntent(response)
        }

        /**
         * The anchor is the adapter item after the second span's first visible position; for
         * example, first positions [6, 7] read item 8. This needs a staggered grid with at least
         * two spans, and an offerId and trackInfo.spmd on that item. Otherwise nothing is
         * requested.
         */
        private fun onIntent(response: HashMap<*, *>) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf<Any>(this, response))
                return
            }
            var refOfferId = ""
            var spmcnt = ""
            rv?.also {
                val layoutManager = it.layoutManager
                if (layoutManager is StaggeredGridLayoutManager) {
                    val firstVisibleItemPositions = (layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null)
                    if (firstVisibleItemPositions != null && firstVisibleItemPositions.size > 1 && getAdapter() != null) {
                        val refModel = getAdapter()?.list?.getOrNull(firstVisibleItemPositions[1] + 1)
                        val dinamicComponentData = refModel?.data
                        if (dinamicComponentData != null) {
                            refOfferId = dinamicComponentData.getString("offerId")
                            val trackInfo = dinamicComponentData["trackInfo"] as JSONObject?
                            spmcnt = if (trackInfo != null) trackInfo.getString("spmd") else ""
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(refOfferId) && !TextUtils.isEmpty(spmcnt)) {
                val callback = homeInsertCallback
                val insertRequest = HomeRecommendInsertRequest(callback, refOfferId)
                // Any String result other than exactly false counts, and a non-String result is
                // ignored. Setting insertIntention makes the next resume skip its own request.
                if (response["result"] is String && !TextUtils.equals(response["result"] as String, "false")) {
                    insertIntention = true
                    UTLog.customEvent("guess_mnn_result_true", "data", "false")
                    // 透传插卡
                    insertRequest.getHomeRecommendInsertInfo(spmcnt, "dynamic_insert_intention", response["result"])
                }
            }
        }
    }

    /**
     * Places the cards returned by both request kinds: plain resume requests and broadcast
     * intention requests.
     */
    inner class HomeRecommendInsertCallback : HomeRecommendInsertRequest.CallBack {

        private val surgeonFlag: ISurgeon? = null

        @SuppressWarnings("unchecked")
        override fun recommendInsertCard(obj: JSONArray?, isIntention: Boolean) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, obj, isIntention))
                return
            }
            // A null or empty answer changes nothing, and a pending intention stays pending.
            if (obj == null || obj.isEmpty()) return
            // Non-intention answers send each card to two after the last click. The first
            // successful insert sets hasInsertCard, so the later posted cards in the array are
            // then rejected.
            if (!isIntention) {
                obj.forEach {
                    insertCard(it as JSONObject, 2, 0)
                }
                return
            }
            // The intention request has answered, so the next resume may send its own request
            // again.
            insertIntention = false
            val layoutManager = rv?.layoutManager
            if (layoutManager !is StaggeredGridLayoutManager) {
                return
            }
            val firstVisibleItemPositions = (layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null)
            val firstVisibleItemPosition: Int = firstVisibleItemPositions.minOrNull() ?: -1
            val positionArray = (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
            val lastVisibleItemPosition: Int = positionArray.maxOrNull() ?: -1
            // With nothing visible, the cards are kept for the idle-scroll retry.
            if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
                insertArray = obj
                return
            }
            // While the first visible item is at or above stickPosition, the cards wait in
            // insertArray until scrolling stops.
            if (firstVisibleItemPosition <= stickPosition) {
                // 缓存数据，在滑动结束的时候进行插卡
                insertArray = obj
            } else {
                // hasInsertCard is reset so an earlier insert does not block this one. Only the
                // first card is placed, four past the first visible item but capped at the last
                // visible item. For example, with items 20–22 visible, min(24, 22) = 22.
                hasInsertCard = false
                insertCardToPosition(obj.getJSONObject(0), min(firstVisibleItemPosition + 4, lastVisibleItemPosition), 0)
                insertArray = null
            }
        }
    }
}
