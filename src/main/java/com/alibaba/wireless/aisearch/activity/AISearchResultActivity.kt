package com.alibaba.wireless.aisearch.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.fragment.AISearchFragmentManager
import com.alibaba.wireless.aisearch.model.bean.AISearchTabItemBean
import com.alibaba.wireless.aisearch.view.bar.AISearchTitleBarView
import com.alibaba.wireless.aisearch.view.error.AISearchErrorView
import com.alibaba.wireless.aisearch.viewmodel.ParentViewModel
import com.alibaba.wireless.aisearch.viewmodel.ThemeViewModel
import com.alibaba.wireless.newsearch.result.repository.ErrorState
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser
import com.alibaba.wireless.newsearch.result.repository.SearchRepository.ResultState
import com.alibaba.wireless.newsearch.result.useraction.SearchUserActionFeature
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.PageAutoTrack
import com.alibaba.wireless.ut.extra.api.IgnoreZenlarexFragementPageDataTrack
import com.alibaba.wireless.widget.view.AlibabaNoNetView
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr
import statusbar.StatusBarHelper
import registry.ActivityRegistry as StatusBarManager
import initializer.ResultInitializer
import com.alibaba.wireless.search.viewcache.ViewCacheManager
import visibility.ViewVisibility
import app.share.intent.ShareKeywordParser
import androidx.lifecycle.ViewModelProvider as ViewModelProviderFactory
import factory.PageViewModelArgs
import com.alibaba.wireless.aisearch.view.load.AILoadingLottieManager
import com.alibaba.wireless.newsearch.result.common.LottieLoader
import java.util.Objects

/**
 * 智能搜索 结果页
 */
class AISearchResultActivity : AlibabaBaseLibActivity(), IgnoreZenlarexFragementPageDataTrack,
    PageAutoTrack.IAutoTrack {

    companion object {
        /**
         * Runs once when the class is first loaded, so initialization happens before any
         * instance's onCreate.
         */
        init {
            ResultInitializer.ensureInitialized()
        }
    }

    private lateinit var rootView: FrameLayout
    private lateinit var searchTitleBar: AISearchTitleBarView
    private lateinit var loadingLottieManager: AILoadingLottieManager
    private var errorNoNetView: AlibabaNoNetView? = null
    private var errorView: AISearchErrorView? = null
    private lateinit var aiSearchFragmentManager: AISearchFragmentManager
    private lateinit var viewModel: ParentViewModel
    private var mContentView: View? = null

    // 指定 tab Code
    private var mTabCode: String? = null

    private fun setViewModelObserver() {
        // 从intent中获取查询参数
        val filterModel = FilterModelParser().parse(intent)
        // 初始化 fragment
        aiSearchFragmentManager = AISearchFragmentManager(supportFragmentManager, R.id.fragment_container)
        viewModel = ViewModelProviderFactory(this, PageViewModelArgs(filterModel, mTabCode)).get(ParentViewModel::class.java)
        Objects.toString(viewModel)
        // 触发搜索
        viewModel.refresh()

        // 切换到对应 tab 的 fragment
        viewModel.tabItems.observe(this, Observer<AISearchTabItemBean> { item ->
            aiSearchFragmentManager.switchToFragment(item)
        })
        // loading 控制
        viewModel.isLoading.observe(this, Observer<Boolean> { isLoading ->
            loadingLottieManager.manageLoadingView(isLoading)
        })


        viewModel.errorState.observe(this, Observer<ResultState> {
            // Any type other than the three listed, including an unrecognised one, is treated as a
            // no-network error.
            when(it.type) {
                "keyword_error" -> updateErrorUI(ErrorState.KeywordError)
                "empty_error" -> updateErrorUI(ErrorState.EmptyError(it))
                "hideError" -> updateErrorUI(ErrorState.Hide)
                else -> updateErrorUI(ErrorState.NoNet)
            }
        })
    }

    private fun showEmptyErrorView(resultState: ResultState) {
        // The error view is created lazily, once. Content text and button visibility are set on
        // every EmptyError state, so each shows its own text and button setting.
        if (errorView == null) {
            val view = AISearchErrorView(this)
            errorView = view
            errorView?.setOnNoViewCallBack {
                errorView?.let { ViewVisibility.hide(it) }
                // 点击重试，重新请求
                viewModel.refresh()
            }

            // -1 is MATCH_PARENT for both width and height, so the error view covers rootView.
            val lp = LayoutParams(-1, -1)
            rootView.addView(view, lp)
        }
        errorView?.setContentText(resultState.contentText)
        errorView?.toggleBtnViewVisibility(resultState.showButton)

        errorView?.let { ViewVisibility.show(it) }
        errorNoNetView?.let { ViewVisibility.hide(it) }
        ViewVisibility.show(searchTitleBar)
    }

    private fun showNoNetErrorView() {
        if (errorNoNetView == null) {
            val view = AlibabaNoNetView(this@AISearchResultActivity)
            errorNoNetView = view
            view.setOnNoViewCallBack {
                errorNoNetView?.let { ViewVisibility.hide(it) }
                // 点击重试，重新请求
                viewModel.refresh()
            }
            val lp = LayoutParams(-1, -1)
            // The no-network view is pushed below the title bar area by topMargin plus an extra
            // noNetMargin.
            lp.topMargin = ThemeViewModel.scrollThreshold.topMargin + ThemeViewModel.scrollThreshold.noNetMargin
            rootView.addView(view, lp)
        }

        errorNoNetView?.let { ViewVisibility.show(it) }
        errorView?.let { ViewVisibility.hide(it) }
        ViewVisibility.show(searchTitleBar)
    }

    private fun updateErrorUI(error: ErrorState) {
        when(error) {
            // Hide also hides the title bar. Both error paths show it again.
            ErrorState.Hide -> {
                errorNoNetView?.let { ViewVisibility.hide(it) }
                ViewVisibility.hide(searchTitleBar)
                errorView?.let { ViewVisibility.hide(it) }
            }
            is ErrorState.EmptyError -> {
                showEmptyErrorView(error.result)
            }
            ErrorState.KeywordError -> {
                // A keyword error leaves the page instead of showing an error view.
                onBackPressed()
            }
            ErrorState.NoNet -> {
                showNoNetErrorView()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataTrack.getInstance().pageSkip(this)
        // A pre-inflated view from the cache is used when available. Otherwise the layout is
        // inflated normally. Only a cached view is handed back in onDestroy.
        mContentView = ViewCacheManager.getInstance().obtainView(R.layout.ai_search_result_activity)
        if (mContentView != null) {
            setContentView(mContentView)
        } else {
            setContentView(R.layout.ai_search_result_activity)
        }
        rootView = findViewById(R.id.activity_content)
        val themeViewModel = ThemeViewModel.scrollThreshold
        rootView.setBackgroundColor(themeViewModel.backgroundColor)
        searchTitleBar = findViewById(R.id.ai_search_bar)
        searchTitleBar.initViewByIntentData()
        val toolbarLayoutParams = searchTitleBar.layoutParams as LayoutParams
        toolbarLayoutParams.topMargin = themeViewModel.topMargin
        val aiSearchTitleBar: AISearchTitleBarView = searchTitleBar
        // This must exist before setViewModelObserver(), whose isLoading observer calls
        // loadingLottieManager.
        loadingLottieManager = AILoadingLottieManager(this, aiSearchTitleBar, rootView)

        StatusBarHelper.attach(this)
        // This must be read before setViewModelObserver(), because PageViewModelArgs takes
        // mTabCode when the view model is built.
        mTabCode = ShareKeywordParser.getIntentExtra(intent, "tabCode")
        setViewModelObserver()

        // Clears state left by a previous page before this page registers as a tracker listener.
        // onDestroy resets it again.
        SearchUserActionFeature.getInstance().reset()
        UTTrackerListenerMgr.getInstance().registerListener(SearchUserActionFeature.getInstance())

        StatusBarManager.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mContentView?.let {
            ViewCacheManager.getInstance().release(it, false)
        }

        SearchUserActionFeature.getInstance().reset()
        LottieLoader.clearCache()
        // Unregistered whether or not this activity is still the current one; unregister removes
        // only this instance, so a newer one that registered later stays registered.
        StatusBarManager.getInstance().unregister(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Dropping the saved fragment state means the system does not re-create fragments on
        // restore. Fragments then come only from AISearchFragmentManager when tabItems emits after
        // refresh().
        super.onSaveInstanceState(outState)
        // 不保存 fragment 状态
        outState.remove("android:support:fragments")
    }

    /**
     * aiSearchFragmentManager is lateinit, so reading this before onCreate has run
     * setViewModelObserver() throws.
     */
    val currentFragment: Fragment?
        get() = aiSearchFragmentManager.currentFragment

    /**
     * Automatic page tracking is skipped. The page is reported through DataTrack.pageSkip in
     * onCreate instead.
     */
    override fun isSkipAutoTrack(): Boolean {
        return true
    }
}
