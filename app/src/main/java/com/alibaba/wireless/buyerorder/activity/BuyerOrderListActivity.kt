/*
 * Shows a buyer's orders as tabbed pages. Tab definitions come from a remote JSON config, or a
 * built-in fallback list, and feed an OrderListPageAdapter inside a ViewPager2 that the tab layout
 * drives through a select listener. onCreate runs in a fixed order: tab config, initial position
 * from the intent's status, an optional jump to a search-result URL, view setup, then the
 * repurchase guide and the management-entrance request, because later steps read tabsList,
 * initPosition and ivBuyerOrderListMgmt. EventBus events refresh the current page, update one
 * order, switch tabs or open a "more" popup anchored to a tapped view. One header slot switches
 * between an invoice icon and a management icon according to an async result, and a one-time guide
 * overlay appears over the management icon only when eligibility, the model, the resumed state and
 * the signed-in account all agree.
 */
package com.alibaba.wireless.buyerorder.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.buyerorder.fragment.OrderListTabFragment
import com.alibaba.wireless.buyerorder.management.ClickActionHandler
import com.alibaba.wireless.buyerorder.management.ManageEntranceDataLineRepository
import com.alibaba.wireless.buyerorder.management.ManageEntranceItem
import com.alibaba.wireless.buyerorder.management.ManageEntranceModel
import com.alibaba.wireless.buyerorder.management.ManageEntranceModelParser
import com.alibaba.wireless.buyerorder.management.OrderManagementPopupWindow
import com.alibaba.wireless.buyerorder.management.RepurchaseGuideDataLineRepository
import com.alibaba.wireless.buyerorder.management.RepurchaseGuideFrequencyStore
import com.alibaba.wireless.buyerorder.management.SharedPreferencesRepurchaseGuideFrequencyStore
import com.alibaba.wireless.buyerorder.popup.OrderMoreOperatePopupWindow
import com.alibaba.wireless.buyerorder.search.OrderSearchExperimentLoader
import com.alibaba.wireless.buyerorder.search.OrderSearchExperimentSession
import com.alibaba.wireless.buyerorder.service.OrderDetailPrerenderManager
import com.alibaba.wireless.buyerorder.service.ShareConfigStore
import com.alibaba.wireless.buyerorder.tab.OrderListTabItem
import com.alibaba.wireless.buyerorder.tab.OrderListTabLayout
import com.alibaba.wireless.buyerorder.util.ManagementIconLoader
import com.alibaba.wireless.buyerorder.util.MoreItemHelper
import com.alibaba.wireless.buyerorder.util.MyOrderConfig
import com.alibaba.wireless.buyerorder.util.OrderDetailPreloadExperiment
import com.alibaba.wireless.buyerorder.util.OrderLog
import com.alibaba.wireless.buyerorder.webView.WebViewCache
import com.alibaba.wireless.buyerorder.widget.BuyerOrderListManager
import com.alibaba.wireless.buyerorder.widget.OrderListRedDotImageView
import com.alibaba.wireless.buyerorder.widget.OrderViewUtils
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.user.MemberServiceHolder
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.widget.title.SpmHelper
import com.alibaba.wireless.zenlarex.web.AliWebView
import com.taobao.orange.OrangeConfig
import app.cyber.render.ComponentCacheManager
import app.order.tracking.TrackingBuffer
import app.velo.prefetch.VeloPrefetcher
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import buyerorder.event.OrderClickMoreEvent
import buyerorder.event.OrderListGoTabEvent
import buyerorder.event.OrderListOpEvent
import buyerorder.event.OrderListRefreshEvent
import logging.AppLog
import com.alibaba.wireless.buyerorder.tab.OrderListOnTabSelectListener
import com.alibaba.wireless.buyerorder.tab.OrderListPageAdapter
import service.ServiceLocator

class BuyerOrderListActivity : AlibabaBaseLibActivity() {
    /**
     * Read from the intent's "subStatus" extra in onCreate and empty when that extra is absent;
     * only this class can write it.
     */
    var subStatus: String = ""
        private set
    private lateinit var orderListOnTabSelectListener: OrderListOnTabSelectListener
    /**
     * Page index that the event handlers use to find the live fragment in the adapter's
     * fragmentMap; setInitPosition seeds it and onPageSelected keeps it current.
     */
    private var currentPosition: Int = 0
    /**
     * Page shown first; it goes to the adapter and to setCurrentItem without animation in
     * initView.
     */
    private var initPosition: Int = 0
    private lateinit var ivBuyerOrderListBack: ImageView
    private lateinit var ivBuyerOrderListMgmt: ImageView
    private lateinit var llBuyerOrderListSearch: View
    private var enableShare: String? = "false"
    private lateinit var ivOrderShareShare: LottieAnimationView
    private lateinit var rltOrderShareFinishRegion: RelativeLayout
    private lateinit var tvBuyerOrderListFinish: TextView
    private lateinit var ivBuyerOrderListSelect: ImageView
    private var mShareConfigManager: ShareConfigStore? = null
    private var moreBtnView: View? = null
    private var moreItemHelper: MoreItemHelper? = null
    private var orderMoreOperatePopupWindow: OrderMoreOperatePopupWindow? = null
    private var orderManagementPopupWindow: OrderManagementPopupWindow? = null
    private var manageEntranceModel: ManageEntranceModel? = null
    /**
     * Set by dispatchTouchEvent when the touch that dismisses the more popup lands on the popup's
     * own anchor view. The next OrderClickMoreEvent then skips reopening and resets the flag, so
     * that tap closes the popup instead of closing and reopening it.
     */
    private var clickSameMoreArea = false
    private lateinit var tabLayout: OrderListTabLayout
    /**
     * Filled by getTabConfig before initView. Its order defines page indexes, the tab layout's
     * semantic statuses and the "order_list_$i" engine keys released in onDestroy.
     */
    private var tabsList: MutableList<OrderListTabItem> = mutableListOf()
    private lateinit var viewPager2: ViewPager2
    private var orderListPageAdapter: OrderListPageAdapter? = null
    private val imageService: ImageService = ServiceLocator.get(ImageService::class.java)
    /**
     * Set only under the LEGACY preload strategy in onResume, and released and cleared in
     * onDestroy.
     */
    private var webViewKey: String? = null
    private var webViewRef: AliWebView? = null
    /**
     * Created in onCreate from the group saved by onSaveInstanceState, so a recreated activity
     * keeps the same group; its wire value goes to the search screen.
     */
    private lateinit var orderSearchExperimentSession: OrderSearchExperimentSession
    private lateinit var repurchaseGuideFrequencyStore: RepurchaseGuideFrequencyStore
    /**
     * Non-null only while the guide overlay is on screen; dismissRepurchaseGuide clears it.
     */
    private var repurchaseGuideOverlay: ClickActionHandler? = null
    /**
     * Account captured when the guide is initialised; comparing it with currentAccountId() detects
     * an account switch before the guide shows.
     */
    private var repurchaseGuideAccountId: String? = null
    private var repurchaseGuideEligible = false
    /**
     * Once true, tryShowRepurchaseGuide does nothing for the rest of this activity's life, even
     * after the overlay is dismissed.
     */
    private var repurchaseGuideShown = false

    /**
     * Refreshes only the fragment at currentPosition and leaves other pages as they are. The toast
     * is shown only for non-empty text, which is why the non-null assertion holds.
     */
    private fun doRefresh(event: OrderListRefreshEvent) {
        val currentFragment = orderListPageAdapter?.fragmentMap?.get(currentPosition)
        currentFragment?.refresh()
        val toastText = event.toastText
        if (!TextUtils.isEmpty(toastText)) {
            OrderViewUtils.showToast(this, toastText!!, event.toastDuration, event.toastJumpUrl)
        }
    }

    /**
     * Reads the "URL" extra as a URI. It does nothing when the extra is missing, has no status
     * query parameter, or carries status alone with none of the listed filters. Otherwise it
     * builds a search-result URL on RESULT_URL and navigates there while this list keeps being
     * created underneath.
     */
    private fun getIntentParamsToResult(intent: Intent) {
        val scheme = intent.getStringExtra("URL") ?: return
        val url = Uri.parse(scheme)
        val status = url.getQueryParameter("status") ?: return
        val bizType = url.getQueryParameter("bizType")
        val tradeType = url.getQueryParameter("tradeType")
        val createStartDate = url.getQueryParameter("createStartDate")
        val createEndDate = url.getQueryParameter("createEndDate")
        val searchStatus = url.getQueryParameter("searchStatus")
        // A non-empty searchStatus wins over status, and an empty one falls back to status; for
        // example, status=all&searchStatus=waitbuyerpay gives status=waitbuyerpay in the result.
        val exStatus = if (TextUtils.isEmpty(searchStatus)) status else searchStatus ?: ""
        val word = url.getQueryParameter("word")
        val sellerLoginId = url.getQueryParameter("sellerLoginId")
        val receiverName = url.getQueryParameter("receiverName")
        val receiverTel = url.getQueryParameter("receiverTel")
        val trackingNo = url.getQueryParameter("trackingNo")
        // searchStatus counts as a filter here, so a URL carrying only status and searchStatus
        // still navigates.
        if (tradeType == null && bizType == null && searchStatus == null &&
            createStartDate == null && createEndDate == null && word == null
            && sellerLoginId == null && receiverName == null && receiverTel == null
            && trackingNo == null
        ) {
            return
        }
        // The query values decoded by getQueryParameter are encoded again with Uri.encode
        // before they are appended.
        var result = "${RESULT_URL}status=${Uri.encode(exStatus)}"
        // Parameters are appended in this fixed order whatever their order in the incoming URL,
        // and absent ones are left out; for example, status=all&word=shoes yields RESULT_URL
        // followed by "status=all&word=shoes".
        if (bizType != null) {
            result += "&bizType=${Uri.encode(bizType)}"
        }
        if (tradeType != null) {
            result += "&tradeType=${Uri.encode(tradeType)}"
        }
        if (createStartDate != null) {
            result += "&createStartDate=${Uri.encode(createStartDate)}"
        }
        if (createEndDate != null) {
            result += "&createEndDate=${Uri.encode(createEndDate)}"
        }
        if (word != null) {
            result += "&word=${Uri.encode(word)}"
        }
        if (sellerLoginId != null) {
            result += "&sellerLoginId=${Uri.encode(sellerLoginId)}"
        }
        if (receiverName != null) {
            result += "&receiverName=${Uri.encode(receiverName)}"
        }
        if (receiverTel != null) {
            result += "&receiverTel=${Uri.encode(receiverTel)}"
        }
        if (trackingNo != null) {
            result += "&trackingNo=${Uri.encode(trackingNo)}"
        }
        Navn.from().to(Uri.parse(result))
    }

    /**
     * Expects the remote key "order_list_tab_list" to hold a JSON object whose "tabList" string is
     * an array of OrderListTabItem. A null or empty value, or any exception while parsing, records
     * a reason in TrackingBuffer and appends the built-in default tabs.
     */
    private fun getTabConfig() {
        val orderListTabList = OrangeConfig.getInstance().getCustomConfig("order_list_tab_list", "")
        if (orderListTabList.isNullOrEmpty()) {
            TrackingBuffer.putEntry("tabsOriginConfigError", "origin data is Null")
            useDefaultTabConfig()
        } else {
            try {
                val tabsOriginConfig = JSON.parseObject(orderListTabList)
                // Clearing first means a successful parse replaces existing entries instead of
                // appending to them.
                tabsList.clear()
                tabsList.addAll(
                    JSON.parseArray(
                        tabsOriginConfig.getString("tabList"),
                        OrderListTabItem::class.java
                    )
                )
            } catch (e: Exception) {
                TrackingBuffer.putEntry("tabsOriginConfigError", "parse origin  data error:$e")
                useDefaultTabConfig()
            }
        }
    }

    /**
     * Passes the origin page marker and the current experiment group's wire value so the search
     * input screen knows both.
     */
    private fun gotoSearchActivity() {
        val intent = Intent()
        intent.setClass(this, OrderListSearchInputActivity::class.java)
        intent.putExtra("search_input_activity_pre_page", "pre_page_order_list")
        intent.putExtra(
            "orderSearchExperimentGroup",
            orderSearchExperimentSession.experiment.wireValue
        )
        IntentPackageAdapter.startActivity(this, intent)
    }

    /**
     * Must run after getTabConfig and setInitPosition, because tabsList and initPosition are
     * handed to the adapter here. It also wires the header clicks and, last of all, starts
     * MoreItemHelper, which the more icon's click shows.
     */
    private fun initView() {
        ivBuyerOrderListBack = findViewById<ImageView>(R.id.iv_buyer_order_list_back)
        llBuyerOrderListSearch = findViewById(R.id.ll_buyer_order_list_search)
        ivBuyerOrderListSelect = findViewById<ImageView>(R.id.iv_buyer_order_list_select)

        tabLayout = findViewById<OrderListTabLayout>(R.id.tb_order_list_top)
        // Statuses are passed in tab order, so each one lines up with its page by index.
        tabLayout.setSemanticStatuses(tabsList.map { it.status })
        viewPager2 = findViewById<ViewPager2>(R.id.vp_order_list_top)
        // Runs before any adapter is attached and reaches into ViewPager2's inner RecyclerView.
        reduceDragSensitivity(viewPager2)
        ivBuyerOrderListBack.setOnClickListener {
            viewClick(SPMC_SEARCH_HEAD, "back")
            finish()
        }
        llBuyerOrderListSearch.setOnClickListener {
            viewClick(SPMC_SEARCH_HEAD, "search")
            gotoSearchActivity()
        }
        // Records the click, then opens a fixed popup URL through Navn.
        ivBuyerOrderListSelect.setOnClickListener {
            viewClick(SPMC_SEARCH_HEAD, "select")
            val uri = Uri.parse(
                "http://popups.m.1688.com/index.htm?version=2.0&contentType=h5&" +
                        "orientation=fromBottom&showNow=true&" +
                        "contentUrl=https%3A%2F%2Fmindx.1688.com%2Fdefault%2Fdefault%2F" +
                        "DEyB7GMmaQeHcJrwAcY8%2Findex.html%3Fwh_pha%3Dtrue%26wh_pid%3" +
                        "D3285367%26cornerRadius%3D24x24x0x0%26ytContentColor%3D" +
                        "ffffffff&windowMaskAlpha=0.75&windowMaskColor=000000&" +
                        "widthRatio=1&heightRatio=0.8"
            )
            Navn.from().to(uri)
        }
        imageService.bindImage(
            ivBuyerOrderListSelect,
            "https://gw.alicdn.com/imgextra/i3/O1CN01Ni7qCc1sqF1bO7DcF_!!6000000005817-2-tps-72-72.png"
        )
        // Each header click is first recorded through viewClick and then acted on; the more icon
        // shows MoreItemHelper's menu once initView has created it.
        val moreImageView =
            findViewById<OrderListRedDotImageView>(R.id.iv_buyer_order_list_more_icon)
        moreImageView?.setOnClickListener {
            viewClick(SPMC_SEARCH_HEAD, "more")
            moreItemHelper?.show()
        }
        val orderListKaipiaoView = findViewById<ImageView>(R.id.iv_buyer_order_list_kaipiao)
        ivBuyerOrderListMgmt = findViewById<ImageView>(R.id.iv_buyer_order_list_mgmt)
        // Starts the header in the invoice state, with the management icon hidden, until
        // loadManagementEntranceData answers.
        showInvoiceEntry(orderListKaipiaoView)
        orderListOnTabSelectListener = OrderListOnTabSelectListener(viewPager2)

        // The adapter receives tabsList itself, not a copy made here, together with the first page
        // index.
        orderListPageAdapter = OrderListPageAdapter(this, viewPager2, tabsList, initPosition)
        viewPager2.adapter = orderListPageAdapter
        tabLayout.setTabTextSize(17f, 15f)
        tabLayout.setupWithViewPager(
            viewPager2,
            0,
            orderListOnTabSelectListener
        )
        // An indicator height of 0 hides the selection underline; the tab strip is 36dp tall.
        tabLayout.setSelectedTabIndicatorHeight(0)
        tabLayout.setTabLayoutHeight(DensityUtil2.dp(36f))

        // 修改tab未选中颜色
        tabLayout.setTabTextColors(
            ContextCompat.getColor(
                AppUtil.getApplication().applicationContext,
                com.alibaba.wireless.R.color.color_order_list_tab_un_select
            ),
            ContextCompat.getColor(
                AppUtil.getApplication().applicationContext,
                com.alibaba.wireless.R.color.color_order_list_tab_select
            )
        )
        tabLayout.setTabMode(1)

        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // The tab-switch click is posted one second later with the selected tab's pageVersion,
            // and viewClick then reads spmB from whichever fragment is visible at that moment.
            // Every cached fragment is told whether it is now the selected one, and
            // currentPosition is updated so later events reach the new page.
            override fun onPageSelected(position: Int) {
                Handler_.mainHandler().postDelayed({
                    viewClick(SPMC_TAB_SWITCH, tabsList[position].pageVersion)
                }, 1000)

                orderListPageAdapter?.let { adapter ->
                    adapter.fragmentMap?.let {
                        for ((pos, fragment) in it) {
                            fragment.onPageSelected(pos == position)
                        }
                    }
                }
                currentPosition = position
                super.onPageSelected(position)
            }
        })
        // Registered callback first, then the jump to initPosition without smooth scrolling.
        viewPager2.setCurrentItem(initPosition, false)

        // ViewPager2's first child is its RecyclerView; raising its view cache to six keeps pages
        // that were swiped away without rebinding them.
        val realViewPagerRecyclerView = viewPager2.getChildAt(0) as RecyclerView
        realViewPagerRecyclerView.setItemViewCacheSize(6)

        moreItemHelper = MoreItemHelper(this, moreImageView)
        moreItemHelper!!.start()
    }

    /**
     * Returns early when no account is signed in or when the frequency store reports anything but
     * false for hasShown. Otherwise it asks for eligibility, and it ignores the answer if the
     * activity is finishing or destroyed, or if the account changed since the request. An eligible
     * result still has to pass every check in tryShowRepurchaseGuide; if the management model has
     * not arrived yet, showManagementEntry tries again later.
     */
    private fun initializeRepurchaseGuide() {
        repurchaseGuideFrequencyStore = SharedPreferencesRepurchaseGuideFrequencyStore(this)
        val accountId = currentAccountId()
        repurchaseGuideAccountId = accountId
        if (accountId == null || repurchaseGuideFrequencyStore.hasShown(accountId) != false) {
            return
        }

        RepurchaseGuideDataLineRepository().requestEligibility(object : RepurchaseGuideDataLineRepository.Callback {
            override fun onResult(eligible: Boolean) {
                if (isFinishing || isDestroyed || currentAccountId() != accountId) {
                    return
                }
                repurchaseGuideEligible = eligible
                if (eligible) {
                    tryShowRepurchaseGuide()
                }
            }
        })
    }

    /**
     * Compares the activity-level touch coordinates with the view's window bounds, using strict
     * inequalities. For a 40x40 view at (100,200), a touch at (120,220) counts as the same area,
     * while (100,220) on the left edge does not. A null view or event gives false.
     */
    private fun isClickSameMoreArea(view: View?, event: MotionEvent?): Boolean {
        var sameMoreArea = false
        if (view != null && event != null) {
            val location = intArrayOf(0, 0)
            view.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + view.height
            val right = left + view.width
            if (event.x > left && event.x < right && event.y > top && event.y < bottom) {
                sameMoreArea = true
            }
        }
        return sameMoreArea
    }

    /**
     * Reads ViewPager2's private mRecyclerView and that RecyclerView's private mTouchSlop through
     * reflection, then sets the slop to four times its value. For example, a slop of 16 px becomes
     * 64 px, so a horizontal drag must travel farther before paging starts. Any reflection failure
     * is logged and the pager keeps its default slop.
     */
    @SuppressLint("PrivateApi")
    private fun reduceDragSensitivity(vp: ViewPager2) {
        try {
            // 获取ViewPager2的内部RecyclerView
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(vp) as RecyclerView

            // 获取RecyclerView的touchSlop字段
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int

            // 增加touchSlop以减少滑动敏感度
            touchSlopField.set(recyclerView, touchSlop * 4)
        } catch (exception: Exception) {
            AppLog.errorText("BuyerOrderListActivity", exception.toString())
        }
    }

    /**
     * Sends one exposure of the management icon with a fixed spm-cnt.
     */
    private fun reportManagementEntranceExpose() {
        val exposeTrackData = linkedMapOf("spm-cnt" to "a262eq.29091277.manage")
        DataTrack.getInstance().viewExpose("", "manage", 2201, exposeTrackData)
    }

    /**
     * Copies every trackInfo entry as a string, with null values becoming "", then overwrites
     * spm-cnt with trackInfo's "spm" value. The event is named "manage." followed by the item
     * name.
     */
    private fun reportManagementItemClick(item: ManageEntranceItem) {
        val trackArgs = linkedMapOf<String, String>()
        item.trackInfo?.forEach { trackArgs[it.key] = it.value?.toString() ?: "" }
        trackArgs["spm-cnt"] = item.trackInfo?.getString("spm") ?: ""
        DataTrack.getInstance().viewClick("", "manage.${item.name}", trackArgs)
    }

    /**
     * Sets both indexes so the event handlers and the first shown page agree before initView runs.
     */
    private fun setInitPosition(index: Int) {
        currentPosition = index
        initPosition = index
    }

    /**
     * Puts the header back in the invoice state: removes the guide, drops the management model and
     * hides the management icon. The invoice icon is shown only when MyOrderConfig returns a
     * non-empty link, and tapping it navigates and then tracks. Without an argument it looks the
     * view up itself, which is how the async callbacks call it.
     */
    private fun showInvoiceEntry(imageView: ImageView? = null) {
        dismissRepurchaseGuide()
        manageEntranceModel = null
        ivBuyerOrderListMgmt.visibility = View.GONE
        val targetView: ImageView? = imageView ?: findViewById<ImageView>(R.id.iv_buyer_order_list_kaipiao)
        val linkUrl = MyOrderConfig.getInvoiceLinkUrl()
        if (!TextUtils.isEmpty(linkUrl)) {
            imageService.bindImage(targetView,
                    "https://gw.alicdn.com/imgextra/i3/O1CN01eUZADQ1G4eTHHZTvC_!!6000000000569-2-tps-72-72.png")
            targetView?.visibility = View.VISIBLE
            targetView?.setOnClickListener {
                Navn.from().to(Uri.parse(linkUrl))
                DataTrack.getInstance().viewClick("kaipiaoIcon")
            }
        } else {
            targetView?.visibility = View.GONE
        }
    }

    /**
     * The exposure is reported only when the icon goes from hidden to visible, so repeated calls
     * do not count it twice. The model is stored for showManagementMenu and
     * tryShowRepurchaseGuide, the invoice icon is hidden, and a guide attempt follows.
     */
    private fun showManagementEntry(model: ManageEntranceModel? = null) {
        val shouldReportExpose = ivBuyerOrderListMgmt.visibility != View.VISIBLE
        manageEntranceModel = model
        findViewById<ImageView?>(R.id.iv_buyer_order_list_kaipiao)?.visibility = View.GONE
        ivBuyerOrderListMgmt.visibility = View.VISIBLE
        ManagementIconLoader.loadIcon(ivBuyerOrderListMgmt, model?.titleIcon)
        ivBuyerOrderListMgmt.setOnClickListener { view -> showManagementMenu(view) }
        if (shouldReportExpose) {
            reportManagementEntranceExpose()
        }
        tryShowRepurchaseGuide()
    }

    /**
     * Dismisses the more popup first, then creates the management popup once and reuses it
     * afterwards. An item tap is tracked and navigates only for a non-empty target URL. When the
     * model or its items are null the method returns before show, so the popup may exist but stay
     * hidden.
     */
    private fun showManagementMenu(anchorView: View) {
        orderMoreOperatePopupWindow?.dismiss()
        if (orderManagementPopupWindow == null) {
            orderManagementPopupWindow = OrderManagementPopupWindow(this, { item ->
                reportManagementItemClick(item)
                if (!item.targetUrl.isNullOrEmpty()) {
                    Navn.from().to(Uri.parse(item.targetUrl))
                }
            })
        }
        orderManagementPopupWindow?.setData(manageEntranceModel?.items ?: return)
        orderManagementPopupWindow?.show(anchorView)
    }

    /**
     * Called from onResume, showManagementEntry and the eligibility callback; whichever call comes
     * last with every condition met schedules the overlay. Inside the 500 ms delay the shown and
     * resumed states are checked again, because the user may have left meanwhile. The guide is
     * marked shown, both here and in the frequency store, only when show() returns true, so a
     * failed show can be tried again on a later call.
     */
    private fun tryShowRepurchaseGuide() {
        val accountId = repurchaseGuideAccountId ?: return
        val model = manageEntranceModel ?: return
        if (!repurchaseGuideEligible ||
            repurchaseGuideShown ||
            repurchaseGuideOverlay != null ||
            !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        ) {
            return
        }
        if (ivBuyerOrderListMgmt.visibility != View.VISIBLE ||
            !ManageEntranceModelParser.shouldShowEntrance(model) ||
            currentAccountId() != accountId
        ) {
            return
        }
        ivBuyerOrderListMgmt.postDelayed({
            if (repurchaseGuideShown ||
                !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            ) {
                return@postDelayed
            }
            // The overlay's own callback goes through dismissRepurchaseGuide, which also clears
            // repurchaseGuideOverlay.
            val newGuideOverlay = ClickActionHandler(this, ivBuyerOrderListMgmt) {
                dismissRepurchaseGuide()
            }
            if (!newGuideOverlay.show()) {
                return@postDelayed
            }
            repurchaseGuideOverlay = newGuideOverlay
            repurchaseGuideShown = true
            repurchaseGuideFrequencyStore.markShown(accountId)
        }, REPURCHASE_GUIDE_DELAY_MILLIS)
    }

    /**
     * Appends six fixed tabs without clearing the list first.
     */
    private fun useDefaultTabConfig() {
        tabsList.add(OrderListTabItem("全部", "", "all", "6"))
        tabsList.add(OrderListTabItem("待付款", "waitbuyerpay", "waitbuyerpay", "2"))
        tabsList.add(OrderListTabItem("待发货", "waitsellersend", "waitsellersend", "2"))
        tabsList.add(OrderListTabItem("待收货", "waitbuyerreceive", "waitbuyerreceive", "2"))
        tabsList.add(OrderListTabItem("退款/退货", "waitselleragree", "waitselleragree", "2"))
        tabsList.add(OrderListTabItem("待评价", "availableRemark", "availableRemark", "2"))
    }

    /**
     * Any touch while either popup is showing dismisses it, and the touch is still dispatched
     * normally. If that touch lands on the more button that opened the popup, clickSameMoreArea is
     * set so the event it triggers does not reopen the popup.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (orderMoreOperatePopupWindow != null && orderMoreOperatePopupWindow!!.isShowing) {
            orderMoreOperatePopupWindow!!.dismiss()
            if (isClickSameMoreArea(
                    moreBtnView,
                    ev
                )
            ) {
                clickSameMoreArea = true
            }
        }
        if (orderManagementPopupWindow != null && orderManagementPopupWindow!!.isShowing) {
            orderManagementPopupWindow!!.dismiss()
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Joins every tab's pageVersion with "_" between "spm_list@" and "^"; for example, versions 6,
     * 2 and 2 give "spm_list@6_2_2^". It runs on every resume.
     */
    fun exposeTabSwitch() {
        val trackMap = LinkedHashMap<String, String>()
        var dataLine = "spm_list@"
        tabsList.forEachIndexed { index, tabItem ->
            val versionValue = tabItem.pageVersion
            dataLine = if (index == 0) {
                dataLine + versionValue
            } else {
                dataLine + "_" + versionValue
            }
        }
        dataLine += "^"

        trackMap["spm-cnt"] = "a262eq.29091277.tab_switch.0"
        trackMap["expo_data"] = dataLine
        DataTrack.getInstance().viewExpose("", SPMC_TAB_SWITCH, 0, trackMap)
    }

    /**
     * Back first closes a showing guide overlay and stops there; only a second back leaves the
     * screen.
     */
    override fun onBackPressed() {
        if (repurchaseGuideOverlay?.isShowing() == true) {
            dismissRepurchaseGuide()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderSearchExperimentSession = OrderSearchExperimentSession(
            savedInstanceState?.getString("orderSearchExperimentGroup")
        )
        // The loader's answer arrives on an unknown thread, so completion is posted to the main
        // looper before the session sees it.
        orderSearchExperimentSession.start { completion ->
            val loader = OrderSearchExperimentLoader()
            loader.requestExperiment { experiment ->
                // Hand the result back on the main thread
                Handler(Looper.getMainLooper()).post {
                    completion(experiment)
                }
            }
        }
        // Refreshed here so that onResume reads the current strategy through getStrategy.
        OrderDetailPreloadExperiment.refreshStrategy()
        // Registered before any view exists and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_buyer_order_list)
        getTabConfig()

        // Matches the intent's status, or "" when absent, against each tab's status; for example,
        // with tab statuses ["", "waitbuyerpay"], a missing extra gives 0 and "waitbuyerpay" gives
        // 1.
        val statusIndex = tabsList.indexOfFirst { it.status == (intent.extras?.getString("status") ?: "") }
        setInitPosition(statusIndex)
        subStatus = intent.extras?.getString("subStatus") ?: ""
        initConfig()
        val intent = getIntent()
        // May start another screen while this one keeps being created.
        getIntentParamsToResult(intent)
        initView()
        // Sets repurchaseGuideAccountId, without which every tryShowRepurchaseGuide call returns
        // at once.
        initializeRepurchaseGuide()
        loadManagementEntranceData()
        prefetchH5Html()
        if (StatusBarUtil.isStatusBarEnabled(this)) {
            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#ffffff"))
        }
    }

    /**
     * Acts only while resumed and only when the event carries both the button array and the view.
     * Tracking values come from trackInfo.uiTrackInfo.more.args. When no entry yields a key the
     * method returns without showing the popup.
     */
    @Subscribe
    fun onEvent(event: OrderClickMoreEvent) {
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        if (event.moreBtnArr == null || event.view == null) {
            return
        }

        if (orderMoreOperatePopupWindow == null) {
            orderMoreOperatePopupWindow = OrderMoreOperatePopupWindow(this)
        }

        moreBtnView = event.view
        if (!clickSameMoreArea) {
            val trackMap = LinkedHashMap<String, String>()
            val spmCnt = event.trackInfo?.getJSONObject(
                "uiTrackInfo"
            )?.getJSONObject("more")?.getJSONObject("args")?.getString("spm-cnt")
            val clickData = event.trackInfo?.getJSONObject(
                "uiTrackInfo"
            )?.getJSONObject("more")?.getJSONObject("args")?.getString("click_data")
            // 将 spmCnt 的第 4 段替换为 0
            val modifiedSpmCnt = SpmHelper.replaceDotSegment(
                3,
                spmCnt,
                "0",
            )
            orderMoreOperatePopupWindow?.setSpmCnt(modifiedSpmCnt)
            orderMoreOperatePopupWindow?.setClickData(clickData)
            var dataLine = ""
            event.moreBtnArr?.forEach { item ->
                if (item is JSONObject) {
                    val key = item.getString("key")
                    dataLine += "$key" + "_"
                }
            }

            if (TextUtils.isEmpty(dataLine)) {
                return
            }
            // Drops the trailing underscore and closes with "^"; for example, keys "a" and "b"
            // build "a_b_", which becomes "a_b^" and is sent as "spm_list@a_b^".
            dataLine = dataLine.substring(0, dataLine.length - 1) + "^"

            trackMap["expo_data"] = "spm_list@$dataLine"
            trackMap["spm-cnt"] = modifiedSpmCnt ?: ""
            DataTrack.getInstance().viewExpose("", "", 0, trackMap)

            orderMoreOperatePopupWindow?.let {
                it.setData(event.moreBtnArr!!)
                // -1 stays in place when the location cannot be read, and the check below uses it
                // as the marker for an unknown position.
                val locationArr = intArrayOf(-1, -1)
                event.view?.getLocationOnScreen(locationArr)
                val viewY = locationArr[1]  // y 坐标是针对'你点击发出事件的控件''
                val moreWindowHeight = it.popHeight
                // When viewY is known and the popup has no room above the view, below the status
                // bar, it is placed below the view.
                if (viewY != -1 && moreWindowHeight + DensityUtil2.getStatusBarHeight() > viewY) {
                    it.setPopDirection(true)
                    it.showAsDropDown(
                        event.view,
                        -DensityUtil2.dp(11f),
                        -DensityUtil2.dp(13f)
                    )
                } else {
                    // showAsDropDown measures from the anchor's bottom, so a y offset of minus the
                    // popup height minus the view height puts the popup's bottom at the view's
                    // top; for example, a 200 px popup over a 40 px view gives -240.
                    it.setPopDirection(false)
                    it.showAsDropDown(
                        event.view,
                        -DensityUtil2.dp(11f),
                        -it.popHeight - event.view!!.height
                    )
                }
            }

        }
        // Reset on every path past the checks above, so only the event right after the dismissing
        // tap is skipped.
        clickSameMoreArea = false
    }

    override fun onPause() {
        // The overlay is removed on pause; because repurchaseGuideShown is already true, it does
        // not come back on resume.
        dismissRepurchaseGuide()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resuming is one of the triggers that can finally satisfy the resumed-state check for the
        // guide.
        tryShowRepurchaseGuide()
        exposeTabSwitch()
        // Runs on every resume, so a LEGACY preload is requested each time. The key is built from
        // this activity, so every resume uses the same key, which onDestroy releases.
        when (OrderDetailPreloadExperiment.getStrategy()) {
            OrderDetailPreloadExperiment.Strategy.VELO -> {
                OrderDetailPrerenderManager.register(this)
            }

            OrderDetailPreloadExperiment.Strategy.LEGACY -> {
                webViewKey = WebViewCache.getInstance().preload(this)
                webViewRef = WebViewCache.getInstance().getReadyWebView(webViewKey)
                OrderLog.logDebug("BuyerOrderListActivity", "preload webview with $webViewKey")
            }

            OrderDetailPreloadExperiment.Strategy.CONTROL -> { }

            null -> { }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the current group so onCreate can restore it after recreation.
        outState.putString(
            "orderSearchExperimentGroup",
            orderSearchExperimentSession.wireValue
        )
        super.onSaveInstanceState(outState)
    }

    /**
     * Starts from the spmB of the last visible OrderListTabFragment, or "" when none is visible,
     * then replaces segment index 2 with spmC and index 3 with spmD. For example, "x.y.z.w" with
     * ("search_head", "back") becomes "x.y.search_head.back".
     */
    fun viewClick(spmC: String, spmD: String) {
        val trackMap = LinkedHashMap<String, String>()
        var spm = ""
        supportFragmentManager.fragments.forEach {
            if (it is OrderListTabFragment) {
                if (it.isVisible) {
                    spm = it.spmB
                }
            }
        }
        spm = SpmHelper.replaceDotSegment(2, spm, spmC)
        spm = SpmHelper.replaceDotSegment(3, spm, spmD)
        trackMap["spm-cnt"] = spm
        DataTrack.getInstance().viewClick("", spmD, trackMap)
    }

    @Subscribe
    fun onEvent(event: OrderListOpEvent) {
        // Only the fragment on the current page gets the single-order update.
        val currentFragment = orderListPageAdapter?.fragmentMap?.get(currentPosition)
        currentFragment?.refreshSingleOrder(event)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: OrderListRefreshEvent) {
        doRefresh(event)
    }

    @Subscribe
    fun onEvent(event: OrderListGoTabEvent) {
        // Ignored unless resumed. An unknown status leaves the page unchanged, and the switch is
        // posted to the pager's queue, which selects both the tab and the page with animation.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        val index =
            tabsList.indexOfFirst { event.status == it.status }
        if (index != -1) {
            viewPager2.post {
                tabLayout.selectTab(index)
                viewPager2.setCurrentItem(index, true)
            }
        }
    }

    /**
     * Cancels the experiment session, removes the guide and releases the helper and EventBus
     * registration. One cached engine is released per tab, keyed "order_list_0" up to the last
     * index, then tracking is flushed and the preloaded web view and prerender registration are
     * released.
     */
    override fun onDestroy() {
        orderSearchExperimentSession.cancel()
        dismissRepurchaseGuide()
        super.onDestroy()
        moreItemHelper?.release()
        EventBus.getDefault().unregister(this)

        for (i in 0 until tabsList.size) {
            ComponentCacheManager.releaseEngine("order_list_$i")
        }

        orderMoreOperatePopupWindow?.onDestroy()
        orderManagementPopupWindow?.dismiss()
        TrackingBuffer.flush()
        webViewKey?.let {
            WebViewCache.getInstance().release(it)
        }
        OrderDetailPrerenderManager.unregister(this)
        webViewRef = null
        webViewKey = null
    }

    override fun settingActivityClickable() {
        setUseParentClick(false)
    }

    private fun currentAccountId(): String? {
        // A blank user id counts as no account, so the guide logic sees null.
        return MemberServiceHolder.getInstance().getUserId()?.takeIf { it.isNotBlank() }
    }

    /**
     * Can be called at any time; clearing the reference lets tryShowRepurchaseGuide's overlay
     * check pass again, while repurchaseGuideShown still blocks a second showing.
     */
    private fun dismissRepurchaseGuide() {
        repurchaseGuideOverlay?.dismiss()
        repurchaseGuideOverlay = null
    }

    private fun initConfig() {
        mShareConfigManager = ShareConfigStore(this)
    }

    private fun loadManagementEntranceData() {
        // The result picks the header state: a model that passes shouldShowEntrance shows the
        // management icon, and any other model or a failure falls back to invoice. Both callbacks
        // ignore results once the activity is finishing or destroyed.
        ManageEntranceDataLineRepository().loadFeatureList(object : ManageEntranceDataLineRepository.Callback {
            override fun onSuccess(model: ManageEntranceModel) {
                if (isFinishing || isDestroyed) {
                    return
                }
                if (ManageEntranceModelParser.shouldShowEntrance(model)) {
                    showManagementEntry(model)
                } else {
                    showInvoiceEntry()
                }
            }

            override fun onFailure() {
                if (isFinishing || isDestroyed) {
                    return
                }
                showInvoiceEntry()
            }
        })
    }

    private fun prefetchH5Html() {
        // Runs the "orderListSkuOpt" prefetch scene 500 ms later with an empty JSON parameter
        // object.
        Handler_.handler(false).postDelayed({
            VeloPrefetcher.runSceneConfig(JSONObject(), "orderListSkuOpt")
        }, 500)
    }

    companion object {
        const val RESULT_URL =
            "https://orderlist.search.com/index.html?"

        const val SPMC_SEARCH_HEAD = "search_head"
        const val SPMC_TAB_SWITCH = "tab_switch"
        /**
         * Wait between all guide conditions passing and the overlay appearing.
         */
        private const val REPURCHASE_GUIDE_DELAY_MILLIS = 500L

        /**
         * Runs once per process, when the activity class is first initialised, before any instance
         * exists.
         */
        init {
            BuyerOrderListManager.initConfig()
        }
    }
}
