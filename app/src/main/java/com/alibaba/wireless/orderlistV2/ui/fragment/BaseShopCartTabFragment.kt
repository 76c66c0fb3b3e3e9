/*
 * Shows one shopping cart tab inside the cyber page container and keeps it in step with a shared
 * ShopCartViewModel. Setup runs in a fixed order: onCreate registers the page bus, the first
 * onViewCreated builds request params from the page info in the arguments and registers the
 * default EventBus, and the container overload binds pull-to-refresh and the recycler view. On
 * first appearance the tab renders a cached or preprocessed protocol when one exists, then always
 * calls reload() so network data replaces it; the netDataComeBack and isCacheRefreshed flags keep
 * the cache from being drawn twice or over fresh data. Most bus handlers act only while the tab is
 * visible and for its own purchase type, and they turn events into view model actions or param
 * reloads. The view model calls back through refreshItems, removeItems, onLoading and similar
 * overrides, where checkbox changes spread through the depth-ordered item list.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.service.WVEventContext
import android.taobao.windvane.service.WVEventResult
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.container.cache.ContainerCache
import com.alibaba.wireless.container.event.GetHomeBarHeightEvent
import com.alibaba.wireless.container.event.ShopCartCachePreloadFinishedEvent
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.cyber.context.CyberFragment
import com.alibaba.wireless.cyber.di.DefaultLiveConfig
import app.cyber.cache.CyberLiveConfig
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ComponentModelManager
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.renderer.DinamicV3RegisterManager
import com.alibaba.wireless.cyber.renderer.PreProcessManager
import com.alibaba.wireless.cyber.view.CyberContainerLayout
import com.alibaba.wireless.cyber.view.DefaultCyberAdapter
import com.alibaba.wireless.dlog.DLog
import com.alibaba.wireless.jarvan4.velo.Velo
import com.alibaba.wireless.orderlist.ab.ABConfig
import com.alibaba.wireless.orderlist.config.OrderListSpaceXConfig
import com.alibaba.wireless.orderlist.event.AddressUpdateEvent
import com.alibaba.wireless.orderlist.event.ModifyAddressEvent
import com.alibaba.wireless.orderlist.event.PageEditEvent
import com.alibaba.wireless.orderlist.event.SelectItemSkuEvent
import com.alibaba.wireless.orderlist.event.SkuExpandEvent
import com.alibaba.wireless.orderlist.event.ToTopEvent
import com.alibaba.wireless.orderlist.handler.DXAICompareEventHandler
import com.alibaba.wireless.orderlist.handler.DXAMTradeOfferShareEventHandler
import com.alibaba.wireless.orderlist.handler.DXCollectCouponsEventHandler
import com.alibaba.wireless.orderlist.handler.DXOdCouponApplyEventHandler
import com.alibaba.wireless.orderlist.page.PageInfo
import com.alibaba.wireless.orderlist.page.fragment.OrderMainFragment
import com.alibaba.wireless.orderlist.utils.AddressUtils
import com.alibaba.wireless.orderlist.utils.MakeUpOrderCache
import com.alibaba.wireless.orderlistV2.buildStandardPlaceOrderExtraParam
import com.alibaba.wireless.orderlistV2.callback.PopWindowCallback
import com.alibaba.wireless.orderlistV2.dx.wedgetnode.DXPrefetchOnTouchLayoutWidgetNode
import com.alibaba.wireless.orderlistV2.event.AddCollectEvent
import com.alibaba.wireless.orderlistV2.event.BannerOperateEvent
import com.alibaba.wireless.orderlistV2.event.DeleteConfirmEvent
import com.alibaba.wireless.orderlistV2.event.DeleteNotEnoughEvent
import com.alibaba.wireless.orderlistV2.event.DeleteShopEvent
import com.alibaba.wireless.orderlistV2.event.FilterClickEvent
import com.alibaba.wireless.orderlistV2.event.FindNextErrorEvent
import com.alibaba.wireless.orderlistV2.event.LoadMoreDataPreparedEvent
import com.alibaba.wireless.orderlistV2.event.MixBatchRenderEvent
import com.alibaba.wireless.orderlistV2.event.OpenMixBatchPopEvent
import com.alibaba.wireless.orderlistV2.event.OpenSummaryPopEvent
import com.alibaba.wireless.orderlistV2.event.RefreshEvent
import com.alibaba.wireless.orderlistV2.event.RefreshItemEvent
import com.alibaba.wireless.orderlistV2.event.ReloadParamsWithBannerEvent
import com.alibaba.wireless.orderlistV2.getDepth
import com.alibaba.wireless.orderlistV2.getFields
import com.alibaba.wireless.orderlistV2.getParentItemModel
import com.alibaba.wireless.orderlistV2.getShopCartId
import com.alibaba.wireless.orderlistV2.getUltronId
import com.alibaba.wireless.orderlistV2.isChecked
import com.alibaba.wireless.orderlistV2.logE
import com.alibaba.wireless.orderlistV2.model.CartContractHelper
import com.alibaba.wireless.orderlistV2.model.CartReplaceRecommendHelper
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import com.alibaba.wireless.orderlistV2.model.ShopCartCyberLiveConfig
import com.alibaba.wireless.orderlistV2.model.ShopCartListComponentModel
import com.alibaba.wireless.orderlistV2.model.ShopCartPageProtocol
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronRenderRequestData
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import com.alibaba.wireless.orderlistV2.pop.DeleteConfirmPopWindow
import com.alibaba.wireless.orderlistV2.runOnUiThread
import com.alibaba.wireless.orderlistV2.semiFloat.BaseFragmentCallBack
import com.alibaba.wireless.orderlistV2.semiFloat.ErrorLocationManager
import com.alibaba.wireless.orderlistV2.semiFloat.MixBatchDialogFragment
import com.alibaba.wireless.orderlistV2.show
import com.alibaba.wireless.orderlistV2.ui.view.SummaryDialog
import com.alibaba.wireless.orderlistV2.updateChecked
import com.alibaba.wireless.orderlistV2.util.AsyncLoadCacheManager
import com.alibaba.wireless.orderlistV2.util.BannerManager
import com.alibaba.wireless.orderlistV2.util.PreRequestManager
import com.alibaba.wireless.orderlistV2.util.ShopCartOptimizeStatisticManager
import com.alibaba.wireless.orderlistV2.util.ShopCartProtocolCacheManager
import com.alibaba.wireless.roc.pelrito.RocPelritoManager
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.alibaba.wireless.sku.event.SimpleAddCartEvent
import com.alibaba.wireless.user.LoginEvent
import com.alibaba.wireless.user.LoginStatus
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.widget.LoadingView
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout
import com.alibaba.wireless.widget.pulltorefresh.PtrUIHandler
import com.taobao.android.pelrito.DXAbsEventHandler
import com.taobao.android.pelrito.widget.DXWidgetNode

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import java.lang.ref.WeakReference

/**
 * The view model is built with this fragment, and the interface overrides below are the paths it
 * has back into the UI: item merging, removal, loading state, toasts and order submission.
 */
open class BaseShopCartTabFragment : CyberFragment(), IShopCartCyberTabFragment, ShopCartCommonInterface {
    /**
     * Each instance repeats the global component, event handler and widget registration.
     */
    init {
        Companion.init()
    }

    /**
     * Tracks the page appear and disappear callbacks, not Android view visibility; most bus
     * handlers drop their event while it is false, so only the tab being shown reacts.
     */
    private var isVisible: Boolean = false    //是否可见
    /**
     * Vertical scroll offset in pixels, summed from onScrolled deltas and reset only by backToTop;
     * it drives the back-to-top threshold.
     */
    internal var mDy: Int = 0
    /**
     * Set by the first GetHomeBarHeightEvent, so later sticky deliveries cannot change the stored
     * height.
     */
    private var receivedBarHeight = false
    /**
     * Fallback of 50dp in pixels, used until the sticky bar height event arrives.
     */
    private var mHomeBarHeight = DisplayUtil.dipToPixel(50f)

    //容器
    private var container: FrameLayout? = null

    //请求参数
    private var mPageInfo: PageInfo? = null
    //是否有满减筛选栏
    private var hasFullReduceTab = false
    /**
     * Holds whichever component loaded last, list or not, because it is assigned before the type
     * checks; listItems and refreshListComponent therefore do nothing when the last one was not
     * the shop cart list.
     */
    private var componentModel: ComponentModel? = null
    /**
     * Created in onCreate so it already exists when the first page of items arrives, and it is
     * given each new item list for prefetching.
     */
    private var mPreRequestManager: PreRequestManager? = null
    /**
     * Stays null until getLiveConfig runs, which is why other callers reach the load strategy only
     * through safe calls.
     */
    internal var liveConfig: ShopCartCyberLiveConfig? = null
    //混批渲染数据
    private var isMixBatchRender = false
    /**
     * The item tapped to open the mix-batch dialog; renderMixBatchLocalData later finds its fresh
     * copy by id.
     */
    private var mixBatchItemModel: ItemModel? = null
    //加入进货车数据
    private var mAddPurchaseCartIds: JSONArray? = null

    /**
     * Starts empty and is replaced from the page info in onViewCreated; handlers compare it with
     * the event's purchase type to ignore other tabs.
     */
    var purchaseType: String? = ""
        private set

    /**
     * Captures purchaseType at first access, which may still be the empty default, so
     * onViewCreated also writes the resolved type onto the model.
     */
    internal val dataModel: ShopCartViewModel by lazy {
        ShopCartViewModel(this@BaseShopCartTabFragment, purchaseType)
    }
    private var rv: RecyclerView? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    internal var backToTopLayout: FrameLayout? = null
    private var mContainerCache: ContainerCache? = null
    /**
     * Full screen height in pixels from the system resources, the unit for the back-to-top
     * threshold.
     */
    private val disHeight = DisplayMetrics.getheightPixels(Resources.getSystem().getDisplayMetrics())
    /**
     * Number of screen heights the list must scroll before the back-to-top button appears.
     */
    private val showPage: Int = 2
    /**
     * Set on the first appearance; postReload does nothing until then, so early events cannot
     * start a request before the first load.
     */
    private var hasInit: Boolean = false
    /**
     * Set by add-cart, login success and deletes while hidden, so the next appearance reloads even
     * inside the fatigue window.
     */
    private var needRefresh = false
    /**
     * Timestamp in milliseconds of the last appearance-driven load; at 0 the first fatigue check
     * sees a very large elapsed time.
     */
    private var mLatestRenderTime: Long = 0
    /**
     * Records that the preloaded cache was rendered once, so onPageAppear does not render it
     * again.
     */
    private var isCacheRefreshed = false
    /**
     * Set when a shop cart protocol arrives from the network; renderByCache checks it so the cache
     * never replaces fresh data.
     */
    private var netDataComeBack = false
    /**
     * Summary dialog kept so a second open request can close it instead of stacking another.
     */
    private var dialog: SummaryDialog? = null
    private var mCyberContainerLayout: CyberContainerLayout? = null

    /**
     * Visibility hints before attachment are ignored.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isAdded()) {
            super.setUserVisibleHint(isVisibleToUser)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pre-request manager needs the page context, and creating it here makes it ready
        // before any data callback.
        mPreRequestManager = PreRequestManager(cyberPageContext)
        // The same @Subscribe methods serve both this page-scoped bus and the default bus
        // registered in onViewCreated.
        cyberPageContext?.eventBus?.register(this)
        // Banner state is set up before initRequestParams reads BannerManager.needBanner for the
        // first request.
        BannerManager.init()
    }

    override fun onDataUpdateFinished(componentModel: ComponentModel?) {
        // The flag comes from MixBatchRenderEvent; only a shop cart list update with items feeds
        // the open mix-batch dialog.
        if (componentModel is ShopCartListComponentModel && isMixBatchRender) {
            componentModel.items?.let {
                renderMixBatchLocalData(it)
            }
        }
    }

    /**
     * Both buses are released: the page bus registered in onCreate, and the default bus registered
     * in onViewCreated if still registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The view model is reset before the buses are released, so its data is cleared when the
        // fragment goes.
        dataModel.reset()
        cyberPageContext?.eventBus?.unregister(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Drops any queued per-page prefetch requests.
        mPreRequestManager?.clearOnePagePreAsyncRequestManagerList()
    }

    private fun remainSafeZone() {
        // Leaves the layout unchanged when the fragment has no activity.
        val hostClzName: String = activity?.javaClass?.simpleName ?: return
        // 如果是主进货页面适配安全区
        if ("PurchaseMainActivity" == hostClzName) {
            // Adds 10dp of bottom padding and a white background only for that host.
            mCyberContainerLayout?.setPadding(0, 0, 0, DisplayUtil.dipToPixel(10f))
            mCyberContainerLayout?.setBackgroundColor(Color.parseColor("#ffffff"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * 切换当前是否可见
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding closes both the summary and mix-batch dialogs so neither stays over another tab.
        if (hidden) {
            dismissDialog()
            disMissMixBatchDialog()
        }
    }

    /**
     * Created lazily once and reused, so load strategy state persists.
     */
    override fun getLiveConfig(): CyberLiveConfig {
        if(liveConfig == null) {
            liveConfig = ShopCartCyberLiveConfig(dataModel)
        }
        return liveConfig!!
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_list_v2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first because it fills mPageInfo, which the next lines read.
        initRequestParams()
        // This frame later receives the loading overlay and the back-to-top button.
        container = view.findViewById<View>(R.id.recyclerview_container) as? FrameLayout
        purchaseType = mPageInfo?.purchaseType
        // Keeps the model's type in step, since the lazy model may have captured the empty
        // default.
        dataModel.purchaseType = purchaseType
        logE(purchaseType,"onViewCreated pageInfo:",mPageInfo?.toString())
        // Guarded because EventBus throws when the same subscriber registers twice, for example
        // when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    /**
     * The container overload runs after the cyber layout exists, which is why pull-to-refresh and
     * the list are bound here.
     */
    override fun onViewCreated(rootView: View?, container: View) {
        super.onViewCreated(rootView, container)
        // Safe-zone padding applies only when the container is a CyberContainerLayout.
        if (container is CyberContainerLayout) {
            this.mCyberContainerLayout = container
            remainSafeZone()
        }
        // The pull-to-refresh frame is looked up inside the container; bindRecyclerView searches
        // within it.
        mPtrFrameLayout = container.findViewById<View>(R.id.pull_to_refresh) as? PtrFrameLayout
        mPtrFrameLayout?.addPtrUIHandler(object : PtrUIHandler {
            override fun onUIReset(frame: PtrFrameLayout?) {
                // Each reset of the pull-to-refresh UI re-enables pulling, undoing any earlier
                // disable.
                updatePTR(true)
            }
            override fun onUIRefreshPrepare(frame: PtrFrameLayout?) {}
            override fun onUIRefreshBegin(frame: PtrFrameLayout?) {}
            override fun onUIRefreshComplete(frame: PtrFrameLayout?) {}
            override fun onUIPositionChange(frame: PtrFrameLayout?, isUnderTouch: Boolean, status: Byte, ptrIndicator: com.alibaba.wireless.widget.pulltorefresh.PullPosition?) {}
        })
        // Depends on mPtrFrameLayout being set just above.
        bindRecyclerView()
    }

    private fun initRequestParams() {
        // When detached, params are not built; reload() notices the missing params and calls this
        // again.
        if (!isAdded || getContext() == null) return
        // Reads the page info stored under the "PAGE_IFO" key; a missing or other-typed value
        // leaves it null.
        mPageInfo = getArguments()?.get("PAGE_IFO") as? PageInfo
        dataModel.subscribe(mPageInfo)
        // A new params object replaces the old one, so any earlier filter group or selected cart
        // ids are dropped.
        dataModel.requestParams = ShopCartUltronRenderRequestData().apply {
            purchaseType=mPageInfo?.purchaseType ?:""
            addressId=AddressUtils.getAddressId(AppUtil.getApplication())
            // Load-more is off when the AB switch says so or when a full-reduction filter bar was
            // seen.
            disEnableLoadMore=ABConfig.getDisableLoadMoreConfig() || hasFullReduceTab
            // needBanner is sent as the text of a boolean.
            needBanner=BannerManager.needBanner().toString()
        }
        // Recommendation scene values are passed on through the arguments.
        getArguments()?.putString("recommendSceneName",mPageInfo?.chimeraDesc)
        getArguments()?.putString("recommendScene",mPageInfo?.recommendScene)
        // Writes the fresh params into the arguments and hands them to the page context.
        reloadRenderParams()
    }

    private fun backToTop() {
        // scrollToPosition jumps without smooth scrolling, so the offset is reset by hand instead
        // of being counted down by scroll callbacks.
        rv?.scrollToPosition(0)
        mDy=0
        // Resets the parent's tab header along with the list.
        scrollTabHeader(0,true)
    }

    private var mPtrFrameLayout: PtrFrameLayout? = null

    /**
     * 绑定cyber的recyclerview
     */
    private fun bindRecyclerView() {
        // Without a recycler view inside the pull-to-refresh frame, nothing is bound.
        val rv = mPtrFrameLayout?.findViewById<View>(R.id.cyber_recycler_view) as? RecyclerView
        this.rv = rv ?: return
        // 添加滚动监听
        if (null != scrollListener) {
            return
        }
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll state change collapses the skus expanded since the last scroll.
                refreshStepStatus()
                if(backToTopLayout == null){
                    return
                }
                // The button slides half out while the list moves and returns once it settles.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    toggleSlideHide(false)
                }else {
                    toggleSlideHide(true)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when scrolling down, so mDy grows as the user moves further into
                // the list.
                mDy += dy
                visibleTop()
                // The header is moved by the negated delta, so the list and header move in the
                // same direction.
                scrollTabHeader(-dy)
            }
        }
        this.rv?.addOnScrollListener(scrollListener!!)
    }

    private fun scrollTabHeader(deltaY: Int = 0, reset: Boolean = false) {
        // Header scrolling applies only when the parent is OrderMainFragment; under any other
        // parent this does nothing.
        if (parentFragment is OrderMainFragment) {
            (parentFragment as OrderMainFragment).scrollTabHeader(deltaY, reset)
        }
    }

    /**
     * Collapses every expanded sku recorded since the last scroll, then empties both the local set
     * and the copy on the ultron data.
     */
    fun refreshStepStatus() {
        if (skuList.isEmpty()) {
            return
        }
        for (sku in skuList) {
            setExpandStatus(sku)
        }
        skuList.clear()
        dataModel.ultronLiveData.value?.skuList?.clear()
    }

    private fun setExpandStatus(sku: ShopCartAbilityData) {
        // Entries without data or fields are skipped without posting.
        val data = sku.itemModel.data ?: return
        val fields = data.valueAt<JSONObject>("fields") ?: return
        // Only expanded entries post an action; others are skipped.
        if (!fields.getBooleanValue("expandStatus")) {
            return
        }
        // The flag is cleared on the live fields, then the sku action is posted so the view model
        // renders the collapsed state.
        fields["expandStatus"] = false
        dataModel.postAction(sku)
    }

    private fun getPageName(): String {
        // Used both as the tracking page name and, with a "Page_" prefix, as the spm key.
        return "CartM1688ComPageCart"
    }

    /**
     * Order matters: tracking runs only when visible to the user, a throttled reload runs on later
     * appearances, and the first appearance loads cached protocol then calls reload(). isVisible
     * is set last so the first-appearance branch sees the prior state.
     */
    override fun onPageAppear() {
        logE(purchaseType,"appear:",mPageInfo?.purchaseType,"hasInit:",hasInit,"isVisible:",isVisible)
        // The banner check runs off the main thread; only when a banner is needed are the params
        // updated and pushed, back on the UI thread.
        AliThreadPool.instance().runTaskInBackground {
            if (BannerManager.needBanner()) {
                runOnUiThread {
                    dataModel.requestParams.needBanner=BannerManager.getNeed().toString()
                    reloadRenderParams()
                }
            }
        }
        // Tracking requires the user-visible hint, a shown fragment, a visible parent and an
        // attached activity.
        if (userVisibleHint && !isHidden && isParentVisible && activity != null) {
            isEnter = true
            DataTrack.getInstance().pageEnter(getActivity(), getPageName())
            DataTrack.getInstance().updatePageName(getActivity(), getPageName())
            DataTrack.getInstance().updatePageProperty(getActivity(), "url", mPageInfo?.targetUrl)
            mPageInfo?.skuCount?.let {
                DataTrack.getInstance().updatePageProperty(activity, "skuCount", it.toString())
            }
            // Registers this page's spm under the tracking page name.
            SpmDataCenter.getInstance().addSpm("Page_" + getPageName(),pageSpm,"custom","page")
        }
        // Later appearances re-request only if the fatigue time passed or an event set
        // needRefresh; postReload itself requires hasInit.
        if (hasInit && shouldRender()) {
            postReload()
            mLatestRenderTime = System.currentTimeMillis()
            needRefresh = false
        }
        if (!hasInit && !isVisible) {
            hasInit = true
            Log.d("shopCartOptimize","onPageAppear:")
            //使用预推缓存
            if(Velo.getEnablePreloadCartPageCache()){
               // Removing the sticky event makes it one-shot; when it has not been posted yet, the
               // sticky subscriber below renders the cache once it arrives.
               val event = EventBus.getDefault().removeStickyEvent(ShopCartCachePreloadFinishedEvent::class.java)
                if(event != null){
                    //如果有预推，使用预推缓存
                    if(isCacheRefreshed == false) {
                        renderByCache()
                        Log.d("shopCartOptimize","onPageAppear:preload")
                    }
                }
            }else {
                //使用cp保存的缓存
                if(getArguments() != null){
                    // Protocol map keys are purchaseType joined to the page id; a miss triggers
                    // async preprocessing whose callback loads the result if it is ready.
                    val preCachePageProtocol =
                        PreProcessManager.protocolMemoryMap.get(purchaseType + "pegasus_3490892")
                    if (null != preCachePageProtocol) {
                        // 使用内存中的 protocol
                        val protocolList: MutableList<PageProtocol> =
                            mutableListOf<PageProtocol>(preCachePageProtocol)
                        // A protocol already in memory is rendered at once, before the network
                        // request starts.
                        cyberPageContext?.loadFromPageProtocol(protocolList)
                    } else {
                        // 实时预处理，进行预处理，处理完成后使用该缓存数据
                        purchaseType?.let { type ->
                            PreProcessManager.preloadCacheAsync(
                                type,
                                "pegasus_3490892",
                                ArrayList(),
                                ShopCartCyberLiveConfig.abilityList,
                                {
                                    // The callback reads the map again because preprocessing may
                                    // finish without storing a protocol for this key.
                                    val preCachePageProtocol =
                                        PreProcessManager.protocolMemoryMap.get(purchaseType + "pegasus_3490892")
                                    if (null != preCachePageProtocol) {
                                        // 使用内存中的 protocol
                                        val protocolList: MutableList<PageProtocol> =
                                            mutableListOf<PageProtocol>(preCachePageProtocol)
                                        cyberPageContext?.loadFromPageProtocol(protocolList)
                                    }
                                    // The callback must return Unit.
                                    Unit
                                }
                            )
                        }
                    }
                    Log.d("shopCartOptimize","onPageAppear:对照组")
                }
            }
            // The network load always follows whichever cached render happened, so live data
            // replaces it.
            reload()
            mLatestRenderTime = System.currentTimeMillis()
            needRefresh = false
        }
        isVisible = true
    }

    /**
     * Skipped once network data has arrived, so a cache never overwrites fresher results.
     * isCacheRefreshed stops onPageAppear rendering the cache a second time.
     */
    private fun renderByCache() {
        //如果已经来了数据，就不走缓存了
        if (netDataComeBack) {
            return
        }
        if(getArguments() != null){
            val preCachePageProtocol =
                PreProcessManager.protocolMemoryMap.get(purchaseType + "pegasus_3490892")
            if (null != preCachePageProtocol) {
                // 使用内存中的 protocol
                val protocolList: MutableList<PageProtocol> =
                    mutableListOf<PageProtocol>(preCachePageProtocol)
                // Marks the start of the cache render for optimisation statistics, just before
                // loading it.
                ShopCartOptimizeStatisticManager.onStartCacheRender(System.currentTimeMillis())
                cyberPageContext?.loadFromPageProtocol(protocolList)
            }
            isCacheRefreshed = true
        }
    }

    override val pageSpm: String get() {
        // Throws if mPageInfo is still null, so it must not be read before initRequestParams has
        // run.
        return mPageInfo!!.pageSpm
    }

    /**
     * Fatigue time is in seconds: elapsed ms / 1000 is compared with it, so it fires after a full
     * second boundary.
     */
    private fun shouldRender(): Boolean {
        // With a fatigue time of 30, an elapsed 29,999 ms gives 29 and fails, while 30,000 ms
        // gives 30 and passes.
        if ((System.currentTimeMillis() - mLatestRenderTime) / 1000 >= OrderListSpaceXConfig.getRenderFatigueTime()) {
            return true
        }
        // Inside the fatigue window only an explicit refresh request makes the tab reload.
        return needRefresh
    }

    @Subscribe
    fun onSimpleAddCartEvent(event: SimpleAddCartEvent?) {
        // Not gated on visibility, so an add-cart from anywhere makes this tab reload the next
        // time it appears.
        needRefresh = true
        logE(purchaseType,"onSimpleAddCartEvent")
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: RefreshEvent) {
        // Only the tab on screen reloads; hidden tabs ignore the refresh.
        if (isVisible) {
            reload()
        }
    }

    /**
     * 记录底部栏高度
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    fun onEvent(event: GetHomeBarHeightEvent) {
        // Only the first height is kept, even though the sticky event can be delivered again.
        if (! receivedBarHeight) {
            mHomeBarHeight = event.barHeight
            receivedBarHeight = true
        }
    }

    /**
     * 预推完后通信
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    fun onEvent(event: ShopCartCachePreloadFinishedEvent) {
        // With cache preloading disabled, the preload-finished signal is ignored.
        if(Velo.getEnablePreloadCartPageCache() == false){
            return
        }
        // Only the main purchase type tab renders the pushed cache.
        if (purchaseType == "main_purchase_type") {
            //使用预推
            renderByCache()
            isCacheRefreshed = true
            Log.d("shopCartOptimize","onEvent")
        }
    }

    /**
     * 删除店铺分组
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: DeleteShopEvent) {
        if (!isVisible) {
            return
        }
        // The shop group is the nearest depth "3" ancestor of the tapped item; without one nothing
        // is deleted.
        val itemModel = findItemModelOfDepth(event.itemModel, "3")
        if (itemModel == null) {
            return
        }
        // The group delete action carries the ancestor's ultron id and the widget node that raised
        // the event.
        dataModel.postAction(
            ShopCartAbilityData(
                itemModel.getUltronId(),
                "deleteClick",
                "deleteItemGroup",
                itemModel,
                "",
                event.widgetNode
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: LoadMoreDataPreparedEvent) {
        if (!isVisible) {
            return
        }
        // Prefetches details for the items of the page about to be appended.
        if (mPreRequestManager != null) {
            mPreRequestManager?.preRequest(event.newItemModelList)
        }
    }

    /**
     * 移入收藏夹
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: AddCollectEvent) {
        if (!isVisible) {
            return
        }
        // Favourites also act on the depth "3" ancestor rather than the tapped card.
        val itemModel = findItemModelOfDepth(event.itemModel, "3")
        if (itemModel == null) {
            return
        }
        // The cart ids are read from the ancestor's fields.
        val cartIds = itemModel.data.valueAt<JSONArray>("fields.cartIds")
        // Only the first cart id is sent; an empty or missing list sends 0.
        val cartId = if (!cartIds.isNullOrEmpty()) {
             cartIds.getLong(0)}else 0L
        dataModel.postAction(
            ShopCartAbilityData(itemModel.getUltronId(), "collectClick", "moveToFavorites", itemModel, "addCollect:" + cartId, event.widgetNode)
        )
    }


    /**
     * 从当前位置向上查找指定层级的ItemModel
     */
    fun findItemModelOfDepth(itemModel: ItemModel, depth: String): ItemModel? {
        // Walks upward from the item toward the list start and returns the first entry whose
        // bffExt.depth equals depth. Any entry without data, bffExt or depth aborts with null
        // rather than being skipped; an item not in the list returns null.
        val components = getBelvoZa() ?: return null
        // indexOf matches by equality; an item not found gives -1, and the loop never runs.
        var pos = components.indexOf(itemModel)
        while (pos > -1) {
            val data = components[pos].data ?: return null
            val fields: JSONObject = data.valueAt<JSONObject>("bffExt") ?: return null
            val curDepth = fields.getString("depth") ?: return null
            if (depth == curDepth) {
                return components[pos]
            }
            pos--
        }
        return null
    }

    /**
     * 查找商品下指定 id 的组件：从商品所在位置向后，到下一个层级不深于商品的条目为止。
     */
    fun findItemComponentInfo(itemModel: ItemModel, componentId: String): ItemModel? {
        val components = getBelvoZa() ?: return null
        // Items missing from the adapter list return null at once.
        val start = components.indexOf(itemModel)
        if (start < 0) return null
        // With no readable depth on the start item, the scan has no lower bound and runs to the
        // end of the list.
        val depth = itemModel.data.valueAt<JSONObject>("bffExt")?.getString("depth")?.toIntOrNull()
        for (pos in start until components.size) {
            val data = components[pos].data
            val curDepth = data.valueAt<JSONObject>("bffExt")?.getString("depth")?.toIntOrNull()
            // Example: start depth 3 with following depths 4, 4, 3 stops at the second 3; the
            // start item itself is never the stop point.
            if (pos > start && depth != null && curDepth != null && curDepth <= depth) break
            // The first entry whose data id equals componentId is returned, and that can be the
            // start item itself.
            if (componentId == data?.getString("id")) return components[pos]
        }
        return null
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: RefreshItemEvent) {
        if (!isVisible) {
            return
        }
        // Refreshes aimed at another purchase type tab are ignored.
        if (purchaseType != event.purchaseType) {
            return
        }
        // Replaces the item in the rendered page with the event's model.
        cyberPageContext?.updateItemModel(event.itemModel)
    }

    private var loadingViewContainer: FrameLayout? = null
    private fun addLoadingView() {
        // Built on the UI thread; requireContext throws if the fragment has detached by the time
        // it runs.
        runOnUiThread {
            // Created once; later calls only re-post the check.
            if (loadingViewContainer == null) {
                loadingViewContainer = FrameLayout(requireContext())
                loadingViewContainer?.setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                val loadingView = LoadingView(requireContext())
                val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.gravity = Gravity.CENTER
                loadingView.setLayoutParams(layoutParams)
                loadingViewContainer?.addView(loadingView)
                // Starts hidden, and onLoading toggles it.
                loadingViewContainer?.setVisibility(View.GONE)
                // The empty click listener makes the overlay absorb touches, so the list
                // underneath cannot be tapped while it shows.
                loadingViewContainer?.setOnClickListener(View.OnClickListener { })
                // When the container was not found, the overlay is never attached and loading
                // stays invisible.
                container?.addView(loadingViewContainer)
            }
        }
    }

    /**
     * 获取到cp返回的数据
     */
    override fun onPageProtocolReceived(pageProtocol: PageProtocol) {
        // Only shop cart protocols with ultron data change state; anything else is ignored.
        if(pageProtocol is ShopCartPageProtocol) {
            val shopCartPageProtocol = pageProtocol
            if (shopCartPageProtocol.ultronData != null) {
                if (purchaseType == "main_purchase_type") {
                    purchaseType?.let { purchaseType ->
                        if(Velo.getEnablePreloadCartPageCache()) {
                            // The main tab saves its protocol for the next preload when preloading
                            // is enabled.
                            ShopCartProtocolCacheManager.getInstance()
                                .saveProtocol(shopCartPageProtocol, purchaseType)
                        }
                        if (shopCartPageProtocol.ultronData?.data?.getJSONObject("fields")
                                ?.getBooleanValue("hitPlaceOrderNewAB") == true) {
                            // The root fields flag enables the standard place-order optimisation
                            // boost.
                            Velo.boost("standardPlaceOrderOpt", JSONObject())
                        }
                    }
                }
                // Pending operations are dropped because the new protocol replaces the state they
                // were computed against.
                dataModel.operateDispatcher.clear()
                // Pull-to-refresh is enabled again, the list is scrolled to the top and edit mode
                // is left before the new data is published.
                updatePTR(true)
                backToTop()
                resetEditMode(false)
                // Publishing the ultron data here is what later lookups such as bottomModel and
                // getItemModel read from.
                dataModel.ultronLiveData.value=shopCartPageProtocol.ultronData
                mPreRequestManager?.setUltronData(shopCartPageProtocol.ultronData)
                // From here on, a late cache render is skipped.
                netDataComeBack = true
                // Server-selected cart ids carry over into the next request.
                shopCartPageProtocol.ultronData.selectedCartIds?.let {
                    dataModel.requestParams.selectedCartIds = it
                }
                logE(purchaseType,"onPageProtocolReceived")
            }
        }
    }
    //保存是否隐藏backToTop的当前状态值
    private var currentHide:Boolean = false
    //距离屏幕右侧的位移
    private var moveDistance:Float = 0f
    /**
     * Both the alpha fade and the slide last 500 ms.
     */
    private val duration = 500L
    /**
     * Invalid items collected across pages are keyed by shop cart id, which dedups repeats, and
     * appended only on the last page, after the invalid bar.
     */
    override fun onRefreshComponentData(componentModel: ComponentModel?) {
        if(componentModel is ShopCartListComponentModel) {
            // Invalid items are kept across pages rather than shown on each page.
            componentModel.invalidData?.let { invalidData ->
                dataModel.invalidList.putAll(invalidData.asSequence().filterIsInstance<JSONObject>().associateBy { it.getShopCartId() })
            }
            dataModel.invalidBar=componentModel.invalidBar
            // Until the last page arrives, invalid items stay in the map and are not shown.
            if (dataModel.ultronLiveData.value?.isEndPage == true) {
                // The invalid bar goes first, then the invalid items, all at the end of the list.
                dataModel.invalidBar?.let { componentModel.items?.add(it) }
                componentModel.items?.addAll(dataModel.invalidList.values)
                // Both stores are cleared so the next refresh starts collecting again.
                dataModel.invalidBar = null
                dataModel.invalidList.clear()
            }
        }
        // The base class renders after the items are merged, so the appended entries appear.
        super.onRefreshComponentData(componentModel)
    }

    /**
     * Runs the animation only when the hide state actually changes, so repeated scroll-state
     * callbacks don't restart it.
     */
    fun toggleSlideHide(isHide: Boolean) {
        if(isHide == currentHide){
            return
        }
        // Flips the stored state first, so animSlide receives the new target.
        currentHide = !currentHide
        animSlide(currentHide)
    }

    private fun animSlide(isOut:Boolean) {
        // Before the button exists there is nothing to animate.
        if(backToTopLayout == null){
            return
        }
        val oa1:ObjectAnimator
        val oa2:ObjectAnimator
        if(isOut){
            // Sliding out fades to half opacity and moves right by moveDistance; sliding back
            // reverses both.
            oa1 = ObjectAnimator.ofFloat(backToTopLayout, "alpha", 1f, 0.5f)
            oa2 = ObjectAnimator.ofFloat(backToTopLayout, "translationX", 0f,moveDistance)
        }else {
            oa1 = ObjectAnimator.ofFloat(backToTopLayout, "alpha", 0.5f, 1f)
            oa2 = ObjectAnimator.ofFloat(backToTopLayout, "translationX", moveDistance,0f)
        }
        val set = AnimatorSet()
        // Fade and slide play at the same time.
        set.playTogether(oa2, oa1)
        set.setDuration(duration)
        set.start()
    }

    /**
     * The back-to-top button appears after scrolling more than showPage screen heights. mDy
     * accumulates scroll deltas, and backToTop resets it.
     */
    private fun visibleTop() {
        // Example: with a 2,000 px screen the button shows once mDy reaches 4,000 px and hides
        // again when it drops below.
        initBackToTop(mDy >= disHeight * showPage)
    }

    /**
     * 创建滑动回到顶部按钮
     */
    private fun initBackToTop(visible:Boolean) {
        if (visible) {
            if (backToTopLayout == null) {
                // Inflated without a parent, so its layout params are set by hand below.
                backToTopLayout = LayoutInflater.from(getContext())
                    .inflate(R.layout.purchase_car_back_to_top_layout, null) as FrameLayout
                backToTopLayout?.let {
                    it.setOnClickListener(View.OnClickListener {
                        // Clicks do nothing while no recycler view is bound.
                        if (null != rv) {
                            backToTop()
                            // After a tap the button hides until scrolling takes mDy past the
                            // threshold again.
                            backToTopLayout?.setVisibility(View.INVISIBLE)
                        }
                    })
                    val layoutParams = FrameLayout.LayoutParams(
                        DisplayUtil.dipToPixel(36f),
                        DisplayUtil.dipToPixel(36f)
                    )
                    // Placed at the bottom right, 130dp above the bottom edge and 15dp from the
                    // right.
                    layoutParams.gravity = Gravity.RIGHT or Gravity.BOTTOM
                    layoutParams.bottomMargin = DisplayUtil.dipToPixel(130f)
                    layoutParams.rightMargin = DisplayUtil.dipToPixel(15f)
                    it.setLayoutParams(layoutParams)
                    container?.addView(backToTopLayout)
                    // Slide distance is half the button width plus its right margin, so when
                    // hidden half the button stays on screen.
                    moveDistance =  (layoutParams.width/2 + layoutParams.rightMargin).toFloat()
                }
            }
            backToTopLayout?.let {
                it.setVisibility(View.VISIBLE)
                // Kept above the list and any views added later.
                it.bringToFront()
            }
        }else{
            // Below the threshold the button only hides; it is not removed.
            backToTopLayout?.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * 分类数据请求成功，刷新视图
     * @param componentModel UI层数据model
     */
    override fun onComponentLoadSuccess(componentModel: ComponentModel?, data: JSONObject?) {
        logE(purchaseType,"onComponentLoadSuccess")
        // Ensures the loading overlay exists; it is created only on the first success.
        addLoadingView()
        this.componentModel = componentModel
        if(componentModel is ShopCartListComponentModel) {
            calBannerExposeTimes(componentModel)
            //初始化数据
            dataModel.ultronLiveData.value?.itemModelList=componentModel.listItemModels
            Velo.getEnablePreloadCartPageCache()
            // Prefetching starts for the whole first set of items.
            mPreRequestManager?.preRequest(dataModel.ultronLiveData.value?.itemModelList)
            // Runs after the list assignment so the id map is built from the new items.
            dataModel.ultronLiveData.value?.updateBizIdMap()
            if (ABConfig.getDisableLoadMoreConfig() || hasFullReduceTab) {
                // With load-more off, the footer shows its no-more-data state, and extra
                // components are loaded on the next frame instead.
                componentModel.loadMoreFooterItemModel.setLoadNoData()
                view?.post {
                    liveConfig?.shopCartLoadStrategy?.firstLoadExtraComponent()
                }
            }
            //判断是否有满减
            val items = componentModel.data.valueAt<JSONArray>("items")
            if (items != null) {
                for (item in items.filterIsInstance<JSONObject>()) {
                    if ("filter_group_bar" == item.getString("tag")) {
                        hasFullReduceTab = true
                        // The first bar found turns load-more off for later requests, and the scan
                        // stops.
                        updateRenderParams()
                        return
                    }
                }
            }
        }else if (componentModel is ListComponentModel) {
            return
        }else if(componentModel != null && componentModel.getItemModel() != null){
                // A non-list component declared as floating becomes the bottom model used for
                // prices, submit and error location.
                componentModel.componentProtocol?.takeIf {it.isFloatingComponent }?.let {
                    dataModel.ultronLiveData.value?.bottomModel = componentModel.getItemModel()
                }
            }
    }

    override fun getModel(): ShopCartViewModel {
        return dataModel
    }

    override fun onPageDisAppear(force: Boolean) {
        // force records the page leave even when the visibility checks would fail.
        if ((force || userVisibleHint && !isHidden && isParentVisible) && activity != null) {
            isEnter = false
            DataTrack.getInstance().pageLeave(getActivity())
        }
        // Cleared on every disappear, forced or not, so bus handlers stop acting for this tab.
        isVisible = false
        logE(purchaseType,"disappear")
    }

    /**
     * 登录后通知
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: LoginEvent) {
        logE(purchaseType,"LoginEvent:",event.getLoginStatus())
        // Only the success and logged-out statuses change state; cancel and fail have empty
        // handlers.
        when (event.getLoginStatus()) {
            LoginStatus.SUCCESS -> success()
            LoginStatus.WEEDOUT -> weedout()
            LoginStatus.CANCEL -> cancel()
            LoginStatus.FAIL -> failured()
            else -> {}
        }
    }

    /**
     * 定位下一个异常商品
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: FindNextErrorEvent){
        if (!isVisible) {
            return
        }
        // Created on first use with the recycler view and context of that moment.
        if(errorLocationManager == null) {
            errorLocationManager = ErrorLocationManager(rv, cyberPageContext)
        }
        // Nothing is located without a bottom model.
        dataModel.ultronLiveData.value?.bottomModel?.let {
           errorLocationManager!!.locationErrorIndex(it)
        }
    }
    private var errorLocationManager: ErrorLocationManager? = null
    fun clearErrorSku() {
        // Does nothing until an error location has been requested at least once.
        if(errorLocationManager != null){
            errorLocationManager?.clearErrorSku()
        }
    }

    /**
     * 回顶事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: ToTopEvent) {
        if (!isVisible) {
            return
        }
        backToTop()
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: BannerOperateEvent) {
        if (!isVisible) {
            return
        }
        val operation = event.operation
        // An event with an empty operation changes nothing.
        if (TextUtils.isEmpty(operation)) {
            return
        }
        val itemModel = event.itemModel
        // The event's item model is applied before the banner state changes.
        if (itemModel != null) {
            cyberPageContext?.updateItemModel(itemModel)
        }
        // 收起
        if ("close" == operation) {
            // "close" stores CLOSED and "open" stores CLEANED; other operations only update the
            // item.
            BannerManager.updateBannerState(CLOSED)
        } else if ("open" == operation) {
            BannerManager.updateBannerState(CLEANED)
        }
    }

    /**
     * 用来通知购物车刷新tab的请求参数
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: ReloadParamsWithBannerEvent) {
        // Filters on the event's purchase type only, so each registered tab receiving a main type
        // event rebuilds its banner params.
        if (event.purchaseType != "main_purchase_type") {
            return
        }
        reloadRequestParamsWithBanner()
    }

    private fun reloadRequestParamsWithBanner() {
        // The banner flag is updated first, then the params are pushed to the page context.
        dataModel.requestParams.needBanner=BannerManager.getNeed().toString()
        reloadRenderParams()
    }

    /**
     * 提交订单弹窗
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: OpenSummaryPopEvent) {
        // Only the visible tab of the event's purchase type opens the summary.
        if (!isVisible || event.purchaseType != purchaseType) {
            return
        }
        logE(purchaseType,"OpenSummaryPopEvent","isVisible:",isVisible)
        // Nothing opens without summary data.
        dataModel.ultronLiveData.value?.summary?.let { summary ->
            if (getContext() == null) {
                return
            }
            // Tapping while the summary dialog is shown closes it instead of opening another.
            if (dismissDialog()) {
                return
            }
            dialog = SummaryDialog()
            // The dialog height is the bottom bar height, so it fits above the home bar and
            // floating bottom view.
            dialog?.setHeight(getBottomBarHeight())
            dialog?.setSummaryData(summary)
            // Assumes the fragment's context is a FragmentActivity.
            dialog?.show((getContext() as FragmentActivity).getSupportFragmentManager(), "summaryPopWindow")
        }
    }

    /**
     * 显示混批
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: OpenMixBatchPopEvent) {
        // A second open request while a dialog is showing only closes it, so the event acts as a
        // toggle.
        if (!isVisible || disMissMixBatchDialog()) {
            return
        }
        // A zero bottom height means the dialog could not be positioned, so nothing is shown.
        if (getBottomBarHeight() == 0) {
            return
        }
        // Stored for renderMixBatchLocalData, which refreshes the dialog after the list reloads.
        mixBatchItemModel = event.itemModel
        // Without fields and a buyLimitRule on the tapped item, no dialog opens.
        val mixBatchFields = mixBatchItemModel?.data.valueAt<JSONObject>("fields") ?: return
        val limitRuleData = mixBatchFields.valueAt<JSONObject>("buyLimitRule") ?: return
        // The price stays empty unless both amounts exist, and then it is left out of inputParams.
        var price = ""
        if (limitRuleData.containsKey("beginAmount") && limitRuleData.containsKey("currentAmount")) {
            // Amounts arrive in cents; each is truncated to whole units before subtracting.
            // Example: beginAmount 5000, currentAmount 3250 gives 50 - 32 = "18". A non-numeric
            // string throws NumberFormatException.
            price = ((limitRuleData.getString("beginAmount").toInt() / 100) - (limitRuleData.getString("currentAmount").toInt() / 100)).toString()
        }
        val renderData = JSONObject()
        renderData["buyLimitRule"] = JSONObject()
        // Only Int values are copied, as strings; other types in buyLimitRule are dropped.
        limitRuleData.keys.forEach {
            val value = limitRuleData.get(it)
            if (value is Int) {
                renderData.getJSONObject("buyLimitRule")[it] = value.toString()
            }
        }
        val inputParams = JSONObject()
        // The walk uses the adapter's list, so with no adapter nothing opens.
        val list = getBelvoZa() ?: return
        // Walks up from the tapped item to its depth-"2" ancestor, whose fields feed the dialog.
        var pos = list.indexOf(mixBatchItemModel)
        while(pos > -1) {
            val itemData = list[pos].data ?: return
            val curFields = itemData.valueAt<JSONObject>("fields") ?: return
            val bffExt = itemData.valueAt<JSONObject>("bffExt") ?: return
            val depth = bffExt.getString("depth") ?: return
            // Only the nearest depth "2" ancestor is used, and the dialog needs a bottom model.
            if("2" == depth){
                val bottomModel = dataModel.ultronLiveData.value?.bottomModel ?: return
                val bottomData = bottomModel.data ?: return
                val bottomFields = bottomData.valueAt<JSONObject>("fields") ?: return
                // Hides the bottom bar's error state before the dialog opens; the data object is
                // replaced so the update is treated as a change.
                bottomFields["clt_ifErrorHidden"] = true
                bottomModel.data = JSONObject(bottomData)
                cyberPageContext?.updateItemModel(bottomModel)
                // The dialog opens 100 ms later, after the bottom model update is posted. The
                // activity may be gone by then, hence the fragment manager check.
                Handler_.getInstance().postDelayed({
                    inputParams["memberId"] = curFields.getString("memberId")
                    if(!TextUtils.isEmpty(price)) {
                        inputParams["price"] = price
                    }
                    // The ancestor's fields are merged after the stringified buyLimitRule, so a
                    // buyLimitRule key in those fields replaces it.
                    renderData.putAll(curFields)
                    inputParams["memberId"] = curFields.valueAt<String>("memberId")
                    mMixBatchDialog = MixBatchDialogFragment.newInstance(inputParams, renderData)
                    mMixBatchDialog!!.setBottomDistance(getBottomBarHeight())
                    // The callback lets the dialog work back through this fragment.
                    mMixBatchDialog!!.setFragmentCallBack(BottomModelCallback(this@BaseShopCartTabFragment))
                    if (getActivity()?.getSupportFragmentManager() == null) {
                        return@postDelayed
                    }
                    mMixBatchDialog!!.show(
                        getActivity()!!.getSupportFragmentManager(),
                        "makeupOrder_fragment"
                    )
                }, 100L)
                // Returns once the dialog is scheduled; when no depth "2" ancestor exists the loop
                // ends and nothing shows.
                return
            }
            pos--
        }
    }

    fun getBelvoZa(): List<ItemModel>? {
        // Returns the rendered item list only when the adapter is a DefaultCyberAdapter; before
        // binding, or with another adapter, it is null.
        return (rv?.getAdapter() as? DefaultCyberAdapter)?.list
    }

    private var mMixBatchDialog: MixBatchDialogFragment? = null

    private fun disMissMixBatchDialog(): Boolean {
        // Dismisses only a dialog that is still added; the reference is cleared either way, and
        // the result tells callers whether one was closed.
        if (mMixBatchDialog?.isAdded == true) {
            mMixBatchDialog?.dismiss()
            mMixBatchDialog = null
            return true
        }
        mMixBatchDialog = null
        return false
    }

    /**
     * The home bar height comes from a sticky event, first value only, plus any floating bottom
     * view.
     */
    fun getBottomBarHeight(): Int {
        // Example: a 150 px home bar plus a 120 px floating view gives 270 px; with no floating
        // view only the home bar counts.
        return mHomeBarHeight + (mCyberContainerLayout?.floatingView?.height?:0)
    }

    private fun dismissDialog(): Boolean {
        // The reference is kept after dismissal, and isAdded tells a live dialog from a closed
        // one.
        if (dialog != null && dialog!!.isAdded()) {
            dialog!!.dismiss()
            return true
        }
        return false
    }

    /**
     * 监听页面编辑状态
     *
     */
    @Subscribe
    fun onPageEditMod(pageEditEvent: PageEditEvent) {
        // Edit events from other tabs or hosts are ignored.
        if (!eventEnable(pageEditEvent.pageInfo)) {
            return
        }
        val inEdit: Boolean = pageEditEvent.pageInfo.isInEdit()
        logE(purchaseType,"onPageEditMod:",pageEditEvent.pageInfo.getPurchaseType(),"inEdit:",inEdit)
        resetEditMode(inEdit)
    }

    private fun resetEditMode(inEdit: Boolean) {
        // postValue delivers the edit flag asynchronously, while the fields flag below changes at
        // once.
        dataModel.isEditLiveData.postValue(inEdit)
        if (inEdit) {
            // The edit flag lives in the root ultron fields, where rendering reads it.
            dataModel.ultronLiveData.value?.data?.valueAt<JSONObject>("fields")?.set("editStatus", true)
        } else {
            dataModel.ultronLiveData.value?.data?.valueAt<JSONObject>("fields")?.set("editStatus", false)
        }
        // Pull-to-refresh is disabled while editing and enabled again when editing ends.
        cyberPageContext?.setEnablePullToRefresh(!inEdit)
    }

    /**
     * Edit events apply only to the tab with the same purchase type and host.
     */
    private fun eventEnable(info: PageInfo): Boolean {
        // With no page info yet, every edit event is rejected.
        return info.getPurchaseType() == purchaseType && mPageInfo != null && info.getHost() == mPageInfo?.getHost()
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: ModifyAddressEvent) {
        logE(purchaseType,"ModifyAddressEvent:",event.addressId,"isVisible:",isVisible)
        if (!isVisible) {
            return
        }
        // An address event whose request type is "Nothing" is ignored.
        if ("Nothing" == event.requestType) {
            return
        }
        // Queued operations are dropped because the address change triggers a full reload.
        dataModel.operateDispatcher.clear()
        dataModel.addressId = event.addressId
        updateAddress(event)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: FilterClickEvent) {
        if (!isVisible) {
            return
        }
        // Only filter clicks from this tab's purchase type apply.
        if (!event.purchaseType.equals(mPageInfo?.purchaseType)) {
            return
        }
        //更新banner状态
        BannerManager.resetExposed()
        // A missing filter group key is sent as an empty string.
        dataModel.requestParams.cartFilterGroup=(event.data["cartFilterGroup"] ?: "")

        // A filter change reloads right away.
        reloadRenderParams(true)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: MixBatchRenderEvent) {
        if (!isVisible) {
            return
        }
        // The flag is read by onDataUpdateFinished once the reloaded list data arrives.
        isMixBatchRender = event.isMixBatchRender
        val cartIds = event.cartIds
        // Cart ids are appended; duplicates depend on the collection type.
        dataModel.requestParams.selectedCartIds.addAll(cartIds)
        // The ids join the selection before the immediate reload.
        reloadRenderParams(true)
    }

    /**
     * Called once the list reloads after a mix-batch render request. The flag resets first, so
     * only one data update feeds the dialog. With no matching id, an empty object is used and the
     * lookup returns, so the dialog is not updated.
     */
    private fun renderMixBatchLocalData(items: JSONArray) {
        isMixBatchRender = false
        if (mixBatchItemModel == null) {
            return
        }
        mixBatchItemModel?.data?.let {
            val id = it.getString("id")
            var matchedItem: Any? = JSONObject()
            for (item in items.filterIsInstance<JSONObject>()) {
                if (id.equals(item.getString("id"))) {
                    matchedItem = item
                    break
                }
            }
            val fields = matchedItem.valueAt<JSONObject>("fields") ?: return
            val limitRuleData = fields.valueAt<JSONObject>("buyLimitRule")
            val extData = JSONObject()
            // With no limit rule, the dialog still gets an empty extData so it can re-render.
            if (limitRuleData == null) {
                mMixBatchDialog?.renderLocalData(extData)
                return
            }
            val buyLimitRule = JSONObject()
            limitRuleData.keys?.forEach { key ->
                val value = limitRuleData.get(key)
                if (value is Int) {
                    buyLimitRule[key] = value.toString()
                }
            }
            extData["buyLimitRule"] = buyLimitRule
            mMixBatchDialog?.renderLocalData(extData)
        }
    }

    override val pageInfo: PageInfo? get() {
        return mPageInfo
    }

    private fun updateAddress(addressEvent: ModifyAddressEvent) {
        val requestParams: ShopCartUltronRenderRequestData = dataModel.requestParams
        // The purchase type is taken again from page info, with an empty string when it is
        // missing.
        requestParams.purchaseType=mPageInfo?.purchaseType ?: ""
        requestParams.addressId=addressEvent.addressId
        // The new address is sent at once through an immediate reload.
        reloadRenderParams(true)
    }


    /**
     * 监听页面页面发生错误
     *
     */
    override fun onPageProtocolReceivedFail(isStreamRequest: Boolean) {
        super.onPageProtocolReceivedFail(isStreamRequest)
        logE(purchaseType,"onPageProtocolReceivedFail")
        // A failed request drops queued operations and re-enables pull-to-refresh so the user can
        // retry.
        dataModel.operateDispatcher.clear()
        updatePTR(true)
    }

    /**
     * sku展开事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: SkuExpandEvent) {
        logE(purchaseType,"SkuExpandEvent:","isVisible:",isVisible)
        if (!isVisible) {
            return
        }
        // Expanded skus are collected in the set, where equal entries are stored once, and the
        // ultron data gets the same set.
        if (SkuExpandEvent.TYPE_EXPAND == event.type) {
            skuList.add(event.data)
            dataModel.ultronLiveData.value?.skuList = skuList
        } else if (SkuExpandEvent.TYPE_REFRESH == event.type) {
            // A refresh request is posted straight to the view model.
            dataModel.postAction(event.data)
        }
        return
    }

    private var skuList: MutableSet<ShopCartAbilityData> = mutableSetOf<ShopCartAbilityData>()

    /**
     * 登录态-注销
     */
    private fun weedout() {
        // Logging out clears the view model's data.
        dataModel.reset()
    }



    /**
     * 登录态-失败
     */
    private fun failured() {
    }

    /**
     * 登录态-取消
     */
    private fun cancel() {
    }

    /**
     * 登录态-成功
     */
    private fun success() {
        // After login the saved address is cleared, and other listeners are told to clear theirs.
        EventBus.getDefault().post(AddressUpdateEvent("clear"))
        if(getContext() != null) {
            AddressUtils.clearSavedAddressId(getContext()!!)
        }
        dataModel.reset()
        // The tab reloads on its next appearance with the new account.
        needRefresh = true
    }

    /**
     * Empty: the first load happens in onPageAppear.
     */
    override fun firstLoad() {
    }

    /**
     * Request params go through the arguments under CONST_REQUEST_KEY as JSON text; without
     * refresh the new params take effect on the next load.
     */
    override fun reloadRenderParams(refresh: Boolean) {
        // Every param change rewrites the whole JSON text under the request key.
        getArguments()?.putString(CONST_REQUEST_KEY,dataModel.requestParams.toJsonObject().toJSONString())
        cyberPageContext?.reLoadParams(getArguments())
        if (refresh) {
            postReload()
        }
    }

    fun updateRenderParams() {
        // Recomputes the load-more switch from the AB config and the full-reduction flag, then
        // pushes the params.
        dataModel.requestParams.disEnableLoadMore=ABConfig.getDisableLoadMoreConfig() || hasFullReduceTab
        reloadRenderParams()
    }

    override fun refreshItems(
        itemModelList: List<ItemModel>?, immediateRefresh: Boolean
    ) {
        logE(purchaseType,"refreshItems")
        val itemModels: Map<String, JSONObject>
        if (itemModelList != null) {
            // Items without data are dropped; when two items share an ultron id, the later one
            // wins.
            itemModels = itemModelList.filter { it.data != null }
                .associate { (it.getUltronId()) to it.data!! }
        } else {
            // With no list, the pending diff map is applied instead, and if it is missing nothing
            // changes.
            itemModels = dataModel.diffItemModelMap ?: return
        }
        // 目前底部和卡片都是统一处理的
        val bottomItemModel = dataModel.ultronLiveData.value?.bottomModel
        // Each key is an ultron id; ids matching neither the bottom model nor a known list item
        // are skipped.
        for ((key, newData) in itemModels) {
            // Each entry resolves either to the bottom model or to a list item with the same
            // ultron id.
            val itemModel: ItemModel = if (key == bottomItemModel.getUltronId()) {
                bottomItemModel ?: continue
            } else {
                dataModel.ultronLiveData.value?.getItemModel(key) ?: continue
            }
            // 如果是复选框状态变化就要联动刷新
            if (immediateRefresh && itemModel != bottomItemModel) {
                val refreshItems: List<ItemModel> = linkageRefresh(itemModel.isChecked(), itemModel)
                for (updateItem in refreshItems) {
                    updateItem.data = JSONObject(updateItem.data)
                    updateCyberItem(updateItem)
                }
            }

            // 底部模型合并下单参数
            if (itemModel.getUltronId() == bottomItemModel.getUltronId()) {
                val submitParams = dataModel.ultronLiveData.value?.data?.getJSONObject("fields")
                    ?.getJSONObject("placeOrderSubmitParam")
                // 判断是否有submitParam，没有的话不用传递
                if (submitParams != null) {
                    val submitParam = JSONObject()
                    // The standard place-order extras are added after the page params, so a shared
                    // key takes the extra's value.
                    submitParam.putAll(submitParams)
                    submitParam.putAll(buildStandardPlaceOrderExtraParam())
                    // 合并后的params放到新数据的fields中
                    val expand = newData.valueAt<JSONObject>("fields")
                    // The merged params are written into the new data's fields; new data without
                    // fields leaves them out.
                    expand?.put("submitParams", submitParam)
                }
            }

            // 合并新旧数据，并保留原有的client_expand
            val clientExpand = itemModel.data.valueAt<JSONObject>("fields.client_expand")
            val data = JSONObject()
            val oldData = itemModel.data
            if (oldData != null) {
                // The merge is shallow: a top-level key in the new data, such as fields, replaces
                // the old value whole, which is why client_expand must be put back.
                for (oldKey in oldData.keys) {
                    data[oldKey] = oldData.get(oldKey)
                }
            }
            for (itemKey in newData.keys) {
                data[itemKey] = newData[itemKey]
            }
            val fields = data.valueAt<JSONObject>("fields")
            if(fields != null) {
                // client_expand is written back even when the old data had none, as null.
                fields["client_expand"] = clientExpand
            }
            itemModel.data = data
            updateCyberItem(itemModel)
        }
        // A null list means the diff map was consumed, so it is emptied to avoid reapplying the
        // same diff.
        if (itemModelList == null) {
            dataModel.diffItemModelMap.clear()
        }
        // The selected-sku count badge is updated after every item refresh.
        updateSelectSkuNumRedDot()
    }

    /**
     * 更新点亮的个数
     *
     */
    override fun updateSelectSkuNumRedDot() {
        val ultronData = dataModel.ultronLiveData.value
        // Only the main purchase type tab posts the badge count.
        if ("main_purchase_type" != purchaseType || ultronData == null) {
            return
        }
        val itemModel = ultronData.bottomModel ?: return
        val product = itemModel.data.valueAt<JSONObject>("fields")
        // Missing or empty bottom fields post a count of 0.
        if (product.isNullOrEmpty()) {
            EventBus.getDefault().post(SelectItemSkuEvent(0))
            return
        }
        // getIntValue gives 0 when skuCount is missing.
        EventBus.getDefault().post(SelectItemSkuEvent(product.getIntValue("skuCount")))
    }

    private fun updateCyberItem(item: ItemModel) {
        // Item updates are posted to the UI thread, since callers may be off it.
        runOnUiThread {
            cyberPageContext?.updateItemModel(item)
        }
    }

    /**
     * 监听页面发出的删除失效商品请求
     *
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(data: DeleteConfirmEvent) {
        if (purchaseType != data.purchaseType) {
            return
        }
        // A delete for a hidden tab is not run; the tab reloads when it next appears.
        if (isVisible) {
            dataModel.postAction(data.data)
        } else {
            needRefresh = true
        }
    }

    /**
     * 删除数量不足时弹出确认窗
     *
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: DeleteNotEnoughEvent) {
        if (!isVisible) {
            return
        }
        // The popup needs a context and is not shown without one.
        if (getContext() == null) {
            return
        }
        val deleteConfirmPopWindow = DeleteConfirmPopWindow(getContext()!!)
        // The callback receives the event, the popup and this fragment, so the confirm handler can
        // close the popup and act on the tab.
        deleteConfirmPopWindow.setCallBack(DeleteConfirmCallback(event, deleteConfirmPopWindow, this))
        deleteConfirmPopWindow.show()
    }

    /**
     * Propagates a checkbox change through the flat, depth-ordered list: upward to one ancestor
     * per shallower depth using "any"/"none", downward to every deeper descendant using
     * "all"/"none". The bottom model is always included first and reset to a "calculating" price
     * with submit disabled until fresh data arrives.
     */
    private fun linkageRefresh(checked: Boolean, skuItemModel: ItemModel): List<ItemModel> {
        // Edit state defaults to false when it has not been posted yet.
        val isEdit = dataModel.isEditLiveData.value ?: false
        val refreshItems: MutableList<ItemModel> = ArrayList()
        logE(purchaseType,"linkageRefresh","isChecked:",checked,"isEdit:",isEdit)
        // With no item list, only an empty result is returned, and not even the bottom model is in
        // it.
        val itemList: List<ItemModel> = (dataModel.ultronLiveData.value)?.itemModelList ?: return refreshItems
        val bottomItemModel = dataModel.ultronLiveData.value?.bottomModel
        val skuIndex = itemList.indexOf(skuItemModel)
        val depth = getDepth(skuItemModel)
        // 向上联动时的勾选状态
        val itemStatus: String = if (checked) "any" else "none"
        var pos: Int
        // Records each depth already updated on the upward walk.
        val indexStatusMap: MutableMap<Int, Boolean> = LinkedHashMap()
        // 处理底部刷新,刷新价格为计算中
        if (bottomItemModel != null) {
            val bottomFields = getFields(bottomItemModel)
            // The bottom bar shows "计算中" as its price text and submit is disabled until the
            // recalculated data arrives.
            bottomFields?.put("finalPayAmount","计算中")
            bottomFields?.put("defaultPrice","计算中")
            bottomFields?.put("canSubmit",false)
            refreshItems.add(bottomItemModel)
        }

        // An item not found gives skuIndex -1, so pos starts at -2 and the upward walk is skipped;
        // the downward walk then starts at 0.
        pos = skuIndex - 1
        var lastDepth = depth
        /**
         * 向上链接
         */
        while (pos > -1) {
            val item = itemList.get(pos)
            val itemDepth = getDepth(item)
            // Skips items without a depth, siblings at the same depth, and depths already updated,
            // so each ancestor level is touched once: the nearest one above.
            if (itemDepth < 0 || itemDepth == depth || indexStatusMap.get(itemDepth) == true) {
                pos--
                continue
            }
            // 遍历到的层级比上一个处理的层级更深时，跳过该条目继续向上遍历
            if (itemDepth > lastDepth) {
                pos--
                continue
            }
            indexStatusMap.put(itemDepth, true)
            updateChecked(item, checked, isEdit, itemStatus)
            refreshItems.add(item)
            lastDepth = itemDepth
            pos--
        }


        // 向下展开
        val allStatus: String = if (checked) "all" else "none"
        pos = skuIndex + 1
        while (pos < itemList.size) {
            val item = itemList[pos]
            // The first item at or above the sku's depth ends its subtree.
            if (getDepth(item) <= depth) {
                return refreshItems
            }
            updateChecked(item, checked, isEdit, allStatus)
            refreshItems.add(item)
            pos++
        }
        return refreshItems
    }

    // The helpers work on the list component's own "items" array, so the fields they set and the
    // cards they insert show once the list is re-rendered from that data.
    private val contractHelper: CartContractHelper by lazy {
        CartContractHelper(dataModel.contractManager, object : CartContractHelper.Callback {
            override fun getItems(): JSONArray? = listItems()
            override fun refreshList() = refreshListComponent()
        })
    }

    private val replaceRecommendHelper: CartReplaceRecommendHelper by lazy {
        // The replace-recommend helper reads the root fields and the current item models live on
        // each access, not a snapshot.
        CartReplaceRecommendHelper(dataModel.replaceRecommendManager, object : CartReplaceRecommendHelper.Callback {
            override val rootFields: JSONObject?
                get() = dataModel.ultronLiveData.value?.data.valueAt<JSONObject>("fields")
            override val visibleItemModels: List<ItemModel>?
                get() = dataModel.ultronLiveData.value?.itemModelList
            override fun refreshList() = refreshListComponent()
        })
    }

    private fun listItems(): JSONArray? =
        (componentModel as? ShopCartListComponentModel)?.data.valueAt<JSONArray>("items")

    private fun refreshListComponent() {
        // Re-renders only when the last component is the shop cart list.
        val listModel = componentModel as? ShopCartListComponentModel ?: return
        cyberPageContext?.refreshComponentData(listModel)
    }

    override fun triggerContractForNewOffers() {
        // Contract processing runs over the list's current items after render.
        contractHelper.triggerAfterRender(listItems())
    }

    override fun triggerReplaceRecommendForNewShops() {
        // Replace recommendations run over the list's current items after render.
        replaceRecommendHelper.triggerAfterRender(listItems())
    }

    override fun removeItems(itemModelList: Map<String, ItemModel>) {
        logE(purchaseType,"removeItems")
        // Only the map values are used; each item is removed from the rendered page.
        for (itemModel in itemModelList.values) {
            cyberPageContext?.remove(itemModel)
        }
    }

    fun getAsyncLoadCacheManager(): AsyncLoadCacheManager? {
        return mAsyncLoadCacheManager
    }

    override fun context(): Context? {
        // Exposes the fragment's context, null when detached.
        return context
    }


    private var mAsyncLoadCacheManager: AsyncLoadCacheManager? = null

    override fun onLoading(show: Boolean) {
        runOnUiThread {
            logE(purchaseType,"onLoading:",show)
            // Does nothing until the loading overlay has been created.
            loadingViewContainer?.let {
                it.show(show)
            }
        }
    }

    override fun refreshAllData(listData: JSONObject, bottomData: JSONObject?) {
        logE(purchaseType,"refreshAllData")
        // The list component's data is replaced with listData; an exception while converting
        // bottomData is caught and ignored.
        cyberPageContext?.refreshComponentModels({ it.data = listData }, {
            try{
                bottomData?.let {
                    it.toJavaObject(ItemModel::class.java)
                }
            }catch (e:Exception) {

            }
        })
        // The pull-to-refresh state and the badge count are updated after the full refresh.
        updatePTR()
        updateSelectSkuNumRedDot()
    }

    /**
     * Counts a banner exposure at most once until BannerManager is reset, for example by a filter
     * click.
     */
    private fun calBannerExposeTimes(componentModel: ShopCartListComponentModel?) {
        // An exposure counts only when the "top_bar" item carries a cartActionTip.
        val items = componentModel?.data.valueAt<JSONArray>("items") ?: return
        val topBar = items.filterIsInstance<JSONObject>().firstOrNull {
            "top_bar" == it.getString("tag")
        } ?: return
        topBar.valueAt<JSONObject>("fields").valueAt<JSONObject>("cartActionTip")?.let {
            // Once marked exposed, later loads do not count again.
            if(BannerManager.getExposedState()) {
                return
            }
            BannerManager.setExposed(true)
            BannerManager.updateExposeTimes()
        }
    }

    /** 控制ptr下拉 */
    override fun updatePTR(enable: Boolean) {
        runOnUiThread {
            // The enabled state changes on the UI thread, since it is called from request
            // callbacks.
            mPtrFrameLayout?.setEnabled(enable)
        }
    }

    override fun onLoadExtraPage(paramsModel: ParamsModel) {
        // Loading an extra page delegates to the load strategy, once getLiveConfig has created it.
        liveConfig?.shopCartLoadStrategy?.firstLoadExtraComponent()
    }

    fun dispatchonEvent(id: Int, ctx: WVEventContext?, vararg obj: Any?): WVEventResult {
        // Only event id 3005 is handled; every other id returns a false result.
        if (id == 3005) {
            try {
                if (obj.isEmpty()) return WVEventResult(false)
                // obj[0] must hold the JSON payload and obj[1] the callback context; otherwise the
                // event is rejected.
                if (obj.size < 2 || obj[1] == null || obj[1] !is WVCallBackContext) {
                    return WVEventResult(false)
                }
                val callBackContext = obj[1] as WVCallBackContext
                // obj[0] is parsed as JSON text; malformed input throws and is caught below, which
                // gives a false result.
                val paramObject = JSONObject.parseObject(obj[0].toString())
                val event = paramObject.getString("event")
                if ("modifySku" == event) {
                    logE(purchaseType,"modifySku")
                    if (getActivity() != null) {
                        // The webview's context is compared with this fragment's activity by hash
                        // code.
                        val hashCode = callBackContext.webview.context.hashCode()
                        // Only handles modifySku from a webview in this same activity, so other
                        // hosts' tabs ignore it.
                        if (hashCode == (getActivity()?.hashCode() ?: 0)) {
                            val dataObject = paramObject.getJSONObject("param")
                            val itemId = dataObject.getString("itemId")
                            val modifySpecId = dataObject.getString("modifySpecId")
                            // The item id and the new spec id are passed to the view model as a
                            // sku modification.
                            dataModel.postModifySKuAction(itemId, modifySpecId)
                            logE(purchaseType,"modifySku success","modifySpecId:",modifySpecId)
                            return WVEventResult(true)
                        }
                    }
                    return WVEventResult(false)
                } else if("makeUpOrder" == event) {
                    logE(purchaseType,"makeUpOrder")
                    // A missing "param" object throws inside the try and ends in a false result; a
                    // missing array returns false directly.
                    val cartIds = paramObject.getJSONObject("param").getJSONArray("addPurchaseCartIds")
                        ?: return WVEventResult(false)
                    mAddPurchaseCartIds = cartIds
                    logE(purchaseType,"makeUpOrder success","mAddPurchaseCartIds:",cartIds)
                    selectAddPurchaseOrder()
                }
            } catch (e: Exception) {
                // 打印错误异常堆栈
                e.printStackTrace()
            }
        }
        return WVEventResult(false)
    }

    /**
     * 把凑单加购的cartId加入选中列表并刷新
     */
    private fun selectAddPurchaseOrder() {
        // Appends the cart ids from the make-up order, saves the full selection as strings, then
        // clears the pending ids so they are applied once.
        if (mAddPurchaseCartIds != null) {
            // The pending make-up order ids are appended to the current selection.
            dataModel.requestParams.selectedCartIds.addAll(mAddPurchaseCartIds!!)
        }
        val selectCartId = ArrayList<String>()
        for (o in dataModel.requestParams.selectedCartIds) {
            // Each id is stored as text, whatever type the JSON array held.
            selectCartId.add(o.toString())
        }
        MakeUpOrderCache.saveSelectedCartIds(selectCartId)
        mAddPurchaseCartIds = null
        // The updated selection is pushed through the request params.
        reloadRenderParams()
    }

    /**
     * 刷新tab数量
     *
     */
    override fun refreshTabCount() {
        dataModel.refreshTabCount()
    }

    /**
     * 发起reload动作刷新页面
     */
    private fun postReload() {
        // Before the first appearance no reload is posted; the first load happens in onPageAppear.
        if (!hasInit) {
            return
        }
        // The reload action uses id "-1", an empty ItemModel and an empty widget reference, since
        // it belongs to no card.
        dataModel.postAction(ShopCartAbilityData("-1", "reload", "reload", ItemModel(), null, WeakReference<DXWidgetNode>(null)))
    }

    /**
     * 发起接口请求获取页面信息
     */
    override fun reload() {
        // If the request params were never written, likely because the fragment wasn't attached
        // earlier, they are rebuilt and the case is logged before loading.
        if(getArguments()?.getSerializable(CONST_REQUEST_KEY) == null){
            initRequestParams()
            val params = mutableMapOf<String,String>()
            params.put("purchaseType",mPageInfo?.purchaseType?:"")
            params.put("isAdded",isAdded.toString())
            // isVisible() here is Fragment's method, not this class's isVisible field.
            params.put("isVisible",isVisible().toString())
            DLog.eR("ShopCartRender", "",params,
                mPageInfo?.purchaseType,
                "com.alibaba.wireless.orderlist"
            )
        }
        // Loading always starts, whether or not the params had to be rebuilt.
        cyberPageContext?.load();
    }

    override fun updatePageProperty(args: MutableMap<String, String>) {
        DataTrack.getInstance().updatePageProperty(activity,args);
    }

    override fun openSubmit(data: JSONObject) {
        runOnUiThread{
             // The submit action runs on the UI thread with this fragment and the data.
             OpenSubmitAction(data, this).invoke()
        }
    }

    override fun showToast(msg: String) {
        runOnUiThread{
           // The toast is shown on the UI thread, since it may be requested from background work.
           Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
        }
    }

    override fun tabName(): String {
       // Tab name for this class; subclasses can override it.
       return "BASE";
    }

    fun getFirstProductInfo(): JSONObject? {
        val belvoZa = getBelvoZa() ?: return null
        // An empty or missing list returns null.
        if (belvoZa.isEmpty()) {
            return null
        }
        val productMap = JSONObject()
        for (itemModel in belvoZa) {
            val data = itemModel.data
            val tag = data.valueAt<String>("tag")
            val fields = data.valueAt<JSONObject>("fields")
            val checkStatus = fields.valueAt<String>("checkStatus")
            val canCheck = fields.valueAt<Boolean>("canCheck")
            // Returns the first selectable item group with a partly or fully checked state,
            // pairing it with its parent group and its first fully selected child sku.
            if (!TextUtils.isEmpty(checkStatus) && canCheck != null && "item_group" == tag && ("any" == checkStatus || "all" == checkStatus) && canCheck) {
                val groupItemModel: ItemModel? = getParentItemModel(belvoZa, itemModel)
                val selectSkuItemModel = getFirstSelectedSkuItemModel(belvoZa, itemModel)
                val firstSkuProductInfo =
                    if (selectSkuItemModel != null) getFields(
                        selectSkuItemModel
                    ) else null
                val groupProductInfo =
                    if (groupItemModel != null) getFields(groupItemModel) else null
                // Missing values come back null from valueAt and are stored as null, not skipped.
                productMap.put("companyName", groupProductInfo.valueAt<String>("companyName"))
                productMap.put("offerId", fields.valueAt<Long>("offerId"))
                productMap.put("title", fields.valueAt<String>("title"))
                productMap.put("mainImage", firstSkuProductInfo.valueAt<String>("pic"))
                // The path "tags.0.iconUrl" takes the icon of the parent group's first tag.
                productMap.put("shopIconUrl", groupProductInfo.valueAt<String>("tags.0.iconUrl"))
                return productMap
            }
        }
        return null
    }

    private fun getFirstSelectedSkuItemModel(itemModelList: List<ItemModel>, currentItemModel: ItemModel):ItemModel? {
        val startIndex = itemModelList.indexOf(currentItemModel)
        val groupDepth=getDepth(currentItemModel)
        // Only direct children one level deeper count; deeper nodes are ignored, and the scan
        // stops at the group's end.
        for (i in startIndex + 1 until itemModelList.size) {
            val itemModel = itemModelList.get(i)
            val depth = getDepth(itemModel)
            // The first item not deeper than the group ends the scan.
            if (depth <= groupDepth) {
                break
            }
            val canCheck = getFields(itemModel).valueAt<Boolean>("canCheck")
            val checkStatus = getFields(itemModel).valueAt<String>("checkStatus")
            if (canCheck != null && !TextUtils.isEmpty(checkStatus) && depth == groupDepth + 1 && canCheck && "all" == checkStatus) {
                // 第一个下一层级且全选的sku
                return itemModel
            }
        }
        return null
    }

    /**
     * 按"a.b.0.c"形式的路径从JSONObject/JSONArray中取值，取字符串时会把JSON对象或数组转成字符串
     */
    private inline fun <reified T> Any?.valueAt(path: String): T? {
        // Example: "fields.cartIds.0" goes through the fields object, then the cartIds array, then
        // index 0.
        var current: Any? = this
        for (key in path.split(".")) {
            current = when (current) {
                is JSONObject -> current.get(key)
                is JSONArray -> {
                    val index = key.toIntOrNull()
                    // A non-numeric or out-of-range array index returns null.
                    if (index == null || index < 0 || index >= current.size) {
                        return null
                    }
                    current.get(index)
                }
                else -> return null
            }
        }
        // Detects T == String at runtime via the reified check, so a nested object or array
        // requested as String comes back serialized as JSON text instead of failing the cast.
        if ("" is T) {
            if (current is JSONObject) {
                return JSONObject.toJSONString(current) as T
            }
            if (current is JSONArray) {
                return JSONArray.toJSONString(current) as T
            }
        }
        // Any other type mismatch returns null rather than throwing.
        return current as? T
    }

    companion object {
        const val BANNER_LAST_STATE = "banner_last_state"
        /**
         * Banner state stored when the banner is opened.
         */
        const val CLEANED = "cleaned"
        /**
         * Banner state stored when the banner is closed.
         */
        const val CLOSED = "closed"
        const val CONST_LIST_COMPONENT_KEY = "product_card_list"
        /**
         * Arguments key that holds the request params as JSON text.
         */
        const val CONST_REQUEST_KEY = "ultronParam"
        const val DIS_INTEREST = "disinterset"
        const val EXPOSURING = "exposuring"

        /**
         * 注册购物车用到的组件模型、DX事件和DX控件
         */
        fun init() {
            // Both component keys build the same shop cart list model.
            ComponentModelManager.register("mixBatchList") { ShopCartListComponentModel(it) }
            ComponentModelManager.register(CONST_LIST_COMPONENT_KEY) { ShopCartListComponentModel(it) }
            // The coupon-apply handler is registered directly with the engine, while the others go
            // through DinamicV3RegisterManager.
            RocPelritoManager.getInstance().getPelriToEngine()
                .registerEventHandler(9029063392241716058L, DXOdCouponApplyEventHandler())
            for ((key, handler) in mapOf<Long, DXAbsEventHandler>(
                61501089234198235L to DXCollectCouponsEventHandler(),
                -9166806706530683020L to DXAMTradeOfferShareEventHandler(),
                -4591220272458365862L to DXAICompareEventHandler()
            )) {
                // Each handler is registered under its long key, paired lazily through the lambda.
                DinamicV3RegisterManager.registerEventHandler { Pair(key, handler) }
            }
            for ((key, widgetNode) in mapOf(5768936224654445956L to DXPrefetchOnTouchLayoutWidgetNode())) {
                // The prefetch-on-touch layout widget is registered under its key the same way.
                DinamicV3RegisterManager.registerWidget { Pair(key, widgetNode) }
            }
        }
    }
}
