/*
 * Shows an order search result page: it reads a search type and keyword from the launching Intent,
 * parses filter parameters from an optional "URL" extra into extraBundle, and hosts an
 * OrderListSearchResultFragment built from those three values. Header taps send a click track and
 * then finish, reopen the search input page, open a filter popup whose URL carries the keyword and
 * filters, or show a more-menu. An experiment group string is fixed at creation, kept across state
 * saves and forwarded to the input page. EventBus events refresh the fragment or open a per-order
 * more-operations popup anchored to the tapped view.
 */
package com.alibaba.wireless.buyerorder.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.buyerorder.fragment.OrderListSearchResultFragment
import com.alibaba.wireless.buyerorder.popup.OrderMoreOperatePopupWindow
import com.alibaba.wireless.buyerorder.search.OrderSearchExperiment
import com.alibaba.wireless.buyerorder.service.OrderDetailPrerenderManager
import com.alibaba.wireless.buyerorder.util.MoreItemHelper
import com.alibaba.wireless.buyerorder.util.OrderBundleUtil
import com.alibaba.wireless.buyerorder.widget.OrderListRedDotImageView
import com.alibaba.wireless.buyerorder.widget.OrderViewUtils
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.nav.util.NavIntentUtil
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.title.SpmHelper
import buyerorder.event.OrderClickMoreEvent
import buyerorder.event.OrderListOpEvent
import buyerorder.event.OrderListRefreshEvent
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import service.ServiceLocator

/**
 * 订单列表-search—搜索结果页。
 */
class OrderListSearchResultActivity : AlibabaBaseLibActivity(), View.OnClickListener {

    /**
     * Intent keys and values shared with the search input page; each of the four typed search
     * values is both a searchType value and the extra key that holds the keyword for that type.
     */
    companion object {
        /**
         * searchType
         */
        const val SEARCH_TYPE = "searchType"

        /**
         * searchType value：运单号
         */
        const val SEARCH_TYPETRACKING_NO = "trackingNo"

        /**
         * seller_login_id
         */
        const val SEARCH_TYPE_SELLEL_LOGIN_ID = "sellerLoginId"

        /**
         * receiver_name-收货人姓名
         */
        const val SEARCH_TYPE_RECEIVER_NAME = "receiverName"

        /**
         * receiver_tel-收货人电话
         */
        const val SEARCH_TYPE_RECEIVER_TEL = "receiverTel"

        /**
         * 传给OrderListSearchInputActivity的上一页面标识
         */
        const val SEARCH_INPUT_ACTIVITY_PRE_PAGE = "search_input_activity_pre_page"

        /**
         * 上一个页面pre_page[pre_page_order_list,pre_page_search_result]
         */
        const val PRE_PAGE_ORDER_LIST = "pre_page_order_list"
        /**
         * gotoSearchActivity always sends PRE_PAGE_SEARCH_RESULT as the previous-page marker.
         */
        const val PRE_PAGE_SEARCH_RESULT = "pre_page_search_result"

        /**
         * 搜索结果页再次搜索的关键字
         */
        const val SEARCH_KEY_WORD_IN_SEARCH_PAGE = "search_key_word_in_search_page"

        /**
         * 结果页关键字
         */
        const val SEARCH_KEY_WORD_IN_RESULT_PAGE = "search_key_word_in_result_page"

        /**SPM C段- 搜索头部*/
        const val SPMC_SEARCH_HEAD = "search_head"
        /**
         * Base address of the filter popup; onClick appends the keyword and filter query
         * parameters to it before navigating.
         */
        const val SELECT_URL =
            "http://popups.shop.example/index.htm?version=2.0&contentType=h5&orientation=fromBottom&showNow=true&contentUrl=https%3A%2F%2Fpages.shop.example%2Fdefault%2Fdefault%2FDEyB7GMmaQeHcJrwAcY8%2Findex.html%3Fwh_pha%3Dtrue%26wh_pid%3D3285367%26cornerRadius%3D24x24x0x0%26ytContentColor%3Dffffffff&windowMaskAlpha=0.75&windowMaskColor=000000&widthRatio=1&heightRatio=0.8"
    }

    /**
     * "normal" marks a plain keyword search, other values are the SEARCH_TYPE_* constants; it
     * keeps its current value when the Intent names no type and carries no typed keyword extra.
     */
    private var mSearchType: String? = "normal"

    /**
     * 关键字
     */
    private var keyWord: String? = ""

    /**
     * 本页冻结的搜索实验分组，会写入 onSaveInstanceState 并在 onCreate 读回。
     */
    private var frozenExperience: String = OrderSearchExperiment.LEGACY.wireValue

    /**
     * 筛选参数，由跳转 URL 解析而来；为空表示无筛选。
     */
    private var extraBundle: Bundle = Bundle()

    /**
     * Header views bound in initView; initData and showFilterView read them, so both must run
     * after initView.
     */
    private lateinit var flSearch: FrameLayout
    private lateinit var llKeyWord: LinearLayout
    private lateinit var ivShare: OrderListRedDotImageView
    private lateinit var llSearchHint: View
    private lateinit var tvKeyWord: TextView
    private lateinit var ivSelect: ImageView
    private lateinit var ivBack: View
    /**
     * Created once by loadFragment and kept; onNewIntent reloads it in place rather than replacing
     * it.
     */
    private var fragment: OrderListSearchResultFragment? = null
    private val imageService: ImageService = ServiceLocator.get(ImageService::class.java)

    /**
     * Anchor of the last more-operations popup, used by dispatchTouchEvent to tell whether a
     * dismissing touch landed on the same button.
     */
    private var moreBtnView: View? = null
    private var orderMoreOperatePopupWindow: OrderMoreOperatePopupWindow? = null
    private var moreItemHelper: MoreItemHelper? = null
    /**
     * Set when a touch that dismisses the popup falls inside moreBtnView; the next handled
     * OrderClickMoreEvent then skips reopening and clears it, so tapping the same button closes
     * the popup instead of reopening it.
     */
    private var clickSameMoreArea = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 优先从保存状态恢复实验分组，其次取 Intent
        val carried = (savedInstanceState?.getString("orderSearchExperimentGroup")
            ?: intent?.getStringExtra("orderSearchExperimentGroup"))
        frozenExperience = OrderSearchExperiment.fromIntentValue(carried).wireValue
        setContentView(R.layout.activity_order_list_search_result)
        findViewById<View>(android.R.id.content)?.contentDescription = "ordersearch_result_page_root"
        EventBus.getDefault().register(this)
        // Filters are parsed before showFilterView and loadFragment so the filter icon and the new
        // fragment both see them.
        intent?.extras?.getString("URL")?.let { OrderBundleUtil.fillBundle(extraBundle, NavIntentUtil.getRawParams(it)) }
        // Must precede initData, showFilterView and loadFragment, which all read keyWord and
        // mSearchType.
        initSearchWord()
        // Binds the lateinit views; anything touching them before this line would throw
        // UninitializedPropertyAccessException.
        initView()
        initData()
        overridePendingTransition(0, 0)
        if (StatusBarUtil.isStatusBarEnabled(this)) {
            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#88F5F5F5"))
        }
        showFilterView()
        loadFragment()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written under the same key onCreate checks first, which is how the group survives
        // recreation.
        outState.putString("orderSearchExperimentGroup", frozenExperience)
        super.onSaveInstanceState(outState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // initSearchWord and resetSearchType read the activity's intent property, so it has to be
        // replaced before they run.
        setIntent(intent)
        // 按新 Intent 重新确定实验分组
        frozenExperience =
            OrderSearchExperiment.fromIntentValue(intent?.getStringExtra("orderSearchExperimentGroup"))
                .wireValue
        initSearchWord()
        initData()
        // Cleared before refilling so filter keys from the previous URL do not linger when the new
        // Intent has no "URL" extra.
        extraBundle.clear()
        intent?.extras?.getString("URL")?.let {
            OrderBundleUtil.fillBundle(extraBundle, NavIntentUtil.getRawParams(it))
        }
        initData()
        showFilterView()
        // The existing fragment receives the same extraBundle instance with the new type and
        // keyword.
        fragment?.reload(mSearchType, keyWord, extraBundle)
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume; unregistering happens only in onDestroy.
        OrderDetailPrerenderManager.register(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch while the popup is showing dismisses it first; the event is still dispatched
        // so the touched view also receives it.
        orderMoreOperatePopupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
                if (isClickSameMoreArea(moreBtnView, ev)) {
                    clickSameMoreArea = true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Picks the filter icon: an empty bundle, or one whose only entry is status set to "", gets
     * the unfiltered icon; for example {status=""} is unfiltered while {status="", bizType="x"} is
     * filtered.
     */
    private fun showFilterView() {
        ivSelect.let {
            if (extraBundle.size() > 0) {
                if (extraBundle.size() == 1 && extraBundle["status"] == "") {
                    // 未筛选图标
                    imageService.bindImage(
                        it,
                        "https://img.shop.example/imgextra/i3/O1CN01Ni7qCc1sqF1bO7DcF_!!6000000005817-2-tps-72-72.png"
                    )
                } else {
                    // 已筛选图标
                    imageService.bindImage(
                        it,
                        "https://img.shop.example/imgextra/i3/O1CN01cjOV5P1GyzBgwgWr5_!!6000000000692-2-tps-72-72.png"
                    )
                }
            } else {
                // 未筛选图标
                imageService.bindImage(
                    it,
                    "https://img.shop.example/imgextra/i3/O1CN01Ni7qCc1sqF1bO7DcF_!!6000000005817-2-tps-72-72.png"
                )
            }
        }

        // 无关键字时显示搜索提示，否则显示关键字
        if (TextUtils.isEmpty(keyWord).also { llSearchHint.isVisible = it }) {
            // The also call already made llSearchHint visible exactly when the keyword is empty,
            // so this branch only has to hide the keyword chip.
            llKeyWord.visibility = View.GONE
        } else {
            llSearchHint.visibility = View.GONE
            llKeyWord.visibility = View.VISIBLE
        }
    }

    /**
     * Hit test in window coordinates with exclusive edges; a view at (100, 200) sized 40x40 counts
     * a touch at (120, 220) as inside but (100, 220) as outside.
     */
    private fun isClickSameMoreArea(v: View?, ev: MotionEvent?): Boolean {
        if (v != null && ev != null) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            return ev.x > left && ev.x < right && ev.y > top && ev.y < bottom
        }
        return false
    }

    /**
     * The fragment is built only once from the current type, keyword and filters, then placed into
     * fl_place_holder.
     */
    private fun loadFragment() {
        if (null == fragment) {
            fragment = OrderListSearchResultFragment.newInstance(mSearchType, keyWord, extraBundle)
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_place_holder, fragment!!).commit()
    }

    private fun initData() {
        // Empty or null keywords hide the chip and leave tvKeyWord's previous text untouched.
        if (!keyWord.isNullOrEmpty()) {
            tvKeyWord.text = keyWord
            llKeyWord.visibility = View.VISIBLE
        } else {
            llKeyWord.visibility = View.GONE
        }
    }

    private fun initView() {
        ivBack = findViewById<View>(R.id.iv_buyer_order_list_back).apply {
            setOnClickListener(this@OrderListSearchResultActivity)
        }
        flSearch = findViewById<FrameLayout>(R.id.ll_buyer_order_list_search).apply {
            setOnClickListener(this@OrderListSearchResultActivity)
        }
        tvKeyWord = findViewById(R.id.tv_order_list_search_key_word)
        llKeyWord = findViewById<LinearLayout>(R.id.ll_order_list_search_key_word).apply {
            setOnClickListener(this@OrderListSearchResultActivity)
        }
        ivSelect = findViewById<ImageView>(R.id.iv_buyer_order_list_select).apply {
            setOnClickListener(this@OrderListSearchResultActivity)
            imageService.bindImage(
                this,
                "https://img.shop.example/imgextra/i4/O1CN01km3PAP1oSBbeQrUHj_!!6000000005223-49-tps-96-96.webp"
            )
        }
        ivShare = findViewById(R.id.iv_buyer_order_list_share)
        ivShare.setOnClickListener(this)
        llSearchHint = findViewById(R.id.ll_serach_hint)
        llSearchHint.setOnClickListener(this)
        // Caps the keyword width at screen width minus 180dp; if dipToPixel(180f) returns 540 on a
        // 1080-pixel screen, the text is limited to 540 pixels.
        tvKeyWord.maxWidth = DensityUtil2.getScreenWidth() - DensityUtil2.dipToPixel(180f)
        // ivShare is passed to the helper whose showMore the more button later calls.
        moreItemHelper = MoreItemHelper(this, ivShare)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_buyer_order_list_back -> {
                viewClick(SPMC_SEARCH_HEAD, "back")
                finish()
            }

            R.id.ll_buyer_order_list_search, R.id.ll_serach_hint -> {
                viewClick(SPMC_SEARCH_HEAD, "search")
                // The search box reopens input with the current keyword for editing, while the
                // keyword chip below opens it with an empty keyword.
                gotoSearchActivity(keyWord, mSearchType)
            }

            R.id.ll_order_list_search_key_word -> {
                viewClick(SPMC_SEARCH_HEAD, "search")
                gotoSearchActivity("", mSearchType)
            }

            R.id.iv_buyer_order_list_select -> {
                viewClick(SPMC_SEARCH_HEAD, "select")
                // keywords--关键字
                val map = hashMapOf("keyword" to (keyWord ?: ""))
                // Exactly one of the five parameters carries the keyword, chosen by mSearchType;
                // with type receiverTel and keyword "abc" only receiverTel=abc is filled and the
                // other four are sent empty, and an unknown type leaves all five empty.
                val uriBuilder = Uri.parse(SELECT_URL).buildUpon().apply {
                    appendQueryParameter("word", if ("normal" == mSearchType) keyWord else "")
                    appendQueryParameter(
                        "sellerLoginId",
                        if (SEARCH_TYPE_SELLEL_LOGIN_ID == mSearchType) keyWord else ""
                    )
                    appendQueryParameter(
                        "receiverName",
                        if (SEARCH_TYPE_RECEIVER_NAME == mSearchType) keyWord else ""
                    )
                    appendQueryParameter(
                        "receiverTel",
                        if (SEARCH_TYPE_RECEIVER_TEL == mSearchType) keyWord else ""
                    )
                    appendQueryParameter(
                        "trackingNo",
                        if (SEARCH_TYPETRACKING_NO == mSearchType) keyWord else ""
                    )
                }
                // 针对"筛选"进行的参数拼接
                extraBundle.keySet().forEach {
                    val value = extraBundle.getString(it)
                    val key = when (it) {
                        "bizType" -> "orderType"
                        else -> it
                    }
                    uriBuilder.appendQueryParameter(key, value)
                    map[it] = value ?: ""
                }
                DataTrack.getInstance().viewClick("", "order_search_result_select", map)
                Navn.from().to(uriBuilder.build())
            }

            R.id.iv_buyer_order_list_share -> {
                viewClick(SPMC_SEARCH_HEAD, "more")
                moreItemHelper?.showMore()
            }
        }
    }

    private fun resetSearchType() {
        // Fallback used when no searchType extra is present.
        val word = intent?.getStringExtra("word")
        val sellerLoginId = intent?.getStringExtra(SEARCH_TYPE_SELLEL_LOGIN_ID)
        val receiverName = intent?.getStringExtra(SEARCH_TYPE_RECEIVER_NAME)
        val receiverTel = intent?.getStringExtra(SEARCH_TYPE_RECEIVER_TEL)
        val trackingNo = intent?.getStringExtra(SEARCH_TYPETRACKING_NO)
        // The first non-empty extra wins in the order word, sellerLoginId, receiverName,
        // receiverTel, trackingNo; with sellerLoginId "s1" and receiverTel "t1" both set, the
        // keyword becomes "s1" and the type sellerLoginId, and with none set both fields are left
        // as they were.
        when {
            !TextUtils.isEmpty(word) -> {
                keyWord = word
                mSearchType = "normal"
            }

            !TextUtils.isEmpty(sellerLoginId) -> {
                keyWord = sellerLoginId
                mSearchType = SEARCH_TYPE_SELLEL_LOGIN_ID
            }

            !TextUtils.isEmpty(receiverName) -> {
                keyWord = receiverName
                mSearchType = SEARCH_TYPE_RECEIVER_NAME
            }

            !TextUtils.isEmpty(receiverTel) -> {
                keyWord = receiverTel
                mSearchType = SEARCH_TYPE_RECEIVER_TEL
            }

            !TextUtils.isEmpty(trackingNo) -> {
                keyWord = trackingNo
                mSearchType = SEARCH_TYPETRACKING_NO
            }
        }
    }

    private fun initSearchWord() {
        // The type is stored as given even when unknown; "normal" reads its keyword from
        // SEARCH_KEY_WORD_IN_RESULT_PAGE, each typed search from the key equal to its type, and an
        // unknown type gets "".
        intent?.getStringExtra(SEARCH_TYPE)?.apply {
            mSearchType = this
            keyWord = when (this) {
                "normal" -> intent?.getStringExtra(SEARCH_KEY_WORD_IN_RESULT_PAGE)
                SEARCH_TYPE_SELLEL_LOGIN_ID -> intent?.getStringExtra(SEARCH_TYPE_SELLEL_LOGIN_ID)
                SEARCH_TYPE_RECEIVER_NAME -> intent?.getStringExtra(SEARCH_TYPE_RECEIVER_NAME)
                SEARCH_TYPE_RECEIVER_TEL -> intent?.getStringExtra(SEARCH_TYPE_RECEIVER_TEL)
                SEARCH_TYPETRACKING_NO -> intent?.getStringExtra(SEARCH_TYPETRACKING_NO)
                else -> ""
            }
        }
        // An empty-string type also falls through here after the block above set mSearchType to ""
        // and keyWord to "", so a typed extra can still supply both.
        if (TextUtils.isEmpty(intent?.getStringExtra(SEARCH_TYPE))) {
            resetSearchType()
        }
    }

    /**
     * 跳转到搜索页
     */
    private fun gotoSearchActivity(searchKey: String?, searchType: String?) {
        val intent = Intent()
        intent.setClass(this, OrderListSearchInputActivity::class.java)
        // The type sent is always mSearchType, and the previous-page marker lets the input page
        // know it came from the result page.
        intent.putExtra(SEARCH_TYPE, mSearchType)
        intent.putExtra(SEARCH_KEY_WORD_IN_SEARCH_PAGE, searchKey)
        intent.putExtra(SEARCH_INPUT_ACTIVITY_PRE_PAGE, PRE_PAGE_SEARCH_RESULT)
        // 携带实验分组
        intent.putExtra("orderSearchExperimentGroup", frozenExperience)
        IntentPackageAdapter.startActivity(this, intent)
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the EventBus registration from onCreate and the prerender registration from
        // onResume.
        EventBus.getDefault().unregister(this)
        OrderDetailPrerenderManager.unregister(this)
    }

    private fun doRefresh(event: OrderListRefreshEvent) {
        // The fragment refreshes even when there is no toast; a toast appears only when toastText
        // is non-empty.
        fragment?.refresh()
        if (!TextUtils.isEmpty(event.toastText)) {
            OrderViewUtils.showToast(this, event.toastText!!, event.toastDuration, event.toastJumpUrl)
        }
    }

    /**
     * No thread mode is given, unlike the refresh handler, which is pinned to the main thread.
     */
    @Subscribe
    fun onEvent(event: OrderListOpEvent) {
        fragment?.refreshSingleOrder(event)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: OrderListRefreshEvent) {
        doRefresh(event)
    }

    @Subscribe
    fun onEvent(orderClickMoreEvent: OrderClickMoreEvent) {
        // Only a resumed instance reacts, so a copy of this page lying in the back stack does not
        // open a popup.
        if (lifecycle.currentState !== Lifecycle.State.RESUMED) {
            return
        }
        if (orderClickMoreEvent.moreBtnArr == null || orderClickMoreEvent.view == null) {
            return
        }
        // 初始化弹窗
        if (orderMoreOperatePopupWindow == null) {
            // Created lazily on the first valid event and reused after that.
            orderMoreOperatePopupWindow = OrderMoreOperatePopupWindow(this)
        }
        moreBtnView = orderClickMoreEvent.view
        orderMoreOperatePopupWindow?.let {
            if (!clickSameMoreArea) {
                it.setData(orderClickMoreEvent.moreBtnArr!!)
                // The -1 sentinel keeps the upward branch when getLocationOnScreen does not fill
                // the array.
                val locationArr = intArrayOf(-1, -1)
                orderClickMoreEvent.view?.getLocationOnScreen(locationArr)
                // 上方空间不足时向下弹出
                if (locationArr[1] != -1 && it.popHeight + DensityUtil2.getStatusBarHeight() > locationArr[1]) {
                    it.setPopDirection(true)
                    it.showAsDropDown(
                        orderClickMoreEvent.view,
                        -DensityUtil2.dipToPixel(11f),
                        -DensityUtil2.dipToPixel(13f)
                    )
                } else {
                    it.setPopDirection(false)
                    it.showAsDropDown(
                        orderClickMoreEvent.view,
                        -DensityUtil2.dipToPixel(11f),
                        -it.popHeight - orderClickMoreEvent.view!!.height
                    )
                }
            }
        }
        // Reached only after both early checks pass, so the flag is consumed by the next valid
        // event.
        clickSameMoreArea = false
    }

    override fun finish() {
        super.finish()
        // Suppresses the closing animation, mirroring the zero transition used when opening.
        overridePendingTransition(0, 0)
    }

    /**
     * 点击事件Spm埋点
     *
     * @param spmC
     * @param spmD
     */
    fun viewClick(spmC: String, spmD: String) {
        val curMap: MutableMap<String, String> = LinkedHashMap()
        var spmB = ""
        // spmB comes from the last OrderListSearchResultFragment in the fragment manager and stays
        // "" if none is attached.
        supportFragmentManager.fragments.forEach {
            if (it is OrderListSearchResultFragment) {
                spmB = it.spmB
            }
        }
        // Segment 2 of spmB is replaced with spmC, then segment 3 of the result with spmD, and
        // spmD also serves as the tracked click name.
        val spmCnt = SpmHelper.replaceDotSegment(3, SpmHelper.replaceDotSegment(2, spmB, spmC), spmD)
        curMap["spm-cnt"] = spmCnt
        DataTrack.getInstance().viewClick("", spmD, curMap)
    }
}
