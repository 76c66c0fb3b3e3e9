/*
 * Hosts the AI search result page: it builds its layout, hands the launch intent's request
 * parameters to a shared ParentViewModel and renders what that model publishes. The model's tab
 * item picks the fragment shown in the fragment container, its loading flag drives the loading
 * animation, and its error value picks one of three error treatments. The empty-result and
 * no-network views are created on first use and reused; their retry buttons hide the view and ask
 * the model to load again. onCreate and onDestroy register and then undo the page's entries in the
 * tracking listener, the activity registry and shared search state.
 */
package com.alibaba.wireless.aisearch.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.view.title.AISearchTitleView
import com.alibaba.wireless.newsearch.result.repository.ErrorState
import com.alibaba.wireless.newsearch.result.repository.RequestParamProvider
import com.alibaba.wireless.newsearch.result.repository.Result
import com.alibaba.wireless.newsearch.result.repository.dto.TabItemBean
import com.alibaba.wireless.newsearch.result.useraction.SearchUserActionFeature
import com.alibaba.wireless.newsearch.result.view.error.SearchErrorView
import com.alibaba.wireless.newsearch.result.view.fragment.QuickFragmentManager
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.PageAutoTrack
import com.alibaba.wireless.ut.extra.api.IgnoreZenlarexFragementPageDataTrack
import com.alibaba.wireless.widget.view.AlibabaNoNetView
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModel
import registry.ActivityRegistry
import pagestack.TrackHelper
import com.alibaba.wireless.search.viewcache.ViewCacheManager
import utils.RecyclerViewUtils
import app.search.SearchInitializer
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModelFactory as FilterModelFactory
import searchconfig.SearchLayoutConfig
import searchstate.SearchStateReset
import com.alibaba.wireless.aisearch.view.load.AILoadingLottieManager
import logging.AppLogger

/**
 * The three error-related fields stay null until their first use, so every access goes through a
 * safe call.
 */
class AISearchResultActivity : AlibabaBaseLibActivity(), IgnoreZenlarexFragementPageDataTrack, PageAutoTrack.IAutoTrack {
    private lateinit var loadingLottieManager: AILoadingLottieManager
    private lateinit var searchTitleBar: AISearchTitleView
    private lateinit var viewModel: ParentViewModel
    private lateinit var aiSearchFragmentManager: QuickFragmentManager
    private lateinit var rootView: FrameLayout
    private var errorNoNetView: AlibabaNoNetView? = null
    private var errorView: SearchErrorView? = null
    private var contentView: View? = null

    /**
     * Returning true opts the page out of automatic page tracking; onCreate also calls pageSkip on
     * DataTrack.
     */
    override fun isSkipAutoTrack(): Boolean {
        return true
    }

    /**
     * 在此处进行设置viewModel
     */
    private fun setViewModelObserver() {
        // The fragment manager must be assigned before the tab item observer below can fire,
        // because dispatchTabItem uses it.
        val filterModel = RequestParamProvider().getRequestParam(intent)
        aiSearchFragmentManager =
            QuickFragmentManager(supportFragmentManager, R.id.fragment_container)
        val factory = FilterModelFactory(filterModel)
        // The model is kept in this activity's viewModelStore, so it survives configuration
        // changes; the factory passes it the filter built from the intent.
        viewModel =
            ViewModelProvider(viewModelStore, factory)[ParentViewModel::class.java]
        AppLogger.debug("ViewModelInstance", "tabCode = activity ---> parentViewModel = $viewModel")
        // Loading starts before the observers are attached, but LiveData hands each new observer
        // its latest value, so any result already posted still reaches the UI.
        viewModel.fetchInitialData()
        // Null emissions are ignored, so clearing one of these values never changes what is on
        // screen.
        viewModel.currentTabItem.observe(this) { it?.let(::dispatchTabItem) }
        viewModel.isLoading.observe(this) { it?.let(::dispatchLoadingState) }
        viewModel.isError.observe(this) { it?.let(::dispatchErrorState) }
    }

    private fun dispatchTabItem(it: TabItemBean) {
        aiSearchFragmentManager.switchToFragment(it)
    }

    private fun dispatchLoadingState(loading: Boolean) {
        loadingLottieManager.manageLoadingView(loading)
    }

    /**
     * The error type string picks the UI state, and any type not listed falls through to the
     * no-network page. For example, "empty_error" shows the empty page with this error's message,
     * while an unknown "timeout" shows the no-network view.
     */
    private fun dispatchErrorState(it: Result.Error) {
        when (it.type) {
            "keyword_error" -> {
                updateErrorUI(ErrorState.KeywordError)
            }
            "empty_error" -> {
                updateErrorUI(ErrorState.EmptyError(it))
            }
            "hideError" -> {
                updateErrorUI(ErrorState.NoError)
            }
            else -> {
                updateErrorUI(ErrorState.NoNetwork)
            }
        }
    }


    private fun showEmptyErrorView(error: Result.Error) {
        // The error view is created and added once; each empty error re-applies its text and
        // button visibility before showing it.
        if (errorView == null) {
            errorView = SearchErrorView(this).apply {
                setOnNoViewCallBack {
                    // 执行刷新
                    errorView?.apply { RecyclerViewUtils.hide(this) }
                    viewModel.fetchInitialData()
                }
            }.also {
                // 添加内容区域
                it.setContentText(error.emptyMsg)
                // 按钮处理
                it.toggleBtnViewVisibility(error.emptyRetrievable)
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                rootView.addView(it, layoutParams)
            }
        }
        errorView?.also {
            it.setContentText(error.emptyMsg)
            it.toggleBtnViewVisibility(error.emptyRetrievable)
            RecyclerViewUtils.show(it)
        }
        errorNoNetView?.also {
            RecyclerViewUtils.hide(it)
        }
        // 修改 title 是否显示
        RecyclerViewUtils.show(searchTitleBar)
    }

    private fun showNoNetErrorView() {
        if (errorNoNetView == null) {
            errorNoNetView = AlibabaNoNetView(this).apply {
                setOnNoViewCallBack {
                    // 执行刷新
                    errorNoNetView?.also {
                        RecyclerViewUtils.hide(it)
                    }
                    viewModel.fetchInitialData()
                }
            }.also {
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                // The view is offset below the status bar and title bar, so the title shown at the
                // end of this method stays visible and usable above it.
                layoutParams.topMargin =
                    SearchLayoutConfig.statusBarHeight() + SearchLayoutConfig.titleBarHeight()
                rootView.addView(it, layoutParams)
            }
        }
        // Each error page hides the other, so at most one error view is visible at a time.
        errorNoNetView?.let {
            RecyclerViewUtils.show(it)
        }
        errorView?.also {
            RecyclerViewUtils.hide(it)
        }
        // 修改 title 是否显示
        RecyclerViewUtils.show(searchTitleBar)
    }

    /**
     * NoError and KeywordError are compared with == while EmptyError uses "is", because EmptyError
     * carries the error payload that showEmptyErrorView reads.
     */
    private fun updateErrorUI(errorState: ErrorState) {
        // When the error clears, both error views are hidden and so is the title bar. The title
        // bar is shown only while an error page is visible.
        if (errorState == ErrorState.NoError) {
            errorNoNetView?.let {
                RecyclerViewUtils.hide(it)
            }
            RecyclerViewUtils.hide(searchTitleBar)
            errorView?.also {
                RecyclerViewUtils.hide(it)
            }
            return
        }

        if (errorState == ErrorState.KeywordError) {
            // A keyword error shows nothing and leaves the page as if the user had pressed back.
            onBackPressed()
            return
        }
        // 空页面处理
        if (errorState is ErrorState.EmptyError) {
            showEmptyErrorView(errorState.error)
            return
        }
        // 无网络处理
        if (errorState == ErrorState.NoNetwork) {
            showNoNetErrorView()
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataTrack.getInstance().pageSkip(this)
        // A view from the shared cache is used when one exists, and inflating the layout is the
        // fallback. Which path was taken is remembered in contentView so that onDestroy releases
        // only a cached view.
        contentView = ViewCacheManager.getInstance().getView(R.layout.ai_search_activity)
        if (contentView != null) {
            setContentView(contentView)
        } else {
            setContentView(R.layout.ai_search_activity)
        }
        val layoutConfig = SearchLayoutConfig

        rootView = findViewById(R.id.activity_content)
        rootView.setBackgroundColor(layoutConfig.backgroundColor())

        searchTitleBar = findViewById(R.id.search_Bar)
        searchTitleBar.initViewByIntentData()
        (searchTitleBar.layoutParams as FrameLayout.LayoutParams).topMargin =
            layoutConfig.statusBarHeight()
        // The loading manager is created before setViewModelObserver, because the loading observer
        // calls it.
        loadingLottieManager = AILoadingLottieManager(this, searchTitleBar, rootView)
        TrackHelper.bind(this)
        setViewModelObserver()
        // 注册监听
        SearchUserActionFeature.getInstance().clear()
        UTTrackerListenerMgr.getInstance().registerListener(SearchUserActionFeature.getInstance())
        ActivityRegistry.getInstance().push(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a view taken from the cache is handed back; an inflated layout leaves contentView
        // null.
        if (contentView != null) {
            ViewCacheManager.getInstance().releaseView(contentView, false)
        }
        SearchUserActionFeature.getInstance().clear()
        // 重置
        SearchStateReset.reset()
        // Removed whether or not this activity is still the top entry, so an older instance
        // destroyed after a newer search page was pushed does not linger in the registry.
        ActivityRegistry.getInstance().remove(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 不保存 Fragment 状态
        outState.remove("android:support:fragments")
    }

    /**
     * Returns the fragment manager's primary navigation fragment, or null when none is set.
     */
    fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.primaryNavigationFragment
    }

    companion object {
        /**
         * The initializer runs once, when the class is first initialized, before any instance of
         * the activity is created.
         */
        init {
            SearchInitializer.init()
        }
    }
}
