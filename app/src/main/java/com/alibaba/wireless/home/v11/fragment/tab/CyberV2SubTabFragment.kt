/*
 * Shows one home sub-tab whose content is rendered from a Protocol held in a cyberContext shared
 * per biz and subBiz pair. fetchData first posts any cached protocol to the main thread, then asks
 * the view model for a page; onLoadRequestSucceed installs or merges the result, renders or
 * updates the root view, writes the protocol back to the cache, and jumps to the top only when the
 * protocol was newly installed. When the rendered root is a BelvoZa, the fragment attaches the
 * recommend insert-card click handling, the animation scroll listener and load-more. AI list
 * requests are serialized by isLoadingAIList, which is set before background work and cleared by
 * tryFinishLoadingAIList when both completion flags are true, or by refresh. Arguments must be in
 * place before onCreate, since biz and subBiz select the shared context and the cache.
 */
package com.alibaba.wireless.home.v11.fragment.tab

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.behavior.widget.BaseRvItemClickListener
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
import com.alibaba.wireless.guess.homeRecommendInsertCard.InsertCardContext
import com.alibaba.wireless.guess.homeRecommendInsertCard.InsertCardHandler
import com.alibaba.wireless.home.newb.HomeCyberV2ContextHolder
import com.alibaba.wireless.home.newb.child.CyberV2ThirdLazyFragment
import com.alibaba.wireless.home.newb.child.LoadAIListInterface
import com.alibaba.wireless.home.newb.v2.util.ScrollerPositionHelper
import com.alibaba.wireless.home.utils.DataTrackHelper
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem
import com.alibaba.wireless.home.v11.business.tab.vm.HomeSubTabBaseVM
import com.alibaba.wireless.strategy.StrategyRepository
import com.alibaba.wireless.ut.DataTrack
import com.taobao.tao.log.TLog
import com.taobao.uikit.feature.view.TRecyclerView
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import kotlin.jvm.internal.Ref
import logging.TaskExecutor2
import strategy.StrategyManager as StrategyEngine
import co.AppLogger
import aitab.AiTabEvent

class CyberV2SubTabFragment : CyberV2ThirdLazyFragment(), LoadAIListInterface {

    /**
     * Public end-of-list flag read by needScrollToNextTab; it is not set anywhere in this class.
     */
    var noMore: Boolean = false

    /**
     * Makes initLoadMoreTips apply the tips only once per fragment instance.
     */
    private var hasTips = false
    /**
     * Volatile so that the write made here before handing work to TaskExecutor2 is visible to
     * whatever thread later reads or clears it.
     */
    @Volatile
    var isLoadingAIList = false

    /**
     * Obtained in onCreateView, or lazily in loadRequest if a request comes before the view
     * exists.
     */
    private var myViewModel: HomeSubTabBaseVM? = null
    private var cyberLayoutContainer: FrameLayout? = null
    private var biz = ""
    private var subBiz = ""
    /**
     * Tab position from the tab url; used in the tracking spm and falls back to "0" in initArgs.
     */
    private var position: String? = "0"
    private var virtualCateId: String? = ""
    private var virtualCateName: String? = ""
    private var sceneName: String? = ""
    private var scene: String? = ""

    private var isLastItem: Boolean = false

    /**
     * Gates removal of strategyListener in onDestroy.
     */
    private var hasRegisterScrollListener = false
    /**
     * Assigned in onCreate from the cache for biz; entries inside it are keyed by subBiz. Reading
     * it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var protocolCache: ProtocolCache
    
    /**
     * Prevents a second item touch listener being added to the same list; reset in renderRootView
     * when a new list is rendered.
     */
    private var recommendInsertClickBound = false

    /**
     * Built on first use, which is either an item click or a cancel before an AI request.
     */
    private val insertCardHandler: InsertCardHandler by lazy {
        InsertCardHandler(InsertCardInnerContext())
    }

    companion object {
        const val TAG = "CyberV2SubTabFragment"

        /**
         * Lives in the companion, so its value is shared by every instance of this fragment.
         */
        var hasSendAiTipsEvent = false

        /**
         * Arguments are set before the fragment is attached, so initArgs in onCreate can read
         * them.
         */
        fun newInstance(
            biz: String,
            subBiz: String,
            tab: HaoHuoTabItem,
            lastItem: Boolean
        ): CyberV2SubTabFragment {
            var homeTabSubFragment = CyberV2SubTabFragment()
            homeTabSubFragment.setArguments(createBundle(biz, subBiz, tab, lastItem))
            return homeTabSubFragment
        }

        /**
         * Values come partly from the tab item and partly from query parameters of the tab url.
         * For a url ending in "?position=3&scene=x", both "position" and "tabPosition" become "3"
         * and "scene" becomes "x". A missing query parameter stores null, and Bundle.getString
         * with a default then returns that default in initArgs.
         */
        fun createBundle(
            biz: String,
            subBiz: String,
            tab: HaoHuoTabItem,
            lastItem: Boolean
        ): Bundle {
            var bundle = Bundle()
            var uri = Uri.parse(tab.url)
            bundle.putString("biz", biz)
            bundle.putString("subBiz", subBiz)
            bundle.putString("virtualCateId", tab.type)
            bundle.putString("virtualCateName", tab.title)
            bundle.putString("defaultSceneName", "pegasus_3945794")
            bundle.putString("pageIndex", "1")
            bundle.putString("position", uri.getQueryParameter("position"))

            bundle.putBoolean("isLastItem", lastItem)
            bundle.putString("scene", uri.getQueryParameter("scene"))
            bundle.putString("sceneName", uri.getQueryParameter("sceneName"))
            bundle.putString("cate3Ids", tab.cate3Ids)
            bundle.putString("poolIds", uri.getQueryParameter("poolIds"))

            bundle.putString("tabPosition", uri.getQueryParameter("position"))

            bundle.putString("tabProtocolExp", tab.tabProtocolExp)
            return bundle
        }

        /**
         * Scrolls up, requests a fresh page, and releases the AI loading lock so a refresh never
         * leaves AI requests blocked.
         */
        private fun runRefresh(inst: CyberV2SubTabFragment) {
            inst.toTop()
            inst.loadRequest()
            inst.isLoadingAIList = false;
        }

        /**
         * After scrollToPosition(0) the first item can still be partly above the top edge. If its
         * top is -40, scrollBy(0, -40) moves the content down by 40 pixels so the item sits flush.
         * Nothing happens if item 0 is not laid out.
         */
        private fun runToTop(belvoZa: BelvoZa) {
            val layoutManager = belvoZa.layoutManager
            val view: View? = layoutManager?.findViewByPosition(0)
            if (view != null) {
                belvoZa.scrollBy(0, view.top)
            }
        }

        /**
         * The cached protocol is applied only while no list is rendered and no protocol is
         * installed, so it never overwrites a network result that arrived first.
         */
        private fun runLoadCache(protocol: Protocol, inst: CyberV2SubTabFragment) {
            if (inst.belvoZa == null && inst.cyberContext.protocol == null) {
                inst.onLoadRequestSucceed(true, protocol)
            }
        }
    }

    /**
     * initArgs has to run first, because biz and subBiz key both the shared context and the
     * protocol cache.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArgs()
        cyberContext = HomeCyberV2ContextHolder.getCyberContext(biz, subBiz)
        cyberContext.fragment = this
        protocolCache = ProtocolCacheCenter.get(biz)
    }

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

    /**
     * Runs for network results, cache hits and re-renders on resume. If the current protocol's
     * tabList already holds data, that data is copied onto the incoming protocol's tabList, so
     * replacing or merging keeps the list items already shown.
     */
    fun onLoadRequestSucceed(isFirst: Boolean, protocol: Protocol) {
        var currentProtocol = cyberContext.protocol
        var tabListComponent = currentProtocol?.component?.get("tabList")
        if (tabListComponent != null
            && tabListComponent.data != null
            && !tabListComponent!!.data!!.isEmpty()
        ) {

            protocol.component?.get("tabList")?.setData(tabListComponent.data)
        }
        var newProtocol = false
        // A missing protocol or a first load replaces it outright; any other load merges into the
        // installed one through update.
        if (cyberContext.protocol == null || isFirst) {
            newProtocol = true
            AppLogger.d("HomeCyberV2", "onLoadRequestSucceed init protocol")
            cyberContext.protocol = protocol
        } else {
            AppLogger.d("HomeCyberV2", "onLoadRequestSucceed update protocol")
            cyberContext.protocol?.update(protocol)
        }
        val root = cyberContext.protocol?.getStructure()?.get("root")
        val rootType = root?.type
        // Rendering needs a root type and an attached context, because requireContext throws when
        // the fragment is detached.
        if (rootType != null && this.context != null) {
            val container = cyberLayoutContainer
            // A full render is needed when no root view exists or the container was emptied, for
            // example after the view was recreated. Otherwise only the existing view tree is
            // updated.
            if (cyberContext.cyberRoot == null || (container != null && container.getChildCount() == 0)) {
                val result =
                    cyberContext.containerRenderer?.render("root", requireContext())
                renderRootView(result)

            } else {
                cyberContext.containerRenderer?.update("root", requireContext())
            }
        }
        // Every successful load is written to the cache under subBiz, so the next fetchData can
        // show it immediately.
        saveCache()
        hiddenProgressIfNeed()
        // Merged updates keep the scroll position; only a freshly installed protocol scrolls back
        // to the top.
        if (newProtocol) {
            postToTop()
        }
    }

    /**
     * Only a SUCCESS result is attached; any other state leaves the container and belvoZa
     * unchanged.
     */
    private fun renderRootView(result: ViewResult<out View?>?) {
        if (result?.state === ViewResultState.SUCCESS) {
            cyberContext.cyberRoot = result.view
            AppLogger.d("HomeCyberV2", "onLoadRequestSucceed renderRootView")
            cyberLayoutContainer?.addView(result.view)

            if (result.view is BelvoZa) {
                belvoZa = result.view as? BelvoZa
                // A new BelvoZa gets a fresh touch listener, so the bound flag is reset before
                // binding; without this the new list would never get the click listener.
                recommendInsertClickBound = false
                initRecycleView()
                bindRecommendInsertCardClick()
                initRecommendListener()
            }

            // Added for every successful render, including renders whose root is not a BelvoZa, in
            // which case belvoZa keeps its earlier value.
            this.mAnimationManager?.getScrollListener()?.let {
                belvoZa?.addOnScrollListener(it)
            }
            initListLoadMore()
        }
    }

    /**
     * Reports exposure of the end-of-feed marker. With position "2" the spm-cnt is the spmb value
     * followed by ".categoryFeed/2.end".
     */
    fun dataTrackEndExpose() {
        val dataTrackProps = HashMap<String, String>()
        dataTrackProps["spm-cnt"] =
            DataTrackHelper.getSpmb() + ".categoryFeed/" + position + ".end"
        val positionVal = position ?: "0"
        dataTrackProps["position"] = positionVal
        dataTrackProps["virtualCateId"] = virtualCateId ?: ""
        dataTrackProps["virtualCateName"] = virtualCateName ?: ""
        dataTrackProps["arg1_none_prefix"] = "true"
        DataTrack.getInstance()
            .viewExpose("", "home_newb_page_categoryFeed_end", 0, dataTrackProps)
    }

    /**
     * The parent uses this to decide whether the tab is at its top.
     */
    override fun isTop(): Boolean {
        return checkFirstItemCompletelyVisible2()
    }

    /**
     * Without a list or with a non-staggered layout the tab counts as at the top. With zero items
     * it is at the top when it cannot scroll up. Otherwise it finds the first laid-out item with
     * non-zero height and compares it with the first completely visible position in span 0. If
     * items 0 and 1 have zero height and item 2 has height 300, the result is true only when the
     * first completely visible position is 2.
     */
    override fun checkFirstItemCompletelyVisible2(): Boolean {
        var setTitleOnScrollView = false
        val view = belvoZa
        val layoutManager = belvoZa?.getLayoutManager()
        if (view != null && layoutManager is StaggeredGridLayoutManager) {

            val itemCount = layoutManager!!.getItemCount()
            if (itemCount == 0) {
                setTitleOnScrollView = !view.canScrollVertically(-1)

            } else {
                var firstItemPosition = -1
                // The array has four slots, so the layout manager must have at most four spans for
                // the lookup below. Slot 0 starts at NO_POSITION (-1), which is what the check
                // further down compares against.
                val firstVisibleItemPositions = IntArray(4)
                firstVisibleItemPositions[0] = RecyclerView.NO_POSITION
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItemPositions)
                val belvoZaItemCount = layoutManager.getItemCount()
                var i = 0
                while (true) {
                    if (i >= belvoZaItemCount) {
                        break
                    }
                    val viewByPosition: View? =
                        layoutManager.findViewByPosition(i)
                    // An item that is not laid out ends the search with firstItemPosition still
                    // -1, which makes the result false.
                    if (viewByPosition != null) {
                        val height: Int =
                            viewByPosition.height
                        if (height > 0) {
                            firstItemPosition = i
                            break
                        } else if (i == layoutManager.getItemCount() - 1) {
                            return !view.canScrollVertically(-1)
                        } else {
                            i++
                        }
                    } else {
                        break
                    }
                }
                if ((firstItemPosition != -1) && (firstVisibleItemPositions[0] != -1)) {
                    setTitleOnScrollView = firstItemPosition == firstVisibleItemPositions[0]

                } else {
                    setTitleOnScrollView = false

                }

            }
        } else {
            setTitleOnScrollView = true

        }
        return setTitleOnScrollView
    }

    /**
     * The cache path is posted to the main thread and the request result comes back through
     * LoadRequestListener, so either one may finish first. runLoadCache yields when the network
     * result is already in place.
     */
    override fun fetchData() {
        loadCache()
        loadRequest()
    }

    private fun loadCache() {
        if (protocolCache.get(subBiz) != null) {
            val protocol = protocolCache.get(subBiz)
            if (protocol != null) {
                AppLogger.d("HomeCyberV2", "firstLoad load cache")
                CyberRenderThreadPool.runInMainThread(Runnable {
                    runLoadCache(protocol, this)
                })
            }
        }
    }

    /**
     * Uses the same fragment-scoped view model instance as onCreateView, so the arguments set
     * there still apply.
     */
    private fun loadRequest() {
        if (myViewModel == null) {
            myViewModel = ViewModelProviders.of(this).get(HomeSubTabBaseVM::class.java)
        }
        myViewModel?.loadPage(LoadRequestListener(this))
    }

    /**
     * Sends the same properties as dataTrackEndExpose, but as a click event.
     */
    fun dataTrackEndClick() {
        val dataTrackProps = HashMap<String, String>()
        dataTrackProps["spm-cnt"] =
            DataTrackHelper.getSpmb() + ".categoryFeed/" + position + ".end"
        val positionVal = position ?: "0"
        dataTrackProps["position"] = positionVal
        dataTrackProps["virtualCateId"] = virtualCateId ?: ""
        dataTrackProps["virtualCateName"] = virtualCateName ?: ""
        dataTrackProps["arg1_none_prefix"] = "true"
        DataTrack.getInstance().viewClick("", "home_newb_page_categoryFeed_end", dataTrackProps)
    }

    /**
     * Only writes a log line; the AiTabEvent handler calls it as well.
     */
    private fun initRecommendListener() {
        TLog.loge(TAG, "initRecommendListener, useFullScreenStyle is false")

    }

    /**
     * Returns without binding when no list exists yet, leaving the flag false so a later render
     * can still bind.
     */
    private fun bindRecommendInsertCardClick() {
        val list = belvoZa ?: return
        if (recommendInsertClickBound) {
            return
        }
        recommendInsertClickBound = true
        list.addOnItemTouchListener(
            BaseRvItemClickListener(
                context,
                list,
                object : BaseRvItemClickListener.OnItemClickListener {
                    override fun onItemClick(itemView: View?, position: Int) {
                        dealRecommendItemClick(position)
                    }

                    override fun onLongItemClick(itemView: View?, position: Int) {
                    }
                })
        )
    }

    /**
     * Clicks on items without a component or without data are ignored; the rest go to the
     * insert-card handler with their position.
     */
    private fun dealRecommendItemClick(index: Int) {
        val item = getListComponent(index) ?: return
        val data: JSONObject = item.getData() ?: return
        insertCardHandler.dealClick(index, data)
    }

    /**
     * The list adapter is expected to be a HeaderViewAdapter wrapping a ListAdapter; any other
     * adapter yields null. An index outside the node list also yields null through getOrNull.
     */
    private fun getListComponent(position: Int): Component? {
        val list = belvoZa
        val listAdapter = list?.getAdapter()
        if (listAdapter !is TRecyclerView.HeaderViewAdapter) {
            return null
        }
        val cyberAdapter = listAdapter.getWrappedAdapter()
        if (cyberAdapter is ListAdapter) {
            return cyberAdapter.getNodeList()?.getOrNull(position) as? Component
        }
        return null
    }

    // 取消尚未完成的推荐插卡
    private fun cancelPendingRecommendInsert() {
        insertCardHandler.dealClick(RecyclerView.NO_POSITION, null)
    }

    /**
     * A second call while a request is in flight only shows a toast. Otherwise a pending insert
     * card is cancelled and the insert position is computed from the last clicked item.
     */
    override fun loadAIListAndSnapTop(index: Int, wordId: String, wordName: String, number: Int, otherWordList: JSONArray, clickType: String) {
        if (isLoadingAIList) {
            Toast.makeText(context, "AI为您找寻中，请稍后...", Toast.LENGTH_SHORT).show();
            return
        }

        cancelPendingRecommendInsert()
        val aiCardFinished = Ref.BooleanRef()
        val aiOfferListFinished = Ref.BooleanRef()
        isLoadingAIList = true;
        var pos = clickItemPosition
        // For grid clicks an even position moves forward by 2 and an odd one by 1, so clicks at 4
        // and 5 both insert at 6.
        if("gridClick".equals(clickType)){
            pos = clickItemPosition
            pos += if (clickItemPosition % 2 == 0) 2 else 1
        }

        // Both requests run on TaskExecutor2. Each listener gets its own finished flag and the
        // other request's flag, sharing the same two BooleanRef objects.
        TaskExecutor2.execute ({
            this.myViewModel?.loadInsertAICardComponent(pos, index, wordId, wordName, number, otherWordList, CyberV2SubTabAiCardListener(this, pos, aiCardFinished, aiOfferListFinished))
            this.myViewModel?.loadInsertAIOfferListComponent(pos, index, wordId, wordName, number, otherWordList, CyberV2SubTabAiOfferListener(this, pos, aiOfferListFinished, aiCardFinished))
        })
    }

    /**
     * Uses the same lock as loadAIListAndSnapTop, but sends one offer-list request at the clicked
     * position without the grid adjustment.
     */
    override fun loadMoreAIList(index: Int, wordId: String, wordName: String, number: Int, otherWordList: JSONArray){
        if (isLoadingAIList) {
            Toast.makeText(context, "AI为您找寻中，请稍后...", Toast.LENGTH_SHORT).show();
            return
        }

        cancelPendingRecommendInsert()
        isLoadingAIList = true;
        TaskExecutor2.execute ({
            this.myViewModel?.loadInsertAIOfferListComponent(this.clickItemPosition,
                index, wordId, wordName, number, otherWordList, LoadMoreAIListListener(this))
        })
    }

    /**
     * The view model gets the arguments here, before any load. EventBus registration is checked
     * first because the view can be recreated while the fragment instance survives, and
     * registering twice throws in EventBus.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.layout_v2_rec_tab, container, false)
        cyberLayoutContainer = root.findViewById<View>(R.id.sub_tab_container) as FrameLayout
        myViewModel = ViewModelProviders.of(this).get(HomeSubTabBaseVM::class.java)
        myViewModel?.initArgs(getArguments())
        initProgressBar()
        initErrorView()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return root
    }

    /**
     * Releases the list, drops the shared context for this biz and subBiz pair, and unregisters
     * from EventBus and the strategy repository.
     */
    override fun onDestroy() {
        super.onDestroy()
        belvoZa?.onDestroy()
        HomeCyberV2ContextHolder.clearCyberContext(biz, subBiz)
        if(hasRegisterScrollListener){
            StrategyRepository.getInstance().removeListener(strategyListener)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Delivered on the main thread; only events with useFullScreenStyle true are acted on.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: AiTabEvent?) {
        if(event != null && event.useFullScreenStyle){
            TLog.logi(TAG, "onEvent, useFullScreenStyle is " + event.useFullScreenStyle)
            initRecommendListener()
        }
    }

    /**
     * Skips the first resume, whose data comes from fetchData. On later resumes components are
     * reloaded for the installed protocol, and the root is rendered again if it is missing or the
     * container is empty.
     */
    private var hasResume = false
    override fun onResume() {
        super.onResume()
        if(hasResume){
            val protocol = cyberContext.protocol
            if(protocol != null){
                myViewModel?.loadComponentWhenResume(protocol, OnResumeListener(this))
            }
            val cyberRoot = cyberContext.cyberRoot
            if (cyberRoot == null || (this.cyberLayoutContainer != null && this.cyberLayoutContainer!!.getChildCount() == 0)) {
                val p = cyberContext.protocol
                if(p != null){
                    onLoadRequestSucceed(true, p)
                }

            }

        }
        hasResume = true
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Posted to the main thread because toTop and the scroll calls touch views.
     */
    override fun refresh() {
        CyberRenderThreadPool.runInMainThread(Runnable {
            runRefresh(this)
        })
    }

    /**
     * Returns true when the new subBiz differs from the old one. Only the arguments and the view
     * model's arguments are refreshed; cyberContext and protocolCache keep the values chosen in
     * onCreate.
     */
    fun resetBundle(biz: String, subBiz: String, tab: HaoHuoTabItem, lastItem: Boolean): Boolean {
        val isChanged = this.subBiz != subBiz
        setArguments(createBundle(biz, subBiz, tab, lastItem))
        initArgs()
        myViewModel?.initArgs(getArguments())
        return isChanged
    }

    /**
     * Registers the loaded strategy and, when the "Page_HomeSubTab"/"scroll_down" strategy has
     * both event and decision configs, adds a ScrollerPositionHelper to the list. A scrolledPage
     * of 3 gives a threshold of 12. A null strategy does nothing.
     */
    private val strategyListener = object: StrategyRepository.LoadStrategyListener{
        override fun onSuccess(strategy: JSONObject?) {
            strategy?.let {
                var requestEngine = StrategyEngine.getInstance()
                requestEngine.register(strategy)
                var tipsStrategy = requestEngine.getStrategy("Page_HomeSubTab", "scroll_down")
                if(tipsStrategy != null && tipsStrategy.getEventConfig() != null && tipsStrategy.getDecisionConfig() != null){
                    TLog.logi(CyberV2SubTabFragment.TAG, "register scroll event")
                    belvoZa?.addOnScrollListener(ScrollerPositionHelper(tipsStrategy.getEventConfig().getTriggerConfig().getScrolledPage() * 4, StrategyTipsPositionListener(tipsStrategy)))
                }
            }
        }

        override fun onFail() {
            TLog.loge(CyberV2SubTabFragment.TAG, "initRecommendListener, onFail")
        }

    }

    // 插卡上下文：提供推荐请求的 dataBinding 参数，并按位置把卡片插入 tabList。
    inner class InsertCardInnerContext : InsertCardContext {
        /**
         * Hands over the fragment's own lifecycle, so the handler's work follows this fragment.
         */
        override fun getLifecycle(): Lifecycle {
            return this@CyberV2SubTabFragment.getLifecycle()
        }

        /**
         * The template's dataBinding is copied through a JSON round trip, so the puts below do not
         * alter the template. With no binding a fresh object is used. "scene" and "newProtocol"
         * always overwrite any existing values.
         */
        override fun getRecDataBinding(): JSONObject? {
            val protocol = cyberContext.protocol
            val listComponent = protocol?.getComponent()?.get("tabList")
            val dataBinding = listComponent?.template?.getDataBinding()
            val data = if (dataBinding == null) {
                JSONObject()
            } else {
                JSON.parseObject(dataBinding.toJSONString())
            }
            data.put("scene", "oppo_tab")
            data.put("newProtocol", "true")
            return data
        }

        /**
         * Out-of-range indexes are ignored: with 10 adapter items, index 10 or -1 inserts nothing.
         */
        override fun insertCard(data: JSONArray, index: Int) {
            if (index >= 0 && index < (belvoZa?.adapter?.itemCount ?: 0)) {
                cyberContext.containerRenderer
                    .insert(requireContext(), "tabList", index, data)
            }
        }
    }

    /**
     * Both the AI card and the AI offer list must report completion before new AI requests are
     * accepted.
     */
    fun tryFinishLoadingAIList(aiCartComplete: Boolean, aiListComplete: Boolean){
        if(aiCartComplete && aiListComplete){
            isLoadingAIList = false;
        }
    }

    /**
     * Nothing is written while no protocol is installed.
     */
    internal fun saveCache() {
        val protocol = cyberContext.protocol
        if(protocol != null){
            protocolCache.set(subBiz, protocol)
        }
    }

    /**
     * Sends the current protocol, which may be null, to the view model, with LoadListListener
     * receiving the result.
     */
    fun loadList() {
        myViewModel?.loadList(cyberContext.protocol, LoadListListener(this))
    }

    /**
     * Only the final "no more" tip differs: the last tab shows a plain end message, while other
     * tabs tell the user to pull up for the next category.
     */
    fun initLoadMoreTips() {
        if (!hasTips) {
            var loadMoreTips = if(isLastItem){
                arrayOf("上拉加载更多", "松开加载更多", "正在加载...", "点击加载更多", "到底了～")
            }else{
                arrayOf("上拉加载更多", "松开加载更多", "正在加载...", "点击加载更多", "已经到底了，上拉切换下一个类目")
            }
            belvoZa?.setLoadMoreTips(loadMoreTips)
            hasTips = true
        }
    }

    /**
     * Each load-more request gets the list's onLoadMoreFinished callback, so the listener can end
     * the loading state.
     */
    private fun initListLoadMore() {
        belvoZa?.setOnLoadMoreListener { onLoadMoreFinished, _ ->
            myViewModel?.loadMore(cyberContext.protocol, CyberV2SubTabLoadMoreListener(this@CyberV2SubTabFragment, onLoadMoreFinished))
        }

    }

    override fun initCoordinatorLayout(coordinatorLayout: CoordinatorLayout) {

    }

    /**
     * Jumps to position 0, then waits 50 ms so layout finishes before runToTop corrects any
     * leftover offset.
     */
    override fun toTop() {
        val list = belvoZa
        if(list != null){
            list.scrollToPosition(0)
            list.postDelayed({
                runToTop(list)
            }, 50)

        }
    }

    /**
     * Moves to the next tab only when no more data exists, the nested list reports it has reached
     * the bottom, and this is not the last tab.
     */
    override fun needScrollToNextTab(): Boolean {
        return noMore && (belvoZa as? NestedRecyclerView)?.isReachBottom() == true && !isLastItem
    }
}
