/*
 * Hosts one search-result tab: a fragment that shows a staggered product list under a collapsible
 * header, binds both to a tab-scoped child view model, and drives AI summary cards, header and
 * status-bar theming, floating buttons, card replacement and page tracking from LiveData.
 * Arguments read in onAttach feed onCreate, which gets the activity-wide main view model and
 * registers on two event buses. onCreateView builds the list, header and adapters, and
 * onViewCreated then creates the tab view models, the helper managers and every observer before
 * starting the first fetch or handing the activity intent to the AI search handler. Filter,
 * feature-toggle and reasoning-bar changes all lead to performListRefresh, while load results
 * switch the loading animation, pull-to-refresh and the end or error footers. Resume, pause and
 * hidden changes are merged into one visible flag pushed to the managers, and teardown is split
 * between onDestroyView and onDestroy.
 */
package com.alibaba.wireless.newsearch.result.view.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment.ExposeLifecycleObserver2
import com.alibaba.wireless.R
import com.alibaba.wireless.accs.search.SearchMessageDispatchService
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.cyber.view.NestedStaggeredGridLayoutManager
import com.alibaba.wireless.dpl.component.multilayer.SlideFrameLayout
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.aisummary.AiSummaryPageCoordinator
import com.alibaba.wireless.newsearch.result.aisummary.AiSummaryRealStateSource
import com.alibaba.wireless.newsearch.result.aisummary.AiSummaryStateSource
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryLifecycleCommand
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser
import com.alibaba.wireless.newsearch.result.theme.HeaderThemeController
import com.alibaba.wireless.newsearch.result.view.HeaderSpaceLayout
import com.alibaba.wireless.newsearch.result.view.ISearchListView
import com.alibaba.wireless.newsearch.result.view.QuickPartnerRecyclerView
import com.alibaba.wireless.newsearch.result.view.QuickSearchListView
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.adapter.QDataUpdate
import com.alibaba.wireless.newsearch.result.view.adapter.QuickComponentAdapter
import com.alibaba.wireless.newsearch.result.view.error.SearchErrorView
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.newsearch.result.view.filter.FilterViewModel
import com.alibaba.wireless.newsearch.result.view.filter.FilterViewModelFactory
import com.alibaba.wireless.newsearch.result.view.filter.SearchAction
import com.alibaba.wireless.newsearch.result.view.manager.AbTestConfigApplier
import com.alibaba.wireless.newsearch.result.view.manager.AiSummaryCardManager
import com.alibaba.wireless.newsearch.result.view.manager.ColorUtils
import com.alibaba.wireless.newsearch.result.view.manager.FilterRefreshController
import com.alibaba.wireless.newsearch.result.view.manager.OfferPageTracker
import com.alibaba.wireless.newsearch.result.view.manager.QuickFloatingManager
import com.alibaba.wireless.newsearch.result.view.manager.ThemeTransitionManager
import com.alibaba.wireless.newsearch.result.view.manager.SearchListCardHost
import com.alibaba.wireless.newsearch.result.view.manager.SearchResultIntentHandler
import com.alibaba.wireless.newsearch.result.viewmodel.AISearchParams
import com.alibaba.wireless.newsearch.result.viewmodel.HeaderRenderChange
import com.alibaba.wireless.search.aksearch.inputpage.model.AIKeywordModel
import com.alibaba.wireless.search.minSearch.MiniSearchEvent
import com.alibaba.wireless.search.minSearch.MiniSearchSemiFloatActivity
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ToastUtil
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent
import com.taobao.uikit.feature.features.DragToRefreshFeature
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import com.alibaba.wireless.search.dynamic.event.BackToTopEvent
import kotlin.math.abs
import app.aisummary.AbTestState
import app.aisummary.AiSummaryPageCoordinatorImpl
import app.aisummary.AiSummaryViewModelFactory
import app.aisummary.ChildSearchViewModel
import app.aisummary.LoadResult2
import app.aisummary.PrefixedViewModelProvider
import app.aisummary.ResultHeaderViewModel
import app.aisummary.SearchMainViewModel
import app.aisummary.SearchMainViewModelFactory
import app.aisummary.SearchViewModel
import app.aisummary.SearchViewModelFactory
import app.aisummary.TabViewModelFactory
import app.aisummary.applyIntent
import app.search.SearchInitializer
import app.share.intent.ShareKeywordParser
import app.exposure.InteractiveObserver
import app.exposure.LoadingLottieManager
import app.spacing.SpacingItemDecoration
import app.viewcache.ViewPool
import search.floating.track.FloatingBubbleTracker
import logging.AppLog
import logging.GlobalFlags
import replacecard.ReplaceCardManager
import recommend2.RecommendViewModel
import recommend2.RecommendViewModelFactory
import reasoning.ReasoningBarViewModel
import reasoning.ReasoningBarViewModelFactory
import service.ServiceLocator
import search.config.SearchConfig2
import searchstate.ConfigRefresher
import searchstate.SearchFeatureToggle
import app.aisearch.AiSearchUtils
import dimen.DimenUtil
import viewstate.ViewStateHolder
import cardcontrol.ExpoController
import cardcontrol.RecommendController
import app.useraction.UserActionUpstreamHandler as SummaryRequestController
import app.search.monitor.SemiFloatHelper
import uihelper.UrlKeywordParser

/**
 * Implements ISearchListView so cards rendered through SearchRenderContext can read list state,
 * toggle filters, change the theme and start searches. It also implements AppBarMoveListner so
 * header scroll offsets reach the theme controllers.
 */
class ChildFragment : Fragment(), ISearchListView,
    SlideFrameLayout.AppBarMoveListner {
    /**
     * Created in onViewCreated and released in onDestroy, so onDestroy depends on onViewCreated
     * having run.
     */
    private lateinit var mInteractiveObserver: InteractiveObserver

    internal val TAG: String = "ChildFragment"

    /**
     * Scoped to this fragment, with no key, and created in onViewCreated. Every observer, the card
     * host, the summary manager and the replace-card manager share this one instance.
     */
    internal lateinit var viewModel: ChildSearchViewModel

    /**
     * Read from the arguments in onAttach, where it defaults to an empty string. It is copied onto
     * the filter model and forwarded to the card host, the render-end tracker and the
     * extension-word intent.
     */
    internal var verticalProductFlag: String? = null

    /**
     * One context per fragment, shared by the list adapter, the header adapter, the template
     * download and the AB applier. onDestroy releases it.
     */
    internal val cyberContext: CyberContext = CyberContext("search")

    /**
     * Activity-scoped, so every tab fragment in the same activity gets the same instance and the
     * same initial tab code, keywords and page lifecycle id.
     */
    private lateinit var parentViewModel: SearchMainViewModel

    /**
     * Its spacing is replaced each time the child view model publishes extra info.
     */
    private lateinit var itemDecoration: SpacingItemDecoration

    /**
     * Written by changeTheme from the transition manager's light flag, and true when that manager
     * is absent.
     */
    private var isLightOrigin: Boolean = true

    /**
     * Set in onViewCreated and detached in onDestroyView. initAiKeywordIfNeeded returns early
     * while it is null.
     */
    internal var aiSearchRequestManager: SearchResultIntentHandler? = null

    /**
     * Stays null unless the AB data asks for industry recommendation. The card host receives a
     * lambda instead of the value, so it sees the manager once initReplaceCard creates it.
     */
    private var replaceCardManager: ReplaceCardManager? = null

    /**
     * URL from the arguments, which may stay null. Its filter model is parsed only for tabs other
     * than the initial one.
     */
    private var url: String? = null
    /**
     * Defaults to productTab in onAttach. Everything from onViewCreated on uses it with !! as a
     * key for the activity-scoped view models.
     */
    private var tabCode: String? = null
    /**
     * traceId and spmCnt are taken from the view model's LiveData and are used only when leaving
     * the page is tracked.
     */
    private var traceId: String? = null
    private var spmCnt: String? = null

    /**
     * Highest partly visible adapter position seen so far. It only grows through maxOf until
     * cleanLastShownItemPosition sets it back to 0.
     */
    private var mLastShownItemPosition = 0

    /**
     * Inflated the first time a load reports no more pages, then reused. It is added at the list
     * end and removed by the next refresh.
     */
    private var mFooterView: View? = null

    /**
     * Created lazily by createOrGetErrorView and shared by the empty and error states. It is
     * removed from the footer on the next successful load.
     */
    private var mErrorView: SearchErrorView? = null

    private lateinit var statusBar: View
    internal lateinit var recyclerView: QuickPartnerRecyclerView

    private lateinit var layoutManager: NestedStaggeredGridLayoutManager
    private lateinit var adapter: ListAdapter
    private lateinit var loadingLottieManager: LoadingLottieManager
    private lateinit var dragToRefreshFeature: DragToRefreshFeature
    /**
     * A private bus rather than the default one. It is set on this list's DragToRefreshFeature, so
     * load-more events from this tab reach only this fragment's onEvent.
     */
    private val dragToRefreshEventBus: EventBus

    /**
     * Collapsible header holding the header components. It is linked both ways with the recycler
     * view in onStart.
     */
    private lateinit var headerView: QuickSearchListView

    /**
     * Starts empty in onCreateView and is filled by the header LiveData observer. The summary card
     * manager also registers on it.
     */
    private lateinit var componentAdapter: QuickComponentAdapter

    /**
     * Null when the inflated layout has no floating container. It receives scroll callbacks,
     * back-to-top scrolling and hide requests.
     */
    internal var floatingViewManager: QuickFloatingManager? = null

    /**
     * Empty view added as the list's blank header, sized to the header's total height so the first
     * items begin below the overlaid header.
     */
    private lateinit var mBlankHeaderView: View
    /**
     * May come from ViewPool rather than a fresh inflate, and is handed back to the pool in
     * onDestroy.
     */
    private var rootView: View? = null

    private var mFloatingContainer: FrameLayout? = null

    /**
     * Card host built in initializeManagers. Its own syriBexManager property is the card manager
     * that receives the lifecycle callbacks, hence the double property access elsewhere.
     */
    private var syriBexManager: SearchListCardHost? = null
    /**
     * The three theme helpers are created in onViewCreated and set to null in onDestroyView.
     * Observers and callbacks reach them with ?. so any late delivery does nothing.
     */
    private var themeTransitionManager: ThemeTransitionManager? = null
    private var headerThemeController: HeaderThemeController? = null
    private var statusBarThemeRenderer: ViewStateHolder? = null

    /**
     * Activity-scoped and keyed by tabCode, so the header theme state of each tab is kept apart
     * but outlives this fragment's view.
     */
    private lateinit var themeViewModel: ResultHeaderViewModel

    /**
     * Created only in initReplaceCard, keyed by tab code in the activity store.
     */
    private var recommendCardViewModel: RecommendViewModel? = null
    private var reasoningBarViewModel: ReasoningBarViewModel? = null
    /**
     * The filter refresh controller is switched on and off with the merged visible flag.
     */
    private var redEnvelopeManager: FilterRefreshController? = null
    /**
     * Set to null in onDestroyView after being closed. backToTopAction and the theme observers
     * skip it when null.
     */
    private var aiSummaryCardManager: AiSummaryCardManager? = null
    internal lateinit var headerSpaceLayout: HeaderSpaceLayout
    private var childRoot: FrameLayout? = null
    private var abTestManager: AbTestConfigApplier? = null
    private var creationTimestamp: Long = 0
    /**
     * Activity-scoped and keyed by tabCode. It is set to null in onDestroyView, which also makes
     * the summary coordinator's params lambda return null.
     */
    private var aiResultViewModel: SearchViewModel? = null
    /**
     * Copied from the main view model in onCreate and passed to the card host and the replace-card
     * manager.
     */
    private var mPageLifecycyleId: String? = null
    private var pageLifetrackManager: OfferPageTracker? = null
    private var floatingButtonTracker: FloatingBubbleTracker? = null
    private lateinit var filterViewModel: FilterViewModel

    /**
     * Built at construction, so the bus registered in onCreate and unregistered in onDestroy is
     * always the same instance.
     */
    init {
        this.dragToRefreshEventBus = EventBus()
    }

    /**
     * tabCode is already set here because onAttach runs before onCreate. The factory's parsed
     * filter model is used only if the activity has no main view model yet; otherwise the existing
     * one is returned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parentFragmentViewModelStoreOwner = requireActivity()
        parentViewModel = ViewModelProvider(
            parentFragmentViewModelStoreOwner,
            SearchMainViewModelFactory(null, FilterModelParser().parseIntent(requireActivity().intent))
        ).get(SearchMainViewModel::class.java)

        AppLog.logDebug("ViewModelInstance", "$TAG tabCode = $tabCode ---> parentViewModel = $parentViewModel")
        mPageLifecycyleId = parentViewModel.pageLifecycleId

        // The private bus delivers DragToRefreshFeatureEvent and the default bus delivers
        // BackToTopEvent, matched by the parameter types of the two onEvent methods. Both
        // registrations are undone in onDestroy.
        dragToRefreshEventBus.register(this)
        EventBus.getDefault().register(this)

        // Paired with trackListRenderEnd, which fires once the UI is reported ready in
        // onViewCreated.
        SearchInitializer.getInstance().tracker.trackListRenderStart()

    }

    /**
     * Does nothing until initReplaceCard has created the manager.
     */
    internal fun removeRecommendCardCache() {
        replaceCardManager?.clearOriginCards()
        replaceCardManager?.clearClickCache()
    }

    /**
     * Needs the views from onCreateView; initializeManagers reads the recycler view, adapter and
     * floating container set there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filterModelParser = FilterModelParser()
        // The filter model comes from the activity intent. Tabs that do not host AI search drop
        // its AI params, so only the host tab sends them.
        var filterModel = filterModelParser.parseIntent(requireActivity().intent)
        if (!isAiSearchHostTab && filterModel != null) {
            filterModel.clearAiParams()
        }
        // Activity store with the tab code as key. appendAICpvInfos later asks for the same owner
        // and key, so it reaches this same instance.
        aiResultViewModel = PrefixedViewModelProvider(
            requireActivity(),
            SearchViewModelFactory(tabCode!!)
        ).get(tabCode!!, SearchViewModel::class.java)
        // The factory needs a non-null filter model, so the intent must parse here. The summary
        // coordinator is chosen at this point by isAiSearchHostTab.
        viewModel = PrefixedViewModelProvider(
            this,
            AiSummaryViewModelFactory(parentViewModel, url, filterModel!!, createAiSummaryPageCoordinator())
        ).get(ChildSearchViewModel::class.java)
        AppLog.logDebug("ViewModelInstance", "$TAG tabCode = $tabCode ---> childViewModel = $viewModel")
        themeViewModel = PrefixedViewModelProvider(
            requireActivity(),
            TabViewModelFactory(tabCode!!)
        ).get(tabCode!!, ResultHeaderViewModel::class.java)
        reasoningBarViewModel = PrefixedViewModelProvider(
            requireActivity(),
            ReasoningBarViewModelFactory()
        ).get(tabCode!!, ReasoningBarViewModel::class.java)
        AppLog.logDebug("ViewModelInstance", "$TAG tabCode = $tabCode ---> reasoningBarViewModel = $reasoningBarViewModel")
        // Runs after the child, theme and reasoning-bar view models exist, because the card host
        // and summary manager take them. It also runs before the observers below that use
        // aiSummaryCardManager.
        initializeManagers()

        // A tab other than the initial one uses the filter model parsed from its own URL, falling
        // back to the intent model when that URL does not parse. For example, with findFactoryTab
        // as the initial tab and this tab productTab with aiSearch true, the URL model copies the
        // intent's AI params; otherwise they are cleared. The child view model above was already
        // built from the intent model, so this result only reaches the filter view model below.
        if (tabCode != parentViewModel.initialTabCode) {
            val otherTabModel = filterModelParser.parseUri(url)
            val isOtherTab = this.isAiSearchHostTab
            if (isOtherTab && otherTabModel != null) {
                otherTabModel.copyAiParamsFrom(filterModel)
            } else if (otherTabModel != null) {
                otherTabModel.clearAiParams()
            }
            filterModel = otherTabModel ?: filterModel
        }

        // Any change of the selected tab, including the value delivered on subscription, sends the
        // list back to the top with the automatic source.
        parentViewModel.getSelectedTab().observe(viewLifecycleOwner) {
            backToTopAction(BackToTopSource.AUTOMATIC_LIST_REFRESH)
        }

        // The callback forwards a repeated AI search to the card host's summary controller, but
        // only when the host exists and its page id is "wapmarket". It requires extraParam to be
        // non-null.
        aiSearchRequestManager = SearchResultIntentHandler(
            viewModel,
            tabCode,
            parentViewModel.initialTabCode
        ) { keyword: String?, extraParam: AISearchParams? ->
            val cardHost = syriBexManager
            if (cardHost != null) {
                val extraKeys: List<String> = extraParam!!.extraKeys
                val replacedKeyword = extraParam.replaceKeyword
                if (TextUtils.equals(cardHost.pageId, "wapmarket")) {
                    cardHost.summaryController?.sendAgainSearch(
                        cardHost.extraParam,
                        keyword,
                        replacedKeyword,
                        extraKeys
                    )
                }
            }
        }

        // Computed once from the activity intent and used twice: to seed keywords and to choose
        // between intent handling and a plain first fetch.
        val isMatch = aiSearchRequestManager!!.isAiSearchMatch(activity?.intent)
        if (isMatch) {
            initAiKeywordIfNeeded()
        }

        // The local copy lets a single null check cover the view model passed to attach.
        val currentAiViewModel = aiResultViewModel
        if (aiSearchRequestManager != null && currentAiViewModel != null) {
            aiSearchRequestManager!!.attach(viewLifecycleOwner, currentAiViewModel, activity?.intent)
        }

        if (isMatch) {
            aiSearchRequestManager?.handleIntent(activity?.intent)
        } else {
            // The first load starts with the flag set to true. In AI-matched tabs the first load
            // is left to handleIntent instead.
            viewModel.fetchChildData(true)
            var initialValueReceived = false
            SearchFeatureToggle.stateLiveData().observe(viewLifecycleOwner) {
                // The value delivered on subscription is skipped; later changes reload the list.
                if (!initialValueReceived) {
                    initialValueReceived = true
                    return@observe
                }
                performListRefresh(viewModel.paramsRequestDo)
            }
        }

        // Set before the filter view model is created, so its factory sees the vertical flag.
        filterModel!!.verticalProductFlag = verticalProductFlag
        filterViewModel = PrefixedViewModelProvider(
            requireActivity(),
            FilterViewModelFactory(tabCode!!, filterModel)
        ).get(tabCode!!, FilterViewModel::class.java)

        AppLog.logDebug("ViewModelInstance", "$TAG tabCode = $tabCode ---> filterViewModel = $filterViewModel")
        // At this point in onViewCreated the fragment is not yet resumed, so the controller starts
        // disabled; onResume turns it on through onFragmentVisibleChanged.
        redEnvelopeManager = FilterRefreshController(filterViewModel, viewModel, isResumed && !isHidden)

        // A null request, or a null result from take(), is skipped; any other value starts a new
        // search with that filter.
        filterViewModel.getSearchRequestLive().observe(viewLifecycleOwner) { t ->
            val filter = t?.take() ?: return@observe
            AppLog.logDebug("ChildFragment", "filterParam = $filter")
            performListRefresh(filter)
        }

        // Only a true value refreshes. The current request params are reused, so the filters stay
        // as they are.
        reasoningBarViewModel?.loading?.observe(viewLifecycleOwner) { shouldRefresh ->
            if (shouldRefresh == true) {
                AppLog.logDebug(TAG, "refreshAllItems triggered, refreshing list")
                performListRefresh(viewModel.paramsRequestDo)
            }
        }

        // The summary manager was built earlier in initializeManagers, but its lambdas read
        // themeTransitionManager at call time, so they find the instance assigned here.
        themeTransitionManager = ThemeTransitionManager(
            headerView,
            themeViewModel,
            statusBar
        )

        // Overlay updates go to the theme view model. The collapse range is the absolute offset at
        // which header level 2 is about to hide, so it is positive whatever sign the header
        // reports.
        headerThemeController = HeaderThemeController(
            themeViewModel::updateOverlay,
            object : HeaderThemeController.CollapseRangeSource {
                override fun getHeaderHeight(): Int = headerView.height

                override fun measureCollapseRange(): Int =
                    abs(headerView.getAboutToHideLevelOffset(2))
            },
            SearchConfig2.isHeaderRenderModeEnabled()
        )

        // The four callbacks set a plain status bar color, fall back to the reasoning-bar
        // drawable, pass progress to the search layer alpha, and switch the status bar between
        // light and dark icons.
        statusBarThemeRenderer = ViewStateHolder(
            statusBar::setBackgroundColor,
            {
                statusBar.setBackgroundResource(R.drawable.reasoning_bar_status_layer)
            }, { progress: Float -> themeTransitionManager?.setSearchLayerAlpha(progress) }
        ) { lightMode: Boolean ->
            SemiFloatHelper.setLightStatusBar(
                requireActivity(),
                lightMode
            )
        }

        // themeViewModel.loading carries the light-mode flag here.
        themeViewModel.loading.observe(viewLifecycleOwner) { isLight ->
            statusBarThemeRenderer?.setBoolValue(isLight)
        }
        // The value from height is used as a color: it becomes the status bar color and the header
        // alpha, and its white-with-alpha shade becomes the summary card's shimmer background.
        themeViewModel.height.observe(viewLifecycleOwner) { color ->
            statusBarThemeRenderer?.setValue(color)
            val summaryController = this.aiSummaryCardManager
            if (summaryController != null) {
                val whiteShade = ColorUtils.whiteWithAlpha(color)
                summaryController.shimmerBackgroundColor = whiteShade
                val summaryCard = summaryController.card
                summaryCard?.setThinkingShimmerOverlayBackgroundColor(whiteShade)
            }
            this.headerThemeController?.setHeaderAlpha(color)
        }
        themeViewModel.expanded.observe(viewLifecycleOwner) { expanded ->
            statusBarThemeRenderer?.setFallback(expanded)
        }

        // The background is reset before the alpha and overlay observers start feeding the
        // renderer.
        themeTransitionManager?.resetBackground()
        themeViewModel.alpha.observe(viewLifecycleOwner) { progress ->
            statusBarThemeRenderer?.setProgress(progress)
        }
        themeViewModel.overlay.observe(viewLifecycleOwner) { overlay ->
            statusBarThemeRenderer?.setOverlay(overlay)
        }

        viewModel.getExtraInfoLiveData().observe(viewLifecycleOwner) { extraInfo ->
            itemDecoration.updateSpacing(extraInfo)
        }

        // Each header state marks whether it holds a summary card or a reasoning bar, matched by
        // component type. Those two flags set the header style and background, and a reasoning bar
        // also marks the summary as ready.
        viewModel.getHeaderLiveData().observe(viewLifecycleOwner) { state ->
            val components = state.header.components
            val hasSummary = components.any {
                it.template?.componentType == "search_ai_summary_card"
            }
            val barComponent = components.any {
                it.template?.componentType == "search_reasoning_bar_component"
            }
            headerThemeController?.setHeaderStyle(state.headerStyle, barComponent)
            themeTransitionManager?.setBackgroundVisible(hasSummary)
            if (barComponent) {
                themeTransitionManager?.markSummaryReady()
            }
            // Only templates with renderType "dinamic" are downloaded. toSet removes duplicates
            // when several components share one template.
            ComponentRenderer.downloadTemplate(cyberContext,
                components.mapNotNull { obj -> obj.template }
                    .filter { it.renderType == "dinamic" }
                    .toSet(), componentAdapter)
            // A Rebind rebinds only the listed positions; for example, positions [2] refresh just
            // index 2. NoChange leads to a full update of the header adapter.
            val updateType = when (val change = state.header.change) {
                is HeaderRenderChange.Rebind -> {
                    QDataUpdate.IndexSetUpdate(change.positions)
                }

                HeaderRenderChange.NoChange -> QDataUpdate.FullUpdate
            }
            componentAdapter.updateComponents(components, updateType)
            // The command is taken once. The transition manager always receives it, but the card
            // acts only if its manager exists and is not closed, and then only on StartOrReplace
            // and Stop.
            state.summaryCommandEvent?.takeCommand()?.let { command ->
                themeTransitionManager?.onLifecycleCommand(command)
                val summaryController = aiSummaryCardManager ?: return@let
                if (summaryController.closed.get()) {
                    return@let
                }
                when (command) {
                    AiSummaryLifecycleCommand.Start -> Unit
                    is AiSummaryLifecycleCommand.StartOrReplace -> {
                        summaryController.startOrReplace(command, true)
                    }
                    AiSummaryLifecycleCommand.Stop -> summaryController.handleStop()
                    else -> Unit
                }
            }

            // Runs after the command so that the background URL reflects any summary text the
            // command just changed.
            headerThemeController?.setBackgroundUrl(themeTransitionManager?.summaryText)
        }

        // Each intent is consumed once, so a repeated delivery of the same consumer does not apply
        // it again.
        viewModel.getAiSummaryLiveData().observe(viewLifecycleOwner) { consumer ->
            val intent = consumer.consumeIntent()
            if (intent != null) {
                aiResultViewModel?.applyIntent(intent)
            }
        }


        // Only the full AB state is applied. initReplaceCard returns early once a manager exists,
        // so repeated AB deliveries create at most one.
        viewModel.getAppAbInfoLiveData().observe(viewLifecycleOwner) { state ->
            if (state is AbTestState.AbTestAll) {
                abTestManager?.applyExposeSwitch(state.data)
                abTestManager?.applyScrollSpeed(state.data, recyclerView)
                if (abTestManager?.isIndustryRecommend(state.data) == true) {
                    initReplaceCard()
                }
            }
        }

        // Each list update goes into the adapter; new list content (a refresh or the first fetch)
        // also resets the furthest-seen position and clears the cached origin and click data for
        // replaced cards.
        val listUpdateHandler = ChildFragmentListUpdateHandler(this)
        viewModel.getComponentUpdateLiveData().observe(viewLifecycleOwner) { listUpdateHandler.invoke(it) }

        viewModel.getSpmbLiveData().observe(viewLifecycleOwner) { s -> spmCnt = s }
        viewModel.getTraceIdLiveData().observe(viewLifecycleOwner) { s -> traceId = s }

        // Server and timeout failures, Loading and unlisted states change nothing here. A network
        // failure updates the loading animation for this tab, and an unknown failure keeps the
        // loading animation visible.
        viewModel.getUiStateLiveData().observe(viewLifecycleOwner) { state ->
            when (state) {
                is LoadResult2.Loading -> Unit
                is LoadResult2.Failure.NetworkFailure -> loadingLottieManager.updateState(
                    tabCode, true, true
                )

                is LoadResult2.Failure.ServerFailure, is LoadResult2.Failure.TimeoutFailure -> {}
                is LoadResult2.Failure.UnknownFailure -> loadingLottieManager.setLoadingVisible(true)
                is LoadResult2.Success -> {
                    // A success ends the loading and drag-refresh state and removes any empty or
                    // error footer before the end-of-list check.
                    loadingLottieManager.hideLoading()
                    dragToRefreshFeature.onDragRefreshComplete()
                    if (mErrorView != null) {
                        recyclerView.removeFooterView(mErrorView)
                    }
                    // With no more pages, load-more is switched off and the single reused footer
                    // is added. performListRefresh reverses both.
                    if (!state.hasMore) {
                        dragToRefreshFeature.enableNegativeDrag(false)
                        if (mFooterView == null) {
                            mFooterView = View.inflate(
                                requireContext(),
                                R.layout.cybertron_recyclerview_footer_layout,
                                null
                            )
                        }
                        recyclerView.addFooterView(mFooterView)

                        // Only the semi-float mini search activity is told the list is complete.
                        if (activity is MiniSearchSemiFloatActivity) {
                            EventBus.getDefault().post(MiniSearchEvent("FULL"))
                        }
                    }
                }

                is LoadResult2.Idle -> handleEmpty()
                is LoadResult2.Finished.Cancelled -> handleErrorInitialLoad()

                is LoadResult2.Finished.Completed -> {
                    // Completed and Stopped end the drag refresh; the failure toasts appear only
                    // in debuggable builds.
                    dragToRefreshFeature.onDragRefreshComplete()
                    if (GlobalFlags.isDebuggable()) {
                        ToastUtil.show(0, "加载失败", false)
                    }
                }

                is LoadResult2.Finished.Stopped -> {
                    dragToRefreshFeature.onDragRefreshComplete()
                    if (GlobalFlags.isDebuggable()) {
                        ToastUtil.show(0, "刷新失败", false)
                    }
                }

                is LoadResult2.Finished.Dismissed -> loadingLottieManager.setLoadingVisible(false)
                else -> {}
            }
        }


        // Tied to the view lifecycle. Once the UI is ready it ends render tracking, loads the
        // cached list and refreshes config.
        mInteractiveObserver = InteractiveObserver(viewLifecycleOwner)
        mInteractiveObserver.whenUiReady {
            SearchInitializer.getInstance().tracker.trackListRenderEnd(
                "belvoZa", verticalProductFlag, tabCode
            )
            viewModel.loadCachedList()
            ConfigRefresher.refresh()
        }


    }

    /**
     * The initial tab always hosts AI search. productTab hosts it only when the intent's decoded
     * "aiSearch" extra is true, and every other tab returns false. For example, with the initial
     * tab findFactoryTab, productTab without that extra returns false.
     */
    private val isAiSearchHostTab: Boolean
        get() {
            if (tabCode == parentViewModel.initialTabCode) {
                return true
            }
            if (tabCode == "productTab") {
                val intent = activity?.intent
                return AiSearchUtils.isTrueValue(
                    if (intent != null) SearchResultIntentHandler.reader.getDecodedExtra(intent, "aiSearch") else null
                )
            }
            return false
        }

    /**
     * Both lambdas are read at call time. The keyword is empty when the main view model has none,
     * and the params become null once aiResultViewModel is cleared in onDestroyView.
     */
    private fun createAiSummaryPageCoordinator(): AiSummaryPageCoordinator {
        return if (isAiSearchHostTab) {
            AiSummaryPageCoordinatorImpl(
                { parentViewModel.keyWords ?: "" },
                { aiResultViewModel?.getSearchParams() }
            )
        } else {
            AiSummaryPageCoordinator.DefaultAiSummaryPageCoordinator
        }
    }

    /**
     * Non-host tabs get the empty state source, so their summary manager has no live state behind
     * it.
     */
    private fun createAiSummaryStateSource(): AiSummaryStateSource {
        return if (isAiSearchHostTab) {
            AiSummaryRealStateSource()
        } else {
            AiSummaryStateSource.EmptyStateSource
        }
    }

    /**
     * A pooled view is used when ViewPool has one for this layout; otherwise the layout is
     * inflated without attaching to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutResId = R.layout.quick_search_child_result_fragment
        rootView = ViewPool.getInstance().obtain(layoutResId) ?: inflater.inflate(
            layoutResId,
            container, false
        )

        // The header height comes from the companion object, so it is fixed before the header has
        // been measured.
        mBlankHeaderView = View(requireContext())
        val model = ResultHeaderViewModel.Companion
        val headerHeight = model.totalHeight
        mBlankHeaderView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, headerHeight
        )

        statusBar = rootView!!.findViewById(R.id.status_bar)
        statusBar.layoutParams.height = model.statusBarHeight
        statusBar.setBackgroundColor(model.colorBackground)

        recyclerView = rootView!!.findViewById(R.id.cyber_recycler_view)
        headerSpaceLayout = rootView!!.findViewById(R.id.child_root)
        childRoot = headerSpaceLayout
        // The loading animation is placed in the header space layout.
        loadingLottieManager = LoadingLottieManager(context, null, childRoot)
        layoutManager = NestedStaggeredGridLayoutManager(recyclerView)
        recyclerView.setLayoutManager(layoutManager)
        // No animator while the adapter and decorations are attached; the DefaultItemAnimator
        // configured below replaces it.
        recyclerView.setItemAnimator(null)
        recyclerView.setTag("recycler")

        itemDecoration = SpacingItemDecoration()
        recyclerView.addItemDecoration(itemDecoration)

        val context = requireContext()
        val callback = SearchRenderContext(context, this)

        // Only findFactoryTab registers the exposure observer on the cyber context's view
        // lifecycle.
        if (tabCode == "findFactoryTab") {
            cyberContext.lifecycle.viewLifecycle.registerObserver(
                ExposeLifecycleObserver2(cyberContext)
            )
        }

        adapter = ListAdapter(
            "search_recycler",
            callback,
            cyberContext
        )
        recyclerView.setAdapter(adapter)
        // The blank header is added after the adapter is set and stays at the top of the list.
        recyclerView.addBlankHeaderView(mBlankHeaderView)

        mFloatingContainer = rootView!!.findViewById(R.id.qsearch_layout_floating)
        // Must follow setAdapter and the recycler lookup, since it finds the drag-to-refresh
        // feature on this recycler and adds scroll listeners.
        initRecyclerView()

        // With change animations off, a card rebound in place is swapped without a cross-fade;
        // moves and removals take 200 ms.
        val itemAnimator = DefaultItemAnimator()
        itemAnimator.supportsChangeAnimations = false
        itemAnimator.moveDuration = 200L
        itemAnimator.removeDuration = 200L
        recyclerView.setItemAnimator(itemAnimator)

        headerView = rootView!!.findViewById(R.id.quick_search_list_head_view)

        componentAdapter = QuickComponentAdapter(
            callback,
            cyberContext,
            emptyList<Component>()
        )
        headerView.setAdapter(componentAdapter)
        // Header offsets come back through onAppBarMove.
        headerView.setAppBarMoveListner(this)

        return rootView
    }

    /**
     * Returns early when the list already has items, so an Idle state after content keeps that
     * content and shows no empty view.
     */
    private fun handleEmpty() {
        if (getAdapterSize() > 0) {
            return
        }
        loadingLottieManager.hideLoading()
        dragToRefreshFeature.enableNegativeDrag(false)
        dragToRefreshFeature.onDragRefreshComplete()
        showErrorView(R.drawable.quick_image_empty_offer, "暂无相关商品")
    }

    private fun handleErrorInitialLoad() {
        loadingLottieManager.hideLoading()
        dragToRefreshFeature.enableNegativeDrag(false)
        dragToRefreshFeature.onDragRefreshComplete()
        showErrorView(R.drawable.quick_image_error, "系统开小差了")
    }

    /**
     * The view is added as a list footer and stays there until the next successful load removes
     * it.
     */
    private fun showErrorView(imageResId: Int, errorText: String) {
        val errorView = this.createOrGetErrorView()
        errorView.setErrorImage(imageResId)
        errorView.setContentText(errorText)
        recyclerView.addFooterView(errorView)
    }

    /**
     * Built once with its button hidden and its image pushed down by 180 converted to pixels. The
     * cast needs the image's layout params to be LinearLayout params.
     */
    private fun createOrGetErrorView(): SearchErrorView {
        if (mErrorView == null) {
            mErrorView = SearchErrorView(requireContext())
            val errorView = mErrorView!!
            val params = errorView.errorImage?.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DimenUtil.toPx(AppUtil.getApplication(), "180")
            mErrorView?.toggleBtnViewVisibility(false)
        }
        return mErrorView!!
    }


    override fun getAdapter(): ListAdapter {
        return adapter
    }

    /**
     * Refreshes from the current scroll position first, so the value returned already includes
     * what is on screen.
     */
    override fun getLastShownItemPosition(): Int {
        updateLastShownItemPosition()
        return mLastShownItemPosition
    }

    internal fun cleanLastShownItemPosition() {
        mLastShownItemPosition = 0
    }

    override fun canScrollVertically(direction: Int): Boolean = recyclerView.canScrollVertically(direction)

    /**
     * Each header offset updates both the transition manager and the header theme controller.
     */
    override fun onAppBarMove(offset: Int) {
        themeTransitionManager?.onOffsetChanged(offset)
        headerThemeController?.setScrollOffset(offset)
    }


    /**
     * Matches against a snapshot of the adapter data using equals and returns -1 when the
     * component is absent.
     */
    override fun getPosition(component: Component): Int {
        val components = adapter.data.toList()
        val index = components.indexOf(component)
        return if (index >= 0 && index < components.size) index else -1
    }

    override fun getAdapterSize(): Int {
        val data = adapter.data
        return data.size
    }

    /**
     * Reads the latest header state and returns false before the first header arrives.
     */
    override fun hasHeaderComponent(componentType: String): Boolean {
        val headerUiCommit = viewModel.getHeaderLiveData().value
        val components = headerUiCommit?.header?.components ?: emptyList<Component>()
        return components.any { it.template?.componentType == componentType }
    }

    override fun getFilterModel(): FilterModel {
        return viewModel.paramsRequestDo
    }

    override fun getTabCode(): String {
        return tabCode ?: ""
    }

    override fun scrollToTop() {}

    /**
     * The card host's dispatcher is fetched if missing, so its "search" listener can be removed
     * with the same extraParam it was added with; then the stop-search is sent and the controllers
     * are cleared.
     */
    override fun onDestroy() {
        super.onDestroy()

        syriBexManager?.apply {
            if (messageDispatcher == null) {
                messageDispatcher = ServiceLocator.get(
                    SearchMessageDispatchService::class.java
                )
            }
            messageDispatcher?.removeMessageListener(
                "search", extraParam
            )
            summaryController?.sendStopSearch(extraParam)
            summaryController = null
            // Inside apply this name resolves to the card host's own card manager property, not to
            // the fragment's field.
            syriBexManager.onFragmentDestroy()
            expoController = null
            recommendController = null
        }

        // The pooled root view goes back to ViewPool, and both bus registrations made in onCreate
        // are removed.
        floatingViewManager?.release()
        if (rootView != null) {
            ViewPool.getInstance().release(rootView, false)
        }
        replaceCardManager?.unregisterTrackerListener()
        dragToRefreshEventBus.unregister(this)
        EventBus.getDefault().unregister(this)
        mInteractiveObserver.release()
        cyberContext.release()
    }

    /**
     * Fields are set to null after teardown so that late callbacks reaching them with ?. do
     * nothing. onViewCreated builds them again if the view is recreated.
     */
    override fun onDestroyView() {
        aiSearchRequestManager?.detach()
        aiResultViewModel = null
        headerSpaceLayout.setOnVerticalDragStartListener(null)
        aiSummaryCardManager?.close()
        aiSummaryCardManager = null
        // Bumping the version makes a summary image still loading ignore its result.
        themeTransitionManager?.incrementVersion()
        themeTransitionManager = null
        headerThemeController?.disable()
        headerThemeController = null
        statusBarThemeRenderer?.dispose()
        statusBarThemeRenderer = null
        loadingLottieManager.hideLoading()
        super.onDestroyView()
        // The scroll listener added in initRecyclerView is cleared, so a pooled view reused later
        // carries no callbacks into this fragment.
        recyclerView.clearOnScrollListeners()
        syriBexManager?.syriBexManager?.detachRecyclerView()
    }

    /**
     * Arrives on the main thread from the private bus. Only LOAD_MORE actions load the next page.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: DragToRefreshFeatureEvent) {
        AppLog.logDebug("ChildFragment", "onEvent: $event")
        if (event.action == DragToRefreshFeatureEvent.Action.LOAD_MORE) {
            viewModel.loadMore()
        }
    }

    /**
     * The feature is given the private bus, which is how load-more events reach onEvent.
     * Scroll-state changes update the furthest position, and both scroll callbacks go to the
     * floating manager.
     */
    private fun initRecyclerView() {
        dragToRefreshFeature =
            recyclerView.findFeature(DragToRefreshFeature::class.java) as DragToRefreshFeature
        dragToRefreshFeature.setEventBus(dragToRefreshEventBus)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                updateLastShownItemPosition()
                floatingViewManager?.onScrollStateChanged(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                floatingViewManager?.onScrolled(dy)
            }
        })
    }

    /**
     * maxOf keeps the furthest position: after reaching 12 and scrolling back to 5, the value
     * stays 12. A negative result from the lookup never lowers it.
     */
    private fun updateLastShownItemPosition() {
        val lastVisiblePosition = recyclerView.findLastPartlyVisibleItemPosition()
        mLastShownItemPosition = maxOf(lastVisiblePosition, mLastShownItemPosition)
    }

    /**
     * Builds the floating manager only when the layout has a floating container, and gives it a
     * bubble tracker that builds its args at each call.
     */
    private fun initializeManagers() {
        val floatingContainer = this.mFloatingContainer
        floatingViewManager = if (floatingContainer != null) {
            QuickFloatingManager(this.requireContext(), recyclerView, floatingContainer)
        } else {
            null
        }
        val tracker = FloatingBubbleTracker(::buildFloatingTrackArgs)
        floatingButtonTracker = tracker
        floatingViewManager?.setFloatingListener(tracker)
        floatingViewManager?.attachFloatingView()

        abTestManager = AbTestConfigApplier(cyberContext, this.requireContext(), tabCode)
        pageLifetrackManager = OfferPageTracker()

        // The extraKeys extra feeds the card host's config. useRequestContainer is true only when
        // the intent carries a non-empty pageLifecycleId.
        val activityIntent = activity?.intent
        val extraKeysForConfig = if (activityIntent != null) {
            AiSearchUtils.parseKeywordList(SearchResultIntentHandler.reader.getDecodedExtra(activityIntent, "extraKeys"))
        } else null
        val activityIntent2 = activity?.intent
        val useRequestContainer = activityIntent2 != null &&
                (SearchResultIntentHandler.reader.getDecodedExtra(activityIntent2, "pageLifecycleId")?.isNotEmpty() ?: false)

        // The initial visible flag is isResumed && !isHidden. The replace-card manager is passed
        // as a lambda because it may be created later.
        val cardHost = SearchListCardHost(this, recyclerView, adapter, viewModel, verticalProductFlag, url, isResumed && !isHidden, mPageLifecycyleId, reasoningBarViewModel, { replaceCardManager }, useRequestContainer, extraKeysForConfig)
        syriBexManager = cardHost
        val cardManager = cardHost.syriBexManager
        // Only for page id "wapmarket": creates the summary controller, sends a repeated search
        // when the request container is used or a start search otherwise, and adds the message
        // listener that onDestroy removes.
        if (TextUtils.equals(cardHost.pageId, "wapmarket")) {
            cardHost.summaryController = SummaryRequestController()
            val keyword = UrlKeywordParser.parseKeyword(cardHost.url)
            if (cardHost.useRequestContainer) {
                cardHost.summaryController?.sendAgainSearch(cardHost.extraParam, keyword, null, cardHost.extraKeys)
            } else {
                cardHost.summaryController?.sendStartSearch(cardHost.url, cardHost.extraParam, cardHost.extraKeys)
            }
            if (cardHost.messageDispatcher == null) {
                cardHost.messageDispatcher = ServiceLocator.get(SearchMessageDispatchService::class.java)
            }
            cardHost.messageDispatcher?.addMessageListener("search", cardHost.extraParam, cardManager)
        }
        // The card manager is created, then given its controllers, then attached to the recycler
        // view; onDestroyView detaches it.
        cardManager.onFragmentCreate()
        cardHost.recommendController = RecommendController(cardHost.host, cardHost.viewModel, cardHost.reasoningBarViewModel)
        cardHost.expoController = ExpoController(cardHost.recyclerView, cardHost.adapter, cardHost.viewModel, cardManager)
        syriBexManager?.let { it.syriBexManager.attachRecyclerView(it.recyclerView) }

        // Non-host tabs get an empty state source. The callbacks let the card post actions, expand
        // or collapse the header, set alpha progress, report its card type, and request or cancel
        // a sticky anchor.
        val summaryManager = AiSummaryCardManager(
            recyclerView,
            componentAdapter,
            viewLifecycleOwner,
            createAiSummaryStateSource(),
            viewModel::postAiSummaryAction,
            headerView::expandHeader,
            headerView::collapseHeader,
            { fraction: Float? -> themeTransitionManager?.setAlphaProgress(fraction) },
            themeViewModel::updateAiSummaryCardType,
            { anchor: View, onProgress: (Float) -> Unit ->
                headerSpaceLayout.requestStickyAnchor(anchor, onProgress)
                floatingViewManager?.hideFloatingView()
            },
            headerSpaceLayout::cancelPendingStickyAnchor
        )
        // Registers as a header listener once, and only while the card is open.
        // The adapter keeps its bound listeners in a set, so adding the new manager is done once.
        if (!summaryManager.closed.get()) {
            componentAdapter.addSummaryCardManager(summaryManager)
        }
        aiSummaryCardManager = summaryManager
        // Starting a vertical drag on the header space cancels any pinned summary positions.
        headerSpaceLayout.setOnVerticalDragStartListener {
            aiSummaryCardManager?.cancelPins()
        }
    }

    /**
     * Starts a new search, removes the end-of-list footer if one was created, and re-enables
     * load-more that a last page had switched off.
     */
    private fun performListRefresh(filter: FilterModel) {
        viewModel.startNewSearch(filter)
        if (mFooterView != null) {
            recyclerView.removeFooterView(mFooterView)
        }
        dragToRefreshFeature.enableNegativeDrag(true)
    }


    /**
     * Arrives from the default bus on the main thread and marks the source as a user action.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: BackToTopEvent?) {
        backToTopAction(BackToTopSource.USER_ACTION)
    }

    /**
     * Built fresh at each tracker call, with empty strings in place of null keywords, tab code or
     * page id.
     */
    private fun buildFloatingTrackArgs(): HashMap<String, String> {
        val bundle = HashMap<String, String>()
        bundle["keywords"] = parentViewModel.keyWords ?: ""
        bundle["tabCode"] = tabCode ?: ""
        bundle["page_id"] = parentViewModel.pageLifecycleId ?: ""
        return bundle
    }

    /**
     * Any pending sticky anchor is cancelled before the scroll. The summary is asked to expand at
     * the top only when the source requests it and the manager exists, is open and holds a
     * command.
     */
    private fun backToTopAction(source: BackToTopSource) {
        headerSpaceLayout.cancelPendingStickyAnchor()
        floatingViewManager?.scrollToTop()
        if (source.shouldExpandSummary) {
            val summaryController = aiSummaryCardManager ?: return
            summaryController.cancelPins()
            if (!summaryController.closed.get() &&
                summaryController.command != null
            ) {
                summaryController.card?.requestExpandAtTop()
            }
        }
    }

    /**
     * Links header and list both ways. It runs in every onStart, so the link is made again after a
     * restart.
     */
    private fun onBindAppBarWithRecyclerView(recyclerView: QuickPartnerRecyclerView?) {
        recyclerView?.setPartner(headerView)
        headerView.setPartner(recyclerView)
    }

    /**
     * Arguments are read here, before onCreate. The tab code falls back to productTab and the
     * vertical flag to an empty string, while a missing URL is only logged.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        url = arguments?.getString("URL")
        tabCode = arguments?.getString("tabCode") ?: "productTab"
        verticalProductFlag = arguments?.getString("verticalProductFlag") ?: ""
        if (url.isNullOrEmpty()) {
            AppLog.logDebug("ChildFragment", "url is null")
        }
    }

    /**
     * Page leave is tracked only if the fragment was visible. The merged flag is then pushed as
     * not visible.
     */
    override fun onPause() {
        super.onPause()
        syriBexManager?.syriBexManager?.onFragmentPause()
        if (isVisible) {
            pageDisAppear()
        }
        onFragmentVisibleChanged(false, isHidden)
    }

    /**
     * When shown again, page entry is tracked, the light layer is restored and the overlay flag is
     * re-sent, so the status bar matches this tab.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        syriBexManager?.syriBexManager?.onFragmentHiddenChanged(hidden)
        onFragmentVisibleChanged(isResumed, hidden)
        if (hidden) {
            pageDisAppear()
        } else {
            pageAppear()
            themeTransitionManager?.restoreLightLayer(hidden)
            statusBarThemeRenderer?.dispatchOverlayFlag()
        }
    }

    /**
     * Visible means resumed and not hidden; for example, resumed but hidden gives false. This
     * local name shadows Fragment.isVisible.
     */
    private fun onFragmentVisibleChanged(visible: Boolean, hidden: Boolean) {
        val isVisible = visible && !hidden
        replaceCardManager?.setEnabled(isVisible)
        redEnvelopeManager?.setRefreshEnabled(isVisible)

        syriBexManager?.apply {
            syriBexManager.onFragmentVisibleChanged(isVisible)
            summaryController?.setListening(isVisible)
        }
    }

    /**
     * Resuming pushes visible = true, combined with the current hidden state.
     */
    override fun onResume() {
        super.onResume()
        syriBexManager?.onResume()
        pageAppear()
        onFragmentVisibleChanged(true, isHidden)
    }

    override fun onStart() {
        super.onStart()
        syriBexManager?.syriBexManager?.onFragmentStart()
        onBindAppBarWithRecyclerView(recyclerView)
    }

    private fun pageAppear() {
        if (pageLifetrackManager != null) {
            pageLifetrackManager?.enterPage(activity)
        }
    }

    /**
     * Leaving the page is tracked with the URL, the page lifecycle id, the keywords and the trace
     * and spm values from the LiveData.
     */
    private fun pageDisAppear() {
        if (pageLifetrackManager != null) {
            pageLifetrackManager?.leavePage(
                activity, url, parentViewModel.pageLifecycleId,
                parentViewModel.keyWords, traceId, spmCnt
            )
        }
    }

    /**
     * Does nothing when the AI view model is gone, a keyword is already set, or there is no
     * intent, handler or AI match.
     */
    internal fun initAiKeywordIfNeeded() {
        val viewModel = this.aiResultViewModel ?: return
        if (viewModel.keywordState.value != null) {
            return
        }

        val intent = activity?.intent ?: return
        val requestManager = aiSearchRequestManager ?: return
        if (!requestManager.isAiSearchMatch(intent)) {
            return
        }

        // A non-blank "keywords" extra wins and is trimmed, so "  dress " becomes "dress".
        // Otherwise the shared-intent keyword is used, or null, and both paths parse the
        // "extraKeys" extra.
        val queryFromIntent = SearchResultIntentHandler.reader.getDecodedExtra(intent, "keywords")
        if (queryFromIntent != null && queryFromIntent.trim().isNotEmpty()) {
            val extraKeysFromIntent = SearchResultIntentHandler.reader.getDecodedExtra(intent, "extraKeys")
            viewModel.resetKeywords(
                queryFromIntent.trim(),
                AiSearchUtils.parseKeywordList(extraKeysFromIntent)
            )
            return
        }

        val keywordFromShareIntent = ShareKeywordParser.getKeywordFromIntent(intent)
        val displayKeywords =
            if (keywordFromShareIntent != null && keywordFromShareIntent.trim().isNotEmpty()) {
                keywordFromShareIntent.trim()
            } else {
                null
            }
        val sourceExtraKeys = SearchResultIntentHandler.reader.getDecodedExtra(intent, "extraKeys")
        viewModel.resetKeywords(displayKeywords, AiSearchUtils.parseKeywordList(sourceExtraKeys))
    }

    /**
     * Returns at once if a manager already exists, and logs an error without creating one when
     * there is no card host yet.
     */
    private fun initReplaceCard() {
        if (replaceCardManager != null) {
            return
        }
        val cardManager = syriBexManager?.syriBexManager
        if (cardManager != null) {
            val owner = requireActivity()
            recommendCardViewModel = PrefixedViewModelProvider(
                owner, RecommendViewModelFactory(cardManager)
            ).get(getTabCode(), RecommendViewModel::class.java)
            replaceCardManager =
                ReplaceCardManager(
                    viewModel,
                    recommendCardViewModel!!,
                    adapter,
                    isResumed && !isHidden,
                    mPageLifecycyleId
                )
            // The listener key adds this instance's hash code to the tag, so each fragment
            // registers under its own key; onDestroy unregisters it.
            replaceCardManager!!.registerTrackerListener("$TAG${hashCode()}")
            // Each non-null recommend result cancels the matching card replacement.
            recommendCardViewModel?.getResultLiveData()?.observe(viewLifecycleOwner) { card ->
                replaceCardManager?.cancelReplaceCard(card ?: return@observe)
            }
            AppLog.logDebug(
                TAG,
                "handleAbTestData: app_industry_recommend 1"
            )
            return
        }
        AppLog.errorText(TAG, "initReplaceCard: syriBexManager is null, skip")
    }

    /**
     * Delegates to the filter view model. It depends on onViewCreated having set that lateinit
     * field.
     */
    override fun toggleFilter(
        filterId: String, actionType: String,
        extraKeys: JSONObject?, uiType: String?, routerKey: String?,
        onSuccess: (String, Boolean) -> Unit, onError: (String, String) -> Unit
    ) {
        filterViewModel.changeFilterById(
            filterId, actionType, extraKeys, uiType, routerKey, onSuccess, onError
        )
    }

    /**
     * A custom theme from header render mode wins and the config is ignored. Otherwise the config
     * is applied and its light flag is remembered.
     */
    override fun changeTheme(config: JSONObject?) {
        val headerController = headerThemeController
        if (headerController != null && headerController.hasCustomTheme()) {
            AppLog.logDebug(TAG, "changeTheme: intercepted by header render mode")
            return
        }
        val view = headerView
        AppLog.logDebug(TAG, "changeTheme: headerview height = " + view.height)
        themeTransitionManager?.applyBackgroundConfig(config)
        isLightOrigin = themeTransitionManager?.isLightTheme ?: true
    }

    /**
     * Returns without effect when the event parses to no model, the model has no cpv infos, or the
     * fragment has no activity. The infos go to the same keyed view model held in
     * aiResultViewModel.
     */
    override fun appendAICpvInfos(event: JSONObject?) {
        val model: AIKeywordModel? = AiSearchUtils.parseKeywordModel(event)
        if (model == null) {
            return
        }

        val infos = model.cpvInfos?.takeIf { it.isNotEmpty() } ?: return
        val activity = this.activity ?: return
        PrefixedViewModelProvider(
            activity,
            SearchViewModelFactory(tabCode!!)
        ).get(tabCode!!, SearchViewModel::class.java).appendCpvInfos(
            infos,
            SearchAction.BEHAVIOR_CARD
        )
    }

    /**
     * Copies the activity intent, adds the extension word, the H5 params, the second-step type and
     * this tab's codes, then navigates with it. fastjson's getString gives null for missing keys.
     */
    override fun addExtensionWord(searchEvent: JSONObject) {
        val searchIntent = Intent(requireActivity().intent)
        searchIntent.putExtra("extendKeywords", searchEvent.getString("wordName"))
        searchIntent.putExtra("h5Params", searchEvent.getString("H5Params"))
        searchIntent.putExtra("secondStepType", "dormerSecond")
        searchIntent.putExtra("tabCode", tabCode)
        searchIntent.putExtra("verticalProductFlag", verticalProductFlag)
        Navn.from(this.requireContext())
            .to(Uri.parse("https://search.mobile.example/index.htm"), searchIntent)
    }


    companion object {
        /**
         * The argument keys match those read in onAttach. The timestamp is set on the instance,
         * not stored in the arguments.
         */
        @JvmStatic
        fun newInstance(
            url: String?,
            tabCode: String,
            verticalProductFlag: String
        ): ChildFragment {
            val args = Bundle()
            val fragment = ChildFragment()
            args.putString("URL", url)
            args.putString("tabCode", tabCode)
            args.putString("verticalProductFlag", verticalProductFlag)
            fragment.arguments = args
            fragment.creationTimestamp = System.currentTimeMillis()
            return fragment
        }
    }
}
