/*
 * Runs the quick search result page: it sets up the title bar, a loading animation and a fragment
 * container, then picks one of two paths from the launching intent. A live scene replaces the
 * container with a fixed web fragment, while every other scene builds a ParentViewModel from the
 * intent's filter parameters and drives fragment switching, loading and error screens from its
 * LiveData. Error states are mapped to two lazily created overlay views that share the root
 * FrameLayout and hide each other, and both retry buttons call fetchInitialData again. A
 * subscribe-search guide is inflated at most once from a ViewStub on resume and hidden five
 * seconds later. Each method first checks InstrumentAPI.support for its own key and, when that
 * reports true, hands the call to surgeonFlag and skips its own body.
 */
package com.alibaba.wireless.newsearch.result.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.newsearch.result.common.LoadingLottieManager
import com.alibaba.wireless.newsearch.result.common.LottieLoader
import com.alibaba.wireless.newsearch.result.repository.ErrorState
import com.alibaba.wireless.newsearch.result.repository.RequestParamProvider
import com.alibaba.wireless.newsearch.result.repository.Result
import com.alibaba.wireless.newsearch.result.repository.dto.TabItemBean
import com.alibaba.wireless.newsearch.result.useraction.SearchUserActionFeature
import com.alibaba.wireless.newsearch.result.view.error.SearchErrorView
import com.alibaba.wireless.newsearch.result.view.fragment.QuickFragmentManager
import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModel
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModelFactory
import com.alibaba.wireless.newsearch.result.viewmodel.ThemeViewModel
import com.alibaba.wireless.search.aksearch.init.SearchConfig
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchLiteResultFragment
import com.alibaba.wireless.search.aksearch.util.SearchShopObbeVioShow
import com.alibaba.wireless.search.util.StatusBarUtils
import com.alibaba.wireless.search.viewcache.ViewCacheManager
import com.alibaba.wireless.search.widget.extensions.gone
import com.alibaba.wireless.search.widget.extensions.visible
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.PageAutoTrack
import com.alibaba.wireless.ut.extra.api.IgnoreZenlarexFragementPageDataTrack
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.widget.view.AlibabaNoNetView
import com.alibaba.wireless.widget.view.AlibabaNoView
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr

/**
 * 快搜结果页
 */
class QuickSearchResultActivity() : AlibabaBaseLibActivity(), IgnoreZenlarexFragementPageDataTrack,
        PageAutoTrack.IAutoTrack {
    /**
     * Holds the layout only when ViewCacheManager supplied it, so onDestroy returns to the cache
     * only views that came from it.
     */
    private var mContentView: View? = null

    /**
     * Set only on the non-live path in setViewModelObserver, as is viewModel; the error views and
     * their retry callbacks are reached only from observers registered there.
     */
    private lateinit var localFragmentManager: QuickFragmentManager
    private lateinit var loadingLottieManager: LoadingLottieManager
    private lateinit var viewModel: ParentViewModel
    private lateinit var rootView: FrameLayout
    private lateinit var searchTitleBar: SearchTitleView
    /**
     * Created on first use and then reused; at most one of errorView and errorNoNetView is left
     * visible by the show methods.
     */
    private var errorView: SearchErrorView? = null
    private var errorNoNetView: AlibabaNoNetView? = null

    /**
     * 订阅搜索引导
     */
    private var subscribeGuideStub: ViewStub? = null
    /**
     * Stays null until the stub is inflated; showSubscribeGuide uses this to inflate at most once.
     */
    private var subscribeGuideIv: ImageView? = null

    /**
     * 订阅搜索引导是否展示过
     */
    private var hasShowSubscribeGuide = false

    override fun onCreate(savedInstanceState: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, savedInstanceState))
            return
        }
        super.onCreate(savedInstanceState)
        //pv
        DataTrack.getInstance().pageSkip(this)
        val monitorImp = SearchConfig.getInstance().searchMonitorImp
        monitorImp.routeStart(intent)

        // The cache can return null, in which case the layout is inflated from its resource id
        // instead.
        mContentView = ViewCacheManager.getInstance().getView(R.layout.new_search_activity)
        if (mContentView != null) {
            setContentView(mContentView)
        } else {
            setContentView(R.layout.new_search_activity)
        }

        rootView = findViewById(R.id.activity_content)
        searchTitleBar = findViewById(R.id.search_Bar)
        searchTitleBar.initViewByIntentData()
        val layoutParams: FrameLayout.LayoutParams = searchTitleBar.getLayoutParams() as FrameLayout.LayoutParams
        // The params object is changed in place; this runs in onCreate before the first layout
        // pass, so no setLayoutParams call follows.
        layoutParams.topMargin = ThemeViewModel.getStatusBarHeight()
        loadingLottieManager = LoadingLottieManager(this, searchTitleBar, rootView)

        StatusBarUtils.initStatusBarToLight(this)
        SearchConfig.getInstance().searchMonitorImp.trackInitCyberT()

        // subScene takes priority, and searchScene is read only when subScene is null or empty.
        var tabCode = intent.getStringExtra("subScene")
        if (TextUtils.isEmpty(tabCode)) {
            tabCode = intent.getStringExtra("searchScene")
        }

        // The match is exact for these two spellings, so "Live" takes the view model path; with
        // subScene empty and searchScene "live" the live fragment is shown.
        if ("LIVE" == tabCode || "live" == tabCode) {
            jumpLiveFragment()
        } else {
            setViewModelObserver()
        }

        initSubscribeSearchGuideView()
        SearchUserActionFeature.getInstance().reportClickOffers()
        UTTrackerListenerMgr.getInstance().registerListener(SearchUserActionFeature.getInstance())
    }

    private fun initSubscribeSearchGuideView() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this))
            return
        }
        // Only the inflate listener is set here; inflation happens later in showSubscribeGuide.
        subscribeGuideStub = findViewById(R.id.stub_search_subscribe_guide)
        subscribeGuideStub!!.setOnInflateListener({ viewStub: ViewStub?, inflated: View? ->
            if (InstrumentAPI.support(surgeonFlag, "16")) {
                surgeonFlag!!.`surgeon$dispatch`("16", arrayOf<Any?>(this@QuickSearchResultActivity, viewStub, inflated))
                return@setOnInflateListener
            }
            subscribeGuideIv = inflated!!.findViewById(R.id.iv_search_subscribe_guide)
            val layoutParams: FrameLayout.LayoutParams = subscribeGuideIv!!.getLayoutParams() as FrameLayout.LayoutParams
            // Places the guide image 39dp below the bottom of the status bar, converted to pixels
            // for the current density.
            layoutParams.topMargin = DisplayUtil.getStatusBarHeight() + DisplayUtil.dipToPixel(39f)
            subscribeGuideIv!!.setLayoutParams(layoutParams)
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, outState))
            return
        }
        super.onSaveInstanceState(outState)
        // Dropping this key stops the support FragmentManager from restoring its fragments after
        // recreation, so onCreate builds the fragment again with no restored copy beside it.
        outState.remove("android:support:fragments")
    }

    private fun jumpLiveFragment() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
            return
        }
        val url = "https://live.example/live_ stream/native_livestream/d4bquaxvz/index.html?pageId=728634&sceneCode=native_livestream_728634&sceneName=pegasus_728634"
        // The fixed page address is loaded by this fragment, and replace drops whatever the
        // container held.
        val fragment = SearchLiteResultFragment.newInstance(this, url)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    private fun setViewModelObserver() {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
            return
        }
        // The filter model from the intent feeds both the view model factory and the tab code
        // passed to the loading manager.
        val requestParam: FilterManager.FilterModel = RequestParamProvider().getRequestParam(this.intent)
        localFragmentManager = QuickFragmentManager(supportFragmentManager, R.id.fragment_container)
        val factory = ParentViewModelFactory(requestParam)
        viewModel = ViewModelProvider(this, factory).get(ParentViewModel::class.java)
        Log.d("ViewModelInstance", "tabCode = activity ---> parentViewModel = $viewModel")
        SearchConfig.getInstance().searchMonitorImp.trackMainInterfaceFetchStart()
        // Fetching starts before the observers are attached; LiveData delivers the latest value to
        // an observer once it is registered and the owner is active, so an early result still
        // reaches them.
        viewModel.fetchInitialData()
        // Each observer dereferences its value with !!, so these LiveData objects are expected
        // never to carry null.
        viewModel.currentTabItem.observe(this) { tabItem: TabItemBean? -> localFragmentManager.switchToFragment(tabItem!!) }
        viewModel.isLoading.observe(this) { isLoading: Boolean? -> loadingLottieManager.manageLoadingView(isLoading!!, false, requestParam.tabCodeForParentViewModel) }
        // Any type other than the three named strings is shown as a network error, so a type such
        // as "timeout" opens the no-network view.
        viewModel.isError.observe(this) { error: Result.Error? ->
            when (error!!.type) {
                "empty_error" -> updateErrorUI(ErrorState.EmptyError(error))
                "hideError" -> updateErrorUI(ErrorState.NoError)
                "keyword_error" -> updateErrorUI(ErrorState.KeywordError)
                else -> updateErrorUI(ErrorState.NoNetwork)
            }
        }
    }

    private fun updateErrorUI(state: ErrorState) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, state))
            return
        }
        // NoError hides both error overlays and the title bar; KeywordError leaves the page
        // through onBackPressed.
        if (state == ErrorState.NoError) {
            errorNoNetView?.gone()
            searchTitleBar.gone()
            errorView?.gone()
        } else if (state == ErrorState.KeywordError) {
            onBackPressed()
        } else if (state is ErrorState.EmptyError) {
            showEmptyErrorView(state.error)
        } else if (state == ErrorState.NoNetwork) {
            showNoNetErrorView()
        }
    }

    private fun showNoNetErrorView() {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any?>(this))
            return
        }
        // The view is added to rootView once; later calls only toggle visibility.
        if (errorNoNetView == null) {
            errorNoNetView = AlibabaNoNetView(this)
            errorNoNetView!!.setOnNoViewCallBack(AlibabaNoView.OnNoViewCallBack {
                if (InstrumentAPI.support(surgeonFlag, "20")) {
                    surgeonFlag!!.`surgeon$dispatch`("20", arrayOf<Any?>(this@QuickSearchResultActivity))
                    return@OnNoViewCallBack
                }
                // Retry hides the overlay before refetching, so the loading view is not covered
                // while the request runs.
                errorNoNetView?.gone()
                viewModel.fetchInitialData()
            })
            val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // The top margin equals the status bar plus title bar height, which keeps the title
            // bar, made visible below, uncovered.
            lp.topMargin = ThemeViewModel.getStatusBarHeight() + ThemeViewModel.getTitleBarHeight()
            rootView.addView(errorNoNetView, lp)
        }
        errorNoNetView?.visible()
        errorView?.gone()
        searchTitleBar.visible()
    }

    private fun showEmptyErrorView(error: Result.Error) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, error))
            return
        }
        // The view is created once and reused. The text and the retry button are updated for
        // every empty error.
        if (errorView == null) {
            errorView = SearchErrorView(this)
            errorView!!.setOnNoViewCallBack({
                if (InstrumentAPI.support(surgeonFlag, "21")) {
                    surgeonFlag!!.`surgeon$dispatch`("21", arrayOf<Any?>(this@QuickSearchResultActivity))
                    return@setOnNoViewCallBack
                }
                errorView?.gone()
                viewModel.fetchInitialData()
            })

            val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // Unlike the no-network view this overlay fills the root with no top margin.
            rootView.addView(errorView, lp)
        }
        errorView!!.setContentText(error.emptyMsg)
        // The retry button is shown only when the error says the request can be retried.
        errorView!!.toggleBtnViewVisibility(error.emptyRetrievable)
        errorView?.visible()
        errorNoNetView?.gone()
        searchTitleBar.visible()
    }

    override fun onDestroy() {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any?>(this))
            return
        }
        super.onDestroy()
        if (mContentView != null) {
            // The false argument is passed to releaseView as is; only a view obtained from the
            // cache is released.
            ViewCacheManager.getInstance().releaseView(mContentView, false)
        }
        SearchConfig.getInstance().releaseMonitor()
        SearchUserActionFeature.getInstance().reportClickOffers()
        LottieLoader.clearCache()
        // Removing the pending hide callback stops it from running on this activity after it is
        // destroyed.
        Handler_.getInstance().removeCallbacks(hideSubscribeGuideCallback)
    }

    override fun onResume() {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf<Any?>(this))
            return
        }
        super.onResume()
        // Runs on every resume, but showSubscribeGuide inflates the guide only once per activity.
        showSubscribeGuide()
    }

    override fun isSkipAutoTrack(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            return surgeonFlag!!.`surgeon$dispatch`("11", arrayOf<Any?>(this)) as Boolean
        }
        // Returns true so automatic page tracking skips this activity; onCreate reports the page
        // view itself through DataTrack.
        return true
    }

    private fun showSubscribeGuide() {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag!!.`surgeon$dispatch`("12", arrayOf<Any?>(this))
            return
        }
        runOnUiThread(Runnable {
            if (InstrumentAPI.support(surgeonFlag, "22")) {
                surgeonFlag!!.`surgeon$dispatch`("22", arrayOf<Any?>(this@QuickSearchResultActivity))
                return@Runnable
            }
            val judgeShowSubscribeSearchGuide: Boolean = SearchShopObbeVioShow.judgeShowSubscribeSearchGuide()
            val showSubscribeSearch: Boolean = searchTitleBar.isShowSubscribeSearch()
            // The guide needs both the global judgement and the title bar showing its subscribe
            // entry.
            if (judgeShowSubscribeSearchGuide && showSubscribeSearch) {
                // A ViewStub loses its parent once inflated, so the parent check together with the
                // null image check keeps inflation to a single time.
                if (subscribeGuideStub != null && subscribeGuideIv == null && subscribeGuideStub!!.getParent() != null) {
                    hasShowSubscribeGuide = true
                    // inflate also fires the listener from initSubscribeSearchGuideView, which
                    // sets subscribeGuideIv and its top margin before this assignment stores the
                    // same image.
                    subscribeGuideIv = subscribeGuideStub!!.inflate() as ImageView?
                    subscribeGuideIv!!.setVisibility(View.VISIBLE)
                    // Hides the guide 5000 ms later on the shared handler; onDestroy removes this
                    // callback.
                    Handler_.getInstance().postDelayed(hideSubscribeGuideCallback, 5000)
                }
            }
        })
    }

    /**
     * Declared as a property so the same Runnable instance can be both posted and removed.
     */
    private val hideSubscribeGuideCallback = Runnable {
        if (InstrumentAPI.support(surgeonFlag, "15")) {
            surgeonFlag!!.`surgeon$dispatch`("15", arrayOf<Any?>(this@QuickSearchResultActivity))
            return@Runnable
        }
        subscribeGuideIv?.setVisibility(View.GONE)
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        /**
         * Runs once when the class is first initialized, before any instance's onCreate reads
         * SearchConfig.getInstance().
         */
        init {
            SearchConfig.init()
        }
    }
}
