/*
 * Drives the order list screen: a pager of purchase-type tab pages under one shared header that
 * holds the tabs, an address selector, an edit toggle, a batch clean entry and search. onCreate
 * reads the arguments, fills mIndexPages from PageTabStore and picks the start page. onCreateView
 * inflates the layout and pads the header for the status bar, then onViewCreated wires the views,
 * an OrderPagerAdapter over that same mIndexPages list, and the PurchaseAiTabController. The
 * address text comes either from a server fetch or from a WebView callback, and
 * addressUpdateWeight decides which source may overwrite the other. EventBus and WebView events
 * are handled here or forwarded to the tab fragment cached for the pager's current item.
 */
package com.alibaba.wireless.orderlist.page.fragment

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.service.WVEventContext
import android.taobao.windvane.service.WVEventListener
import android.taobao.windvane.service.WVEventResult
import android.taobao.windvane.service.WVEventService
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.container.ut.BaseNativeFragment
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout
import com.alibaba.wireless.event.StatusBarClickEvent
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView
import com.alibaba.wireless.orderlist.config.OrderConst
import com.alibaba.wireless.orderlist.network.RequestCallback
import com.alibaba.wireless.orderlist.network.ReceiveAddressFetcher
import com.alibaba.wireless.orderlist.page.PageInfo
import com.alibaba.wireless.orderlist.page.activity.CartSearchInputActivity
import com.alibaba.wireless.orderlist.view.BatchCleanTipsView
import com.alibaba.wireless.orderlist.view.OrderTabLayout
import com.alibaba.wireless.orderlistV2.aitab.PurchaseAiTabController
import com.alibaba.wireless.orderlistV2.aitab.PurchaseAiTabMode
import com.alibaba.wireless.orderlistV2.aitab.PurchaseAiTabRequestSnapshot
import com.alibaba.wireless.orderlistV2.aitab.PurchaseAiTabRequestCallback
import com.alibaba.wireless.orderlistV2.aitab.IntegerStringParser
import com.alibaba.wireless.orderlistV2.ui.fragment.BaseShopCartTabFragment
import com.alibaba.wireless.orderlistV2.ui.fragment.ShopCartCommonInterface
import com.alibaba.wireless.orderlistV2.ui.view.ShopCartHeaderView
import com.alibaba.wireless.orderlistV2.ui.view.ShopCartTabLayout
import com.alibaba.wireless.popwindow.core.PopPageWindow
import com.alibaba.wireless.user.LoginListener
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.AliConfigHolder
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.pager.LazyViewPager
import com.alibaba.wireless.widget.title.SpmHelper
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.user.MemberServiceHolder
import com.alibaba.wireless.melvitro.entry.EntryFloatView
import com.alibaba.wireless.melvitro.entry.OrderListEntry
import com.alibaba.wireless.melvitro.view.OrderCloseAreaView
import com.alibaba.wireless.melvitro.view.OrderOfferComparesView
import com.taobao.application.common.Apm
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import app.ordermodel.RequestTrackInfo
import app.ordermodel.PageInfoHolder
import app.ordermodel.TaggedCount
import cartevent.PageSelectedEvent
import com.alibaba.wireless.orderlist.event.CloseBatchCleanGuideEvent
import cartevent.SearchAreaRefreshEvent
import app.ordermodel.CapacityChangedEvent
import app.ordermodel.EventPayload
import cartevent.AddressChangedEvent

import com.alibaba.wireless.valve.Valve
import com.alibaba.wireless.valve.ParamGroup
import app.model3.ValueHolder
import app.order2.AddressHelper
import app.order2.OrderPrefs
import app.tracking2.SpmExposureTracker
import app.tracking2.ErrorMonitor
import app.cart3.MtopTracker
import app.cart3.ShopCartPerfTracker
import app.cart.event.PlusCardDefault
import app.velo.prefetch.VeloPrefetcher
import app.nav2.NavRouter
import chat.bridge.EmptyHolder
import logging.AppLog
import logging.TaskExecutor2
import service.ServiceLocator
import orderlist.pager.OrderPagerAdapter
import hybrid.PageTabStore
import ui.dimen.SystemUtil
import sticky.StickyEvent

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * Acts as its own click listener for the header controls and as the callback for
 * ReceiveAddressFetcher. It also listens to the WebView event service so it can receive address
 * picks and forward order events.
 */
class OrderMainFragment : BaseNativeFragment(), View.OnClickListener, RequestCallback,
    WVEventListener {
    private var tlPage: OrderTabLayout? = null
    private var aiEntry: OrderListEntry? = null
    private var compareView: OrderOfferComparesView? = null
    private var imgCloseView: RelativeLayout? = null
    private var relCompareRoot: RelativeLayout? = null
    private var exposeHelper: SpmExposureTracker? = null
    private var reLocationArea: ConstraintLayout? = null
    private var tvLocationSelect: TextView? = null
    private var tvEditPage: TextView? = null
    private var aiOrderCloseArea: OrderCloseAreaView? = null
    private var linearManageArea: LinearLayout? = null
    private var rootView: View? = null
    private var mOrderPageAdapter: OrderPagerAdapter? = null
    private var vpOrderPager: LazyViewPager? = null
    private var mAsyncInflatedRootView: View? = null
    private var purchaseAiTabController: PurchaseAiTabController? = null
    /**
     * Random id made once per fragment instance and returned by pageInstanceId(). Because a stored
     * AI tab snapshot must carry this same id to count as matching, snapshots left by another
     * instance never match.
     */
    private val purchaseAiTabPageInstanceId: String = UUID.randomUUID().toString()
    /**
     * Guards enterPurchaseAiTabScene so it runs once per visible period. onPause,
     * onHiddenChanged(true) and onDestroyView clear it.
     */
    private var purchaseAiTabSceneVisible: Boolean = false

    private var batchCleanTips: BatchCleanTipsView? = null
    private var imageHomeClean: AlibabaBitmapImageView? = null
    /**
     * Mirrors isInEdit of the selected page. The SearchAreaRefreshEvent handler reads it to decide
     * whether the search area may show.
     */
    private var pageIsInEdit: Boolean = false
    private var linearBatchClean: LinearLayout? = null
    /**
     * Set on page selection and by checkBatchClean. It is read when building the batch clean URL
     * and when opening search.
     */
    private var currentPurchaseType: String? = null
    /**
     * Configured limit on how many times the batch clean guide may ever appear, parsed with toLong
     * in checkBatchClean. With the default "0", the guide is not shown while the stored count is
     * zero or more.
     */
    private var batchCleanGuideExpoValue = "0"
    /**
     * True during the 3 s in which the batch clean tips are on screen. While set, further
     * TaggedCount events do not restart the tips.
     */
    private var isTipsShowing: Boolean = false
    /**
     * Filled only by the config listener in initData. onClick appends "&purchaseType=..." to it.
     */
    private var batchCleanPopUrl: String? = null

    /**
     * Tab descriptors, where the list index equals the pager position. The same list object is
     * passed to OrderPagerAdapter, so count or edit changes made here on a PageInfo show up after
     * tlPage.refresh().
     */
    private val mIndexPages: MutableList<PageInfo> = ArrayList()
    private var mSelectedPage: Int = 0

    /**
     * Makes sure setUpAiManagerSafely is posted at most once per fragment, however often the page
     * listener fires.
     */
    private var isMelviTroInitialized: Boolean = false

    /**
     * Read from ARG_HOST. A value of 0 counts as the main page in inMainPage, which hides the back
     * button and is reported with interactive timing.
     */
    @OrderConst.PageHost
    private var mHost: Int = 0

    companion object {
        /**
         * Minimum interactive time in milliseconds. Shorter durations are not reported by
         * trackInteractiveSLS.
         */
        private const val INTERACTIVE_THRESHOLD = 1000L

        const val ARG_HOST = "HOST"
        const val ARG_SELECT_PAGE_SCENE = "SELECT_PAGE_SCENE"

        /**
         * Popup container page. The address list URL is added to it as the contentUrl query
         * parameter when the location area is clicked.
         */
        private const val LOCATION_SELECT_PAGE_URL =
            "https://popups.m.market.example/index.htm?version=2.0&contentType=h5&orientation=fromBottom&showNow=true" +
                    "&windowMaskColor=000000&widthRatio=1&heightRatio=0.85"
        /**
         * Address list page shown inside the location popup. onClick may rewrite its host with a
         * "pre-" prefix and append an addressId.
         */
        private const val CONTENT_URL =
            "https://air.market.example/app/ctf-m-page/address-manage/receive-address-list.html?scene=native_cart&isPopup=1&disableManage=1&saveAndUse=1&cornerRadius=12x12x0x0&ytContentColor=ffffff"
        private const val DEFAULT_H5_SKU_URL =
            "http://popups.m.market.example/index.htm?version=2.0&contentType=h5&orientation=fromBottom" +
                    "&heightDimension=heightRatio&widthDimension=widthRatio&showNow=true" +
                    "&cornerRadius=12x12x0x0&windowMaskColor=000000&windowMaskAlpha=0.3&contentUrl=https%3A%2F%2Fair.market.example%2Fkapp%2Fctf%2Fsku-container%2Fspec%3FneedLogin%3Dtrue%26__immersive__%3D1%26__existtitle__%3D1%26__removesafearea__%3D1%26_wvUseWKWebView%3Dtrue%26disableNav%3DYES%26status_bar_transparent%3Dtrue%26cornerRadius%3D12x12x0x0%26ytContentColor%3D00000000" +
                    "&ytContentColor=00000000&widthRatio=1&heightRatio=1"

        @JvmField
        var MODIFY_H5_SKU_URL = DEFAULT_H5_SKU_URL

        private const val DEFAULT_BTACH_CLEAN_URL =
            "https://popups.m.market.example/index.htm?version=2.0&contentType=h5&orientation=fromBottom&showNow=true&contentUrl=https%3A%2F%2Fair.market.example%2Fkapp%2Ffastx%2Fintelligent-clean-up%2Fhome%3FcornerRadius%3D8x8x8x8&windowMaskAlpha=0.75&windowMaskColor=000000&widthRatio=1&heightRatio=0.8"

        private const val DEFAULT_SKU_URL =
            "http://popups.m.market.example/index.htm?version=2.0&contentType=weex2&orientation=fromBottom&showNow=true&contentUrl=https%3A%2F%2Fair.market.example%2Fkapp%2Fcbu-kraken%2Fweex2-sku-uni-app%2Fcart%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26weex_cache_disabled%3Dtrue%26actionType%3DaddCart%26sk%3DaddCart%26wx_opaque%3D0%26__removesafearea__%3D1%26ytContentColor%3D00000000&widthRatio=1&heightRatio=1.0"

        /**
         * Static, like MODIFY_H5_SKU_URL. The config listener sets it from "modifySkuUrl" or
         * resets it to DEFAULT_SKU_URL.
         */
        @JvmField
        var MODIFY_SKU_URL = DEFAULT_SKU_URL

        private const val DEFAULT_FEEDBACK_URL =
            "http://popups.m.market.example/index.htm?version=2.0&contentType=h5&orientation=cover&heightDimension=heightRatio&widthDimension=widthRatio&showNow=true&cornerRadius=12x12x0x0&windowMaskColor=000000&windowMaskAlpha=0.3&contentUrl=https%253A%252F%252Fair.market.example%252Fapp%252Fctf-page%252Fnps-demo%252Fpopup.html%253Fscene%253Dapp_cart%2526cornerRadius%253D12x12x0x0%2526ytContentColor%253D00000000&ytContentColor=00000000&widthRatio=1&heightRatio=1"

        /**
         * Unlike the two SKU URLs, the listener in this class never changes it.
         */
        @JvmField
        var FEEDBACK_URL: String = DEFAULT_FEEDBACK_URL

        // image url
        private var ICON_BATCH_CLEAN_URL =
            "https://gw.cdn.example/imgextra/i1/O1CN01J1AbPk1Yk1H68PoSa_!!6000000003096-49-tps-39-39.webp"

        /**
         * Static value written in initData from the "marginBarBottom" argument after scaling to a
         * 375-unit width. Every instance therefore shares the value written last.
         */
        @JvmField
        var bottomBarMargin: Int = 0

        private var floatGuideUrl: String =
            "https://gw.cdn.example/imgextra/i3/O1CN01mINP491y6Kp8rnTDq_!!6000000006529-2-tps-550-96.png"

        /**
         * Runs once when the companion object is first loaded, before any instance exists, and
         * registers two parameter groups with Valve.
         */
        init {
            Valve.put(ParamGroup("AB_", "202408201126_1560"))
            Valve.put(ParamGroup("AB_", "202409181522_278"))
        }
    }

    private var searchArea: LinearLayout? = null
    private var floatFirstGuidtBg: AlibabaBitmapImageView? = null
    /**
     * Set by OrderListEntry's show callback. While false, "onTap" EventPayload events are ignored.
     */
    private var showAiComponent = false

    private var mLoginListener: LoginListener? = null

    // Priority of the source of the last shown address; lower-priority results are ignored
    private val addressUpdateWeight = AtomicInteger(0)
    /**
     * Taken from SystemClock.uptimeMillis() in onCreate. trackInteractiveSLS subtracts it from the
     * Apm timestamp, so both values must come from the same clock.
     */
    private var initTime: Long = 0
    /**
     * Ignores other page names. On event code 3 it reports interactive time every time, but it
     * posts the AI setup only the first time, guarded by isMelviTroInitialized.
     */
    private val mPageListener: Apm.OnPageListener =
        Apm.OnPageListener { pageName: String?, event: Int, timeStamp: Long ->
            if ("NativeShopCartTabFragment" != pageName) {
                return@OnPageListener
            }
            if (event == 3) {
                trackInteractiveSLS(timeStamp)
                if (isMelviTroInitialized) {
                    return@OnPageListener
                }
                isMelviTroInitialized = true
                // Posting moves the setup onto the main looper. setUpAiManagerSafely then skips it
                // if the activity is already gone or finishing.
                Handler_.getMainHandler().post { setUpAiManagerSafely() }
            }
        }

    /**
     * 记录tab header的偏移量
     */
    private var headerOffsetY = 0f
    /**
     * Returns null before onCreateView has set rootView, or if the layout has no order_tab_header.
     */
    fun getHeadlayout(): HeaderLayout? {
        return rootView?.findViewById(R.id.order_tab_header)
    }

    /**
     * Uses !! on the adapter and the pager, so it must only be read after initView has assigned
     * them. It returns null when no fragment is cached for the current item, or when that fragment
     * does not implement ShopCartCommonInterface.
     */
    private val currentVisibleFrag: ShopCartCommonInterface?
        get() {
            val fragment = mOrderPageAdapter!!.getCachedFragment(vpOrderPager!!.currentItem)
            if (fragment is ShopCartCommonInterface) {
                return fragment
            }
            return null
        }

    /**
     * The idle handler loads the tab config the first time the main message queue goes idle.
     * Returning false removes it, so it runs once per attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        Looper.myQueue().addIdleHandler {
            val instance = PageTabStore.getInstance()
            instance.loadConfig(context)
            false //返回值不为false才会再次执行
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_order_main_v2, container, false)
        initStatus(rootView!!)
        EventBus.getDefault().register(this)
        return rootView
    }

    /**
     * onCreate runs before onCreateView, so initData has filled mIndexPages and mSelectedPage
     * before initView builds the adapter over them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTime = SystemClock.uptimeMillis()
        ShopCartPerfTracker.recordFragmentCreateTime(System.currentTimeMillis())
        ShopCartPerfTracker.registerPageListener()
        // Page listener registered here and removed in onDestroy.
        com.taobao.application.common.impl.d.a_2.a.addPageListener(mPageListener)
        WVEventService.getInstance().addEventListener(this, WVEventService.WV_FORWARD_EVENT)
        initData()
    }

    private fun initData() {
        // 获取参数.
        if (arguments != null) {
            mHost = arguments!!.getInt(ARG_HOST, 0)
            // Converts a pixel margin to a 375-unit-wide scale. Example: marginBarBottom 100 on a
            // screen whose minimum side is 750 px gives 100 × 375 / 750 = 50. With no arguments,
            // mHost and this field keep their old values.
            bottomBarMargin = (arguments!!.getInt("marginBarBottom", 0)
                .toFloat() * 375.0f / SystemUtil.getMinScreenPixels(AppUtil.getApplication()))
                .toInt()
        }

        // 初始化 Pager
        PageTabStore.getInstance().fillTabs(mHost, mIndexPages)

        // 计算默认页面
        mSelectedPage = defaultPage

        // 初始化 Monitor Page Index
        ErrorMonitor.setPageIndex(mSelectedPage)

        // 加载 Orange 配置
        val orangeListener = OConfigListener { configName, _ ->
            if ("tab4_orderlist_configs" == configName) {
                MODIFY_SKU_URL = OrangeConfig.getInstance()
                    .getConfig(configName, "modifySkuUrl", DEFAULT_SKU_URL)
                MODIFY_H5_SKU_URL = OrangeConfig.getInstance()
                    .getConfig(configName, "modifyH5SkuUrl", DEFAULT_H5_SKU_URL)
                batchCleanPopUrl = OrangeConfig.getInstance()
                    .getConfig(configName, "batchCleanPopUrl", DEFAULT_BTACH_CLEAN_URL)
                batchCleanGuideExpoValue = OrangeConfig.getInstance()
                    .getConfig(configName, "batchCleanGuideExpoValue", "0")
            } else {
                MODIFY_SKU_URL = DEFAULT_SKU_URL
                MODIFY_H5_SKU_URL = DEFAULT_H5_SKU_URL
                batchCleanPopUrl = DEFAULT_BTACH_CLEAN_URL
                batchCleanGuideExpoValue = "0"
            }
        }
        OrangeConfig.getInstance()
            .registerListener(arrayOf<String>("tab4_orderlist_configs"), orangeListener, true)
        exposeHelper = SpmExposureTracker()
    }

    /**
     * Returns the index of the first page whose urlScene equals the ARG_SELECT_PAGE_SCENE argument
     * (default "common"), or 0 when there are no arguments or no match. Example: scenes [common,
     * consign] with argument "consign" gives 1.
     */
    private val defaultPage: Int
        /**
         * 获取默认页
         */
        get() {
            if (arguments != null) {
                val scene = arguments!!.getString(ARG_SELECT_PAGE_SCENE, "common")
                val iterator: Iterator<PageInfo> = mIndexPages.iterator()
                while (iterator.hasNext()) {
                    val pageInfo = iterator.next()
                    if (scene == pageInfo.urlScene) {
                        return mIndexPages.indexOf(pageInfo)
                    }
                }
            }
            return 0
        }

    /**
     * Only when the status bar is enabled: it grows vg_head_wrap and iv_bg_banner by the status
     * bar height and pushes every other header child down by that height. Example: with a 60 px
     * status bar, a 100 px header becomes 160 px and a child topMargin of 0 becomes 60. The cast
     * requires vg_head_wrap's other children to use FrameLayout.LayoutParams.
     */
    private fun initStatus(rootView: View) {
        val headLayout = rootView.findViewById<ViewGroup>(R.id.vg_head_wrap)
        if (StatusBarUtil.isStatusBarEnabled(context)) {
            val statusBarHeight = DensityUtil2.getStatusBarHeight()
            val headLayoutParams = headLayout.getLayoutParams()
            headLayoutParams.height += statusBarHeight

            val bgView = rootView.findViewById<View>(R.id.iv_bg_banner)
            val bgLayoutParams = bgView.getLayoutParams()
            bgLayoutParams.height += statusBarHeight

            for (i in 0 until headLayout.childCount) {
                val childView = headLayout.getChildAt(i)
                if (childView.id != R.id.iv_bg_banner) {
                    val params = childView.getLayoutParams() as FrameLayout.LayoutParams
                    params.topMargin += statusBarHeight
                }
            }
        }
    }

    /**
     * Called from onViewCreated. It assigns the view fields, adapter and pager that
     * currentVisibleFrag and the click and event handlers later dereference with !!.
     */
    private fun initView(root: View?) {
        if (root == null) return
        // The empty click listener makes the header consume taps so they do not fall through to
        // views behind it.
        if (root.findViewById<View?>(R.id.vg_head_container) != null) {
            // Swallow clicks on the header area
            root.findViewById<View>(R.id.vg_head_container)
                .setOnClickListener { }
        }
        vpOrderPager = root.findViewById(R.id.vp_order_pager)
        // The AI tab controller is only created when the root is a RelativeLayout. Otherwise
        // purchaseAiTabController stays null and every AI tab call in this class is skipped.
        if (root is RelativeLayout) {
            purchaseAiTabController = PurchaseAiTabController(
                root.getContext(),
                root,
                object : PurchaseAiTabController.BottomOffsetProvider {
                    // Bottom offset, address id and margin changes are all delegated to the
                    // current tab fragment when it is a BaseShopCartTabFragment. Otherwise they
                    // give 0 or null, or do nothing.
                    override fun bottomOffsetPx(): Int {
                        val frag = currentVisibleFrag
                        if (frag is BaseShopCartTabFragment) {
                            return frag.getAiTabBottomOffset(root)
                        }
                        return 0
                    }
                },
                object : PurchaseAiTabController.PageContextProvider {
                    // Gives null when there is no member service. onEvent(PlusCardDefault) then
                    // treats the account as missing and sends no request.
                    override fun accountKey(): String? {
                        return if (MemberServiceHolder.getInstance() == null) null else MemberServiceHolder.getInstance()
                            .userId
                    }

                    override fun addressId(): String? {
                        val frag = currentVisibleFrag
                        if (frag is BaseShopCartTabFragment) {
                            return frag.aiTabAddressId
                        }
                        return null
                    }

                    override fun appVersion(): String? {
                        return AppUtil.getVersionName()
                    }

                    override fun pageInstanceId(): String {
                        return purchaseAiTabPageInstanceId
                    }
                },
                object : PurchaseAiTabController.FloatingControlsOffsetConsumer {
                    override fun onAiTabBottomMarginChanged(marginPx: Int?) {
                        val frag = currentVisibleFrag
                        if (frag is BaseShopCartTabFragment) {
                            frag.updateAiTabFloatingControls(marginPx)
                        }
                    }
                }
            )
        }
        tlPage = root.findViewById(R.id.tl_page)
        tvEditPage = root.findViewById(R.id.tv_edit_page)
        imgCloseView = root.findViewById(R.id.img_close_view)
        compareView = root.findViewById(R.id.offer_compare_view)
        relCompareRoot = root.findViewById(R.id.rel_compare_root)
        floatFirstGuidtBg = root.findViewById(R.id.float_first_guidt_bg)
        aiOrderCloseArea = root.findViewById(R.id.order_list_close_ai)
        linearManageArea = root.findViewById(R.id.linear_manage_area)

        batchCleanTips = root.findViewById(R.id.batch_clean_tips)
        imageHomeClean = root.findViewById(R.id.image_home_clean)
        linearBatchClean = root.findViewById(R.id.linear_batch_clean)
        linearBatchClean!!.setOnClickListener(this)

        // 设置图片
        val imageService = ServiceLocator.get(
            ImageService::class.java
        )
        imageService.bindImage(imageHomeClean, ICON_BATCH_CLEAN_URL)

        tvLocationSelect = root.findViewById(R.id.tv_location_select)
        reLocationArea = root.findViewById(R.id.rel_location_area)
        reLocationArea!!.setVisibility(View.VISIBLE)
        reLocationArea!!.setOnClickListener(this)
        imgCloseView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                relCompareRoot!!.visibility = View.GONE
                compareView!!.clolePop()
            }
        })

        floatFirstGuidtBg!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                floatFirstGuidtBg!!.visibility = View.GONE
            }
        })
        val backBtn = root.findViewById<View>(R.id.iv_back)
        // The back button is hidden when hosted as the main page (mHost 0) and shown otherwise.
        backBtn.visibility = if (inMainPage(mHost)) View.GONE else View.VISIBLE
        backBtn.setOnClickListener(this)
        searchArea = root.findViewById(R.id.search_area)
        if (searchArea != null) {
            searchArea!!.setOnClickListener(this)
        }

        tvEditPage!!.setOnClickListener(this)
        mOrderPageAdapter =
            OrderPagerAdapter(context, childFragmentManager, mIndexPages)
        vpOrderPager!!.setAdapter(mOrderPageAdapter)
        tlPage!!.setupWithViewPager(vpOrderPager)
        if (tlPage is ShopCartTabLayout) {
            (tlPage as ShopCartTabLayout).setCustomerView()
        }

        // Keeping as many offscreen pages as there are tabs means the pager retains every tab page
        // once created, instead of destroying the ones swiped away.
        vpOrderPager!!.setOffscreenPageLimit(mOrderPageAdapter!!.count)
        vpOrderPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Order of steps on selection: track the tab switch, update the purchase type and the
            // AI tab, apply the page's own edit state to the header, then tell the adapter the
            // index, refresh the tabs and broadcast PageSelectedEvent.
            override fun onPageSelected(position: Int) {
                tabClick(position)
                val pageInfo = mIndexPages[vpOrderPager!!.getCurrentItem()]
                // A page with an empty purchaseType keeps the previous currentPurchaseType and
                // does not notify the AI tab. The manage area stays as it was.
                if (!TextUtils.isEmpty(pageInfo.purchaseType)) {
                    currentPurchaseType = pageInfo.purchaseType
                    if (purchaseAiTabController != null) {
                        purchaseAiTabController!!.onTabChanged(currentPurchaseType)
                    }
                    if (TextUtils.equals(
                            "frequent_purchase_type",
                            currentPurchaseType
                        )
                    ) { // 常购页面隐藏管理区
                        linearManageArea!!.visibility = View.INVISIBLE
                    } else {
                        linearManageArea!!.visibility = View.VISIBLE
                    }
                }
                // Edit mode is stored on each PageInfo, so switching tabs restores that tab's own
                // edit state. In edit mode the batch clean entry replaces the location and search
                // areas.
                pageIsInEdit = pageInfo.isInEdit
                if (pageInfo.isInEdit) {
                    linearBatchClean!!.visibility = View.VISIBLE
                    reLocationArea!!.visibility = View.GONE
                    batchCleanTips!!.visibility = View.GONE
                    searchArea!!.visibility = View.GONE
                } else {
                    linearBatchClean!!.visibility = View.GONE
                    reLocationArea!!.visibility = View.VISIBLE
                    searchArea!!.visibility = View.VISIBLE
                }
                tvEditPage!!.setText(if (pageInfo.isInEdit) "完成" else "编辑")
                tvEditPage!!.setTextColor(
                    Color.parseColor(
                        if (pageInfo.isInEdit) "#FF5B00" else "#99000000"
                    )
                )
                mOrderPageAdapter!!.setCurrentIndex(position)
                tlPage!!.refresh()
                EventBus.getDefault().post(PageSelectedEvent())
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The bounds check protects an empty tab list or an out-of-range default. The AI tab is
        // then given the initial page's purchase type directly.
        vpOrderPager!!.setCurrentItem(mSelectedPage)
        if (mSelectedPage >= 0 && mSelectedPage < mIndexPages.size) {
            currentPurchaseType = mIndexPages[mSelectedPage].purchaseType
            if (purchaseAiTabController != null) {
                purchaseAiTabController!!.onTabChanged(currentPurchaseType)
            }
        }

    }

    /**
     * Unregisters the config listener and the Apm page listener that onCreate added.
     */
    override fun onDestroy() {
        super.onDestroy()
        OrangeConfig.getInstance().unregisterListener(arrayOf<String>("tab4_orderlist_configs"))
        com.taobao.application.common.impl.d.a_2.a.removePageListener(mPageListener)
        if (mLoginListener != null) {
            MemberServiceHolder.getInstance().addLoginListener(mLoginListener)
        }
    }

    /**
     * Leaves the AI scene first, then stops event delivery. Incrementing requestGeneration makes
     * it differ from the generation in every snapshot already issued. The controller then cancels
     * pending timeouts and requests, clears messages, snapshots and view callbacks, destroys the
     * presenter and is set to null, so later events return early.
     */
    override fun onDestroyView() {
        purchaseAiTabSceneVisible = false
        if (purchaseAiTabController != null) {
            purchaseAiTabController!!.onPurchaseTabLeft()
        }
        EventBus.getDefault().unregister(this)
        WVEventService.getInstance().removeEventListener(this)
        if (purchaseAiTabController != null) {
            purchaseAiTabController!!.suppressed = true
            purchaseAiTabController!!.requestGeneration++
            if (purchaseAiTabController!!.pendingRequest != null) {
                Handler_.getMainHandler().removeCallbacks(purchaseAiTabController!!.pendingRequest!!)
            }
            purchaseAiTabController!!.pendingRequest = null
            if (purchaseAiTabController!!.requestHandle != null) {
                purchaseAiTabController!!.requestHandle!!.cancel()
            }
            purchaseAiTabController!!.requestHandle = null
            purchaseAiTabController!!.cancelRequestTimeout()
            purchaseAiTabController!!.popupMessageManager.clear()
            purchaseAiTabController!!.pendingMessage = null
            purchaseAiTabController!!.shownMessage = null
            purchaseAiTabController!!.hintShownOnce = false
            purchaseAiTabController!!.snapshotStore.clear()
            purchaseAiTabController!!.hintState.hide()
            purchaseAiTabController!!.view.setOnHintAction(null)
            purchaseAiTabController!!.view.setOnCollapsedAction(null)
            purchaseAiTabController!!.view.setOnExpand(null)
            purchaseAiTabController!!.view.setOnCollapse(null)
            purchaseAiTabController!!.view.setOnBargainClick(null)
            purchaseAiTabController!!.presenter.destroy()
            purchaseAiTabController = null
        }
        super.onDestroyView()
    }

    /**
     * Enters the AI scene and requests the receive address on every resume, but only while the
     * fragment is not hidden. Hidden-to-shown changes are handled in onHiddenChanged.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden()) {
            enterPurchaseAiTabScene()
        }
        if (context != null && !isHidden()) {
            // 请求接口
            ReceiveAddressFetcher().requestReceiveAddress(this@OrderMainFragment)
        }

        exposeHelper!!.trackExposure("a262eq.8239384.edit.0")
    }

    override fun onPause() {
        super.onPause()
        purchaseAiTabSceneVisible = false
        if (purchaseAiTabController != null) {
            purchaseAiTabController!!.onPurchaseTabLeft()
        }
        ErrorMonitor.flush()
    }

    /**
     * The flag is set before the null check, so even without a controller a second call is a no-op
     * until the flag is cleared. With a controller, it marks the tab active, resets the one-time
     * hint, cancels the request timeout and collapses the hint before refreshing.
     */
    private fun enterPurchaseAiTabScene() {
        if (purchaseAiTabSceneVisible) return
        purchaseAiTabSceneVisible = true
        if (purchaseAiTabController == null) return
        purchaseAiTabController!!.purchaseTabActive = true
        purchaseAiTabController!!.hintShownOnce = false
        purchaseAiTabController!!.cancelRequestTimeout()
        purchaseAiTabController!!.hintState.dismissToCollapsed()
        purchaseAiTabController!!.refreshView()
        purchaseAiTabController!!.showPendingMessage()
    }

    /**
     * 获取地址信息
     */
    private fun getLocation() {
        if (context != null) {
            val cacheAddressId = AddressHelper.getAddressId(context!!)
            if (TextUtils.isEmpty(cacheAddressId)) {
                ReceiveAddressFetcher().requestReceiveAddress(this@OrderMainFragment)
            }
        }
    }

    /**
     * Builds the tab switch spm from the current fragment's spm, replacing segment 2 with
     * "tab_switch" and segment 3 with the purchase type. Without a fragment both start empty.
     */
    private fun tabClick(position: Int) {
        val frag = currentVisibleFrag
        var pageInfo: PageInfo? = null
        var pageSpm = ""
        if (frag != null) {
            pageInfo = frag.getPageInfo()
            pageSpm = frag.getPageSpm()
        }
        var purchaseType = ""
        if (pageInfo != null) {
            purchaseType = pageInfo.purchaseType
        }
        pageSpm = SpmHelper.replaceDotSegment(2, pageSpm, "tab_switch")
        pageSpm = SpmHelper.replaceDotSegment(3, pageSpm, purchaseType)
        val extMap = HashMap<String, String>()
        extMap["spm-cnt"] = pageSpm
        DataTrack.getInstance().viewClick("", "", extMap)
    }

    /**
     * Addresses longer than 10 characters get a 2 dp right margin, and shorter ones 12 dp.
     * Example: "ABCDEFGHIJK" has 11 characters and gives 2 dp.
     */
    private fun changeMargin(addressCodeText: String?) {
        val layoutParams =
            tvLocationSelect!!.getLayoutParams() as ConstraintLayout.LayoutParams
        if (addressCodeText != null && addressCodeText.length > 10) {
            layoutParams.rightMargin = DensityUtil2.dipToPixel(2.0f)
        } else {
            layoutParams.rightMargin = DensityUtil2.dipToPixel(12.0f)
        }
        tvLocationSelect!!.setLayoutParams(layoutParams)
    }

    /**
     * There are three outcomes. With no "model", it shows the blank text and resets the weight to
     * 0. With addressCodeText, it shows the text unless a WebView pick (weight 2) is present, and
     * if an id is also present it syncs, saves and sets the weight to 1. A model without
     * addressCodeText changes nothing.
     */
    override fun onSuccess(data: JSONObject) {
        val result = data.getJSONObject("data")
        if (!result.containsKey("model")) {
            if (3 < addressUpdateWeight.get()) return
            updateLocationInfo(
                "blank",
                ""
            )
            addressUpdateWeight.set(0)
        } else {
            val model = result.getJSONObject("model")
            if (model.containsKey("addressCodeText") && model.get("addressCodeText") != null) {
                if (1 < addressUpdateWeight.get()) return
                updateLocationInfo(
                    "normal",
                    model.getString("addressCodeText")
                )
                if (model.containsKey("id") && model.get("id") != null) {
                    syncLocationInfoToServer(model.getString("id"))
                    addressUpdateWeight.set(1)
                    AddressHelper.saveAddressInfo(model)
                }
            }
        }
    }

    override fun onError(data: JSONObject) {
    }


    /**
     * "normal" with an empty address falls back to the default text. Only a non-empty address
     * records the exposure and adjusts the margin. Any state other than the three listed is
     * ignored.
     */
    private fun updateLocationInfo(
        @OrderConst.AddressTextType state: String,
        address: String?
    ) {
        when (state) {
            "default" -> tvLocationSelect!!.setText(R.string.default_address_text)
            "blank" -> tvLocationSelect!!.setText(R.string.blank_address_text)
            "normal" -> if (TextUtils.isEmpty(address)) tvLocationSelect!!.setText(
                R.string.default_address_text
            ) else {
                exposeHelper!!.trackExposure("a262eq.8239384.adress.0")
                tvLocationSelect!!.setText(address)
                changeMargin(address)
            }
        }
    }

    override fun getPageName(): String {
        return "CartM1688ComPageCart"
    }

    private fun setUpAiManagerSafely() {
        if (getActivity() != null && !getActivity()!!.isFinishing) {
            setUpAIManager()
        }
    }

    /**
     * Shows the first-use AI guide at most once ever, recorded in OrderPrefs, and hides it again
     * after 5000 ms.
     */
    private fun setFirstUseAi() {
        if (context != null && !OrderPrefs.isShowGuide(context!!)) {
            OrderPrefs.setShowGuide(context!!)
            floatFirstGuidtBg!!.setVisibility(View.VISIBLE)
            val imageService = ServiceLocator.get(
                ImageService::class.java
            )
            imageService.bindImage(floatFirstGuidtBg, floatGuideUrl)
            Handler_.getMainHandler().postDelayed(object : Runnable {
                override fun run() {
                    floatFirstGuidtBg!!.visibility = View.GONE
                }
            }, 5000)
        }
    }

    /**
     * The show callback records whether the AI component is visible and may trigger the first-use
     * guide. The move callback forwards drag position and state to the close area so it can react
     * to the floating entry. The root is only prepared when the fragment's view is a
     * RelativeLayout.
     */
    private fun setUpAIManager() {
        aiEntry = OrderListEntry(
            context, compareView,
            object : OrderListEntry.OnAIShowListener {
                override fun onAIShow(showAi: Boolean) {
                    showAiComponent = showAi
                    if (showAiComponent) {
                        setFirstUseAi()
                    }
                }
            },
            object : OrderListEntry.OnAIMoveListener {
                override fun onAIMove(translationX: Float, moveState: String?, view: EntryFloatView?) {
                    if (null != aiOrderCloseArea) {
                        aiOrderCloseArea!!.setOrderListAiMoveLocation(
                            translationX,
                            moveState,
                            view,
                            getView(),
                            aiEntry
                        )
                    }
                }
            }
        )
        if (getView() is RelativeLayout) {
            aiEntry!!.prepareRootView(getView() as RelativeLayout)
        }
    }

    /**
     * 和购物车定位交互
     */
    private fun syncLocationInfoToServer(addressId: String?) {
        if (context != null) {
            if (TextUtils.isEmpty(addressId)) {
                return
            }
            val preAddressId = AddressHelper.getAddressId(context!!)
            if (addressId == preAddressId) {
                EventBus.getDefault().post(RequestTrackInfo(addressId, "Nothing"))
                return
            }
            AddressHelper.saveAddressId(context!!, addressId)
            if (TextUtils.isEmpty(preAddressId)) {
                EventBus.getDefault().post(RequestTrackInfo(addressId, "Render"))
                return
            }
            EventBus.getDefault().post(RequestTrackInfo(addressId, "Async"))
            return
        }
    }

    private fun inMainPage(@OrderConst.PageHost host: Int): Boolean {
        return host == 0
    }

    /**
     * Updates the count of the first page whose purchaseType matches the event key, and refreshes
     * the tabs. It then schedules one prefetch 500 ms later if any NATIVE page has skuCount above
     * 0, at most once per event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onPageItemChange(event: TaggedCount?) {
        checkBatchClean(event)
        if (event != null) {
            ErrorMonitor.record("pageLastSelect", event.key)
        }
        // 更新PageInfo
        for (pageInfo in mIndexPages) {
            if (event!!.key == pageInfo.purchaseType) {
                pageInfo.count = event.count
                break
            }
        }

        // 刷新Tab
        val tabLayout = tlPage
        if (tabLayout != null) {
            tabLayout.refresh()
        }
        // Prefetch once a native page has SKUs
        for (pageInfo in mIndexPages) {
            AppLog.logDebug("SKUCount", "count" + pageInfo.skuCount)
            if ("NATIVE" == pageInfo.getRenderType() && pageInfo.skuCount > 0) {
                Handler_.getHandler(false).postDelayed({
                    VeloPrefetcher.prefetch(JSONObject(), "cartH5SkuOpt")
                }, 500)
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: PlusCardDefault) {
        // A suppressed controller is one already being torn down in onDestroyView, so events
        // arriving during teardown are dropped.
        val controller = purchaseAiTabController
        if (controller == null || controller.suppressed) {
            return
        }
        val providers = controller.pageContextProvider
        val accountKeyEvent = providers.accountKey()
        // Blank strings are normalized to null, so a blank account, page id or version counts as
        // missing, the same as null.
        val normalizedAccountEvent =
            if (accountKeyEvent == null || accountKeyEvent.isBlank()) null else accountKeyEvent
        val pageInstanceIdEvent = providers.pageInstanceId()
        val normalizedPageEvent =
            if (pageInstanceIdEvent.isBlank()) null else pageInstanceIdEvent
        val currentAddr = IntegerStringParser.parseNumber(providers.addressId())
        val versionEvent = providers.appVersion()
        val normalizedVersionEvent =
            if (versionEvent == null || versionEvent.isBlank()) null else versionEvent
        val stateStore = controller.snapshotStore
        val previousSnap = stateStore.snapshot

        // The previous state counts as matching only when all identifiers are present. The stored
        // snapshot must also have the same account, this fragment's page id, "main_purchase_type"
        // and the same parsed address, and a hint must be stored.
        val oldCtxMatch =
            normalizedAccountEvent != null && normalizedPageEvent != null && currentAddr != null && previousSnap != null &&
                    previousSnap.accountKey == normalizedAccountEvent && previousSnap.pageInstanceId == normalizedPageEvent &&
                    previousSnap.purchaseType == "main_purchase_type" && previousSnap.addressId == currentAddr && stateStore.hint != null
        val hintState = controller.hintState
        // visiblePrev further requires the hint to be in COLLAPSED_PROGRESS_HINT mode. In that
        // case only the hint dismiss is cancelled, while otherwise the request timeout is
        // cancelled.
        val visiblePrev =
            oldCtxMatch && hintState.mode == PurchaseAiTabMode.COLLAPSED_PROGRESS_HINT
        // The new generation is captured in the snapshot built below. Snapshots from earlier
        // requests therefore carry a lower value.
        controller.requestGeneration++
        if (visiblePrev) {
            controller.cancelHintDismiss()
        } else {
            controller.cancelRequestTimeout()
        }
        // Any pending timeout runnable and in-flight request are dropped before a new one starts,
        // so at most one request and one timeout exist per controller.
        val pendingRequest = controller.pendingRequest
        if (pendingRequest != null) {
            Handler_.getMainHandler().removeCallbacks(pendingRequest)
        }
        controller.pendingRequest = null
        val requestHandle = controller.requestHandle
        if (requestHandle != null) {
            requestHandle.cancel()
        }
        controller.requestHandle = null

        // When the context no longer matches, the stored snapshot and hint are cleared and the
        // view refreshed, even if no new request can be sent below.
        if (!oldCtxMatch) {
            stateStore.clear()
            hintState.hide()
            controller.refreshView()
        }

        // Stops after the reset when any identifier, including the app version, is missing, so
        // nothing is requested without full context.
        if (normalizedAccountEvent == null || normalizedPageEvent == null || currentAddr == null || normalizedVersionEvent == null) {
            return
        }
        val snapshot = PurchaseAiTabRequestSnapshot(
            normalizedAccountEvent,
            normalizedPageEvent,
            currentAddr,
            controller.requestGeneration
        )
        stateStore.updateSnapshot(snapshot, oldCtxMatch)
        // Matching context with a hint that is not in progress mode collapses the hint while the
        // new request runs.
        if (oldCtxMatch && !visiblePrev) {
            hintState.dismissToCollapsed()
        }
        // After 12000 ms the controller's handleTimeout runs for this snapshot, unless the next
        // event or onDestroyView removes the runnable first.
        val timeoutTask = Runnable {
            controller.handleTimeout(snapshot)
        }
        controller.pendingRequest = timeoutTask
        Handler_.getMainHandler().postDelayed(timeoutTask, 12000)
        val callback = PurchaseAiTabRequestCallback(snapshot, controller)
        controller.requestHandle =
            controller.renderer.request(
                snapshot,
                normalizedVersionEvent,
                callback
            )
    }

    // Shows the batch clean guide while the purchase list is long, at most batchCleanGuideExpoValue times
    private fun checkBatchClean(event: TaggedCount?) {
        // Only the main and consign purchase types are considered. Other keys, a null event or a
        // missing context leave the tips alone.
        if (event == null || context == null) {
            return
        }
        val key = event.key
        if (!TextUtils.isEmpty(key) && (TextUtils.equals(
                "main_purchase_type",
                key
            ) || TextUtils.equals("consign_purchase_type", key))
        ) {
            // While tips are showing, the event is ignored entirely, including the
            // currentPurchaseType update below.
            if (isTipsShowing) {
                return
            }
            currentPurchaseType = key
            val expoCount = OrderPrefs.getBatchGuideShowCount(context!!)
            // Example: with the config value "2" and a count of 151, the first two qualifying
            // events show the tips and raise the stored count to 1 and then 2. The third sees 2 <
            // 2 as false and shows nothing.
            if (event.count > 150 && expoCount < batchCleanGuideExpoValue.toLong()) {
                OrderPrefs.setBatchGuideShowCount(expoCount + 1, context!!)
                batchCleanTips!!.visibility = View.VISIBLE
                isTipsShowing = true
                if (batchCleanTips!!.parent is RelativeLayout) {
                    val parent = batchCleanTips!!.parent
                    if (parent != null) {
                        val params =
                            batchCleanTips!!.layoutParams as RelativeLayout.LayoutParams?
                        if (params != null) {
                            // 获取statusBar的高度
                            val statusHeight = DensityUtil2.getStatusBarHeight()
                            // Places the tips 30 dp below the status bar, matching the header
                            // padding added in initStatus.
                            params.topMargin =
                                DensityUtil2.dipToPixel(30f) + statusHeight
                            batchCleanTips!!.layoutParams = params
                        }
                    }
                }
                // Hides the tips after 3000 ms and clears isTipsShowing so a later event may show
                // them again.
                Handler_.getMainHandler().postDelayed(object : Runnable {
                    override fun run() {
                        batchCleanTips!!.visibility = View.GONE
                        isTipsShowing = false
                    }
                }, 3000)
            }
        }
    }

    /**
     * Dispatches on the clicked view id: back, edit toggle, location area, batch clean entry and
     * search area.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.iv_back) {
            if (getActivity() != null) {
                getActivity()!!.finish()
            }
        } else if (view.id == R.id.tv_edit_page) {
            // The tracking label uses the state before the toggle, so entering edit mode reports
            // "cart_edit" and leaving it reports "cart_edit_finish".
            val frag = currentVisibleFrag
            val extMap = HashMap<String, String>()
            var pageSpm = ""
            if (frag != null) {
                pageSpm = frag.getPageSpm()
            }
            pageSpm = SpmHelper.replaceDotSegment(2, pageSpm, "edit")
            extMap.put("spm-cnt", pageSpm)
            val pageInfo = mIndexPages[vpOrderPager!!.currentItem]
            DataTrack.getInstance().viewClick(
                "",
                if (pageInfo.isInEdit) "cart_edit_finish" else "cart_edit",
                extMap
            )
            // After toggling the page's edit flag, it mirrors the flag, swaps the header controls
            // the same way as onPageSelected, and posts the PageInfo on EventBus.
            pageInfo.reverseEdit()
            pageIsInEdit = pageInfo.isInEdit
            if (pageInfo.isInEdit) {
                linearBatchClean!!.visibility = View.VISIBLE
                reLocationArea!!.visibility = View.GONE
                batchCleanTips!!.visibility = View.GONE
                searchArea!!.visibility = View.GONE
            } else {
                linearBatchClean!!.visibility = View.GONE
                reLocationArea!!.visibility = View.VISIBLE
                searchArea!!.visibility = View.VISIBLE
            }
            tvEditPage!!.setText(if (pageInfo.isInEdit) "完成" else "编辑")
            tvEditPage!!.setTextColor(
                Color.parseColor(
                    if (pageInfo.isInEdit) "#FF5B00" else "#99000000"
                )
            )
            EventBus.getDefault().post(PageInfoHolder(pageInfo))
        } else if (view.id == R.id.rel_location_area) {
            var url: String = CONTENT_URL
            // environment 1 uses the "pre-" hosts
            if (AliConfigHolder.getEnvKey() == 1) {
                url = CONTENT_URL.replace("://", "://pre-")
            }
            // Only after a server address with an id (weight 1 or more) is the stored addressId
            // appended and the click tracked. The click_data records whether the id was empty, for
            // example "if_address@true^".
            if (context != null && 1 <= addressUpdateWeight.get()) {
                val addressId = AddressHelper.getAddressId(context!!)
                if (!TextUtils.isEmpty(addressId)) {
                    val builder = Uri.parse(url).buildUpon()
                    builder.appendQueryParameter("addressId", addressId)
                    url = builder.toString()
                }
                val frag = currentVisibleFrag
                var pageSpm = ""
                if (frag != null) {
                    pageSpm = frag.getPageSpm()
                }
                pageSpm = SpmHelper.replaceDotSegment(2, pageSpm, "address")
                val isAddressEmpty: String = TextUtils.isEmpty(addressId).toString()
                val extMap = HashMap<String, String>()
                extMap.put("spm-cnt", pageSpm)
                val clickData = "if_address@" + isAddressEmpty + "^"
                extMap.put("click_data", clickData)
                DataTrack.getInstance().viewClick("", "", extMap)
            }
            // Uri.Builder encodes the whole address URL as the contentUrl value of the popup URL
            // before PopPageWindow opens it.
            val builder = Uri.parse(
                LOCATION_SELECT_PAGE_URL
            ).buildUpon()
            try {
                builder.appendQueryParameter("contentUrl", url)
            } catch (e: Exception) {
                AppLog.errorText(
                    "OrderMainFragment",
                    "encode content url error, $e"
                )
            }
            val uri = builder.build()
            PopPageWindow.newInstance(getActivity(), uri.toString()).start()
        } else if (view.id == R.id.linear_batch_clean) {
            // Example: currentPurchaseType "main_purchase_type" appends
            // "&purchaseType=main_purchase_type" to the configured batch clean URL.
            val url: String = batchCleanPopUrl + "&purchaseType=" + currentPurchaseType
            NavRouter.create(context).navigate(Uri.parse(url))
        } else if (view.id == R.id.search_area) {
            // Search opens for the current purchase type, or for "main_purchase_type" when none
            // has been set yet.
            if (context != null) {
                CartSearchInputActivity.start(
                    context!!,
                    if (TextUtils.isEmpty(currentPurchaseType)) "main_purchase_type" else currentPurchaseType!!
                )
            }
        }
    }

    override fun onViewCreated(@NonNull view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * Only event type 3005 is handled. It expects a JSON string in args[0] with "event" and
     * "param", and a WVCallBackContext in args[1]. Anything else returns a result of false.
     */
    override fun onEvent(eventType: Int, wvEventContext: WVEventContext?, vararg args: Any?): WVEventResult? {
        if (eventType == 3005) {
            if (args.isEmpty()) {
                return WVEventResult(false)
            }
            val callbackArg = if (args.size < 2) null else args[1]
            if (callbackArg == null || callbackArg !is WVCallBackContext) {
                return WVEventResult(false)
            }
            val callback = callbackArg
            val postBack = JSON.parseObject(args[0].toString())
            val event = postBack.getString("event")
            // Address picks count only from a WebView whose context hash equals this activity's
            // hash. A pick is dropped when the weight is already above 2, and otherwise it sets
            // the weight to 2, which server responses cannot override.
            if ("receiveAddress" == event) {
                // 只处理本页面 webview 的地址回调
                if (getActivity() != null && callback.getWebview().getContext()
                        .hashCode() == getActivity().hashCode()
                ) {
                    val result = postBack.getJSONObject("param")
                    if (2 < addressUpdateWeight.get()) {
                        return WVEventResult(false)
                    }
                    updateLocationInfo(
                        "normal",
                        result.getString("addressCodeText")
                    )
                    syncLocationInfoToServer(result.getString("id"))
                    addressUpdateWeight.set(2)
                    AddressHelper.saveAddressInfo(result)
                    return WVEventResult(true)
                }
                return WVEventResult(false)
            } else if ("makeUpOrder" == event || "modifySku" == event) {
                try {
                    val fragment =
                        mOrderPageAdapter!!.getCachedFragment(vpOrderPager!!.currentItem)
                    if (fragment is BaseShopCartTabFragment) {
                        return fragment.dispatchonEvent(eventType, wvEventContext, *args)
                    }
                } catch (e: Exception) {
                    AppLog.errorText("OrderMainFragment", e.message)
                }
            }
        }
        return WVEventResult(false)
    }

    /**
     * Restores the search area from pageIsInEdit, keeping it hidden while the current page is in
     * edit mode.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: SearchAreaRefreshEvent?) {
        try {
            if (getView() != null) {
                getView()!!.findViewById<View>(R.id.search_area).visibility =
                    if (pageIsInEdit) View.GONE else View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only "onTap" payloads are handled, and only while the AI component is shown and the entry
     * exists. The click is tracked with the current fragment's purchase type before the compare
     * panel opens with the payload.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(payload: EventPayload) {
        if (payload.name != null && "onTap" == payload.name) {
            if (!showAiComponent) {
                return
            }
            val eventData = payload.payload
            if (eventData != null && aiEntry != null) {
                val frag = mOrderPageAdapter!!.getCachedFragment(vpOrderPager!!.currentItem)
                if (frag is BaseShopCartTabFragment) {
                    val purchaseType = frag.purchaseType
                    if (!TextUtils.isEmpty(purchaseType)) {
                        val spm = "a262eq.8239384/" + purchaseType + ".1688_carts4_sku.aiCompare"
                        val extMap = HashMap<String, String>()
                        extMap["spm-cnt"] = spm
                        DataTrack.getInstance().viewClick("", "aiCompare", extMap)
                    }
                }
                relCompareRoot!!.visibility = View.VISIBLE
                aiEntry!!.updateCompareData(eventData)
            }
        }
    }

    /**
     * Resetting the weight to 0 lets the next server or WebView address be shown again.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: AddressChangedEvent) {
        addressUpdateWeight.set(0)
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onCloseBatchCleanGuideEvent(event: CloseBatchCleanGuideEvent) {
        batchCleanTips!!.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onCapacityEvent(event: CapacityChangedEvent) {
    }

    /**
     * Removes the floating AI entry from the root when the view is a RelativeLayout.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onAiCloseEvent(event: EmptyHolder) {
        if (aiEntry != null && getView() is RelativeLayout) {
            aiEntry!!.removeFloatView(getView() as RelativeLayout)
        }
    }

    /**
     * Only the "BAR_PROJECT" value triggers the current tab fragment's double-click handling.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onDoubleClickEvent(event: ValueHolder?) {
        if (event == null) return
        if ("BAR_PROJECT" == event.getValue()) {
            val adapter = mOrderPageAdapter
            val pager = vpOrderPager
            val fragment: Fragment? =
                if (adapter != null && pager != null) adapter.getCachedFragment(pager.currentItem) else null
            if (fragment is BaseShopCartTabFragment) {
                fragment.handleTabDoubleClick()
            }
        }
    }

    /**
     * Ignored while the fragment is not visible. Otherwise it tracks the tap and scrolls the
     * current tab fragment to the top.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onStatusBarClickEvent(event: StatusBarClickEvent) {
        if (!isVisible) return
        val adapter = mOrderPageAdapter
        val pager = vpOrderPager
        val fragment: Fragment? =
            if (adapter != null && pager != null) adapter.getCachedFragment(pager.currentItem) else null
        if (fragment is BaseShopCartTabFragment) {
            val extMap = HashMap<String, String>()
            extMap["spm-cnt"] = "a262eq.8239384.StatusBar.BackToTop"
            DataTrack.getInstance()
                .viewClick("", "Caigouche_StatusBar_BackToTop", extMap)
            fragment.scrollToTop()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    fun onEvent(event: StickyEvent?) {
        throw NullPointerException()
    }

    /**
     * Hiding leaves the AI scene. Showing enters it only if the fragment is resumed, because
     * onResume covers the other case. Showing also forwards the change to the current child
     * fragment, prepares the AI root again and posts an address check through TaskExecutor2.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            purchaseAiTabSceneVisible = false
            if (purchaseAiTabController != null) {
                purchaseAiTabController!!.onPurchaseTabLeft()
            }
        }
        if (!hidden) {
            if (isResumed) {
                enterPurchaseAiTabScene()
            }
            if (mOrderPageAdapter != null && vpOrderPager != null && mOrderPageAdapter!!.getCount() > 0) {
                val fragment = mOrderPageAdapter!!.getCachedFragment(vpOrderPager!!.getCurrentItem())
                if (fragment != null) {
                    fragment.onHiddenChanged(hidden)
                }
            }
            if (aiEntry != null && getView() is RelativeLayout) {
                aiEntry!!.prepareRootView(getView() as RelativeLayout)
            }
            TaskExecutor2.post(object : Runnable {
                override fun run() {
                    getLocation()
                }
            })
        }
    }

    /**
     * Example: with initTime 5000 and a timestamp of 6200, the 1200 ms duration is reported. With
     * a timestamp of 5800 the 800 ms is below the threshold and is dropped.
     */
    private fun trackInteractiveSLS(timeStamp: Long) {
        val durationMS = timeStamp - initTime
        if (durationMS >= INTERACTIVE_THRESHOLD) {
            val extraMap = HashMap<String, String>()
            extraMap["inMainPage"] = inMainPage(mHost).toString()
            extraMap["PageInteractiveCostTime"] = durationMS.toString()
            MtopTracker.trackMap(extraMap)
        }
    }

    /**
     * position is added to the accumulated offset as a delta and clamped between minus
     * CONST_VAL_TAB_HEIGHT and 0. Example with a tab height of 40: from 0, -30 gives -30, a
     * further -30 clamps to -40, and +50 clamps to 0. reset sets the offset back to 0.
     */
    fun scrollTabHeader(position: Int, offset: Int, reset: Boolean) {
        val header: View? = tlPage
        if (header == null) {
            return
        }
        //如果是重置
        if (reset) {
            header.translationY = 0f
            headerOffsetY = 0f
            return
        }
        headerOffsetY = Math.min(
            Math.max(-ShopCartHeaderView.CONST_VAL_TAB_HEIGHT, headerOffsetY + position),
            0f
        )
        tlPage!!.translationY = headerOffsetY
    }
}
