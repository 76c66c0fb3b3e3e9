/*
 * Shows or hides a loading animation together with the search title bar while results load. The
 * animation view is created on the first show and attached to viewRoot below the status bar, title
 * bar and optional quick bar; later shows reuse it. The factory tab fetches its animation from a
 * remote JSON file on each show, while other tabs use the composition LottieLoader preloaded from
 * assets. Hiding only sets both views gone, so the animation view stays attached.
 */
package com.alibaba.wireless.newsearch.result.common

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.airbnb.lottie.LottieComposition
import com.alibaba.wireless.newsearch.result.viewmodel.ThemeViewModel
import com.alibaba.wireless.search.widget.extensions.gone
import com.alibaba.wireless.search.widget.extensions.visible
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView

class LoadingLottieManager(
    private val context: Context? = null,
    private val searchTitleBar: View? = null,
    private val viewRoot: FrameLayout? = null
) {

    private var loadingLottie: SafeLottieAnimationView? = null

    /**
     * 管理Loading动画显示逻辑
     */
    fun manageLoadingView(isLoading: Boolean, hasQuickBar: Boolean, tabCode: String?) {
        if (isLoading) {
            // Only the tab code "findFactoryTab" selects the remote animation; a null or any other
            // code uses the preloaded one.
            showLoadingLottieUI(tabCode == "findFactoryTab", hasQuickBar)
        } else {
            hideLoadingLottieUI()
        }
    }

    /**
     * 隐藏 Loading 动画、标题栏
     */
    private fun hideLoadingLottieUI() {
        loadingLottie?.gone()
        searchTitleBar?.gone()
    }

    /**
     * 显示 Loading 动画、标题栏
     */
    private fun showLoadingLottieUI(isFactoryTab: Boolean, hasQuickBar: Boolean) {
        // 初始化加载Lottie并添加到viewRoot中
        initLoadingLottie(hasQuickBar = hasQuickBar)

        // 根据Tab，确定是从Url加载还是从Preloaded加载
        if (isFactoryTab) {
            loadingLottieFromUrl()
        } else {
            loadingLottieFromPreload()
        }
    }

    /**
     * 初始化动画，并根据是否存在 quickBar，添加到 viewRoot 的指定位置
     */
    private fun initLoadingLottie(hasQuickBar: Boolean) {
        // The layout, including the quick-bar margin, is fixed on this first creation, so a later
        // show with a different hasQuickBar keeps the original offset.
        if (loadingLottie == null) {
            loadingLottie = SafeLottieAnimationView(context)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenHeight()
            ).apply {
                topMargin = ThemeViewModel.getStatusBarHeight() + ThemeViewModel.getTitleBarHeight() + if (hasQuickBar) ThemeViewModel.getQuickBarHeight() else 0
            }
            // With a null viewRoot the view is still created and kept but never attached, so later
            // shows put nothing on screen.
            viewRoot?.addView(loadingLottie, params)
        }
    }

    /**
     * 使用网络Url加载 Loading 动画
     */
    private fun loadingLottieFromUrl() {
        searchTitleBar?.visible()
        loadingLottie?.run {
            visible()
            scaleType = ImageView.ScaleType.FIT_XY
            setAnimationFromUrl(LOTTIE_URL)
            playAnimation()
        }
    }

    /**
     * 使用本地缓存加载 Loading 动画
     */
    private fun loadingLottieFromPreload() {
        searchTitleBar?.visible()
        loadingLottie?.run {
            visible()
            scaleType = ImageView.ScaleType.FIT_XY
            setPreloadedLottieAnimation()
            playAnimation()
        }
    }

    /**
     * 使用预加载的动画
     */
    private fun setPreloadedLottieAnimation() {
        val preloadedComposition: LottieComposition? = LottieLoader.getLoadingComposition()
        // If the preload is not ready, no composition is set and playAnimation runs on whatever
        // the view already holds.
        preloadedComposition?.let {
            loadingLottie?.setComposition(it)
        }
    }

    companion object {
        private const val LOTTIE_URL = "https://g.alicdn.com/ani-assets/8d9f152c62c94b363dd4c09ad9b8498b/0.0.1/lottie.json"
    }
}
