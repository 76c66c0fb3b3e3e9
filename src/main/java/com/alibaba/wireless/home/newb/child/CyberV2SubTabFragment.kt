/*
 * Shows one home-feed sub-tab built from a Cyber protocol. It reads its arguments, shows any
 * protocol cached under its subBiz, then requests a fresh page through HomeSubTabBaseVM, renders
 * the protocol's "root" node into a container, and loads and pages the list from there. Every step
 * that changes the protocol writes it back to ProtocolCache. The per-biz/subBiz cyberContext holds
 * the current protocol, root view and renderer, and onLoadRequestSucceed is where a new protocol
 * becomes current and is rendered or updated. protocolCache is lateinit and set only in onCreate,
 * so cache reads and writes rely on onCreate having run.
 */
package com.alibaba.wireless.home.newb.child

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.cache.ProtocolCache
import com.alibaba.wireless.cyber.v2.cache.ProtocolCacheCenter
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.multitab.NestedRecyclerView
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.home.newb.HomeCyberV2ContextHolder
import com.alibaba.wireless.home.newb.tabbar.HaoHuoTabItem
import com.alibaba.wireless.home.newb.v2.util.ScrollerPositionHelper
import com.alibaba.wireless.home.newb.v2.util.ZhuCaiInsertCardOfferId
import com.alibaba.wireless.home.v11.business.tab.vm.HomeSubTabBaseVM
import com.alibaba.wireless.home.utils.DataTrackHelper
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.support.BaseResponse
import com.alibaba.wireless.strategy.StrategyRepository
import com.alibaba.wireless.ut.DataTrack
import com.taobao.tao.log.TLog
import com.taobao.uikit.feature.view.TRecyclerView
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import fullscreen.FullScreenStyleConfig
import aitab.AiTabEvent as FullScreenStyleEvent
import logging.AppLogger
import strategy.TipsStrategy as PageStrategy
import strategy.StrategyManager as PageStrategyManager
import scheduler.UiScheduler

/**
 * clickItemPosition, belvoZa, cyberContext, root and mAnimationManager are not declared here and
 * come from CyberV2ThirdLazyFragment; belvoZa is only set once a rendered root view turns out to
 * be a BelvoZa.
 */
class CyberV2SubTabFragment : CyberV2ThirdLazyFragment(), LoadAIListInterface {
    /**
     * Created in onCreateView and again on demand in loadRequest, so a request made before the
     * view exists still gets a view model.
     */
    private var myViewModel: HomeSubTabBaseVM? = null
    lateinit var protocolCache: ProtocolCache
    /**
     * Holds the rendered root view; an empty container makes onLoadRequestSucceed and onResume
     * render from scratch instead of updating.
     */
    private var cyberLayoutContainer: FrameLayout? = null
    /**
     * Reports that the end-of-feed marker was shown, e.g. position "3" gives spm-cnt
     * "<spmb>.categoryFeed/3.end"; null fields fall back to "0" or "".
     */
    internal fun dataTrackEndExpose() {
        val properties: MutableMap<String, String> = HashMap()
        properties["spm-cnt"] = DataTrackHelper.getSpmb() + ".categoryFeed/" + position + ".end"
        properties["position"] = position ?: "0"
        properties["virtualCateId"] = virtualCateId ?: ""
        properties["virtualCateName"] = virtualCateName ?: ""
        properties["arg1_none_prefix"] = "true"
        DataTrack.getInstance().viewExpose("", "home_newb_page_categoryFeed_end", 0, properties)
    }

    /**
     * Builds the same properties as dataTrackEndExpose but sends a click, so the two maps must
     * change together.
     */
    fun dataTrackEndClick() {
        val properties: MutableMap<String, String> = HashMap()
        properties["spm-cnt"] = DataTrackHelper.getSpmb() + ".categoryFeed/" + position + ".end"
        properties["position"] = position ?: "0"
        properties["virtualCateId"] = virtualCateId ?: ""
        properties["virtualCateName"] = virtualCateName ?: ""
        properties["arg1_none_prefix"] = "true"
        DataTrack.getInstance().viewClick("", "home_newb_page_categoryFeed_end", properties)
    }

    /**
     * Bundle.getString with a default also returns the default when the key maps to null, so a tab
     * URL without a position query parameter ends up as "0" here.
     */
    private fun initArgs() {
        biz = arguments?.getString("biz", "") ?: ""
        subBiz = arguments?.getString("subBiz", "") ?: ""
        isLastItem = arguments?.getBoolean("isLastItem", false) ?: false
        position = arguments?.getString("position", "0") ?: "0"
        virtualCateId = arguments?.getString("virtualCateId", "") ?: ""
        virtualCateName = arguments?.getString("virtualCateName", "") ?: ""
        sceneName = arguments?.getString("sceneName", "") ?: ""
        scene = arguments?.getString("scene", "") ?: ""
    }
    private var biz = ""
    private var subBiz = ""
    private var isLastItem = false
    private var position: String? = "0"
    private var virtualCateId: String? = ""
    private var virtualCateName: String? = ""
    private var sceneName: String? = ""
    private var scene: String? = ""
    /**
     * Lets initLoadMoreTips set the tip texts only once per fragment.
     */
    private var hasTips = false
    /**
     * Stays false until the first onResume has finished, so the first resume skips the reload and
     * re-render that later resumes do.
     */
    private var hasResume = false
    /**
     * Set when list loading or load-more reports its end; needScrollToNextTab reads it and refresh
     * clears it.
     */
    internal var noMore = false
    /**
     * 加载更多
     */
    private fun initListLoadMore() {
        // Every callback branch calls onLoadMoreFinished, so the list leaves its loading state
        // whether the page failed, ended or arrived.
        belvoZa?.setOnLoadMoreListener { onLoadMoreFinished, _ ->
            myViewModel?.loadMore(
                cyberContext.protocol,
                object : ActionEventCallback {
                    override fun onError(component: Component?) {
                        onLoadMoreFinished()
                    }

                    override fun onEnd(component: Component?) {
                        // Marking the end before tracking makes needScrollToNextTab start checking
                        // for the bottom of the list.
                        noMore = true
                        initLoadMoreTips()
                        dataTrackEndExpose()
                        onLoadMoreFinished()
                    }

                    override fun onLoading(component: Component?) {
                        // Each loaded page is written to the cache, so a later cache load shows
                        // the grown list.
                        saveCache()
                        onLoadMoreFinished()
                    }
                },
            )
        }
    }
    /**
     * Offer ids that already got an insert card, so each offer gets at most one; its size is also
     * sent with each insert-card request, and refresh empties it.
     */
    private val clickOfferSet = HashSet<String>()
    /**
     * Filled by the insert-card response in onPause and used up and cleared by insertODBackCard on
     * the next resume.
     */
    private var insertItems = JSONArray()
    /**
     * Offer id of the item clicked before the last pause; read again by insertODBackCard.
     */
    private var offerId: String? = ""

    /**
     * Registers strategyListener only when the full-screen style is on, the scroll event has not
     * yet been posted by any instance, and this instance has not registered before.
     */
    private fun initRecommendListener() {
        if (!FullScreenStyleConfig.useFullScreenStyle) {
            TLog.loge(TAG, "initRecommendListener, useFullScreenStyle is false")
            return
        }
        if (hasSendAiTipsEvent) {
            TLog.loge(TAG, "initRecommendListener, repeat send event")
            return
        }
        if (hasRegisterScrollListener) {
            TLog.loge(TAG, "initRecommendListener, repeat register")
            return
        }
        // The flag is set before registering so that onDestroy knows it must unregister the
        // listener.
        hasRegisterScrollListener = true
        StrategyRepository.c().a(strategyListener)
    }

    private var hasRegisterScrollListener = false
    /**
     * On success, registers the strategy data, looks up the "Page_HomeSubTab"/"scroll_down"
     * strategy and adds a scroll helper whose threshold is scrolledPage times 4 (scrolledPage 3
     * gives 12); when it fires it posts the strategy on EventBus.
     */
    private val strategyListener: StrategyRepository.LoadStrategyListener =
        object : StrategyRepository.LoadStrategyListener {
            override fun onSuccess(strategyData: JSONObject?) {
                if (null == strategyData) {
                    return
                }
                PageStrategyManager.getInstance().register(strategyData)
                val scrollEvent: PageStrategy? =
                    PageStrategyManager.getInstance().getStrategy("Page_HomeSubTab", "scroll_down")
                // Without both an event config and a decision config the strategy is ignored and
                // no scroll listener is added.
                if (scrollEvent == null || scrollEvent.getEventConfig() == null || scrollEvent.getDecisionConfig() == null) {
                    return
                }
                TLog.logi(TAG, "register scroll event")
                belvoZa?.addOnScrollListener(
                    ScrollerPositionHelper(
                        scrollEvent.getEventConfig().getTriggerConfig().getScrolledPage() * 4,
                    ) {
                        // The flag lives in the companion object, so after one tab posts the event
                        // no instance registers the listener again.
                        hasSendAiTipsEvent = true
                        EventBus.getDefault().post(scrollEvent)
                    },
                )
            }

            override fun onFail() {
                TLog.loge(TAG, "initRecommendListener, onFail")
            }
        }

    /**
     * 请求数据
     */
    private fun loadRequest() {
        if (myViewModel == null) {
            myViewModel =
                ViewModelProviders.of(this)[HomeSubTabBaseVM::class.java]
        }
        // onLoading passes each page protocol to onLoadRequestSucceed with fromCache false, so a
        // protocol already in place is updated rather than replaced.
        myViewModel?.loadPage(object : ActionEventCallback {
            override fun onError(component: Component?) {
                showErrorIfNeed()
            }

            override fun onEnd(component: Component?) {
                // List loading starts only after the page load ends with a protocol in place;
                // otherwise the error view is shown.
                if (cyberContext.protocol == null) {
                    showErrorIfNeed()
                } else {
                    loadList()
                }
            }

            override fun onLoading(component: Component?) {
                component?.cyberProtocol?.let { onLoadRequestSucceed(false, it) }
            }
        })
    }

    /**
     * Loads the tab list into the current protocol; error and end both set the tips, but only end
     * sets noMore, and each loaded chunk is cached.
     */
    fun loadList() {
        myViewModel?.loadList(cyberContext.protocol, object : ActionEventCallback {
            override fun onError(component: Component?) {
                initLoadMoreTips()
            }

            override fun onEnd(component: Component?) {
                noMore = true
                initLoadMoreTips()
            }

            override fun onLoading(component: Component?) {
                saveCache()
            }
        })
    }

    /**
     * Written by UiScheduler callbacks and read by click handlers; it blocks a new AI load while
     * one is running.
     */
    @Volatile
    var isLoadingAIList = false

    /**
     * Clears the loading flag only once both the AI card and the AI offer list have finished, in
     * either order.
     */
    private fun tryFinishLoadingAIList(aiCardComponentFinished: Boolean, aiOfferListComponentFinished: Boolean) {
        if (aiCardComponentFinished && aiOfferListComponentFinished) {
            isLoadingAIList = false
        }
    }

    /**
     * Called for cache loads, network pages and re-renders; it decides between replacing or
     * updating the protocol and between full rendering or updating the root view.
     */
    fun onLoadRequestSucceed(fromCache: Boolean, protocol: Protocol) {
        // 复用上一次列表已存在的数据
        val oldComponent = cyberContext.protocol?.component?.get("tabList")
        // Copies the already loaded tabList items into the incoming protocol, so reloading the
        // page does not empty the visible list.
        if (oldComponent?.data != null && !oldComponent.data.isEmpty()) {
            val newComponent = protocol.component?.get("tabList")
            newComponent?.setData(oldComponent.data)
        }
        // A cached protocol always replaces the current one; a network protocol only replaces it
        // when none exists yet, e.g. the first page or the first response after an empty cache.
        val isFirstInitProtocol = if (cyberContext.protocol != null && !fromCache) {
            AppLogger.d("HomeCyberV2", "onLoadRequestSucceed update protocol")
            cyberContext.protocol?.update(protocol)
            false
        } else {
            AppLogger.d("HomeCyberV2", "onLoadRequestSucceed init protocol")
            cyberContext.protocol = protocol
            true
        }
        // 渲染root节点
        val rootNode = cyberContext.protocol?.structure?.get("root")
        val rootNodeType = rootNode?.type
        if (rootNodeType != null) {
            val container = cyberLayoutContainer
            val containerRenderer = cyberContext.containerRenderer
            val context = context
            // Without a context nothing is rendered, but the protocol is still cached below.
            if (context != null) {
                // An existing root view is updated in place unless the container has been emptied,
                // in which case the root is rendered and attached again.
                if (cyberContext.cyberRoot != null &&
                        (
                                container == null || container.childCount
                                        != 0
                                )
                ) {
                    containerRenderer.update("root", requireContext())
                } else {
                    val result = containerRenderer.render("root", requireContext())
                    renderRootView(result)
                }
            }
        }
        saveCache()
        hiddenProgressIfNeed()
        // Only a freshly set protocol scrolls the list to the top; updates keep the user's
        // position.
        if (isFirstInitProtocol) {
            postToTop()
        }
    }

    /**
     * Does nothing unless rendering succeeded; a BelvoZa root becomes the list and gets its list
     * setup and the recommend listener before the scroll and load-more listeners are attached.
     */
    private fun renderRootView(result: ViewResult<out View>) {
        if (result.state === ViewResultState.SUCCESS) {
            cyberContext.cyberRoot = result.view
            AppLogger.d("HomeCyberV2", "onLoadRequestSucceed renderRootView")
            cyberLayoutContainer?.addView(result.view)
            if (result.view is BelvoZa) {
                belvoZa = result.view as BelvoZa?
                initRecycleView()
                initRecommendListener()
            }
            mAnimationManager?.scrollListener?.let {
                belvoZa?.addOnScrollListener(
                    it,
                )
            }
            initListLoadMore()
        }
    }

    /**
     * 保存 protocol
     */
    internal fun saveCache() {
        // Stored under subBiz in the cache ProtocolCacheCenter returns for biz; nothing is stored
        // while no protocol exists.
        cyberContext.protocol?.let {
            protocolCache.set(subBiz, it)
        }
    }

    /**
     * Returns true when the new tab has a different subBiz; cyberContext and protocolCache keep
     * the values chosen in onCreate.
     */
    fun resetBundle(biz: String, subBiz: String, tab: HaoHuoTabItem, lastItem: Boolean): Boolean {
        val changed = this.subBiz != subBiz
        arguments = createBundle(biz, subBiz, tab, lastItem)
        initArgs()
        myViewModel?.initArgs(arguments)
        return changed
    }

    /**
     * The cache load is posted to the main thread, so the network request is started before the
     * cached protocol is shown.
     */
    override fun fetchData() {
        loadCache()
        loadRequest()
    }

    /**
     * 加载 cache
     */
    private fun loadCache() {
        if (protocolCache.get(subBiz) != null) {
            protocolCache.get(subBiz)?.let {
                AppLogger.d("HomeCyberV2", "firstLoad load cache")
                CyberRenderThreadPool.runInMainThread(object : Runnable {
                    override fun run() {
                        // Applies the cache only if no list and no protocol exist yet, so a
                        // network response that arrives first is not overwritten by stale cache.
                        if (belvoZa == null && cyberContext.protocol == null) {
                            onLoadRequestSucceed(true, it)
                        }
                    }
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArgs()
        // The context is shared under biz and subBiz and is cleared again in onDestroy.
        cyberContext = HomeCyberV2ContextHolder.getCyberContext(biz, subBiz)
        cyberContext.fragment = this
        protocolCache = ProtocolCacheCenter.get(biz)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        root = inflater.inflate(R.layout.layout_v2_rec_tab, container, false)
        cyberLayoutContainer = root.findViewById<View>(R.id.sub_tab_container) as FrameLayout
        myViewModel = ViewModelProviders.of(this)[HomeSubTabBaseVM::class.java]
        myViewModel?.initArgs(arguments)
        initProgressBar()
        initErrorView()
        // The check avoids a second EventBus registration when the view is created again for the
        // same fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        belvoZa?.onDestroy()
        HomeCyberV2ContextHolder.clearCyberContext(biz, subBiz)
        // Unregisters only if initRecommendListener actually registered the listener.
        if (hasRegisterScrollListener) {
            StrategyRepository.c().f(strategyListener)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: FullScreenStyleEvent?) {
        // initRecommendListener keeps its own guards, so repeated events do not register twice.
        if (null != event && event.useFullScreenStyle) {
            TLog.logi(TAG, "onEvent, useFullScreenStyle is true")
            initRecommendListener()
        }
    }

    override fun onPause() {
        val listItemCount: Int = belvoZa?.adapter?.itemCount ?: 0
        // Without a valid clicked position, e.g. -1 or past the end of a 20-item list, the
        // fragment just pauses.
        if (clickItemPosition < 0 || clickItemPosition >= listItemCount) {
            super.onPause()
            return
        }
        // Reads the clicked component from the ListAdapter wrapped inside the HeaderViewAdapter.
        val item: Component? =
            (
                    (
                            (belvoZa?.getAdapter() as? TRecyclerView.HeaderViewAdapter)
                                ?.getWrappedAdapter() as?
                                    ListAdapter
                            )
                    )
                ?.nodeList?.getOrNull(clickItemPosition) as? Component
        offerId = item?.data?.getString("offerId")
        // Only an offer equal to ZhuCaiInsertCardOfferId.string that has not been handled yet
        // leads to an insert-card request.
        if (offerId.isNullOrEmpty() || clickOfferSet.contains(offerId) || offerId != ZhuCaiInsertCardOfferId.string) {
            super.onPause()
            return
        }
        myViewModel?.loadInsertCardComponent(clickItemPosition, offerId!!, clickOfferSet.size, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult?) {
                if (netResult == null ||
                    !netResult.isSuccess
                ) {
                    return
                }
                // A response that is not a POJOResponse is ignored and insertItems stays as it
                // was.
                val response: BaseResponse = netResult.data as? POJOResponse ?: return
                insertItems =
                    (response.data as JSONObject).getJSONArray("items")
            }

            override fun onProgress(tips: String?, state: Int, progress: Int) {
            }
        })
        // super.onPause runs on every path, whether or not a request was sent.
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (hasResume) {
            // On later resumes, components are refreshed and each update is cached.
            cyberContext.protocol?.let {
                myViewModel?.loadComponentWhenResume(it, object : ActionEventCallback {
                    override fun onEnd(component: Component?) {}
                    override fun onLoading(component: Component?) {
                        saveCache()
                    }
                    override fun onError(component: Component?) {}
                })
            }
            val container = cyberLayoutContainer
            // 根view不存在或容器已被清空时重新渲染
            if (cyberContext.cyberRoot == null || container != null && container.childCount == 0) {
                cyberContext.protocol?.let { onLoadRequestSucceed(true, it) }
            }
        }
        hasResume = true
        // Resetting clickItemPosition to -1 makes the back card insertion run once per click.
        if (clickItemPosition >= 0) {
            insertODBackCard(clickItemPosition)
            clickItemPosition = -1
        }
    }
    /**
     * Inserts the stored items two positions after the clicked one, e.g. click 5 in 20 items
     * inserts at 7, while click 18 is skipped because 20 is not below 20.
     */
    private fun insertODBackCard(secondClickItemPosition: Int) {
        // Items that have not arrived by the time of the resume are not inserted, since
        // insertItems is still empty.
        if (offerId.isNullOrEmpty() || clickOfferSet.contains(offerId) || insertItems.isEmpty()) {
            return
        }
        if (secondClickItemPosition + 2 >= belvoZa?.adapter?.itemCount ?: 0) {
            return
        }
        cyberContext.containerRenderer
            .insert(
                requireContext(),
                "tabList",
                secondClickItemPosition + 2,
                insertItems,
            )
        // Recording the offer id and clearing the items keeps the same card from being inserted
        // twice.
        offerId?.let { clickOfferSet.add(it) }
        insertItems.clear()
    }
    override fun refresh() {
        // Runs on the main thread and resets click, AI-loading and end-of-list state along with
        // the reload.
        CyberRenderThreadPool.runInMainThread(object : Runnable {
            override fun run() {
                toTop()
                loadRequest()
                clickOfferSet.clear()
                isLoadingAIList = false
                noMore = false
            }
        })
    }

    companion object {
        const val TAG = "CyberV2SubTabFragment"

        /**
         * Shared by all instances of this fragment.
         */
        var hasSendAiTipsEvent = false

        fun newInstance(
            biz: String,
            subBiz: String,
            tab: HaoHuoTabItem,
            lastItem: Boolean
        ): CyberV2SubTabFragment {
            val fragment = CyberV2SubTabFragment()
            fragment.arguments = createBundle(biz, subBiz, tab, lastItem)
            return fragment
        }

        /**
         * position, scene and sceneName come from the tab URL's query parameters and are null when
         * absent, which initArgs turns into defaults.
         */
        fun createBundle(biz: String, subBiz: String, tab: HaoHuoTabItem, lastItem: Boolean): Bundle {
            val bundle = Bundle()
            val itemUri = Uri.parse(tab.url)
            bundle.putString("biz", biz)
            bundle.putString("subBiz", subBiz)
            bundle.putString("virtualCateId", tab.type)
            bundle.putString("virtualCateName", tab.title)
            bundle.putString("defaultSceneName", "pegasus_3945794")
            bundle.putString("pageIndex", "1")
            bundle.putString("position", itemUri.getQueryParameter("position"))
            bundle.putBoolean("isLastItem", lastItem)
            bundle.putString("scene", itemUri.getQueryParameter("scene"))
            bundle.putString("sceneName", itemUri.getQueryParameter("sceneName"))
            return bundle
        }
    }

    /**
     * 设置加载更多的提示文案
     */
    fun initLoadMoreTips() {
        // The last tab's final tip says the end is reached, while other tabs invite pulling up to
        // switch to the next category, matching needScrollToNextTab.
        if (!hasTips) {
            belvoZa?.setLoadMoreTips(
                if (isLastItem) {
                    arrayOf("上拉加载更多", "松开加载更多", "正在加载...", "点击加载更多", "到底了～")
                } else {
                    arrayOf("上拉加载更多", "松开加载更多", "正在加载...", "点击加载更多", "已经到底了，上拉切换下一个类目")
                },
            )
            hasTips = true
        }
    }

    /**
     * Jumps to item 0, then 50 ms later scrolls by the first view's top to remove any leftover
     * offset, e.g. top -30 gives scrollBy(0, -30).
     */
    override fun toTop() {
        belvoZa?.let { list ->
            list.scrollToPosition(0)
            list.postDelayed(
                {
                    val firstView = list.layoutManager?.findViewByPosition(0)
                    firstView?.let { list.scrollBy(0, it.top) }
                },
                50,
            )
        }
    }

    override fun isTop(): Boolean {
        // 判断recyclerView/gridview是否滚到了最顶部
        return checkFirstItemCompletelyVisible2()
    }

    /**
     * Nothing is set up on the coordinator layout for this tab.
     */
    override fun initCoordinatorLayout(coordinatorLayout: CoordinatorLayout) {
    }

    /**
     * A missing or non-staggered list counts as top, and an empty one is top when it cannot scroll
     * up.
     */
    override fun checkFirstItemCompletelyVisible2(): Boolean {
        val recyclerView: RecyclerView? = belvoZa
        val layoutManager =
            recyclerView?.layoutManager as? StaggeredGridLayoutManager ?: return true
        if (recyclerView == null) {
            return true
        }
        if (layoutManager.itemCount == 0) {
            return !recyclerView.canScrollVertically(-1)
        }
        // StaggeredGridLayoutManager rejects an array shorter than its span count, so this
        // supports at most four spans; only span 0's entry is compared.
        val firstPos = IntArray(4)
        firstPos[0] = -1

        layoutManager.findFirstCompletelyVisibleItemPositions(firstPos)
        var completedPos = -1
        // Finds the first laid-out item with positive height, e.g. items 0 and 1 of height 0 and
        // item 2 of height 300 give 2, and reports top only if span 0's first fully visible item
        // is also 2.
        for (i in 0 until layoutManager.itemCount) {
            // Hitting an item with no view leaves completedPos at -1, so the result is false.
            if (layoutManager.findViewByPosition(i) == null) {
                break
            }
            if ((layoutManager.findViewByPosition(i)?.height ?: -1) > 0) {
                completedPos = i
                break
            }
            // When every item has a view but none has positive height, the answer falls back to
            // whether the list can scroll up.
            if (i == layoutManager.itemCount - 1) {
                return !recyclerView.canScrollVertically(-1)
            }
        }
        return completedPos != -1 && (completedPos == firstPos[0])
    }

    /**
     * Ai Card 顶到置顶区域
     */
    override fun loadAIListAndSnapTop(
        index: Int,
        wordId: String,
        wordName: String,
        positionInPoint: Int,
        otherWordList: JSONArray,
        clickType: String
    ) {
        // A second request while an AI load runs only shows a toast.
        if (isLoadingAIList) {
            Toast.makeText(
                context,
                "AI为您找寻中，请稍后...",
                Toast.LENGTH_SHORT,
            )
                .show()
            return
        }
        var aiCardComponentFinished = false
        var aiOfferListComponentFinished = false
        isLoadingAIList = true
        // For "gridClick" the position moves forward by 1 from an odd index and by 2 from an even
        // one, e.g. 3 gives 4 and 4 gives 6.
        val clickPosition = if ("gridClick" == clickType) {
            clickItemPosition + if (clickItemPosition % 2 != 0) 1 else 2
        } else {
            clickItemPosition
        }
        // Starts two loads for the same position; each marks its own flag and the shared loading
        // flag clears once both have finished.
        UiScheduler.execute {
            myViewModel?.loadInsertAICardComponent(
                clickPosition,
                index,
                wordId,
                wordName,
                positionInPoint,
                otherWordList,
                object : ActionEventCallback {
                    override fun onError(component: Component?) {
                        aiCardComponentFinished = true
                        tryFinishLoadingAIList(aiCardComponentFinished, aiOfferListComponentFinished)
                    }

                    override fun onEnd(component: Component?) {
                        aiCardComponentFinished = true
                        tryFinishLoadingAIList(aiCardComponentFinished, aiOfferListComponentFinished)
                    }

                    // When the AI card arrives, the list scrolls so clickPosition sits at the top
                    // with no offset.
                    override fun onLoading(component: Component?) {
                        (belvoZa?.layoutManager as? StaggeredGridLayoutManager)
                            ?.scrollToPositionWithOffset(clickPosition, 0)
                    }
                },
            )
            myViewModel?.loadInsertAIOfferListComponent(
                clickPosition,
                index,
                wordId,
                wordName,
                positionInPoint,
                otherWordList,
                object : ActionEventCallback {
                    override fun onError(component: Component?) {
                        aiOfferListComponentFinished = true
                        tryFinishLoadingAIList(aiCardComponentFinished, aiOfferListComponentFinished)
                    }

                    override fun onEnd(component: Component?) {
                        aiOfferListComponentFinished = true
                        tryFinishLoadingAIList(aiCardComponentFinished, aiOfferListComponentFinished)
                    }

                    override fun onLoading(component: Component?) {}
                },
            )
        }
    }

    override fun loadMoreAIList(
        index: Int,
        wordId: String,
        wordName: String,
        positionInPoint: Int,
        otherWordList: JSONArray
    ) {
        // Only the offer list is loaded, at clickItemPosition with no adjustment, so its own end
        // or error clears the loading flag directly.
        if (isLoadingAIList) {
            Toast.makeText(
                context,
                "AI为您找寻中，请稍后...",
                Toast.LENGTH_SHORT,
            )
                .show()
            return
        }
        isLoadingAIList = true
        UiScheduler.execute {
            myViewModel?.loadInsertAIOfferListComponent(
                clickItemPosition,
                index,
                wordId,
                wordName,
                positionInPoint,
                otherWordList,
                object : ActionEventCallback {
                    override fun onError(component: Component?) {
                        isLoadingAIList = false
                    }

                    override fun onEnd(component: Component?) {
                        isLoadingAIList = false
                    }

                    override fun onLoading(component: Component?) {}
                },
            )
        }
    }

    /**
     * True only after the list reported its end, the list has reached the bottom, and this is not
     * the last tab.
     */
    override fun needScrollToNextTab(): Boolean {
        return if (noMore) {
            val nestedRecyclerView: NestedRecyclerView? = belvoZa
            nestedRecyclerView != null && nestedRecyclerView.isReachBottom && !isLastItem
        } else {
            false
        }
    }
}
