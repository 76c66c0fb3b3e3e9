/*
 * Shows and hides a loading overlay for AI search inside viewRoot. manageLoadingView(true) builds
 * the overlay lazily and attaches it to viewRoot once, below the status and title bars. The
 * overlay is an inflated layout with a thinking title, a thinking Lottie and gif, and an extra
 * screen-height Lottie. It then makes the title bar and both animations visible and plays them.
 * manageLoadingView(false) only hides the overlay and the title bar, so the same views are reused
 * on the next show.
 */
package com.alibaba.wireless.aisearch.view.load

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.newsearch.result.common.LottieLoader
import com.alibaba.wireless.newsearch.result.viewmodel.ThemeViewModel
import com.alibaba.wireless.search.widget.extensions.gone
import com.alibaba.wireless.search.widget.extensions.visible
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView

class AILoadingLottieManager(
    private val context: Context? = null,
    private val searchTitleBar: View? = null,
    private val viewRoot: FrameLayout? = null,
) {
    // 加载中
    private var loadView: View? = null;

    // 加载中的思考lottie
    private var thinkLottie: SafeLottieAnimationView? = null

    /**
     * Screen-height animation created in code and appended to loadView; it plays the composition
     * preloaded by LottieLoader.
     */
    private var loadingLottie: SafeLottieAnimationView? = null

    /**
     * Fetched when the manager is built; the cast throws if ServiceManager returns null.
     */
    private val imageService = ServiceManager.get(ImageService::class.java) as ImageService
    /**
     * 管理Loading状态的显示和隐藏。
     * 如果isLoading为true，则初始化Loading动画并显示；否则，隐藏Loading UI元素。
     **/
    fun manageLoadingView(isLoading: Boolean) {
        if (isLoading) {
            initLoadingLottie()
            loadingLottie()
        } else {
            hideLoadingLottieUI()
        }
    }

    /**
     * 隐藏Loading占位UI和搜索标题栏。
     * 如果Loading占位UI已存在，则将其隐藏；同理隐藏搜索标题栏。
     */
    private fun hideLoadingLottieUI() {
        // Before the first show loadView is null, so only the title bar is hidden.
        loadView?.gone()
        searchTitleBar?.gone()
    }

    private fun initLoadingLottie() {
        // Built only once: later shows skip inflation, so the sizes, paddings and gif binding
        // below are applied just on the first show.
        if (loadView == null) {
            // 正在思考
            loadView =
                LayoutInflater.from(context).inflate(R.layout.ai_search_loading_layout, null, false)
            val thinkLottieHeight = DpConstants.dp76_5
            // These non-null casts throw if the inflated layout lacks the expected view ids.
            val thinkTitle = loadView?.findViewById<View>(R.id.tv_think_title) as TextView
            // 正在思考 lottie
            thinkLottie =
                loadView?.findViewById<View>(R.id.ai_thinking_lottie) as SafeLottieAnimationView
            // 正在思考 gif
            val gif = loadView?.findViewById<View>(R.id.iv_thinking_gif) as AlibabaImageView
            imageService.bindImage(gif, "https://images.example/ai/thinking-105-105.gif")
            val topMargin = DpConstants.dp18
            thinkTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp14.toFloat())
            thinkTitle.setPadding(topMargin, 0, 0, 0) // 设置距离左边的距离

            thinkLottie?.layoutParams?.let {
                it.height = thinkLottieHeight
            }
            thinkLottie?.setPadding(0, DpConstants.dp3,0,DpConstants.dp9_5) // 设置上下内边距
        }

        // The widget is attached only when loadView is a ViewGroup, but it is stored either way,
        // so it is never created twice.
        if (loadingLottie == null) {
            val lottieWidget = SafeLottieAnimationView(context)
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenHeight()
            )
            (loadView as? ViewGroup)?.addView(lottieWidget, layoutParams)
            loadingLottie = lottieWidget
        }

        viewRoot?.let {
            // The indexOfChild check means repeated shows attach loadView to viewRoot just once.
            if (it.indexOfChild(loadView) < 0) {
                if (loadView != null) {
                    val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtil.getScreenHeight()
                    )
                    // The top margin is status bar height plus title bar height, so the overlay
                    // starts below both bars.
                    layoutParams.topMargin = ThemeViewModel.getStatusBarHeight() + ThemeViewModel.getTitleBarHeight()
                    viewRoot.addView(loadView, layoutParams)
                }

            }
        }

    }

    private fun loadingThinkLottieFromUrl() {
        thinkLottie?.apply {
            visible()
            scaleType = ImageView.ScaleType.FIT_XY
            // This runs on every show, not only on first init, so the animation is requested from
            // the URL each time loading starts.
            setAnimationFromUrl("https://assets.example/ai/thinking/lottie.json")
            playAnimation()
        }
    }

    private fun loadingLottie() {
        searchTitleBar?.visible()
        loadingThinkLottieFromUrl()
        loadingLottie?.apply {
            visible()
            scaleType = ImageView.ScaleType.FIT_XY
            setPreloadedLottieAnimation()
            playAnimation()
        }
    }

    /**
     * 设置预加载的Lottie动画。
     * 如果预加载的合成对象不为空，则设置给当前lottie控件。
     */
    private fun setPreloadedLottieAnimation() {
        // A composition is set only when LottieLoader already holds one; otherwise the widget
        // keeps whatever composition it had before playAnimation runs.
        LottieLoader.getLoadingComposition()?.let {
            loadingLottie?.setComposition(it)
        }
    }
}
