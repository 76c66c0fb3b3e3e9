/*
 * Hosts one search-result tab whose body is a Weex page, placed in a CoordinatorLayout under a
 * native header list that shows server-driven components. onAttach reads the tab's URL and tab
 * code and takes the activity-wide SearchMainViewModel, so it must run before onViewCreated, which
 * builds the child and filter view models from it and observes their LiveData. New header
 * components go into the QuickComponentAdapter, and a one-shot layout listener then pushes the
 * Weex render container below the header. After a Weex render succeeds, the header gets its
 * nested-scroll helper and the floating bubble is attached. Visibility callbacks drive page
 * tracking and header dragging, and EventBus events and filter changes are forwarded to the Weex
 * page as "weexMessage" events.
 */
package com.alibaba.wireless.newsearch.result.view.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.wireless.search.dynamic.event.BackToTopEvent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.dpl.component.multilayer.HeaderBehavior
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser
import com.alibaba.wireless.newsearch.result.uikit.QWeexNestedScrollHelper
import com.alibaba.wireless.newsearch.result.view.ISearchListView
import com.alibaba.wireless.newsearch.result.view.QuickSearchListView
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.adapter.QuickComponentAdapter
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.newsearch.result.view.filter.FilterViewModel
import com.alibaba.wireless.newsearch.result.view.filter.FilterViewModelFactory
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.register.ComponentRegister
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.util.CamelCaseUtil
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.weex2.container.WeexV2Fragment
import com.taobao.android.weex_framework.MUSInstance
import com.taobao.monitor.procedure.ViewToken
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import search.floating.track.FloatingBubbleTracker
import search.floating.track.FloatingComponent
import logging.AppLog
import report.ErrorReporter
import ui.dimen.SystemUtil
import scroll.ScrollableEvent
import app.search.monitor.SemiFloatHelper
import app.aisummary.AiSummaryViewModelFactory
import app.aisummary.ChildSearchViewModel
import app.aisummary.PrefixedViewModelProvider
import app.aisummary.ResultHeaderViewModel
import app.aisummary.SearchMainViewModel
import app.aisummary.SearchMainViewModelFactory

class QSearchWeexFragment : WeexV2Fragment(), ISearchListView {
    private var url: String? = null

    private var tabCode: String? = null

    private var keyWords: String? = null

    private var traceId: String? = null

    private var logParams: MutableMap<String, String?>? = null

    private var componentAdapter: QuickComponentAdapter? = null

    private var mGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var mSearchResultFloatComponent: RocUIComponent<*>? = null

    private var mFloatingContainer: FrameLayout? = null
    /**
     * The tracker calls buildFloatingTrackArgs each time it needs arguments, so it reads the
     * current keywords and page id rather than values copied at construction.
     */
    private val floatingButtonTracker = FloatingBubbleTracker { buildFloatingTrackArgs() }
    var mTopMargin: Int = 0

    /** The Weex render container (protected in WeexV2Fragment) for the nested scroll helper. */
    internal val renderContainerView: FrameLayout
        get() = renderContainer
    /**
     * Set by onHiddenChanged and checked by pageAppear and pageDisAppear, so a fragment hidden
     * through a transaction records no page enter or leave.
     */
    private var fragHiddenState: Boolean = false
    /**
     * Mirrors the last setUserVisibleHint value; the ScrollableEvent handler reads it so only the
     * visible tab reacts.
     */
    private var mIsVisibleToUser = false
    /**
     * One context per fragment, shared with the header adapter and released in onDestroy.
     */
    private val cyberContext = CyberContext("search")
    private var mHeaderLayout: HeaderLayout? = null
    private var mNestedScrollManager: QWeexNestedScrollHelper? = null

    private lateinit var filterViewModel: FilterViewModel
    private lateinit var viewModel: ChildSearchViewModel
    private lateinit var parentViewModel: SearchMainViewModel

    override fun getAdapterSize(): Int {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun getAdapter(): ListAdapter {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun getPosition(component: Component): Int {
        return -1
    }

    override fun getFilterModel(): FilterModel {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both arguments are written by newInstance.
        url = arguments?.getString("wlmUrl")
        tabCode =
            arguments?.getString("tabCode") ?: "findMellerelTab"
        // Uri.parse needs a non-null string, so a missing "wlmUrl" argument is parsed as an empty
        // string and is then reported by the empty-url check below.
        val urlObj = Uri.parse(url ?: "")
        keyWords = urlObj.getQueryParameter("se_keyword")
        // Scoped to the activity, so every tab fragment in the same activity gets the same
        // SearchMainViewModel; the factory and its parsed intent are used only when the instance
        // does not exist yet.
        parentViewModel =
            ViewModelProvider(
                requireActivity(),
                SearchMainViewModelFactory(
                    null,
                    FilterModelParser().parseIntent(requireActivity().intent)
                )
            ).get(SearchMainViewModel::class.java)
        // traceId is read once here, so later changes to respondTraceId do not reach the error
        // reports.
        traceId = parentViewModel.respondTraceId

        // logParams is created on every path, so the render and refresh failure reports later
        // can reuse it.
        logParams = mutableMapOf(
            "msg" to "QSearchWeexFragment.onAttach: url is null",
            "url" to url,
            "tabCode" to tabCode,
            "keyWords" to keyWords,
            "traceId" to traceId,
            "errorCode" to "301001"
        )
        // Only an empty or missing URL is reported here; the fragment still goes on through its
        // lifecycle.
        if (url.isNullOrEmpty()) {
            AppLog.logDebug("QSearchWeexFragment", "url is null")
            logParams?.let { ErrorReporter.reportError(it) }
        }
    }

    /**
     * The name comes from the camel-cased wlmUrl, or the fixed default id when that URL is empty,
     * and is used for page enter and page name tracking.
     */
    val pageName: String
        get() {
            return if (!TextUtils.isEmpty(wlmUrl)) {
                CamelCaseUtil.urlToCamelCase(wlmUrl)
            } else {
                // 默认页面id
                "SearchWeex2Fragment"
            }
        }

    @get:LayoutRes
    private val layoutId: Int
        get() {
            return R.layout.weex_search_fragment_layout
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 只有创建一次，复用之前的rootLayout
        if (viewCreated) {
            // On a repeat call rootContainer already sits inside the CoordinatorLayout built
            // below, so its parent is returned to give back the full layout; rootContainer alone
            // is the fallback when it has no View parent.
            return (rootContainer?.parent as? View) ?: rootContainer
        } else {
            viewCreated = true
            // A freshly inflated layout has not been rendered yet, so the render flag is reset
            // together with viewCreated.
            renderByUrlCalled = false
            rootContainer = inflater.inflate(
                layoutId,
                container,
                false
            ) as FrameLayout
            renderContainer = rootContainer?.findViewById<View?>(R.id.render_container) as FrameLayout
            debugContainer = rootContainer?.findViewById<View?>(R.id.debug_container) as FrameLayout
            mFloatingContainer =
                rootContainer?.findViewById<View?>(R.id.weex_layout_floating) as FrameLayout
            // The containers must be assigned before doInit so the base fragment can render into
            // them.
            doInit(inflater.context, null)
            SemiFloatHelper.applyStatusBarStyle(requireActivity(), true)

            // The CoordinatorLayout holds the Weex root first and the header second, so the header
            // is drawn over the Weex content and its HeaderBehavior can take part in nested
            // scrolling.
            val container = CoordinatorLayout(requireContext())
            container.addView(rootContainer)
            mHeaderLayout = QuickSearchListView(requireContext()).apply {
                addView(createStatusBarView(requireContext()))
            }

            // The adapter starts empty and is filled later by the ChildSearchViewModel components
            // observer.
            componentAdapter =
                QuickComponentAdapter(
                    SearchRenderContext(requireContext(), this),
                    cyberContext,
                    emptyList()
                )

            (mHeaderLayout as QuickSearchListView).setAdapter(componentAdapter!!)

            // WRAP_CONTENT lets the header height follow its components; that height becomes the
            // render container's top margin in the layout listener.
            container.addView(
                mHeaderLayout,
                CoordinatorLayout.LayoutParams(
                    CoordinatorLayout.LayoutParams.MATCH_PARENT,
                    CoordinatorLayout.LayoutParams.WRAP_CONTENT
                )
            )

            return container
        }
    }

    /**
     * Builds a strip as tall as the system status bar, coloured like the header, so the header
     * content starts below the status bar; being clickable, it consumes touches instead of passing
     * them to the views underneath.
     */
    private fun createStatusBarView(context: Context): View {
        return View(context).apply {
            setBackgroundColor(
                ResultHeaderViewModel.headerBackgroundColor()
            )
            id = View.generateViewId()
            tag = "status_bar"
            isClickable = true
            layoutParams =
                HeaderLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil2.getStatusBarHeight()
                ).apply {
                    level = 2
                    position = 0
                }
        }
    }

    /**
     * Replaces the container the base fragment renders into; the layout listener later changes the
     * margins of whatever container is set here.
     */
    fun setRenderContainer(renderContainer: FrameLayout) {
        this.renderContainer = renderContainer
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.logDebug(
            "ViewModelInstance",
            "tabCode = $tabCode ---> parentViewModel = $parentViewModel"
        )
        // The child view model gets the shared parent view model and this tab's URL, and its first
        // fetch is started at once, not as a refresh.
        viewModel =
            PrefixedViewModelProvider(
                this,
                AiSummaryViewModelFactory(
                    parentViewModel,
                    url,
                    FilterModelParser().parseIntent(requireActivity().intent)
                )
            ).get(ChildSearchViewModel::class.java)

        AppLog.logDebug(
            "ViewModelInstance",
            "tabCode = ${this.tabCode} ---> childViewModel = $viewModel"
        )

        viewModel.fetchChildData(isRefresh = false)

        // The vertical product flag of the tab selected in the parent is copied into a freshly
        // parsed filter model before that model seeds this tab's FilterViewModel.
        val tabItem = parentViewModel.getSelectedTab().value
        val verticalProductFlag = tabItem?.verticalProductFlag
        val model = FilterModelParser().parseIntent(requireActivity().intent)
        model?.verticalProductFlag = verticalProductFlag

        // The FilterViewModel is scoped to the activity and keyed by tabCode, so each tab keeps
        // its own filter state. tabCode is never null here because onAttach falls back to
        // "findMellerelTab".
        filterViewModel =
            PrefixedViewModelProvider(
                requireActivity(),
                FilterViewModelFactory(tabCode!!, model)
            ).get(tabCode!!, FilterViewModel::class.java)

        AppLog.logDebug(
            "ViewModelInstance",
            "tabCode = $tabCode ---> filterViewModel = $filterViewModel"
        )

        // Each filter request becomes a "changeSort" message to the Weex page carrying only the
        // sort type, with isMultiple always false; when the event is null or take yields null,
        // nothing is sent.
        filterViewModel.getSearchRequestLive().observe(
            viewLifecycleOwner,
            Observer { filterEvent ->
                val paramsData = filterEvent?.take() ?: return@Observer
                AppLog.logDebug(
                    "QSearchWeexFragment", "filterParam = $paramsData"
                )
                dispatchEvent(1, "weexMessage", JSONObject().apply {
                    put("detail", JSONObject().apply {
                        put("action", "changeSort")
                        put("sortType", paramsData.sortType)
                        put("isMultiple", false)
                    })
                })
            })

        // The listener measures the header after layout. For example, a 300 px header gives the
        // render container a 300 px top margin and a height of the maximum screen size in pixels,
        // so the Weex page starts below the header and still fills the screen.
        mGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            mTopMargin = mHeaderLayout?.height ?: 0
            AppLog.logDebug(
                "QSearchWeexFragment", "mHeaderLayout height = ${mHeaderLayout?.height ?: 0}"
            )

            // A height of 0 leaves the render container unchanged, so an empty or not yet measured
            // header does not move the Weex page.
            if (mHeaderLayout?.getLayoutParams() != null && mTopMargin != 0) {
                val lps = renderContainer?.layoutParams as? FrameLayout.LayoutParams
                if (lps != null) {
                    lps.topMargin = mTopMargin
                    lps.height = SystemUtil.getMaxScreenPixels(context)
                }
                renderContainer?.layoutParams = lps
            } else {
                AppLog.logDebug("QSearchWeexFragment", "mHeaderLayout layout_params is null")
            }

            // The listener removes itself after one pass, and the components observer adds it
            // again, so the margin is measured once after each component update.
            mHeaderLayout?.getViewTreeObserver()
                ?.removeOnGlobalLayoutListener(mGlobalLayoutListener)
        }

        // Adding the same listener object each time, together with the self-removal above, keeps
        // the margin in step with the header's latest height.
        viewModel.getComponentsLiveData().observe(
            viewLifecycleOwner,
            Observer { components ->
                componentAdapter?.replaceComponents(components)
                mHeaderLayout?.getViewTreeObserver()?.addOnGlobalLayoutListener(mGlobalLayoutListener)
            })
    }

    /**
     * Missing values are sent as empty strings, so the map never holds null.
     */
    private fun buildFloatingTrackArgs(): HashMap<String, String> {
        val args = HashMap<String, String>()
        args["keywords"] = parentViewModel.keyWords ?: ""
        args["tabCode"] = tabCode ?: ""
        args["page_id"] = parentViewModel.pageLifecycleId ?: ""
        return args
    }

    /**
     * The bubble comes from the component registry under a fixed key and is pinned to the bottom
     * right of the floating container.
     */
    private fun attachFloatingView(mFloatingContainer: ViewGroup?) {
        mSearchResultFloatComponent = ComponentRegister.get("quick_search_result_floating")
        if (mFloatingContainer != null && mSearchResultFloatComponent != null) {
            // This runs after every successful render, so old views are removed first to keep only
            // one bubble.
            mFloatingContainer.removeAllViews()
            val componentView = mSearchResultFloatComponent?.view
            // The tag marks the bubble view for the page monitor with "ignore_view".
            componentView?.setTag(
                ViewToken.APM_VIEW_TOKEN,
                "ignore_view"
            )
            (mSearchResultFloatComponent as? FloatingComponent)?.setTracker(floatingButtonTracker)
            val layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
            mFloatingContainer.addView(componentView, layoutParams)
        }
        // onAttached is called whenever the registry returns a FloatingComponent, even when the
        // container is null and no view was added.
        if (mSearchResultFloatComponent is FloatingComponent) {
            (mSearchResultFloatComponent as FloatingComponent).onAttached()
        }
    }

    override fun onRenderSuccess(instance: MUSInstance) {
        super.onRenderSuccess(instance)
        updateViewPort()
        // The header behaviour and nested-scroll helper are set up on the first successful render
        // only; later renders just update the viewport and the bubble.
        if (mNestedScrollManager == null) {
            // The header starts enabled only for a visible tab and not draggable. The Weex page
            // can turn dragging on through a "setScrollable" event.
            mHeaderLayout?.setConfig(HeaderBehavior.Config(userVisibleHint, false))
            // The helper gets both the header and this fragment, which exposes renderContainerView
            // for it.
            mNestedScrollManager = mHeaderLayout?.let { QWeexNestedScrollHelper(it, this) }
            mHeaderLayout?.setPartner(mNestedScrollManager)
            if (userVisibleHint) {
                mNestedScrollManager?.registerListeners()
            }
        }
        attachFloatingView(mFloatingContainer)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: ScrollableEvent) {
        // EventBus delivers the event to every registered fragment, so only the tab currently
        // visible to the user applies it.
        if (event.scrollMethod == "setScrollable" && event.payload != null && mIsVisibleToUser) {
            // A payload without a "value" key gives false, which turns header dragging off.
            val scrollable = event.payload?.getBooleanValue("value") ?: false
            AppLog.logDebug("setScrollable", "setScrollable:$scrollable")
            mNestedScrollManager?.allowHeaderDrag = scrollable
            mHeaderLayout?.setConfig(HeaderBehavior.Config(true, scrollable))
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The order of steps matters: pageDisAppear needs fragHiddenState to be false, so the flag
        // is set to true only after the leave is tracked, and pageAppear needs it false, so it is
        // cleared before the enter is tracked.
        if (hidden) {
            pageDisAppear(true)
            fragHiddenState = hidden
        } else {
            fragHiddenState = hidden
            pageAppear()
            SemiFloatHelper.applyStatusBarStyle(requireActivity(), true)
        }
    }

    /**
     * Tracks a page enter only when the tab is visible to the user, not hidden, not marked hidden
     * and still attached to an activity.
     */
    fun pageAppear() {
        if (userVisibleHint && !isHidden && activity != null && !fragHiddenState) {
            // 刷新 URI 打点
            requireActivity().getIntent().putExtra("URL", "")
            requireActivity().getIntent().putExtra("nav_url", "")
            DataTrack.getInstance().pageEnter(activity, this.pageName)
            DataTrack.getInstance().updatePageName(activity, this.pageName)
            if (!TextUtils.isEmpty(wlmUrl)) {
                DataTrack.getInstance().updatePageUrl(activity, wlmUrl)
                DataTrack.getInstance().updatePageProperty(activity, "url", wlmUrl)
            }
        }
    }

    fun pageDisAppear(mustDisAppear: Boolean) {
        // Every call in this class passes true, so the leave is tracked whenever an activity
        // exists and the fragment has not already been marked hidden.
        if ((mustDisAppear || (userVisibleHint && !isHidden)) && activity != null && !fragHiddenState) {
            DataTrack.getInstance().pageLeave(activity)
        }
    }

    /**
     * Page tracking runs before mIsVisibleToUser is updated; the header block below sets dragging
     * back to off on every visibility change, and the Weex page can turn it on again with
     * "setScrollable".
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            pageAppear()
            mIsVisibleToUser = true
        } else {
            pageDisAppear(true)
            mIsVisibleToUser = false
        }

        if (isVisibleToUser) {
            mHeaderLayout?.setConfig(HeaderBehavior.Config(true, false))
            mNestedScrollManager?.registerListeners()
        } else {
            // Unregistering the scroll listeners of a tab that is no longer visible stops it from
            // moving the shared header.
            mHeaderLayout?.setConfig(HeaderBehavior.Config(false, false))
            mNestedScrollManager?.unregisterListeners()
        }
    }

    override fun onRenderFailed(
        instance: MUSInstance?,
        errCode: Int,
        msg: String?,
        isJSException: Boolean
    ) {
        super.onRenderFailed(instance, errCode, msg, isJSException)

        // The shared logParams map from onAttach is overwritten, so each report keeps the URL, tab
        // and trace fields but carries the latest message and error code.
        logParams?.put("msg", "onRenderFailed")
        logParams?.put("errorCode", "301003")
        logParams?.let { ErrorReporter.reportError(it) }
    }

    override fun onRefreshFailed(
        instance: MUSInstance?,
        errCode: Int,
        msg: String?,
        isJSException: Boolean
    ) {
        super.onRefreshFailed(instance, errCode, msg, isJSException)

        // Refresh failures use their own error code, 301002, to tell them apart from render
        // failures (301003) and the empty URL case (301001).
        logParams?.put("msg", "onRefreshFailed")
        logParams?.put("errorCode", "301002")
        logParams?.let { ErrorReporter.reportError(it) }
    }

    /**
     * onResume and onPause pair page enter and leave tracking with the foreground state;
     * pageAppear still checks visibility before tracking.
     */
    override fun onResume() {
        super.onResume()
        pageAppear()
    }

    override fun onPause() {
        super.onPause()
        pageDisAppear(true)
    }

    /**
     * Undoes what onCreate and onRenderSuccess set up: the scroll listeners, the EventBus
     * registration, and the bubble's tracker, whose lambda refers back to this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mNestedScrollManager?.unregisterListeners()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        (mSearchResultFloatComponent as? FloatingComponent)?.setTracker(null)
        cyberContext.release()
    }

    /**
     * Returns the current render container, including one set through setRenderContainer.
     */
    fun getRenderContainer(): FrameLayout {
        return renderContainer
    }

    override fun getTabCode(): String {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun addExtensionWord(param: JSONObject) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun toggleFilter(
        filterId: String,
        actionType: String,
        cat: JSONObject?,
        lowPrice: String?,
        highPrice: String?,
        onSuccess: (String, Boolean) -> Unit,
        onError: (String, String) -> Unit
    ) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun changeTheme(param: JSONObject?) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun appendAICpvInfos(contextJson: JSONObject?) {
        super<ISearchListView>.appendAICpvInfos(contextJson)
    }

    override fun canScrollVertically(direction: Int): Boolean {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun hasHeaderComponent(typeName: String): Boolean {
        return super<ISearchListView>.hasHeaderComponent(typeName)
    }

    override fun scrollToTop() {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun getLastShownItemPosition(): Int {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    /**
     * A back-to-top event asks the Weex page to scroll to the top and then flings the native
     * header, so both parts of the page move back together.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: BackToTopEvent?) {
        val params = JSONObject().apply {
            put("detail", JSONObject().apply {
                put("action", "scrollTop")
            })
        }

        dispatchEvent(
            1,
            "weexMessage",
            params
        )

        mHeaderLayout?.fling(0, 1000, 1000f)
    }

    companion object {

        /**
         * create new instance of QSearchWeexFragment
         */
        fun newInstance(
            tabCode: String?,
            url: String?,
            bundleUrl: String?,
            initData: JSONObject?,
            options: Map<String, String>?
        ): QSearchWeexFragment {
            // The construction time is taken before the arguments are built and is handed to
            // onFragmentConstruct along with both URLs.
            val constructTime = System.currentTimeMillis()
            val bundle = Bundle()
            bundle.putString("wlmUrl", url)
            bundle.putString("tabCode", tabCode)
            bundle.putString("bundleUrl", bundleUrl)
            bundle.putSerializable("initData", initData)
            // The options map is stored as a JSON string, while initData is stored as a
            // Serializable JSONObject.
            bundle.putString("options", JSON.toJSONString(options))

            val fragment = QSearchWeexFragment()
            fragment.arguments = bundle
            fragment.onFragmentConstruct(url, bundleUrl, constructTime)
            return fragment
        }
    }
}
