/*
 * Hosts a search-result H5 page in a web view under a native header list, and keeps the two laid
 * out and scrolling together. Arguments are read in onAttach. onCreateView builds the view tree
 * and starts loading the URL. onViewCreated connects the view models: component lists fill the
 * header adapter, and filter events are forwarded to the page's JavaScript. Each time the
 * components change, a one-shot global layout listener copies the header height into the web
 * view's top margin. A delayed call then binds the header to the nested scroll helper.
 */
package com.alibaba.wireless.newsearch.result.view.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.dpl.component.multilayer.HeaderBehavior
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout
import com.alibaba.wireless.dpl.component.multilayer.SlideFrameLayout
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser
import com.alibaba.wireless.newsearch.result.uikit.QH5FragmentContextProvider
import com.alibaba.wireless.newsearch.result.uikit.QuickSearchNestedScrollHelper
import com.alibaba.wireless.newsearch.result.view.ISearchListView
import com.alibaba.wireless.newsearch.result.view.QuickSearchListView
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.adapter.QuickComponentAdapter
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.newsearch.result.view.filter.FilterViewModel
import com.alibaba.wireless.newsearch.result.view.filter.FilterViewModelFactory
import com.alibaba.wireless.search.weex.NestedScrollFrameLayout
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.extra.api.ISPMSetter
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment
import com.uc.webview.export.WebView
import app.search.monitor.SemiFloatHelper
import ui.dimen.SystemUtil
import logging.AppLog
import app.aisummary.AiSummaryViewModelFactory
import app.aisummary.ChildSearchViewModel
import app.aisummary.PrefixedViewModelProvider
import app.aisummary.SearchMainViewModel
import app.aisummary.SearchMainViewModelFactory
import app.aisummary.ResultHeaderViewModel
import monitor.ErrorReporter

class QSearchH5Fragment : AliZenlarexFragment(), QH5FragmentContextProvider, ISearchListView, ISPMSetter {
    companion object {
        @JvmStatic
        fun newInstance(
            url: String?,
            tabCode: String,
            verticalProductFlag: String
        ): QSearchH5Fragment {
            // The tab code is stored even though onAttach falls back to a default, because the
            // activity-scoped FilterViewModel is keyed by it.
            return QSearchH5Fragment().apply {
                val bd = Bundle()
                bd.putString(AliZenlarexFragment.URL, url)
                bd.putString("tabCode", tabCode) //Required
                bd.putString("verticalProductFlag", verticalProductFlag)
                arguments = bd
            }
        }
    }

    /**
     * The fields below are filled in onAttach. tabCode is never null after that point, which is
     * what makes the later tabCode!! calls hold.
     */
    private var tabCode: String? = null
    private var keyWords: String? = null
    private var traceId: String? = null
    private var pageSpm: String? = null
    private var verticalProductFlag: String? = null

    private lateinit var mContainer: CoordinatorLayout
    private lateinit var mNestedScrollFrameLayout: NestedScrollFrameLayout
    private lateinit var mHeaderLayout: QuickSearchListView
    /**
     * Holds the nested scroll helper. It is reset to null in onCreateView so that every new view
     * hierarchy gets bound again.
     */
    private var mNestedScrollManager: QuickSearchNestedScrollHelper? = null
    private var tabCount = 0
    private var componentAdapter: QuickComponentAdapter? = null
    private val cyberContext = CyberContext("search")

    private var mGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Holds the header height measured by the layout listener. It stays 0 until the first measured
     * layout pass, so getTopMargin returns 0 before then.
     */
    private var mTopMargin = 0

    private lateinit var viewModel: ChildSearchViewModel
    private lateinit var filterViewModel: FilterViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        url = arguments?.getString("URL")
        tabCode = arguments?.getString("tabCode") ?: "findFactoryTab"
        keyWords = arguments?.getString("keywords")
        // The provider is scoped to the activity, so every tab fragment gets the same
        // SearchMainViewModel. The factory is only used the first time that instance is created.
        traceId = ViewModelProvider(
            requireActivity(),
            SearchMainViewModelFactory(null, FilterModelParser().parseIntent(requireActivity().intent))
        )[SearchMainViewModel::class.java].respondTraceId
        verticalProductFlag = arguments?.getString("verticalProductFlag") ?: ""

        if (url.isNullOrEmpty()) {
            AppLog.logDebug("QSearchH5Fragment", "url is null")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Restores the count from saved state, defaulting to 0 when there is none.
        tabCount = savedInstanceState?.getInt("tabCount", 0) ?: 0
        mNestedScrollManager = null
        // Called before any read of mWebView below, which is null-checked at every use.
        getWebView()
        mContainer = CoordinatorLayout(requireContext())
        SemiFloatHelper.applyToActivity(requireActivity(), true)
        mHeaderLayout = QuickSearchListView(requireContext())
        mHeaderLayout.addView(createStatusBarView(requireContext()))
        mNestedScrollFrameLayout = NestedScrollFrameLayout(requireContext())
        mWebView?.let { mNestedScrollFrameLayout.addView(it) }
        // The web view frame is added first and the header second, so the header draws above the
        // page content.
        mContainer.addView(mNestedScrollFrameLayout)
        mContainer.addView(mHeaderLayout, CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT))

        url?.let { mWebView?.loadUrl(it) }

        val urlParamsMap = linkedMapOf(
            "url" to url,
            "keyWords" to keyWords,
            "tabCode" to tabCode,
            "traceId" to traceId
        )
        // Both checks write into the same map. If both fail, the second report carries the web
        // view message and its code in place of the URL ones.
        if (url.isNullOrEmpty()) {
            urlParamsMap["msg"] = "url is null or empty"
            urlParamsMap["errorCode"] = "302001"
            ErrorReporter.report(urlParamsMap)
        }
        if (mWebView == null) {
            urlParamsMap["msg"] = "mWebView is null"
            urlParamsMap["errorCode"] = "302002"
            ErrorReporter.report(urlParamsMap)
        }
        // The adapter starts empty. Its contents come later from the child view model's components
        // LiveData.
        val adapter = QuickComponentAdapter(SearchRenderContext(requireContext(), this@QSearchH5Fragment),
            cyberContext, emptyList())
        componentAdapter = adapter
        mHeaderLayout.setAdapter(adapter)
        return mContainer
    }

    private fun createStatusBarView(context: Context): View {
        val view = View(context)
        view.setBackgroundColor(ResultHeaderViewModel.headerBackgroundColor())
        view.id = View.generateViewId()
        view.tag = "status_bar"
        // A clickable view consumes touches, so taps on the status bar strip do not fall through
        // to the page beneath.
        view.isClickable = true
        val layoutParams: SlideFrameLayout.LayoutParams = HeaderLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil2.getStatusBarHeight()
        )
        layoutParams.level = 2
        layoutParams.position = 0
        view.layoutParams = layoutParams
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentViewModel = ViewModelProvider(
            requireActivity(),
            SearchMainViewModelFactory(null, FilterModelParser().parseIntent(requireActivity().intent))
        )[SearchMainViewModel::class.java]
        AppLog.logDebug("ViewModelInstance", "tabCode = $tabCode ---> parentViewModel = $parentViewModel")
        // The child view model is scoped to this fragment, while it reads its data from the
        // activity-wide parent. fetchChildData(false) then requests the header components, which
        // come back through getComponentsLiveData.
        viewModel = PrefixedViewModelProvider(
            this, AiSummaryViewModelFactory(
                dataProvider = parentViewModel,
                searchKey = this.url,
                filterModel = FilterModelParser().parseIntent(requireActivity().intent)
            )
        ).get(ChildSearchViewModel::class.java)
        viewModel.fetchChildData(false)
        AppLog.logDebug("ViewModelInstance", "tabCode = $tabCode ---> childViewModel = $viewModel")

        // This provider is scoped to the activity but keyed by tabCode. Fragments for different
        // tabs therefore get separate FilterViewModels, and a recreated fragment for the same tab
        // gets the previous one back.
        filterViewModel = PrefixedViewModelProvider(
            requireActivity(),
            FilterViewModelFactory(
                tabCode!!,
                FilterModelParser().parseIntent(requireActivity().intent)
                    ?.apply { this.verticalProductFlag = this@QSearchH5Fragment.verticalProductFlag }
            )
        ).get(tabCode!!, FilterViewModel::class.java)
        AppLog.logDebug("ViewModelInstance", "tabCode = $tabCode ---> filterViewModel = $filterViewModel")
        // take() returns null for an event that was already handled, so each filter change reaches
        // the page only once. The page receives only sortType and descendOrder, sent as a JSON
        // string.
        filterViewModel.getSearchRequestLive().observe(this@QSearchH5Fragment.viewLifecycleOwner, Observer { event ->
            val filterParam = event?.take() ?: return@Observer
            AppLog.logDebug("QSearchH5Fragment", "filterParam = $filterParam")
            val params = JSONObject()
            params["sortType"] = filterParam.sortType
            params["descendOrder"] = filterParam.descendOrder
            WVStandardEventCenter.postNotificationToJS(mWebView, "search:nativeMessage", JSON.toJSONString(params))
        })
        // The listener positions the web view just below the header. For example, a header 300 px
        // tall gives a top margin of 300, with the height set to the maximum screen size. It
        // removes itself after every run, even when the height is still 0, so a retry only happens
        // when the next components arrive.
        mGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            //获取到控件高度后做布局
            mTopMargin = mHeaderLayout!!.height
            AppLog.logDebug("SearchH5Fragment", "mHeaderLayout height = $mTopMargin")
            if (mHeaderLayout!!.layoutParams != null && mTopMargin != 0) {
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.topMargin = mTopMargin
                layoutParams.height = SystemUtil.getMaxScreenPixels(context)
                mWebView.setLayoutParams(layoutParams)
            } else {
                AppLog.logDebug("SearchH5Fragment", "mHeaderLayout layout_params is null")
            }
            val viewTreeObserver = mHeaderLayout!!.viewTreeObserver
            viewTreeObserver?.removeOnGlobalLayoutListener(mGlobalLayoutListener)
        }
        // Replacing the components can change the header height, so the layout listener is
        // attached again after each replacement. It runs once on the next layout pass.
        viewModel.getComponentsLiveData().observe(
            this@QSearchH5Fragment.viewLifecycleOwner,
            Observer { components ->
                componentAdapter?.replaceComponents(components)
                val viewTreeObserver: ViewTreeObserver = mHeaderLayout.getViewTreeObserver() ?: return@Observer
                viewTreeObserver.addOnGlobalLayoutListener(mGlobalLayoutListener)
            }
        )
        // Binding is deferred by 50 ms instead of being done immediately. The null guard in
        // onBindAppBarWithH5 means extra calls for the same view do nothing.
        Handler_.getHandler().postDelayed({ onBindAppBarWithH5() }, 50)
    }

    private fun onBindAppBarWithH5() {
        if (mNestedScrollManager == null) {

            // The header config, the helper and the partner link are all set together, only once
            // per view hierarchy.
            mHeaderLayout.setConfig(HeaderBehavior.Config(true, false))
            mNestedScrollManager = QuickSearchNestedScrollHelper(
                mHeaderLayout,
                this
            )
            mHeaderLayout.setPartner(mNestedScrollManager)
            mNestedScrollManager?.attachToHeader()
        }
    }

    override fun getNestedScrollFrameLayout(): FrameLayout {
        return mNestedScrollFrameLayout
    }

    override fun getRootView(): View? {
        return getView()
    }

    override fun getTopMargin(): Int {
        return mTopMargin
    }

    override fun getWebViewForHelper(): WebView? {
        return mWebView
    }

    override fun changeTheme(themeParams: JSONObject?) {
        TODO("Not yet implemented")
    }

    override fun addExtensionWord(searchEvent: JSONObject) {
        // Copies the activity's current intent so its existing extras go along with the new
        // second-step search. It then adds the chosen word, the H5 parameters and this tab's
        // identity before navigating.
        val intent = Intent(requireActivity().intent)
        intent.putExtra("extendKeywords", searchEvent.getString("wordName"))
        intent.putExtra("h5Params", searchEvent.getString("H5Params"))
        intent.putExtra("secondStepType", "dormerSecond")
        intent.putExtra("tabCode", tabCode)
        intent.putExtra("verticalProductFlag", verticalProductFlag)
        Navn.from(requireContext()).to(
            Uri.parse("https://search.m.market.example/index.htm"),
            intent
        )
    }

    override fun scrollToTop() {
        TODO("Not yet implemented")
    }

    override fun getFilterModel(): FilterModel {
        TODO("Not yet implemented")
    }

    override fun getAdapterSize(): Int {
        TODO("Not yet implemented")
    }

    override fun getLastShownItemPosition(): Int {
        TODO("Not yet implemented")
    }

    override fun canScrollVertically(direction: Int): Boolean {
        TODO("Not yet implemented")
    }

    override fun getAdapter(): ListAdapter {
        TODO("Not yet implemented")
    }

    /**
     * Always returns -1, meaning no component has a position in this list.
     */
    override fun getPosition(component: Component): Int {
        return -1
    }

    override fun hasHeaderComponent(componentTag: String): Boolean {
        return super<ISearchListView>.hasHeaderComponent(componentTag)
    }

    override fun appendAICpvInfos(cpvInfo: JSONObject?) {
        super<ISearchListView>.appendAICpvInfos(cpvInfo)
    }

    override fun getTabCode(): String {
        TODO("Not yet implemented")
    }

    override fun toggleFilter(
        filterId: String,
        actionType: String,
        filterParams: JSONObject?,
        sourceKey: String?,
        sourceValue: String?,
        onSuccess: (String, Boolean) -> Unit,
        onError: (String, String) -> Unit
    ) {
        TODO("Not yet implemented")
    }

    override fun setSpm(pageSpm: String?) {
        this.pageSpm = pageSpm
    }

    override fun pageAppear() {
        SemiFloatHelper.applyToActivity(requireActivity(), true)
        super.pageAppear()
    }

    override fun pageDisAppear(bForceDisapear: Boolean) {
        // The && conditions group before the ||. A page-leave event is sent when the call is
        // forced, or when the fragment is user-visible, not hidden and has a visible parent. In
        // every case the fragment must still be attached to an activity.
        if ((bForceDisapear || userVisibleHint && !isHidden && isParentVisible)
            && activity != null
        ) {
            DataTrack.getInstance().pageLeave(activity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The CyberContext belongs to this fragment instance and is shared with the adapter. It is
        // released only when the fragment itself is destroyed, not when its view is.
        cyberContext.release()
    }
}
