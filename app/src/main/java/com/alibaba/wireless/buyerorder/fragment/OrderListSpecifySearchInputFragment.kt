/*
 * Lets the buyer pick one order field (seller, receiver phone, receiver name or tracking number),
 * type a keyword and open the order search result screen. A popup grid sets the type through
 * changeSearchType. For the seller type only, each edit sends a network suggestion request, and
 * SuggestionDataListener posts the reply back to the main thread to fill the suggestion list in
 * place of the history view. The search button, the keyboard search action, a suggestion tap and a
 * history-tag event from EventBus all end in gotoSearchResultActivity. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy, and lifecycle and hidden changes show or hide
 * the soft keyboard.
 */
package com.alibaba.wireless.buyerorder.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.buyerorder.activity.OrderListSearchResultActivity
import com.alibaba.wireless.buyerorder.search.OrderListSearchHistoryView
import com.alibaba.wireless.buyerorder.search.OrderSearchExperiment
import com.alibaba.wireless.buyerorder.search.SearchKeywordParams
import com.alibaba.wireless.buyerorder.search.SearchPopAdapter
import com.alibaba.wireless.buyerorder.search.SearchSuggestionAdapter
import com.alibaba.wireless.buyerorder.search.SearchSuggestionItem
import com.alibaba.wireless.buyerorder.search.SpacingItemDecoration
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.widget.title.SpmHelper
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import service.ServiceLocator
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.buyerorder.activity.OrderListSearchInputActivity
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.taobao.application.common.ApmFacade
import app.order.tracking.BuyerOrderTracker

/**
 * Serves as its own click, editor-action and text-change listener, so the views wired in initView
 * report straight back to the methods below.
 */
class OrderListSpecifySearchInputFragment : Fragment(), View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    /**
     * Root of the search-type popup; it is inflated in initPopwindow and kept so the popup list
     * can be found in it.
     */
    private var mPopView: View? = null
    private lateinit var mInputEditTextView: EditText
    private lateinit var mSearchBtn: TextView
    private lateinit var mBackImg: ImageView
    private lateinit var mSearchtypeTextView: TextView
    private lateinit var mPopRecyclerView: RecyclerView
    private lateinit var mSearchTypePopwindow: PopupWindow
    /**
     * Internal rather than private so SuggestionDataListener can show the list and fill its
     * adapter.
     */
    internal lateinit var mSearchSuggestionRecyclerView: RecyclerView
    private lateinit var searchHistoryView: OrderListSearchHistoryView
    private var mPopContainer: LinearLayout? = null
    /**
     * Replaced in initView by the type passed to newInstance; it decides the label, the tracking
     * page id, the result intent's extra key and whether suggestions are fetched.
     */
    private var mSearchType: String? = "normal"

    /** The search type chosen in the type popup; "normal" until one is picked. */
    val searchType: String?
        get() = mSearchType
    private lateinit var mSearchTypeContainer: LinearLayout
    /**
     * Kept as one field so removeCallbacks in showKeyBoard can cancel a pending delayed show by
     * identity before it runs.
     */
    private val showKeyBoardCallBack = Runnable {
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        mInputEditTextView.requestFocus()
        inputMethodManager?.showSoftInput(mInputEditTextView, 0)
    }

    /**
     * Set false when the seller input is cleared and true on each non-empty seller edit;
     * SuggestionDataListener checks it on the main thread to drop replies that arrive after a
     * clear.
     */
    var canMind = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here lets onEvent receive SearchKeywordParams for the whole fragment
        // lifetime; onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_order_list_specify_search, container, false)
        // Tapping blank space in the fragment hides the keyboard.
        view.setOnClickListener { showKeyBoard(false) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView looks views up through view, so it has to run after onCreateView has returned
        // the layout.
        initView()
        if (StatusBarUtil.isStatusBarEnabled(context)) {
            StatusBarUtil.setStatusBarColor(activity, Color.parseColor("#ffffff"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on initView having assigned the lateinit searchHistoryView.
        searchHistoryView.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        mSearchType = arguments?.get("search_type").toString()
        // The search button and back image are looked up on the activity, because they belong to
        // the activity layout rather than this fragment's.
        mSearchBtn = activity?.findViewById<View>(R.id.btn_specify_search) as TextView
        mSearchBtn.setOnClickListener(this)
        mBackImg = activity?.findViewById<View>(R.id.image_specify_search_back) as ImageView
        mBackImg.setOnClickListener(this)
        mSearchtypeTextView = view?.findViewById<View>(R.id.tv_specify_search_selector) as TextView
        // Any type searchTypeToText does not match, "normal" included, shows the seller label from
        // its else branch.
        mSearchtypeTextView.text = searchTypeToText(mSearchType ?: "")
        mSearchTypeContainer = view?.findViewById<View>(R.id.ll_specify_search_selector) as LinearLayout
        mSearchTypeContainer.setOnClickListener(this)
        mInputEditTextView = view?.findViewById<View>(R.id.edit_specify_search) as EditText
        mInputEditTextView.setOnEditorActionListener(this)
        mInputEditTextView.addTextChangedListener(this)
        mInputEditTextView.isEnabled = true
        // The popup is built up front so the selector click only has to show it.
        initPopwindow()
        searchHistoryView = view?.findViewById<View>(R.id.order_list_specify_search_history) as OrderListSearchHistoryView
        searchHistoryView.setLine(1, 3)
        // Overrides the label only for these four argument values; any other value keeps the label
        // set above.
        when (mSearchType) {
            "phone" -> mSearchtypeTextView.text = "手机号"
            "name" -> mSearchtypeTextView.text = "收件人"
            "waybill" -> mSearchtypeTextView.text = "运单号"
            "nerchanrt" -> mSearchtypeTextView.text = "商家名"
        }
        // Suggestion taps search at once and count as not coming from history.
        mSearchSuggestionItemCallback = { keyWord ->
            gotoSearchResultActivity(keyWord, "false")
        }
        mSearchSuggestionRecyclerView = view?.findViewById<View>(R.id.rl_specify_search_suggestion) as RecyclerView
        val linearLayoutManager = LinearLayoutManager(activity)
        mSearchSuggestionRecyclerView.layoutManager = linearLayoutManager
        val itemList = arrayListOf<SearchSuggestionItem>()
        // The adapter starts empty; recoverySearchUi and showSuggestionResults later replace its
        // items.
        val searchSuggestionAdapter = SearchSuggestionAdapter(itemList)
        searchSuggestionAdapter.setItemClickListener(mSearchSuggestionItemCallback)
        mSearchSuggestionRecyclerView.adapter = searchSuggestionAdapter
        // Hidden until suggestions arrive, so the history view shows first.
        mSearchSuggestionRecyclerView.visibility = View.GONE
    }

    /**
     * Clearing the input fires onTextChanged with empty text; if the new type is sellerLoginId,
     * that brings back the history view through recoverySearchUi.
     */
    fun setSearchType(searchType: String) {
        mSearchType = searchType
        mSearchtypeTextView.text = searchTypeToText(searchType)
        mInputEditTextView.text = Editable.Factory().newEditable("")
    }

    /**
     * The else branch covers sellerLoginId and every unknown value, so the label is never empty.
     */
    private fun searchTypeToText(searchType: String): String {
        return when (searchType) {
            "receiverTel" -> "手机号"
            "receiverName" -> "收件人"
            "trackingNo" -> "运单号"
            else -> "商家名"
        }
    }

    private fun initPopwindow() {
        // Inflated with a null root because the popup window has no parent view.
        mPopView = layoutInflater.inflate(R.layout.layout_specify_search_popwindow, null)
        mPopContainer = mPopView!!.findViewById(R.id.search_popwindow_container)
        mPopContainer!!.setBackgroundResource(R.drawable.bg_search_scene_selector)

        // Created focusable and sized to its content; it is reused for every opening.
        mSearchTypePopwindow = PopupWindow(mPopView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)

        // The list order is the grid order; with the four columns set below, all four types fit on
        // one row.
        val popwindowItem = arrayListOf("sellerLoginId", "receiverTel", "receiverName", "trackingNo")
        val searchPopAdapter = SearchPopAdapter(popwindowItem)
        // An unknown value leaves the type unchanged, but the keyboard is still requested after
        // the pick.
        searchPopAdapter.setItemClickListener { searchType ->
            when (searchType) {
                "sellerLoginId" -> {
                    changeSearchType("sellerLoginId")
                }
                "receiverTel" -> {
                    changeSearchType("receiverTel")
                }
                "receiverName" -> {
                    changeSearchType("receiverName")
                }
                "trackingNo" -> {
                    changeSearchType("trackingNo")
                }
            }

            showKeyBoard(true)
        }
        mPopRecyclerView = mPopView!!.findViewById(R.id.rlv_search_pop_window)
        mPopRecyclerView.adapter = searchPopAdapter
        mPopRecyclerView.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        // Gaps of 12 dp between columns and 8 dp between rows, converted to pixels for the
        // decoration.
        val spacingHorizontal = DensityUtil.dipToPixel(12f)
        val spacingVertical = DensityUtil.dipToPixel(8f)
        mPopRecyclerView.addItemDecoration(SpacingItemDecoration(spacingHorizontal, spacingVertical))
    }

    override fun onClick(v: View?) {
        // Receives the fragment tagged "normal_search" through also, so the check below can reuse
        // it.
        var fragment: Fragment? = null
        when {
            v?.id == R.id.ll_specify_search_selector -> showSearchTypePopWindow()
            v?.id == R.id.btn_specify_search -> {
                trackSearchClick("search_head", "searchButton",
                    mSearchType ?: "")
                gotoSearchResultActivity(mInputEditTextView.text.toString(), "false")
            }
            v?.id == R.id.image_specify_search_back -> {
                trackSearchClick("search_head", "back",
                    mSearchType ?: "")
                // With no "normal_search" fragment the activity closes; if there is one of type
                // OrderListSearchInputFragment, this fragment is hidden and that one shown. A
                // tagged fragment of any other type leads to neither.
                if (activity?.supportFragmentManager?.findFragmentByTag("normal_search").also {
                            fragment = it
                        } == null) {
                    activity?.finish()
                }
                if (fragment is OrderListSearchInputFragment) {
                    activity?.supportFragmentManager?.beginTransaction()?.hide(this)?.show(fragment!!)
                        ?.commit()
                }
            }
        }
    }

    private fun showSearchTypePopWindow() {
        // Negative offsets shift the popup 26 dp left and 10 dp up from its default spot under the
        // type label.
        val offsetX = -DensityUtil.dipToPixel(26f)
        val offsetY = -DensityUtil.dipToPixel(10f)
        mSearchTypePopwindow.showAsDropDown(mSearchtypeTextView, offsetX, offsetY)
    }

    private fun changeSearchType(selectedSearchType: String) {
        mSearchType = selectedSearchType
        mSearchtypeTextView.text = searchTypeToText(selectedSearchType)
        // Dismissing here closes the popup as soon as a type is chosen.
        mSearchTypePopwindow.dismiss()
    }

    private fun gotoSearchResultActivity(keyWord: String?, fromHistory: String) {
        // A null or empty keyword only shows a hint toast: nothing is tracked, posted or started.
        if (keyWord.isNullOrEmpty()) {
            ToastUtils.showToastByResId(R.string.str_buyer_order_input_keyword)
            return
        }

        // Only searches started from a history tag (onEvent passes "true") log the history click.
        if ("true" == fromHistory) {
            trackSearchClick("search_history", "searchItemHistory", mSearchType ?: "")
        }

        // For example, receiverTel maps to the phone page id; "normal" and unknown types fall back
        // to the default one.
        val pageId=when(mSearchType){
            "receiverTel" -> "order_list_search_input_phone"
            "receiverName" -> "order_list_search_input_name"
            "trackingNo" -> "order_list_search_input_waybill"
            "sellerLoginId" -> "order_list_search_input_merchant"
            else -> "default_order_list"
        }

        DataTrack.getInstance().viewClick(
            "",
            pageId,
            mapOf("keyword" to keyWord, "fromHistory" to fromHistory)
        )
        // The payload holds only the keyword; the search type travels in the intent instead.
        val keywordAndSearchType = JSONObject(1)
        val intent = Intent()
        intent.setClass(context as Context, OrderListSearchResultActivity::class.java)
        // The keyword goes under an extra named after the type; with no match no keyword extra is
        // set, though searchType is still added below.
        when (mSearchType) {
            "receiverTel" -> intent.putExtra("receiverTel", keyWord)
            "receiverName" -> intent.putExtra("receiverName", keyWord)
            "trackingNo" -> intent.putExtra("trackingNo", keyWord)
            "sellerLoginId" -> intent.putExtra("sellerLoginId", keyWord)
        }
        keywordAndSearchType["keyword"] = keyWord
    
        // This fragment's own onEvent ignores this post, because its source is SEARCH_START and
        // not KEYWORD_TAG_CLICK.
        EventBus.getDefault()
                .post(SearchKeywordParams(activity, "SEARCH_START", keywordAndSearchType))
        // If a result activity is already in the task, the activities above it are cleared so that
        // instance is brought forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("searchType", mSearchType)
        // Passes on the experiment group from the host activity's intent, or the LEGACY wire value
        // when it is absent.
        intent.putExtra(
            "orderSearchExperimentGroup",
            activity?.intent?.getStringExtra("orderSearchExperimentGroup")
                ?: OrderSearchExperiment.LEGACY.wireValue
        )
        startActivity(intent)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search action starts a search; returning false leaves the editor's own handling
        // of the action in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            gotoSearchResultActivity(mInputEditTextView.text.toString(), "false")
        }
        return false
    }

    private fun showKeyBoard(showKeyBoard: Boolean) {
        // No keyboard work once the host activity is gone or finishing.
        if (activity == null || activity!!.isFinishing) {
            return
        }
        if (showKeyBoard) {
            // The show runs after 300 ms, so a hide requested before then cancels it through
            // removeCallbacks.
            Handler_.getMainHandler().postDelayed(showKeyBoardCallBack, 300L)
        } else {
            Handler_.getMainHandler().removeCallbacks(showKeyBoardCallBack)
            // The hide is placed at the front of the main queue so it runs ahead of other pending
            // messages.
            Handler_.getMainHandler().postAtFrontOfQueue(Runnable {
                val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                // Hides through whichever view has focus; with no focused view nothing happens.
                activity?.currentFocus?.let { focusView ->
                    inputMethodManager?.hideSoftInputFromWindow(
                        focusView.windowToken,
                        0
                    )
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        showKeyBoard(false)
    }

    override fun onResume() {
        super.onResume()
        showKeyBoard(true)
    }

    @Subscribe
    fun onEvent(keywordAndActivityHash: SearchKeywordParams?) {

        // Hidden fragments ignore events, so only the visible input screen starts a search.
        if (!this.isVisible) {
            return
        }

        keywordAndActivityHash?.let {
            // Matches the event to this activity by hash code, with 0 when there is no activity,
            // and acts only on tag clicks.
            if ((activity?.hashCode() ?: 0) == keywordAndActivityHash.activityHash && keywordAndActivityHash.source == "KEYWORD_TAG_CLICK") {
                val historyKeyWord = keywordAndActivityHash.keyword
                historyKeyWord?.let {
                    gotoSearchResultActivity(it, "true")
                }
            }
        }

    }

    /**
     * Fires when a transaction hides or shows this fragment, such as the back handling in onClick.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            showKeyBoard(false)
        } else {
            showKeyBoard(true)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Suggestions are only offered for the seller search type
        if ("sellerLoginId" != mSearchType) {
            return
        }
        // An empty input restores the history view, and canMind false makes any reply still in
        // flight be ignored.
        if ("" == s.toString()) {
            recoverySearchUi()
            canMind = false
            return
        }
        canMind = true
        // Every non-empty change sends its own request; stale replies are dropped later by
        // comparing against the current text.
        getSuggestions(s.toString())
    }

    override fun afterTextChanged(s: Editable?) {
    }


    /**
     * Assigned in initView before it is given to the suggestion adapter.
     */
    private lateinit var mSearchSuggestionItemCallback: ((String) -> Unit)



    /**
     * Clears the suggestions and shows the history view again, undoing what showSuggestionResults
     * does.
     */
    fun recoverySearchUi() {
        (mSearchSuggestionRecyclerView.adapter as? SearchSuggestionAdapter)?.replaceItems(
                arrayListOf()
        )
        searchHistoryView.visibility = View.VISIBLE
        mSearchSuggestionRecyclerView.visibility = View.GONE
    }

    fun getSuggestions(keyWord: String) {
        // Asks the network service for seller suggestions for the keyword, with a session but
        // without ecode.
        val service = ServiceLocator.get(NetService::class.java)
        val api = MtopApi()
        api.API_NAME = "mtop.1688.trading.dataline.service"
        api.VERSION = "1.0"
        api.NEED_ECODE = false
        api.NEED_SESSION = true

        api.put("param", keyWord)
        api.put("serviceId", "SearchDataLineService.sellerCompany")
        // The keyword is handed to the listener so the reply can be compared against the text it
        // was requested for.
        service.asynConnect(NetRequest(api, JSONObject::class.java), SuggestionDataListener(api, this, keyWord))
    }

    companion object {

        @JvmStatic
        fun newInstance(searchType: String): OrderListSpecifySearchInputFragment {
            val fragment = OrderListSpecifySearchInputFragment()
            val bundle = Bundle()
            bundle.putString("search_type", searchType)
            fragment.arguments = bundle
            return fragment
        }

        const val SEARCH_INPUT_SPMB = "a262eq.29688796"

        fun trackSearchClick(currentPage: String, eventName: String, scene: String) {
            // For ("search_head", "back", "trackingNo") the spm has four dot segments, so segment
            // 1 is passed to SpmHelper.replaceDotSegment with the text "/trackingNo" added to it.
            var spm = "$SEARCH_INPUT_SPMB.$currentPage.$eventName"

            if (!TextUtils.isEmpty(spm)) {
                val segments = spm.split(".")
                // There are four segments only when currentPage and eventName contain no dots;
                // otherwise the spm is logged unchanged.
                if (segments.size == 4) {
                    spm = SpmHelper.replaceDotSegment(1, spm, "${segments[1]}/${scene}")
                }
            }

            val properties = LinkedHashMap<String, String>()
            properties["spm-cnt"] = spm
            // eventName doubles as the tracking event id, with the spm as its only property.
            DataTrack.getInstance().viewClick("", eventName, properties)
        }
    }

/**
 * Holds the api for failure tracking, the fragment whose views it fills and the keyword the
 * request was sent for.
 */
internal class SuggestionDataListener(val api: MtopApi, val fragment: OrderListSpecifySearchInputFragment, val keyWord: String) : NetDataListener {

    override fun onDataArrive(netResult: NetResult?) {
        // A null or failed result is only tracked; the screen stays as it was.
        if (netResult != null && netResult.isSuccess) {
            // The payload is parsed twice: the result's "data" object, then the "data" array
            // inside it.
            val resultObject: JSONObject = JSON.parseObject(netResult.data.toString())
            val data: JSONObject = JSON.parseObject(resultObject["data"].toString())
            if (data["data"] is JSONArray) {
                // An empty array returns early, so suggestions already on screen stay as they are.
                if ((data["data"] as JSONArray).size == 0) {
                    return
                }

                // The reply is dropped only when the top activity is the search input activity and
                // its "specify_search" fragment is not visible; any other top activity lets it
                // through.
                val topActivity = ApmFacade.getTopActivity()

                if (topActivity is OrderListSearchInputActivity) {
                    val show = topActivity.supportFragmentManager.findFragmentByTag("specify_search")
                    if (show?.isVisible != true) {
                        // Skip results while the specify-search fragment is not shown
                        return
                    }
                }

                val suggestions = data["data"]
                // All view changes are posted to the main handler.
                Handler_.getMainHandler().post {
                    // canMind is false once the input has been cleared, and the reply must match the
                    // current input, so a stale reply cannot bring the suggestions back.
                    if (!fragment.canMind || fragment.mInputEditTextView.text.toString() != keyWord) {
                        return@post
                    }
                    showSuggestionResults(fragment, suggestions, keyWord)
                }
            } else {
                // A non-array "data" is tracked as a format error and shows nothing.
                BuyerOrderTracker.trackRequest(api, netResult, "data format error")
            }
        } else {
            BuyerOrderTracker.trackFailure(api, netResult)
        }
    }

    override fun onProgress(text: String?, current: Int, total: Int) {

    }

    companion object {
        private fun showSuggestionResults(fragment: OrderListSpecifySearchInputFragment, ips: Any?, keyWord: String) {
            // Returns quietly once the fragment's view is gone.
            val view = fragment.view ?: return
            (view.findViewById<View>(R.id.order_list_specify_search_history) as OrderListSearchHistoryView).visibility = View.GONE
            fragment.mSearchSuggestionRecyclerView.visibility = View.VISIBLE
            val ipList = arrayListOf<SearchSuggestionItem>()
            (ips as Iterable<*>).forEach { ip ->
                val start = ip.toString().indexOf(keyWord)
                val end = start + keyWord.length

                val spannableString = SpannableString(ip.toString())

                val colorSpan = ForegroundColorSpan(Color.parseColor("#FF4000"))

                // Highlight only when the keyword occurs in the suggestion
                if (start >= 0) {
                    spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                ipList.add(SearchSuggestionItem(spannableString))
            }
            (fragment.mSearchSuggestionRecyclerView.adapter as? SearchSuggestionAdapter)?.replaceItems(
                    ipList
            )
            // Refreshes the whole list after its items are replaced.
            fragment.mSearchSuggestionRecyclerView.adapter?.notifyDataSetChanged()
        }
    }


}
}
