/*
 * Hosts a shop page whose url and memberId come from the launching intent, and acts as the
 * IShopView that its ShopViewModel receives as a constructor argument. onCreate runs initData
 * before initView. initData builds PageInfo, SLSTrackInfo and CyberContext, then creates the view
 * model, records fsUrl info, optionally pre-creates a WebView, binds the overlay views, and only
 * then calls subscribe and callFrame. Web-side callbacks (follow, exposure args, performance data)
 * arrive as JSON strings. Tracking state is shared across members: commonTrackProperties, pageArgs
 * per tab, the last appeared nav item and the current and previous spm in PageInfo.
 */
package com.alibaba.wireless.shop

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.taobao.windvane.jsbridge.WVPluginManager
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.shop.component.impl.ComponentFlags
import com.alibaba.wireless.shop.entity.FollowData
import com.alibaba.wireless.shop.entity.FooterTabItem
import com.alibaba.wireless.shop.entity.NavItem
import com.alibaba.wireless.shop.entity.PageInfo
import com.alibaba.wireless.shop.entity.SLSTrackInfo
import com.alibaba.wireless.shop.ext.AbTestHelper
import com.alibaba.wireless.shop.ext.ComponentLogger
import com.alibaba.wireless.shop.ext.getStatusBarHeight
import com.alibaba.wireless.shop.ext.hide
import com.alibaba.wireless.shop.ext.logE
import com.alibaba.wireless.shop.ext.logSLS
import com.alibaba.wireless.shop.ext.show
import com.alibaba.wireless.shop.model.ShopViewModel
import com.alibaba.wireless.shop.view.api.IShopView
import com.alibaba.wireless.shop.view.webview.ShopInterfaceJSBridge
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.SpmManager
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.DensityUtil2
import app.shopweb.TabWebHolder
import com.taobao.android.nav.Nav

class NewShopActivity : AlibabaBaseLibActivity(), IShopView {

    companion object {
        const val TLOG_TAG = "NewShopActivity"

        /**
         * Runs once when the class is loaded, so the "ShopInterface" bridge is registered before
         * any instance creates a WebView.
         */
        init {
            WVPluginManager.registerPlugin("ShopInterface", ShopInterfaceJSBridge::class.java)
        }
    }

    private lateinit var _rootContainer: ViewGroup
    /**
     * Set in initData and cleared after the first recordWebPerformanceData call.
     */
    private var trackInfo: SLSTrackInfo? = null
    private lateinit var mLoadingView: View
    private lateinit var mErrorView: View
    private lateinit var mRetryBtn: View
    private lateinit var _viewModel: ShopViewModel
    private var statusBarHeight: Int = 0

    // page args and common track properties
    private val pageArgs = mutableMapOf<String, Map<String, String>>()
    private val commonTrackProperties = mutableMapOf<String, String>()

    /**
     * Last nav item accepted by trackPageAppear; onResume replays it so page-enter tracking
     * resumes after onPause sent pageLeave.
     */
    private var appearNavItem: NavItem? = null

    private lateinit var _pageInfo: PageInfo
    private lateinit var _cyberContext: CyberContext

    private var _firstStepHeight = 0f

    /**
     * Example: with statusBarHeight 200 px, setting 100 stores 300, plus dp(198) when
     * ComponentFlags.enabled. The getter never returns less than statusBarHeight. The setter needs
     * _viewModel initialized and reads statusBarHeight, which stays 0 until initView runs.
     */
    override var firstStepHeight: Float
        get() = if (_firstStepHeight < statusBarHeight) {
            statusBarHeight.toFloat()
        } else _firstStepHeight
        set(value) {
            _firstStepHeight = value + statusBarHeight
            if (ComponentFlags.enabled) {
                _firstStepHeight += DensityUtil2.dp(198.0f)
            }
            _viewModel.transformNav(_firstStepHeight)
        }

    override val pageInfo: PageInfo
        get() = _pageInfo

    override val rootContainer: ViewGroup
        get() = _rootContainer

    override val shopViewModel: ShopViewModel
        get() = _viewModel

    override fun getContext(): Context {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData may finish() and return early, leaving the lateinit fields unset; initView
        // still runs because it only touches the window.
        setContentView(R.layout.activity_main)

        initData()
        initView()
    }

    private fun initConfigView() {
        _rootContainer = findViewById(R.id.rootContainer)
        mLoadingView = findViewById(R.id.loadingView)
        // Empty listeners make the overlays consume taps so they don't reach the components
        // underneath.
        mLoadingView.setOnClickListener { }

        mErrorView = findViewById(R.id.errorView)
        mErrorView.setOnClickListener { }

        mRetryBtn = findViewById(R.id.btn_retry)
        mRetryBtn.setOnClickListener { retry() }
    }

    private fun initData() {
        val extra = intent.extras
        val pageUrl = extra?.getString("url")
        // Without url or memberId the page cannot be built, so it logs and finishes; onDestroy
        // guards the unset _viewModel.
        if (pageUrl == null) {
            trackErrorInfo("url is null", "errorPageUrl")
            finish()
            return
        }
        val memberId = extra.getString("memberId")

        if (memberId == null) {
            trackErrorInfo("memberId is null", "errorMemberId")
            finish()
            return
        }

        // Falls back to the "index" tab when no tab is requested.
        val tabId = extra.getString("_tabId_") ?: "index"
        val lab = extra.getBoolean("isRequestInRouter")
        val slsTrackInfo = SLSTrackInfo()
        slsTrackInfo.apply {
            filePath = context().filesDir.absolutePath
            originUrl = pageUrl
            nativePreRequestTime = extra.getLong("preRequestTime")
            this.tabId = tabId
            this.shopId = memberId
        }
        commonTrackProperties["originUrl"] = slsTrackInfo.originUrl
        // "TouchDown" only when shopFrom is "od" and the AB feature is on; every other case is
        // "Interceptor".
        slsTrackInfo.prefetchType = if ("od" == extra.getString("shopFrom") && AbTestHelper.getInstance().isFeatureOn) {
            "TouchDown"
        } else {
            "Interceptor"
        }
        trackInfo = slsTrackInfo
        // Base64.DEFAULT inserts line breaks in long output, so the encoded url can contain
        // newlines.
        val encodeByteStr = Base64.encodeToString(pageUrl.toByteArray(), Base64.DEFAULT)
        _pageInfo = PageInfo(memberId, lab, tabId, pageUrl, encodeByteStr)
        _pageInfo.currentTabId = tabId
        _cyberContext = CyberContext("shop", memberId)

        // The factory's create is called directly rather than through a ViewModelProvider, so the
        // instance lives only as long as this activity object.
        _viewModel = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
                modelClass.isAssignableFrom(ShopViewModel::class.java) ->
                    ShopViewModel(_pageInfo, this@NewShopActivity, trackInfo) as T
                else -> {
                    ComponentLogger.log("unExpectedError", "FATAL ERROR UNKnow ViewModel")
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
        }.create(ShopViewModel::class.java)

        // Order matters: saveFsUrlInfo writes navFsInfo on the view model, preInitWebView reads
        // it, and the overlay views must exist before subscribe and callFrame can trigger loading
        // or error callbacks.
        saveFsUrlInfo(pageUrl)
        preInitWebView()
        initConfigView()
        _viewModel.subscribe()
        _viewModel.callFrame()
    }

    private fun initView() {
        val window = window
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // Adds 56dp to the system status bar height; the sum is the floor that firstStepHeight is
        // clamped to.
        statusBarHeight = getStatusBarHeight(this) + DensityUtil2.dp(56.0f)
    }

    private fun preInitWebView() {
        // Pre-creates the WebView only when the url carried both _tabId_ and fsUrl and the AB
        // feature is on.
        val navFsInfo = _viewModel.navFsInfo ?: return
        if (!AbTestHelper.getInstance().isFeatureOn) {
            return
        }
        TabWebHolder.createWebView(this, navFsInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
        // _viewModel is unset when initData finished early.
        if (::_viewModel.isInitialized) {
            _viewModel.onDestroy()
        }
        appearNavItem = null
        TabWebHolder.clear()
        ComponentLogger.reporter.clear()
    }

    private fun retry() {
        // Resets buildInData before calling callFrame again, then shows the loading overlay.
        _viewModel.buildInData = null
        _viewModel.callFrame()
        loading(true)
        ComponentLogger.log("retryRefreshPage", "retry")
    }

    private fun trackErrorInfo(msg: String?, key: String) {
        logE(TLOG_TAG, msg)
        ComponentLogger.log(key, msg ?: "")
    }

    override fun error(isError: Boolean) {
        // Posted to the UI thread so callers may report from any thread; showing the error also
        // hides the loading overlay.
        runOnUiThread {
            if (isError) {
                loading(false)
                mErrorView.bringToFront()
                mErrorView.show()
            } else {
                mErrorView.hide()
            }
        }
    }

    override fun loading(isLoading: Boolean) {
        runOnUiThread {
            if (isLoading) {
                mLoadingView.bringToFront()
                mLoadingView.show()
            } else {
                mLoadingView.hide()
            }
        }
    }

    override fun viewTrack(eventId: String, args: Map<String, String>?, isExpose: Boolean) {
        // Map plus lets caller args override common properties with the same key.
        val properties: Map<String, String> =
            commonTrackProperties + (args ?: emptyMap())

        if (isExpose) {
            DataTrack.getInstance().viewExpose(pageName, eventId, System.currentTimeMillis(), properties)
        } else {
            DataTrack.getInstance().viewClick(pageName, eventId, properties)
        }
    }

    override fun removeAllComponent() {
        this._rootContainer.removeAllViews()
    }

    override fun addComponentView(v: View) {
        _rootContainer.addView(v, v.layoutParams)
    }

    override fun updateFollow(params: String) {
        try {
            val ret = JSON.parseObject(params, FollowData::class.java)
            // A null parse result or a different memberId is logged and ignored; parse exceptions
            // are caught and logged.
            if (_pageInfo.memberId != ret?.memberId) {
                trackErrorInfo("updateFollow memberId is not equal", "errorParseParamFollow")
                return
            }
            _viewModel.updateFollow(ret)
        } catch (e: Exception) {
            trackErrorInfo("updateFollow error $e", "unExpectedError")
        }
    }

    override fun updatePageExpArgs(params: String) {
        try {
            val obj = JSON.parseObject(params)
            (obj["tabId"] as? String)?.let {
                pageArgs[it] = obj.entries.associate { item -> item.key to "${item.value}" }
            }
            DataTrack.getInstance().updatePageProperty(this, pageArgs[_pageInfo.currentTabId] ?: mapOf())
        } catch (e: Exception) {
            trackErrorInfo("recordWebPerformanceData error $e", "unExpectedError")
        }
    }

    override fun recordWebPerformanceData(params: String) {
        try {
            val ret = JSON.parseObject(params)
            // Each value is converted to a String, then the map is attached and logged through
            // logSLS.
            val map = ret.entries.associate { it.key to it.value.toString() }
            trackInfo?.let { it.webMap = map }
            logSLS(trackInfo)
            // Later calls find trackInfo null, so web data is attached only the first time.
            trackInfo = null
        } catch (e: Exception) {
            trackErrorInfo("recordWebPerformanceData error $e", "unExpectedError")
        }
    }

    override fun settingActivityClickable() {
        setUseParentClick(false)
    }

    override fun saveFsUrlInfo(pageUrl: String) {
        ComponentLogger.record("pageUrl", pageUrl)
        val uri = Uri.parse(pageUrl)
        // navFsInfo is replaced only when both query parameters exist; otherwise any earlier value
        // stays.
        val tabId = uri?.getQueryParameter("_tabId_")
        val fsUrl = uri?.getQueryParameter("fsUrl")
        if (tabId != null && fsUrl != null) {
            _viewModel.navFsInfo = hashMapOf(
                "tabId" to tabId,
                "fsUrl" to fsUrl
            )
        }
    }

    override fun context(): Context {
        return this
    }

    override fun onFooterTabSelected(item: FooterTabItem) {
        // "jump" opens the item's url and rolls back the footer selection so the jump item does
        // not stay selected; "click" switches to the tab with that id; other types do nothing.
        if (item.type == "jump") {
            Nav(this).e(item.url)
            _viewModel.rollBackFooterTab()
        } else if (item.type == "click") {
            val tabId = item.id
            _viewModel.navToTab(tabId)
        }
    }

    override fun getFragManager(): FragmentManager {
        return supportFragmentManager
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, which re-enters the page through trackPageAppear.
        DataTrack.getInstance().pageLeave(this)
    }

    override fun onResume() {
        super.onResume()
        appearNavItem?.let { trackPageAppear(it) }
    }

    override val pageName: String
        get() = "Page_MellerelM1688ComPageIndexIndex"

    override fun getCyberContext(): CyberContext {
        return _cyberContext
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    override fun navToTab(tabId: String) {
        _viewModel.navToTab(tabId)
    }

    override fun onNavTabSelected(item: NavItem) {
        val tabId = item.id
        // Selecting a top nav tab also syncs the footer tab, then re-tracks the page for that
        // item.
        _viewModel.navToFooterTab(tabId)
        trackPageAppear(item)
    }

    override fun trackPageAppear(appearNavItem: NavItem) {
        val tabId = appearNavItem.id
        // Items without an spm are not tracked and do not replace appearNavItem.
        val spm = appearNavItem.spm ?: return
        this.appearNavItem = appearNavItem
        logE("trackPageAppear", "tabId:", tabId, " spm:", spm)
        val pageName = pageName
        // Leaves the current tracked page and enters it again under a fixed page name, so each tab
        // switch counts as a new page view.
        DataTrack.getInstance().pageLeave(this)
        DataTrack.getInstance().pageEnter(this, "WinportM1688ComPageIndexIndex")
        DataTrack.getInstance().updatePageName(this, "WinportM1688ComPageIndexIndex")

        val pageProperties: MutableMap<String, String> = mutableMapOf()
        pageProperties["tabId"] = tabId
        pageProperties["url"] = _pageInfo.originUrl
        pageProperties["shopId"] = _pageInfo.memberId
        pageProperties["spm-url"]
        // The item's trackInfo overrides tabId, url or shopId on duplicate keys.
        pageProperties.putAll(appearNavItem.trackInfo)
        _pageInfo.currentTabId = tabId
        // currentTabId is updated first, so the exposure args merged in are those of the newly
        // appeared tab and override the page properties on duplicate keys.
        DataTrack.getInstance().updatePageProperty(this, pageProperties + (pageArgs[_pageInfo.currentTabId] ?: mapOf()))

        // add spm into DataCenter
        SpmDataCenter.getInstance().addSpm(pageName, spm, "custom", "page")
        // Shifts the old current spm into preSpm; it is passed to SpmManager as the previous spm
        // only when non-empty, which skips the first appear.
        _pageInfo.preSpm = _pageInfo.currentSpm
        _pageInfo.currentSpm = spm
        if (!TextUtils.isEmpty(_pageInfo.preSpm)) {
            SpmManager.getInstance().setSpm_pre(_pageInfo.preSpm, "url")
        }
    }
}
