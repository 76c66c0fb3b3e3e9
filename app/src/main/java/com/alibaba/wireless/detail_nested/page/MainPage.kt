/*
 * Hosts the product tab of a nested detail page. The constructor builds a page SDK instance whose
 * page-component factory keeps the created DXOfferPageComponent; onDataArrive then renders the
 * layout protocol with merged string options, and onViewCreated wires up the resulting
 * RecyclerView, tab component, slot views and float view. Scrolling reaches the class two ways: a
 * RecyclerView listener logs the last visible component when scrolling stops, and a listener
 * registered with ODNestedScrollLayoutManager drives either the tab component or the scroll source
 * listener. EventBus subscriptions handle SKU selection, component refreshes, buy-now and
 * add-to-cart, and the two TradeService callbacks clear the selected SKU on success. destroy must
 * run to unregister the bus and scroll listener and release the SDK instance.
 */
package com.alibaba.wireless.detail_nested.page

import android.app.Activity
import android.content.Context
import android.graphics.RectF
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cybertron.CTSDKInstance
import com.alibaba.wireless.cybertron.container.PageSDKInstance
import com.alibaba.wireless.cybertron.render.ICTRenderListener
import com.alibaba.wireless.cybertron.render.PageRenderer
import com.alibaba.wireless.detail.anim.titleanim.AnimUtil
import com.alibaba.wireless.detail.anim.titleanim.ScrollComponentSourceListener
import com.alibaba.wireless.detail.core.monitor.ODPerformanceMonitor
import com.alibaba.wireless.detail.event.OfferDetailRefreshComponentEvent
import com.alibaba.wireless.detail.util.SkuUtil
import com.alibaba.wireless.detail_dx.anim.NavBarAnimListener
import com.alibaba.wireless.detail_dx.anim.NavBarAnimUtil
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator
import com.alibaba.wireless.detail_dx.bizserviceimp.AddCartPopNoticeImp
import com.alibaba.wireless.detail_dx.bottombar.component.BottomBarComponent
import com.alibaba.wireless.detail_dx.bottombar.item.TradeOperateProvider
import com.alibaba.wireless.detail_dx.component.page.DXOfferPageComponent
import com.alibaba.wireless.detail_dx.component.tab.TabComponent
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_dx.model.DXTempModel
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider
import com.alibaba.wireless.detail_dx.pager.IPagerRenderListener
import com.alibaba.wireless.detail_dx.prefetch.IDataFetchTask
import com.alibaba.wireless.detail_dx.prefetch.ODDataPreFetcher
import com.alibaba.wireless.detail_dx.util.ODViewUtil
import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity
import com.alibaba.wireless.detail_flow.util.RVEdgeHelper
import com.alibaba.wireless.detail_nested.Event.ImageRenderSuccessEvent
import com.alibaba.wireless.detail_nested.manager.ODAIManager
import com.alibaba.wireless.detail_nested.manager.ODNestedScrollLayoutManager
import com.alibaba.wireless.roc.component.DinamicUIComponent
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer
import com.alibaba.wireless.roc.data.DinamicComponentData
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter
import com.alibaba.wireless.sku.event.AddToManifestEvent
import com.alibaba.wireless.sku.event.BuyNowEvent
import com.alibaba.wireless.sku.event.SkuSelectEvent
import com.alibaba.wireless.trade.TradeService
import com.alibaba.wireless.ut.DetailUTHelper
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.v5.detail.WebFloatViewManager
import com.taobao.android.pelrito.DXRootView
import com.taobao.uikit.feature.view.TRecyclerView

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

import java.util.HashMap

class MainPage(context: Context?) : BasePage(context), ICTRenderListener,
    TradeOperateProvider {

    /**
     * Returned by the key property as this page's identifier.
     */
    private val pageKey = "product"
    /**
     * Substring matched against component types in freshDeliveryComponent and getDeliveryData.
     */
    private val deliveryTemplate = "detail_od_product_delivery"
    /**
     * Set only in onViewCreated when the rendered list is a TRecyclerView, so it is null before
     * the first view and again after destroy.
     */
    private var mCTRecyclerView: RecyclerView? = null
    private var mTabComponent: TabComponent? = null
    private var dxOfferPageComponent: DXOfferPageComponent? = null
    /**
     * Lets the tab component expose only on the first successful render: it gets
     * setCanExpose(true) once, then false on later renders, until destroy resets this.
     */
    private var mTabComponentExposed = false
    var mOfferData: DXOfferDetailData? = null
    private lateinit var mSDKInstance: CTSDKInstance
    private var pageContext: ODPageContext? = null
    /**
     * Added to heightOffset to form the tab component's correctionValue in findTabComponent.
     */
    private var mTabLayoutHeight = 0
    /**
     * Also subtracted from the computed tab offset in handleShowTopTabBar.
     */
    private var heightOffset = 0
    /**
     * Large negative sentinel returned by getTopTabBarOffset until handleShowTopTabBar has
     * computed a real offset.
     */
    private var topTabBarOffset = -100000
    var mNavBarAnimListener: NavBarAnimListener? = null
    private var mScrollSourceListener: ScrollComponentSourceListener? = null
    private var mPageRenderListener: IPagerRenderListener? = null
    /**
     * Becomes true on the first onRenderSuccess that has a layout protocol; it gates the
     * start-render timing report and the menu-mode refresh on later renders.
     */
    private var hasRendered = false
    /**
     * Caches the first slot match from findAdditionalComponent; nothing here clears it, so later
     * calls return it whatever name they pass.
     */
    private var additionView: View? = null
    private var slotViews: ViewGroup? = null
    /**
     * Kept so that a tab component found after setTabPosition still receives the target x.
     */
    private var mTabPosition: RectF? = null
    private var AIManager: ODAIManager? = null
    /**
     * Makes reportCybertConsume send its timing only once per page.
     */
    private var hasReport = false

    override fun setIsMenuOD(isMenuOD: Boolean) {
        super.setIsMenuOD(isMenuOD)
        // Mirrors the flag into the page context so components can read it; after destroy the
        // context is null and this only updates the base class.
        pageContext?.isMenuOD = isMenuOD
    }

    fun setTabLayoutHeight(height: Int) {
        mTabLayoutHeight = height
    }

    fun setHeightOffset(height: Int) {
        heightOffset = height
    }

    fun getTopTabBarOffset(): Int {
        return topTabBarOffset
    }

    fun bindAIManager(manager: ODAIManager) {
        this.AIManager = manager
    }

    /**
     * Height of the tab component's view, or 0 when findTabComponent found none.
     */
    fun getTopComponentHeight(): Int {
        mTabComponent?.let {
            return it.view.height
        }
        return 0
    }

    init {
        // The page context must exist first, because the SDK instance and the component factory
        // below both capture it.
        pageContext = ODPageContext(context)
        // Placeholder main view until onViewCreated replaces it with the rendered view; a null
        // context throws here.
        mMainView = FrameLayout(context!!)

        pageContext?.attachEventBus(EventBus.getDefault())
        pageContext?.utInfo?.useNewExpose = true
        mSDKInstance = createSDKInstance(pageContext!!)
        mSDKInstance.registerRenderListener(this)
        // The factory stores the component it creates so that onDataArrive can pass URL params and
        // the refresh event can reach its data binding.
        mSDKInstance.setPageComponentFactory { instance, pageProtocolDO, model ->
            val component = DXOfferPageComponent(pageContext, pageProtocolDO, model)
            dxOfferPageComponent = component
            component
        }
        // Registered on the default bus for the @Subscribe handlers below; destroy unregisters.
        EventBus.getDefault().register(this)
    }

    private fun createSDKInstance(pageContext: PageContext): CTSDKInstance {
        return PageSDKInstance(pageContext)
    }

    override fun onStart() {
        mIsStart = true
    }

    /**
     * Stores the data on every arrival, but renders only when a non-empty layout protocol is
     * present; until the first render succeeds, each arrival reports the time elapsed since
     * navigation.
     */
    override fun onDataArrive(offerData: DXOfferDetailData?) {
        super.onDataArrive(offerData)
        if (!hasRendered) {
            val time = System.currentTimeMillis() - ODPerformanceMonitor.getInstance().navTime
            ODPerformanceMonitor.getInstance().sendPerformance("cyber_start_render", time)
        }
        mOfferData = offerData
        pageContext?.offerId = offerData?.offerId

        if (offerData != null && !TextUtils.isEmpty(offerData.layoutProtocol)) {
            // Options are built before render so the page component already holds the same map
            // when rendering starts.
            val options =
                setupRenderOptions(offerData.getTempModel(), offerData.getGlobalData())
            dxOfferPageComponent?.setPageUrlParams(options)
            pageContext?.dataFrom = offerData.dataFrom

            mSDKInstance.render(
                offerData.layoutProtocol,
                options, ""
            )
        }
    }

    /**
     * Merges three sources into one string map with precedence global data over temp model over
     * navigation params, then forces four fixed flags. Example: nav {a:1, b:2}, temp model
     * {a:"x"}, global {b:"y"} gives a=x (nav a removed), b=y, plus the fixed flags.
     */
    private fun setupRenderOptions(
        tempModel: DXTempModel?,
        globalData: JSONObject?
    ): Map<String, String> {
        val options = HashMap<String, String>()
        // Navigation params come only from a context implementing IOfferDetailInfoProvider;
        // otherwise, or when it returns null, an empty map is used.
        val navParams =
            if (mContext is IOfferDetailInfoProvider) ((mContext as IOfferDetailInfoProvider).getNavigationParams()
                ?: HashMap<String, String>()) else HashMap<String, String>()
        if (tempModel != null) {
            // The temp model is serialised with fastjson and parsed back to read its properties as
            // map entries.
            val tempModelMap = JSONObject.parseObject(JSON.toJSONString(tempModel))
            val iterator = tempModelMap.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val key = entry.key
                val value = entry.value
                // A null property is not copied, yet its key is still removed from navParams
                // below, so the navigation value for that key is dropped too.
                if (value != null) {
                    options[key] = value.toString()
                }
                navParams.remove(key)
            }
        }
        // Navigation params go in after the temp model, but any key they shared with it was
        // already removed, so temp-model values win.
        options.putAll(navParams)
        if (globalData != null && !globalData.isEmpty()) {
            val iterator = globalData.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val key = entry.key
                val value = entry.value
                if (value != null) {
                    options[key] = value.toString()
                }
            }
        }
        // These four values are written last and override any same-named key from the inputs.
        options.put("disable_refresh", "true")
        options.put("enable_loadmore", "false")
        options.put("pageLayoutType", "staggered")
        options.put("justNeedInnerParam", "true")
        return options
    }

    /**
     * Takes the first TabComponent in adapter order; its list index is passed to init. Nothing
     * matches while mCTRecyclerView is null, and mTabComponent is cleared whenever no match is
     * found. mData must be non-null when a match exists.
     */
    private fun findTabComponent(components: List<RocUIComponent<*>>?) {
        var has = false
        components?.let {
            for (i in components.indices) {
                val component = it.get(i)
                if (mCTRecyclerView != null
                    && component is TabComponent
                ) {
                    mTabComponent = component
                    mTabComponent!!.init(mCTRecyclerView as ViewGroup, i)
                    mTabComponent!!.correctionValue = heightOffset + mTabLayoutHeight
                    mTabComponent!!.setBusinessKey(mData!!.businessKey)
                    if (mTabPosition != null) {
                        mTabComponent!!.setTargetX(mTabPosition!!.left)
                    }
                    has = true
                    break
                }
            }
        }
        if (!has) {
            mTabComponent = null
        }
    }

    /**
     * Runs from onViewCreated each time a TRecyclerView view is created; each run adds another
     * scroll listener and registers the global listener again.
     */
    private fun afterRender() {
        mCTRecyclerView?.let {
            val spmInfo = HashMap<String, String>()
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // 0 is RecyclerView.SCROLL_STATE_IDLE, so logging and the nav bar check happen
                    // only once scrolling stops.
                    if (newState == 0) {
                        if (recyclerView.layoutManager is LinearLayoutManager && recyclerView.adapter is RocBaseAdapter) {
                            val layoutManager =
                                recyclerView.layoutManager as LinearLayoutManager
                            val lastVisibleItemPosition =
                                layoutManager.findLastVisibleItemPosition()
                            val adapter = recyclerView.adapter as RocBaseAdapter
                            val type =
                                adapter.components[lastVisibleItemPosition].getComponentType()
                            // The spmInfo map is shared across idle events, so entries are
                            // overwritten each time and an offerId from an earlier event stays if
                            // the current one is null.
                            spmInfo["lastVisiblePosition"] = "" + lastVisibleItemPosition
                            spmInfo["componentType"] = type
                            if (mOfferData!!.offerId != null) {
                                spmInfo["offerId"] = mOfferData!!.offerId
                            }
                            DetailUTHelper.commitClickEvent(
                                mContext,
                                "od_scroll",
                                spmInfo
                            )
                        }
                        // Back at the top of the list, the nav bar animation state is reset, but
                        // only when the listener is a NavBarAnimUtil.
                        if (RVEdgeHelper.hasArrivedStart(recyclerView)) {
                            if (mNavBarAnimListener is NavBarAnimUtil) {
                                resetNavBarAnimListener()
                            }
                        }

                    }
                }
            })

            // Lets nested scrolling outside this list reach the page; destroy removes it.
            ODNestedScrollLayoutManager.registerScrollListener(globalScrollListener)

            // Hands the list and the layout's spmb to the AI manager when bindAIManager was called
            // before the view was created.
            AIManager?.bindRecyclerView(
                it,
                mSDKInstance?.layoutProtocolDo?.spmb
            )

        }

    }

    /**
     * Resets both scroll and status of the nav bar animation; callers are expected to have set a
     * NavBarAnimUtil.
     */
    fun resetNavBarAnimListener() {
        mNavBarAnimListener?.let {
            (mNavBarAnimListener as NavBarAnimUtil).resetScroll()
            (mNavBarAnimListener as NavBarAnimUtil).resetStatus()
        }
    }

    /**
     * When the tab view exists, forwards dy to the tab component and recomputes the top tab
     * offset. Otherwise it reports the first visible position to the scroll source listener, with
     * -1 for offset and height.
     */
    private var globalScrollListener = object :
        ODNestedScrollLayoutManager.ScrollListener {
        override fun onScroll(dy: Int) {
            if (mTabComponent != null && mTabComponent!!.isViewCreated) {
                mTabComponent!!.onScroll(dy)
                handleShowTopTabBar()
            } else {
                if (mScrollSourceListener != null) {
                    mCTRecyclerView?.let {
                        val lm = it.layoutManager
                        if (lm is LinearLayoutManager) {
                            val linearLayoutManager =
                                lm
                            val firstVisible =
                                linearLayoutManager.findFirstVisibleItemPosition()
                            mScrollSourceListener?.onScroll(firstVisible, -1, -1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores callbacks without a layout protocol. On renders after the first one in menu mode it
     * refreshes every Dinamic component, then registers the spmb and sets the tab's exposure flag.
     */
    override fun onRenderSuccess(ctsdkInstance: CTSDKInstance?, i: Int, i1: Int) {
        if (ctsdkInstance != null && ctsdkInstance.getLayoutProtocolDo() != null) {
            if (hasRendered && isMenuOD) {
                refreshAllComponent()
            }
            val spmb = ctsdkInstance.getLayoutProtocolDo().spmb
            if (!TextUtils.isEmpty(spmb)) {
                SpmDataCenter.getInstance()
                    .addSpm("Page_OfferDetail", spmb, "custom", "page")
            }
            if (mTabComponent != null) {
                mTabComponent!!.setCanExpose(!mTabComponentExposed)
                mTabComponentExposed = true
            }
            hasRendered = true
        }
    }

    /**
     * Render exceptions are ignored here.
     */
    override fun onException(
        ctsdkInstance: CTSDKInstance?,
        s: String?,
        s1: String?
    ) {
        return
    }

    /**
     * A refresh re-applies the business key to the tab component; mData must be set when a tab
     * exists.
     */
    override fun onRefreshSuccess(ctsdkInstance: CTSDKInstance?, i: Int, i1: Int) {
        if (mTabComponent != null) {
            mTabComponent!!.setBusinessKey(mData!!.businessKey)
        }
    }

    /**
     * Clears the selected SKU when the event is null, there is no temp model, or the temp model is
     * a collect activity; otherwise the selection is kept.
     */
    @Subscribe
    fun onEvent(event: SkuSelectEvent?) {
        if (mOfferData == null) {
            return
        }
        if (event == null || mOfferData!!.getTempModel() == null || mOfferData!!.getTempModel().isCollectActivity) {
            if (mOfferData!!.selectedSku != null) {
                mOfferData!!.selectedSku.clear()
            }
        }
    }

    @Subscribe
    fun onEvent(event: OfferDetailRefreshComponentEvent) {
        val page = event.context
        val componentName = event.componentName
        // Handles only events from this page's own detail activity that name a component; every
        // rendered component with that type is refreshed through the page component's data
        // binding.
        if (page is OfferDetailFlowActivity && page == mContext && !TextUtils.isEmpty(componentName)) {
            val renderer = mSDKInstance.renderer as PageRenderer
            for (component in renderer.allComponents) {
                if (componentName.equals(component.getComponentType())) {
                    val dataBinding = dxOfferPageComponent?.dataBinding
                    if (dataBinding != null) {
                        dataBinding.refreshComponent(component.mRocComponent)
                    }
                }
            }
        }
    }

    /**
     * Success clears the selected SKU; failures are not handled.
     */
    var orderCallback: TradeService.Callback = object : TradeService.Callback {
        override fun success() {
            mOfferData!!.setSelectedSku(null)
        }

        override fun fail(errCode: Int, msg: String?) {

        }

    }

    /**
     * Acts only when the event's non-empty business key equals the offer's. The order also needs a
     * temp model and order params. fxScene is empty when there is no fx param, and the flow comes
     * from getOrderFlow. The all_order click is logged right after the order call, not when it
     * succeeds.
     */
    @Subscribe
    fun onEvent(event: BuyNowEvent) {
        if (!TextUtils.isEmpty(event.getBusinessKey()) && event.getBusinessKey() == mOfferData?.businessKey) {
            val orderParam = mOfferData!!.orderParamModel
            if (mOfferData!!.tempModel != null && orderParam != null && orderParam.orderParam != null) {
                val sellerMemberId = mOfferData!!.tempModel.sellerUserId
                val offerId = mOfferData!!.tempModel.offerId
                val orderParamObject = orderParam.orderParam
                val fxSence =
                    if (orderParamObject.fxParam == null) "" else orderParamObject.fxParam.fxScene
                val flow = getOrderFlow(event.getOrderType())
                val distribute = isDistribute()
                TradeService().order(
                    mContext as Activity?, distribute, fxSence,
                    sellerMemberId, offerId, flow, event.getInfo(), event.getSkuBOModel(),
                    orderCallback
                )
                val spmMap: MutableMap<String, String> = HashMap()
                spmMap["offerId"] = offerId
                DetailUTHelper.commitClickEvent(
                    mContext,
                    "all_order",
                    spmMap
                )
            }
        }
    }

    /**
     * On success it shows a toast, clears the SKU, shows the add-cart web float when a URL exists,
     * and triggers automatic coupon issuing. A notice-state provider context then shows the pop
     * notice once and always gets the recommend call.
     */
    var addCartCallback: TradeService.Callback = object : TradeService.Callback {
        override fun success() {
            ToastUtil.show(mContext, "加采购车成功")
            mOfferData!!.setSelectedSku(null)
            if (mOfferData != null && mOfferData!!.tempModel != null) {
                if (!TextUtils.isEmpty(mOfferData!!.tempModel.addCartUrl)) {
                    val webFloatViewManager =
                        WebFloatViewManager(mContext as Activity?)
                    webFloatViewManager.show(mMainView, mOfferData!!.tempModel.addCartUrl)
                }
            }
            val tempModel = mOfferData!!.tempModel
            ODServiceLocator.getInstance().getAutoIssueCoupons().execute(
                mContext, tempModel.offerId,
                tempModel.sellerMemberId, tempModel.sellerLoginId
            )
            val context = mContext
            if (context is IAddCartPopNotice.NoticeStateProvider) {
                val provider: IAddCartPopNotice.NoticeStateProvider = context
                // The notice shows only while the provider reports none set, and the flag is set
                // right after, so it appears at most once per provider.
                if (provider.hasNoSetNotice()) {
                    val addCartPopNotice =
                        ODServiceLocator.getInstance().get(
                            AddCartPopNoticeImp::class.java
                        ) as IAddCartPopNotice?
                    addCartPopNotice!!.execute(mContext, mOfferData!!.addCartPop)
                    provider.setHasSetNotice(true)
                }
                provider.onAddCartShowRecommend()
            }
        }

        // The server message is appended after a comma, so msg "x" shows the fixed text followed
        // by ",x"; in the logged params a null message becomes an empty string.
        override fun fail(errCode: Int, msg: String?) {
            var msg = msg
            var errMsg = "加入采购车失败"
            if (!TextUtils.isEmpty(msg)) {
                errMsg += ",$msg"
            }
            ToastUtil.show(mContext, errMsg)
            val params = HashMap<String?, String>(2)
            if (msg == null) {
                msg = ""
            }
            params["errMsg"] = msg
            params["errCode"] = errCode.toString()
            DetailUTHelper.commitCustomEvent(
                mContext,
                "addCartFail", params
            )
        }
    }

    @Subscribe
    fun onEvent(event: AddToManifestEvent) {
        // Uses the same business-key and order-param checks as buy-now; cartType stays null when
        // there is no addCartParam.
        if (!TextUtils.isEmpty(event.getBusinessKey()) && event.getBusinessKey() == mOfferData?.businessKey) {
            val orderParam = mOfferData!!.orderParamModel
            if (mOfferData!!.tempModel != null && orderParam != null && orderParam.orderParam != null) {
                val sellerMemberId = mOfferData!!.tempModel.sellerUserId
                val offerId = mOfferData!!.tempModel.offerId
                val orderParamObject = orderParam.orderParam
                val fxSence =
                    if (orderParamObject.fxParam == null) "" else orderParamObject.fxParam.fxScene

                var cartType: String? = null
                if (mOfferData!!.orderParamModel.orderParam.addCartParam != null) {
                    cartType =
                        mOfferData!!.orderParamModel.orderParam.addCartParam.cartType
                }

                val distribute = isDistribute()
                TradeService().addCart(
                    mContext as Activity?, distribute, fxSence, sellerMemberId,
                    offerId, cartType, event.getSkuBOModel(), addCartCallback
                )
            }
        }

    }

    /**
     * The original-order type reads the flow from originalOrderParam, and every other type reads
     * it from orderParam; either gives "" when the chosen param is null. Callers check
     * orderParamModel first.
     */
    private fun getOrderFlow(orderType: Int): String? {
        val param = mOfferData!!.orderParamModel.orderParam
        val originParam = mOfferData!!.orderParamModel.originalOrderParam
        return if (SkuUtil.ACTION_BUY_COLLECT_ORIGINAL == orderType) {
            if (originParam == null) "" else originParam.flow
        } else {
            if (param == null) "" else param.flow
        }
    }

    //分销场景
    private fun isDistribute(): Boolean {
        // True only when order params exist, the fx check cannot be ignored, a temp model exists,
        // and its selected scene is "distribution".
        val orderParam = mOfferData!!.orderParamModel
        if (orderParam == null || orderParam.orderParam == null) {
            return false
        }
        val orderParamObject = orderParam.orderParam
        return if (mOfferData!!.tempModel != null && !orderParamObject.isCanIgnoreCheckFx) {
            "distribution" == mOfferData!!.tempModel.selectedScene
        } else false
    }

    /**
     * Returns the same callback instance that the buy-now handler passes to TradeService.
     */
    override fun getOrderCallBack(): TradeService.Callback? {
        return orderCallback
    }

    override fun getAddCartCallBack(): TradeService.Callback? {
        return addCartCallback
    }

    /**
     * After this the page context, list and tab component are cleared and the SDK instance is
     * destroyed, while mOfferData is kept.
     */
    override fun destroy() {
        super.destroy()
        //use global event
        ODNestedScrollLayoutManager.removeScrollListener(globalScrollListener)
        mCTRecyclerView = null
        pageContext = null
        mTabComponent = null
        mTabComponentExposed = false
        EventBus.getDefault().unregister(this)
        mSDKInstance.onDestroy()
    }

    override fun getTitle(): String {
        // Falls back to a fixed default title when none is set.
        return if (TextUtils.isEmpty(mTitle)) "商品" else mTitle!!
    }

    fun scrollToTop() {
        // Does nothing before a list view has been created or after destroy.
        if (null != mCTRecyclerView) {
            mCTRecyclerView?.smoothScrollToPosition(0)
        }
    }

    override val key: String
        get() = pageKey

    override val mainView: View
        get() = mMainView

    /**
     * Builds the page from the SDK's view: it detaches the bottom float view, adopts the list,
     * attaches scroll handling and finds the tab component. It then hands the float and tab to the
     * render listener, replaces the main view and reports success. Views whose list is not a
     * TRecyclerView are ignored apart from the timing report.
     */
    override fun onViewCreated(instance: CTSDKInstance?, view: View?) {
        if (view == null) {
            return
        }
        reportCybertConsume()
        val recyclerView: RecyclerView? =
            view.findViewById<View>(R.id.cybertron_recyclerView) as RecyclerView
        val floatView =
            view.findViewById<View>(R.id.cybertron_bottom) as ViewGroup
        slotViews = view.findViewById<View>(R.id.cybertron_slot) as ViewGroup
        if (recyclerView is TRecyclerView) {
            ODViewUtil.removeFromParent(floatView)
            mCTRecyclerView = recyclerView
            afterRender()
            var adapter: RecyclerView.Adapter<*>? = recyclerView.adapter
            // The header-wrapping adapter is unwrapped so the tab lookup sees the component
            // adapter.
            if (adapter is TRecyclerView.HeaderViewAdapter) {
                adapter = adapter.getWrappedAdapter()
            }
            if (adapter is RocBaseAdapter) {
                findTabComponent(adapter.components)
                // If prefetching has already completed, the list is rebound so it reflects the
                // prefetched data.
                if (mContext is IDataFetchTask
                    && ODDataPreFetcher.isCompleted(mContext as IDataFetchTask?)
                ) {
                    adapter.notifyDataSetChanged()
                }
            }
            // The image-render event is posted 500 ms later instead of immediately.
            Handler_.getInstance().postDelayed(Runnable {
                EventBus.getDefault().post(ImageRenderSuccessEvent())
            }, 500L);
            if (null != mPageRenderListener) {
                mPageRenderListener?.onFloatComponentRenderFinish(floatView)
                mPageRenderListener?.onTabComponentRenderFinish(mTabComponent, mTabComponent != null)
                // Prefetch is marked complete only when a page render listener is set.
                if (mContext is IDataFetchTask) {
                    ODDataPreFetcher.complete(mContext as IDataFetchTask?)
                }
            }
            view.setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // The rendered view is reported with AT_FIRST and becomes the main view that mainView
            // returns from now on.
            renderListener?.renderSuccess(listOf(view), AT_FIRST)
            mMainView = view
        }
    }

    /**
     * Returns the data of the first Dinamic component whose type contains the name as a substring,
     * or null when none does.
     */
    fun getComponentData(componentName: String): JSONObject? {
        val renderer = mSDKInstance.renderer as PageRenderer
        for (component in renderer.allComponents) {
            if (component is DinamicUIComponent) {
                val type = component.getComponentType()
                if (type.contains(componentName)) {
                    return component.data
                }
            }
        }
        return null
    }

    fun setTabPosition(rect: RectF) {
        // Stored so a tab component found later in findTabComponent gets the same x.
        mTabPosition = rect
        if (mTabComponent != null) {
            mTabComponent!!.setTargetX(rect.left)
        }
    }

    /**
     * Offset is the tab position's list offset minus heightOffset; for example 300 with
     * heightOffset 80 gives 220. It is stored for getTopTabBarOffset and sent with -1 as the
     * visible position.
     */
    fun handleShowTopTabBar() {
        if (mScrollSourceListener != null && mTabComponent != null) {
            val position: Int = mTabComponent!!.mPosition
            val offset: Int =
                AnimUtil.computeRecyclerViewOffset(mCTRecyclerView, position) - heightOffset
            topTabBarOffset = offset
            mScrollSourceListener!!.onScroll(-1, offset, getTopComponentHeight())
        }
    }

    fun setScrollSourceListener(scrollSourceListener: ScrollComponentSourceListener?) {
        mScrollSourceListener = scrollSourceListener
    }

    fun setPagerRenderListener(pageRenderListener: IPagerRenderListener?) {
        mPageRenderListener = pageRenderListener
    }

    fun setNavBarAnimListener(navBarAnimListener: NavBarAnimListener?) {
        mNavBarAnimListener = navBarAnimListener
    }

    /**
     * For each Dinamic component whose type contains the delivery template, it rebuilds the data
     * from the new offer's layout protocol. The component's current isMenuModel is carried over
     * (false when absent) before a forced refresh.
     */
    fun freshDeliveryComponent(data: DXOfferDetailData) {
        val renderer = mSDKInstance.renderer as PageRenderer
        for (component in renderer.allComponents) {
            if (component is DinamicUIComponent) {
                val type = component.getComponentType()
                if (type.contains(deliveryTemplate)) {
                    val object1 = getDeliveryData(data)
                    if (object1 != null) {
                        val isMenuModel =
                            if (component.data?.get("isMenuModel") == null) false else component.data?.get(
                                "isMenuModel"
                            )
                        object1["isMenuModel"] = isMenuModel
                        component.setDataAndForceFresh(object1, true)
                    }
                }
            }
        }
    }

    /**
     * Asks every bottom bar component to rebind its data.
     */
    fun refreshBottomBarComponent(){
        val renderer = mSDKInstance.renderer as PageRenderer
        for (component in renderer.allComponents) {
            if (component is BottomBarComponent) {
                component.onDataChange()
            }
        }
    }

    /**
     * For every Dinamic component with original data, it marks the original data as menu model,
     * copies it into new component data and forces a refresh.
     */
    private fun refreshAllComponent() {
        val renderer = mSDKInstance.renderer as PageRenderer
        for (component in renderer.allComponents) {
            if (component is DinamicUIComponent) {
                if (component.mRocComponent.getOriginalData() != null) {
                    var data = component.mRocComponent.getOriginalData()
                    data.put("isMenuModel", true)
                    data = DinamicComponentData()
                    data.putAll(component.mRocComponent.getOriginalData())
                    component.setDataAndForceFresh(data, true)
                }
            }
        }
    }

    /**
     * Returns the parsed componentData string of the first protocol component whose type contains
     * the delivery template, or null when the protocol, its components or a match is missing.
     */
    private fun getDeliveryData(data: DXOfferDetailData): DinamicComponentData? {
        var deliveryData: DinamicComponentData? = null
        val protocol = data.getLayoutProtocolObject()
        if (protocol == null || protocol["components"] == null) {
            return deliveryData
        }
        val array = protocol["components"] as JSONArray
        for (item in array) {
            if (item is JSONObject) {
                val obj = item
                if (obj["componentType"] != null && (obj["componentType"] as String).contains(
                        deliveryTemplate
                    )
                ) {
                    val componentData = obj["componentData"] as String
                    val objectData = JSON.parseObject(componentData);
                    deliveryData = DinamicComponentData();
                    deliveryData.putAll(objectData)
                    return deliveryData

                }
            }
        }
        return deliveryData
    }

    /**
     * Returns the cached view first; otherwise it searches the slot children for a render
     * container whose first child is a DX root view with exactly this template name. Returns null
     * before onViewCreated or when the name is empty.
     */
    fun findAdditionalComponent(componentName: String?): View? {
        if (additionView != null) {
            return additionView
        }
        if (null == slotViews) {
            return null
        }
        if (TextUtils.isEmpty(componentName)) {
            return null
        }
        val slot = slotViews
        val count = slot!!.childCount
        for (i in 0 until count) {
            val child = slot.getChildAt(i)
            if (child is DinamicRenderContainer) {
                if ((child as DinamicRenderContainer?)!!.childCount > 0 && (child as DinamicRenderContainer?)!!.getChildAt(
                        0
                    ) is DXRootView && componentName == (((child as DinamicRenderContainer?)!!.getChildAt(
                        0
                    ) as DXRootView?)!!.getDxTemplateItem().name)
                ) {
                    additionView = child
                    return child
                }
            }
        }
        return null
    }

    /**
     * Reports the time from navigation to the first created view, once per page.
     */
    private fun reportCybertConsume() {
        if (hasReport) {
            return
        }
        hasReport = true
        val time = System.currentTimeMillis() - ODPerformanceMonitor.getInstance().navTime
        ODPerformanceMonitor.getInstance().sendPerformance("cybert_render", time)
    }
}
