/*
 * Drives the order-list search input screen: it takes a typed keyword, fetches and shows
 * suggestions, and opens OrderListSearchResultActivity with the chosen keyword. When the view is
 * created, a Cyber protocol is loaded and rendered into fl_order_list_top. One repurchase
 * component then gets its data fetched and pushed into the rendered view. The experiment group
 * read from the host activity's intent picks the template, scene name, hint and selector. Typing
 * calls getSuggestions, whose reply goes to SuggestionDataListener; it fills
 * mSearchSuggestionRecyclerView and hides the top container, and clearing the box calls
 * recoverySearchUi to undo that. Almost every method first asks InstrumentAPI.support whether
 * surgeonFlag takes the call for its key and, if so, hands it over and skips its own body.
 */
package com.alibaba.wireless.buyerorder.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.buyerorder.activity.OrderListSearchResultActivity
import com.alibaba.wireless.buyerorder.search.OrderSearchExperiment
import com.alibaba.wireless.buyerorder.search.SearchKeywordParams
import com.alibaba.wireless.buyerorder.search.SearchPopAdapter
import com.alibaba.wireless.buyerorder.search.SearchEventTracker
import com.alibaba.wireless.buyerorder.search.SearchSuggestionAdapter
import com.alibaba.wireless.buyerorder.search.SpacingItemDecoration
import com.alibaba.wireless.buyerorder.service.SearchExposureTracker
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.util.DensityUtil
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import service.ServiceLocator

/**
 * Serves as its own click, editor-action and text-change listener; initView attaches it to the
 * views it looks up by id, so onClick, onEditorAction and the TextWatcher methods only run after
 * initView.
 */
class OrderListSearchInputFragment : Fragment(), View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    companion object {
        const val SEARCH_HEAD_SPMC = "search_head"
        const val SEARCH_HISTORY_SPMC = "search_history"
        const val SEARCH_INPUT_SPMB = "a262eq.29688796/normal"
        const val SEARCH_TYPE_SWITCH_SPMC = "search_type_switch"

        /**
         * Builds spm-cnt as SEARCH_INPUT_SPMB.spmC.spmD, so trackSearchClick(SEARCH_HEAD_SPMC,
         * "back") sends "a262eq.29688796/normal.search_head.back", with spmD also passed as the
         * click name.
         */
        fun trackSearchClick(spmC:String,spmD:String){
            val param = linkedMapOf("spm-cnt" to "$SEARCH_INPUT_SPMB.$spmC.$spmD")
            DataTrack.getInstance().viewClick("", spmD,param)
        }

        /**
         * Shared by all instances through the companion; each method passes it with its own string
         * key to InstrumentAPI.support, and only when that returns true is it dereferenced with !!
         * and given the fragment plus the method's arguments.
         */
        @Transient
        private var surgeonFlag:ISurgeon? = null
            
    }

    /**
     * 返回按钮
     */
    private lateinit var ivSearchBack: View
    /**
     * 清除搜索内容按钮
     */
    private lateinit var ivSearchClear: View
    /**
     * Activity that got the last pageEnter, kept so leaveLegacyPageIfNeeded can send pageLeave to
     * that same activity when activity is already null; reset after every leave.
     */
    private var legacyTrackingHost: Activity? = null
    private lateinit var mEtSearch: EditText
    /**
     * Created in onCreate and used by exposeNativeComponent on every resume.
     */
    private lateinit var mExposeComponentManager: SearchExposureTracker
    /**
     * 标识位，搜索框是否有内容
     */
    private var mIsEditing = false
    /**
     * Assigned in initView to open the result page with isFromTag "false" for a tapped suggestion.
     */
    private lateinit var mSearchSuggestionItemCallback: (String) -> Unit
    /**
     * 搜索联想容器
     */
    lateinit var mSearchSuggestionRecyclerView: RecyclerView
    /**
     * Makes trackSearchPageExpose fire once per fragment instance, on the first onResume, while
     * exposeNativeComponent fires on every resume.
     */
    private var searchExposed = false
    /**
     * Built only for the new-page group in initSearchTypeSelector; onDestroy dismisses it and
     * drops the reference.
     */
    private var searchTypePopup: PopupWindow? = null
    private lateinit var tvSearch: View
    /**
     * True while the box has text and false once it is cleared; SuggestionDataListener checks it
     * so a reply that arrives after clearing is not shown.
     */
    var canMind = true
    /**
     * Overwritten from the intent in onViewCreated, possibly with null; initView puts a non-null
     * value into the box with the cursor at its end.
     */
    private var preShowKeyword: String? = ""
    /**
     * When it equals pre_page_order_list, gotoSearchResultActivity finishes the host activity
     * after opening the result page.
     */
    private var prePage: String? = ""

    /**
     * Posted by showKeyboard(true) with a 300 ms delay and removed on hide and in onDestroy; the
     * EditText takes focus first so showSoftInput has a focused target.
     */
    private val mShowKeyBoardCallBack: Runnable = Runnable { // 强制弹出键盘
        if (InstrumentAPI.support(surgeonFlag, "34")) {
            surgeonFlag!!.`surgeon$dispatch`("34", arrayOf(this))
        } else {
            val imm: InputMethodManager? = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            mEtSearch.requestFocus()
            imm?.showSoftInput(mEtSearch, 0)
        }
    }

    /**
     * Built on first read, which onCreate forces, so the scene name is fixed by the experiment
     * group seen at that point.
     */
    private val cyberContextDelegate = lazy {
        val bizScene = if (experience.usesNewPage) "orderlist_search" else "OrderListInput"
        CyberContext(bizScene)
    }

    private val cyberContext: CyberContext
        get() {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this)) as CyberContext
            }
            return cyberContextDelegate.value
        }

    /**
     * Receives the protocol's page name and spm values through accept, together with the
     * generation taken in getCyberProtocol before the request, and visibility through setVisible;
     * the enter and leave methods consult currentPage and isPageActive on it.
     */
    private val legacyPageTracking = LegacyPageTracking()

    override fun onCreate(savedInstanceState: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, savedInstanceState))
            return
        }
        super.onCreate(savedInstanceState)
        mExposeComponentManager = SearchExposureTracker()
        // Registered here and unregistered in onDestroy, so events arrive even while the view is
        // gone; onEvent drops them unless the fragment is visible.
        EventBus.getDefault().register(this)
        // Reading the property forces the lazy CyberContext before any view exists.
        cyberContext
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            val surgeonValue = surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this, inflater, container, savedInstanceState))
            return surgeonValue as View?
        }
        val view = inflater.inflate(R.layout.fragment_order_list_search, container, false)
        // A tap on the root view's background hides the keyboard.
        view.setOnClickListener { v: View? ->
            if (InstrumentAPI.support(surgeonFlag, "35")) {
                surgeonFlag!!.`surgeon$dispatch`("35", arrayOf(this, v))
            } else {
                showKeyboard(false)
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(this, view, savedInstanceState))
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // The extras are read before initView because initView fills the box from preShowKeyword.
        preShowKeyword = activity?.intent?.getStringExtra("search_key_word_in_search_page")
        prePage = activity?.intent?.getStringExtra("search_input_activity_pre_page")
        initView()
        if (context != null && StatusBarUtil.isStatusBarEnabled(context!!)) {
                StatusBarUtil.setStatusBarColor(activity, Color.parseColor("#ffffff"))
        }
        // Runs after initView since its success callback adds the rendered view to
        // fl_order_list_top in this fragment's view.
        getCyberProtocol()
    }

    /**
     * Runs when a transaction hides or shows this fragment, as switchToSpecifySearch does. On
     * show, tracking is entered only if the fragment is also resumed, matching onResume's isHidden
     * check, so a page is entered only when it is both resumed and shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this, hidden))
            return
        }
        super.onHiddenChanged(hidden)
        if (hidden) {
            leaveLegacyPageIfNeeded()
            showKeyboard(false)
        } else {
            if (isResumed) {
                legacyPageTracking.setVisible(true)
                enterLegacyPageIfReady()
            }
            showKeyboard(true)
        }
    }

    override fun onPause() {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag!!.`surgeon$dispatch`("12", arrayOf(this))
            return
        }
        // The tracked page is left before super.onPause while activity is still attached.
        leaveLegacyPageIfNeeded()
        super.onPause()
        showKeyboard(false)
    }

    override fun onResume() {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf(this))
            return
        }
        super.onResume()
        // Skipped while hidden, so a resume behind the specify-search fragment enters no tracked
        // page.
        if (!isHidden) {
            legacyPageTracking.setVisible(true)
            enterLegacyPageIfReady()
        }
        showKeyboard(true)
        exposeNativeComponent()
        if (!searchExposed) {
            searchExposed = true
            SearchEventTracker.trackSearchPageExpose()
        }
    }

    override fun onDestroyView() {
        if (InstrumentAPI.support(surgeonFlag, "13")) {
            surgeonFlag!!.`surgeon$dispatch`("13", arrayOf(this))
            return
        }
        // If onPause already cleared the page, this returns early unless isPageActive still
        // reports an active page.
        leaveLegacyPageIfNeeded()
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (InstrumentAPI.support(surgeonFlag, "14")) {
            surgeonFlag!!.`surgeon$dispatch`("14", arrayOf(this))
            return
        }
        super.onDestroy()
        // The popup is dismissed so it does not outlive the fragment.
        searchTypePopup?.dismiss()
        searchTypePopup = null
        EventBus.getDefault().unregister(this)
        // A pending delayed show is dropped so it cannot run against mEtSearch after destruction.
        Handler_.get().removeCallbacks(mShowKeyBoardCallBack)
    }

    /**
     * Recomputed from the intent on every read; with no activity the extra is null and
     * fromIntentValue picks the group from that.
     */
    private val experience: OrderSearchExperiment
        get() {
            if (InstrumentAPI.support(surgeonFlag, "2")) {
                val surgeonValue = surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this))
                return surgeonValue as OrderSearchExperiment
            }
            val experimentGroup = activity?.intent?.getStringExtra("orderSearchExperimentGroup")
            return OrderSearchExperiment.fromIntentValue(experimentGroup)
        }

    /**
     * Loads the group's template. On a successful render it attaches the view, hands tracking
     * metadata over and starts the repurchase data request.
     */
    private fun getCyberProtocol() {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(this))
            return
        }
        val templateName = if (experience.usesNewPage) "pegasus_4388384" else "pegasus_3956681"
        // Taken before the asynchronous load so the reply is tied to the tracking generation
        // current when it was requested.
        val requestGeneration = legacyPageTracking.currentGeneration()
        CyberGatewayRepository().load(cyberContext, "OrderListInput", JSONObject(),
            templateName,
            true,
            { protocol ->
                cyberContext.protocol = protocol
                val renderResult =
                    cyberContext.containerRenderer.render(context = requireContext())
                // Any state other than SUCCESS leaves the top container empty, with no tracking
                // metadata and no repurchase request.
                if (renderResult.state == ViewResultState.SUCCESS) {
                    cyberContext.cyberRoot = renderResult.view as View
                    val topView = requireView().findViewById<FrameLayout>(R.id.fl_order_list_top)
                    topView.addView(cyberContext.cyberRoot)
                    acceptLegacyTrackingMetadata(protocol, requestGeneration)
                    // The group is read again here and passed on so updateData can choose the
                    // component id.
                    updateData(cyberContext.protocol!!, experience)
                }
            },
            {
            })
    }

    /**
     * Picks one child of the protocol's root node and builds a request from its template
     * dataBinding. On an API success it writes the reply's data object to that component. The new
     * page finds the id order_search_repurchase_tabs by name, while the legacy page takes the
     * third child by position: with children [a, b, c] it uses c, and with only two children it
     * returns without a request.
     */
    private fun updateData(protocol: Protocol, experience: OrderSearchExperiment) {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf(this, protocol, experience))
            return
        }
        val root = protocol.getStructureNode("root")
        val childIds = root?.children ?: return
        val repurchaseComponentId = if (experience.usesNewPage) {
            childIds.firstOrNull { it == "order_search_repurchase_tabs" }
        } else {
            childIds.getOrNull(2)
        } ?: return
        // 获取dataBinding
        val repurchase = protocol.getComponent(repurchaseComponentId)
        val data = repurchase.template.dataBinding

        // 适配模板请求参数
        val fakeGlobalParams = HashMap<String, String>()

        val gateway = CyberGatewayRepository()
        val request = gateway.getDataBindingRequest(data, fakeGlobalParams)


        val netRequest = NetRequest(request, JSONObject::class.java)
        val netService = ServiceLocator.get(NetService::class.java) as NetService
        netService.asynConnect(netRequest, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult?) {
                if (netResult != null && netResult.isApiSuccess) {
                    (netResult.data as? JSONObject)?.let { responseData ->
                        val realData = responseData.getJSONObject("data")
                        // The protocol component is updated before the renderer so both hold the
                        // same data; the view update is skipped once the fragment has no context.
                        cyberContext.protocol!!.getComponent(repurchaseComponentId).data = realData
                        val toUpdateContext = context
                        if (toUpdateContext != null) {
                            cyberContext.containerRenderer
                                .updateData(toUpdateContext, repurchaseComponentId, realData)
                        }
                    }
                }
            }

            override fun onProgress(progressText: String?, current: Int, total: Int) {
            }
        })
    }


    /**
     * mEtSearch must be bound before initSearchTypeSelector changes its hint and margin, and the
     * TextWatcher is added before the prefill so the prefill is seen as a text change.
     */
    private fun initView() {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this))
            return
        }
        mSearchSuggestionRecyclerView = requireView().findViewById(R.id.rl_search_suggestion)
        mSearchSuggestionRecyclerView.layoutManager = LinearLayoutManager(activity)
        mSearchSuggestionRecyclerView.adapter = SearchSuggestionAdapter(ArrayList())
        // Hidden until SuggestionDataListener renders results; recoverySearchUi hides it again.
        mSearchSuggestionRecyclerView.visibility = View.GONE
        ivSearchClear = requireView().findViewById(R.id.iv_search_clear)
        ivSearchClear.setOnClickListener(this)
        ivSearchBack = requireView().findViewById(R.id.iv_buyer_order_list_back)
        mEtSearch = requireView().findViewById(R.id.et_order_list_search)
        mEtSearch.setOnEditorActionListener(this)
        mEtSearch.addTextChangedListener(this)
        initSearchTypeSelector()
        tvSearch = requireView().findViewById(R.id.tv_order_list_search)
        tvSearch.setOnClickListener(this)
        // setText calls onTextChanged, so a prefilled keyword at once requests suggestions and
        // shows the clear button.
        preShowKeyword?.let {
            mEtSearch.setText(it.toCharArray(), 0, it.length)
            mEtSearch.setSelection(it.length)
        }
        ivSearchBack.setOnClickListener(this)
        mSearchSuggestionItemCallback = { keyWord ->
            gotoSearchResultActivity(keyWord, "false")
        }
        (mSearchSuggestionRecyclerView.adapter as? SearchSuggestionAdapter)?.setItemClickListener(mSearchSuggestionItemCallback)
    }

    /**
     * Runs only for the new-page group. It shows the selector, swaps the hint, zeroes the input's
     * start margin and builds a popup of four search types, where a tap dismisses the popup and
     * switches fragments. It uses view instead of requireView, so without a view or a LinearLayout
     * selector it returns quietly.
     */
    private fun initSearchTypeSelector() {
        if (InstrumentAPI.support(surgeonFlag, "19")) {
            surgeonFlag!!.`surgeon$dispatch`("19", arrayOf(this))
            return
        }
        if (!experience.usesNewPage) return
        val selector = view?.findViewById<View>(R.id.ll_normal_search_selector) as? LinearLayout ?: return
        selector.visibility = View.VISIBLE
        mEtSearch.setHint(R.string.str_buyer_order_search_experiment_hint)
        (mEtSearch.layoutParams as? LinearLayout.LayoutParams)?.let {
            it.marginStart = 0
            mEtSearch.layoutParams = it
        }
        val popupContent = layoutInflater.inflate(R.layout.layout_specify_search_popwindow, null)
        val recyclerView = popupContent.findViewById<RecyclerView>(R.id.rlv_search_pop_window)
        // Four columns laid out vertically, so the four types fill one row.
        recyclerView.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                DensityUtil.dp2px(12f),
                DensityUtil.dp2px(8f)
            )
        )
        // The tapped string goes unchanged to switchToSpecifySearch and then to the specify-search
        // fragment.
        val adapter = SearchPopAdapter(arrayListOf("sellerLoginId", "receiverTel", "receiverName", "trackingNo"))
        adapter.setItemClickListener { searchType ->
            searchTypePopup?.dismiss()
            switchToSpecifySearch(searchType)
        }
        recyclerView.adapter = adapter
        searchTypePopup = PopupWindow(popupContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        selector.setOnClickListener {
            if (InstrumentAPI.support(surgeonFlag, "36")) {
                surgeonFlag!!.`surgeon$dispatch`("36", arrayOf(this, selector, it))
            } else {
                // Drops the popup below the selector, moved 26 dp left and 10 dp up from the
                // anchor's lower-left corner.
                searchTypePopup?.showAsDropDown(selector, -DensityUtil.dp2px(26f), -DensityUtil.dp2px(10f))
            }
        }
    }

    /**
     * Hides this fragment and shows the one tagged specify_search, reusing it with the new type
     * when it exists, else adding a new instance to order_search_input_container. Hiding calls
     * onHiddenChanged(true), which leaves the tracked page and hides the keyboard.
     */
    private fun switchToSpecifySearch(searchType: String) {
        if (InstrumentAPI.support(surgeonFlag, "20")) {
            surgeonFlag!!.`surgeon$dispatch`("20", arrayOf(this, searchType))
            return
        }
        val host = activity ?: return
        val fragmentManager = host.supportFragmentManager
        val existing = fragmentManager.findFragmentByTag("specify_search")
        val transaction = fragmentManager.beginTransaction()
            .hide(this)
        if (existing is OrderListSpecifySearchInputFragment) {
            existing.setSearchType(searchType)
            transaction.show(existing)
        } else {
            transaction.add(
                R.id.order_search_input_container,
                OrderListSpecifySearchInputFragment.newInstance(searchType),
                "specify_search"
            )
        }
        // commit schedules the transaction on the main thread and does not run it at once.
        transaction.commit()
    }

    fun exposeNativeComponent() {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", arrayOf(this))
            return
        }
        mExposeComponentManager.trackSearchHeadExpose()
        mExposeComponentManager.trackSearchTypeSwitchExpose()
    }

    /**
     * History taps are tracked before the empty check, so they count even with a blank keyword; an
     * empty or null keyword only shows a toast. Otherwise it tracks the submit, posts SEARCH_START
     * and opens the result page, then may finish the host.
     */
    private fun gotoSearchResultActivity(keywords: String?, isFromTag: String?) {
        if (InstrumentAPI.support(surgeonFlag, "23")) {
            surgeonFlag!!.`surgeon$dispatch`("23", arrayOf(this, keywords, isFromTag))
            return
        }
        if ("true" == isFromTag) trackSearchClick(SEARCH_HISTORY_SPMC,"searchItemHistory")
        if (keywords.isNullOrEmpty()) {
            ToastUtils.showToastByResId(R.string.str_buyer_order_input_keyword)
                return
        }
        SearchEventTracker.trackSearchSubmit()
        DataTrack.getInstance().viewClick(
            "",
            "order_list_search_input",
            mapOf(
                Pair("keyword", keywords),
                Pair("fromHistory", isFromTag)
            )
        )
        // Goes to every subscriber; this fragment's own onEvent ignores it because it acts only on
        // KEYWORD_TAG_CLICK.
        EventBus.getDefault()
                .post(
                    SearchKeywordParams(
                        activity,
                        "SEARCH_START",
                        JSONObject(1).also { it["keyword"] = keywords })
                )
        val intent = Intent()
            intent.setClass(requireContext(), OrderListSearchResultActivity::class.java)
        intent.putExtra("search_key_word_in_result_page", keywords)
        intent.putExtra("searchType", "normal")
        // Forwards the caller's experiment group, or LEGACY's wire value when there is none, so
        // the result page runs in the same group.
        intent.putExtra(
            "orderSearchExperimentGroup",
            activity?.intent?.getStringExtra("orderSearchExperimentGroup")
                ?: OrderSearchExperiment.LEGACY.wireValue
        )
            // With CLEAR_TOP, an existing result activity in the task is brought forward and the
            // activities above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        if ("pre_page_order_list" == prePage) {
            finish()
        }
    }

    /**
     * 获取搜索词联想
     */
    fun getSuggestions(searchKeyWord: String) {
        // One request per text change; the listener keeps this keyword so it can drop a reply once
        // the box holds other text.
        if (InstrumentAPI.support(surgeonFlag, "30")) {
            surgeonFlag!!.`surgeon$dispatch`("30", arrayOf(this, searchKeyWord))
            return
        }
        val netService = ServiceLocator.get(NetService::class.java) as NetService
        val mtopRequest = MtopApi()
        mtopRequest.API_NAME = "mtop.1688.trading.dataline.service"
        mtopRequest.VERSION = "1.0"
        mtopRequest.NEED_ECODE = false
        mtopRequest.NEED_SESSION = true
        mtopRequest.put("param", searchKeyWord)
        mtopRequest.put("serviceId", "SearchDataLineService.sellerCompany")
        netService.asynConnect(NetRequest(mtopRequest, JSONObject::class.java),
                SuggestionDataListener(mtopRequest, this@OrderListSearchInputFragment, searchKeyWord))
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "26")) {
            val returnValue = surgeonFlag!!.`surgeon$dispatch`("26", arrayOf(this, v, actionId, event))
            return returnValue as Boolean
        }
        when (actionId) {
            // Returning false lets the editor's default handling of the action run as well.
            EditorInfo.IME_ACTION_SEARCH -> gotoSearchResultActivity(mEtSearch.text.toString(), "false")
        }
        return false
    }

    override fun afterTextChanged(s: Editable?) {
        if (InstrumentAPI.support(surgeonFlag, "31")) {
            surgeonFlag!!.`surgeon$dispatch`("31", arrayOf(this, s))
            return
        }
        if (s == null) {
            return
        }
        // Drives the clear button only; an empty box hides it.
        mIsEditing = s.isNotEmpty()
        ivSearchClear.visibility = if (mIsEditing) View.VISIBLE else View.GONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (InstrumentAPI.support(surgeonFlag, "27")) {
            surgeonFlag!!.`surgeon$dispatch`("27", arrayOf(this, s, start, count, after))
        }
    }

    /**
     * Non-empty text sets canMind and requests suggestions, while empty text restores the top area
     * and clears canMind. For example, typing "ab" and then deleting both characters requests "a",
     * "ab" and "a", then restores.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (InstrumentAPI.support(surgeonFlag, "28")) {
            surgeonFlag!!.`surgeon$dispatch`("28", arrayOf(this, s, start, before, count))
        } else {
            if ("" != s.toString()) {
                canMind = true
                getSuggestions(s.toString())
            } else {
                recoverySearchUi()
                canMind = false
            }
        }
    }

    /**
     * 恢复热搜和历史搜索UI
     */
    fun recoverySearchUi() {
        if (InstrumentAPI.support(surgeonFlag, "29")) {
            surgeonFlag!!.`surgeon$dispatch`("29", arrayOf(this))
            return
        }
        (mSearchSuggestionRecyclerView.adapter as? SearchSuggestionAdapter)?.replaceItems(ArrayList())
        requireView().findViewById<FrameLayout>(R.id.fl_order_list_top).visibility = View.VISIBLE
        mSearchSuggestionRecyclerView.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        if (InstrumentAPI.support(surgeonFlag, "21")) {
            surgeonFlag!!.`surgeon$dispatch`("21", arrayOf(this, v))
            return
        }
        when (v?.id) {
            // Clearing goes through onTextChanged, which calls recoverySearchUi and clears
            // canMind.
            R.id.iv_search_clear -> mEtSearch.setText("")
            R.id.iv_buyer_order_list_back -> {
                trackSearchClick(SEARCH_HEAD_SPMC, "back")
                finish()
                }
            R.id.tv_order_list_search -> {//跳转搜索页
                trackSearchClick(SEARCH_HEAD_SPMC, "searchButton")
                gotoSearchResultActivity(mEtSearch.text.toString(), "false")
                }
            }
        }

    /**
     * Events are compared with the host activity by hashCode against event.activityHash, using 0
     * when there is no activity. A KEYWORD_TAG_CLICK with a non-null keyword starts a search
     * marked as from history.
     */
    @Subscribe
    fun onEvent(event: SearchKeywordParams?) {
        if (InstrumentAPI.support(surgeonFlag, "24")) {
            surgeonFlag!!.`surgeon$dispatch`("24", arrayOf(this, event))
            return
        }
        //不可见时不处理EventBus
        if (!isVisible) return
        if (event != null && (activity?.hashCode() ?: 0) == event.activityHash) {
            if ("KEYWORD_TAG_CLICK" == event.source) {
                val keywords = event.keyword
                if (keywords != null) gotoSearchResultActivity(keywords, "true")
            }
        }
    }

    /**
     * Runs for the legacy group only. The page name is sceneName or, when that is blank, pageId;
     * for global {sceneName: " ", pageId: "p1"} the trimmed sceneName is empty, so "p1" is used.
     * The page is entered only when accept returns true.
     */
    private fun acceptLegacyTrackingMetadata(protocol: Protocol, experimentGeneration: Long) {
        if (InstrumentAPI.support(surgeonFlag, "15")) {
            surgeonFlag!!.`surgeon$dispatch`("15", arrayOf(this, protocol, experimentGeneration))
            return
        }
        if (experience.usesNewPage) return
        val pageName = protocolValue(protocol, "sceneName").ifEmpty {
            protocolValue(protocol, "pageId")
        }
        val shouldEnter = legacyPageTracking.accept(
            experimentGeneration,
            pageName,
            protocolValue(protocol, "spma"),
            protocolValue(protocol, "spmb")
        )
        if (shouldEnter) enterLegacyPageIfReady()
    }

    private fun protocolValue(protocol: Protocol, key: String): String {
        if (InstrumentAPI.support(surgeonFlag, "16")) {
            val surgeonValue = surgeonFlag!!.`surgeon$dispatch`("16", arrayOf(this, protocol, key))
            return surgeonValue as String
        }
        // A missing global map, key or value each give an empty string; any other value is
        // stringified and trimmed.
        return protocol.global?.get(key)?.toString()?.trim().orEmpty()
    }

    /**
     * Needs a page from currentPage and an attached activity. The page is marked entered and the
     * host kept right after pageEnter, so if the later name or spm updates throw, the page can
     * still be left. Exceptions are logged, not rethrown.
     */
    private fun enterLegacyPageIfReady() {
        if (InstrumentAPI.support(surgeonFlag, "17")) {
            surgeonFlag!!.`surgeon$dispatch`("17", arrayOf(this))
            return
        }
        if (experience.usesNewPage) return
        val page = legacyPageTracking.currentPage() ?: return
        val host = activity ?: return
        try {
            DataTrack.getInstance().pageEnter(host, page.pageName)
            legacyPageTracking.markPageEntered()
            legacyTrackingHost = host
            DataTrack.getInstance().updatePageName(host, page.pageName)
            DataTrack.getInstance().updatePageProperty(host, "spm-cnt", page.spmCnt)
            // Registers spm-cnt under "Page_" plus the page name.
            SpmDataCenter.getInstance().addSpm(
                "Page_" + page.pageName,
                page.spmCnt,
                "custom",
                "page"
            )
        } catch (exception: Exception) {
            Log.w("OrderSearchTracking", "Failed to enter or update protocol-driven search page", exception)
        }
    }

    /**
     * Visibility is cleared first, even for the new-page group or when no page is active. The
     * finally block clears the page and host even when pageLeave throws, so the next enter starts
     * fresh.
     */
    private fun leaveLegacyPageIfNeeded() {
        if (InstrumentAPI.support(surgeonFlag, "18")) {
            surgeonFlag!!.`surgeon$dispatch`("18", arrayOf(this))
            return
        }
        legacyPageTracking.setVisible(false)
        if (experience.usesNewPage || !legacyPageTracking.isPageActive()) return
        try {
            (legacyTrackingHost ?: activity)?.let { DataTrack.getInstance().pageLeave(it) }
        } catch (exception: Exception) {
            Log.w("OrderSearchTracking", "Failed to leave protocol-driven search page", exception)
        } finally {
            legacyPageTracking.clearPage()
            legacyTrackingHost = null
        }
    }


    /**
     * Does nothing once the activity is gone or finishing. Showing waits 300 ms. Hiding cancels
     * any pending show, then runs at the front of the handler queue and closes the keyboard for
     * the window of whichever view has focus.
     */
    private fun showKeyboard(isShow: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "25")) {
            surgeonFlag!!.`surgeon$dispatch`("25", arrayOf(this, isShow))
            return
        }
        val currentActivity = activity
        if (currentActivity == null || currentActivity.isFinishing) {
            return
        }
        if (isShow) {
            Handler_.get().postDelayed(mShowKeyBoardCallBack, 300)
        } else {
            Handler_.get().removeCallbacks(mShowKeyBoardCallBack)
            Handler_.get().postAtFrontOfQueue(Runnable {
                if (InstrumentAPI.support(surgeonFlag, "37")) {
                    surgeonFlag!!.`surgeon$dispatch`("37", arrayOf(this))
                } else {
                    val imm: InputMethodManager? = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    val focusView = activity?.currentFocus
                    if (focusView != null && imm != null) {
                        imm.hideSoftInputFromWindow(focusView.windowToken, 0)
                    }
                }
            })
        }
    }

    private fun finish() {
        if (InstrumentAPI.support(surgeonFlag, "22")) {
            surgeonFlag!!.`surgeon$dispatch`("22", arrayOf(this))
            return
        }
        // Finishes the whole host activity, not just this fragment.
        activity?.finish()
    }
}
