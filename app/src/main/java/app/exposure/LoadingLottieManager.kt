/*
 * Controls two overlays in the container: a Lottie animation shown with the title view, and an
 * inflated loading layout that hides itself after 5 seconds. updateState shows or hides the
 * animation. For the factory tab key it loads a remote animation; for other keys it uses the
 * composition preloaded by LottieCache. setLoadingVisible shows the loading layout and starts the
 * timer. hideTask and loadingShown are shared by setLoadingVisible and hideLoading, so any hide
 * also cancels the pending timer.
 */
package app.exposure

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import app.aisummary.ResultHeaderViewModel
import app.ui3.hide
import app.ui3.show

class LoadingLottieManager(private val context: Context?, private val titleView: SearchTitleView?, private val container: FrameLayout?) {
    private var lottieView: SafeLottieAnimationView? = null
    private var loadingView: View? = null
    /**
     * Bound to the main looper, so the auto-hide runnable runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Only the latest timer is tracked, and it is cancelled before a new one is posted. This stops
     * an old timer from hiding a later loading view.
     */
    private var hideTask: Runnable? = null
    private var loadingShown = false

    /**
     * Hides views only and does not remove them; the same Lottie view is reused by the next
     * updateState.
     */
    private fun clearAnimations() {
        lottieView?.hide()
        titleView?.hide()
    }

    fun hideLoading() {
        cancelHideTimer()
        loadingShown = false
        loadingView?.hide()
    }

    private fun cancelHideTimer() {
        hideTask?.let { mainHandler.removeCallbacks(it) }
        hideTask = null
    }

    fun reset() {
        clearAnimations()
        hideLoading()
    }

    fun updateState(tabKey: String?, shouldShow: Boolean, hasActiveTabs: Boolean) {
        if (shouldShow) {
            val isFactory = tabKey == "findFactoryTab"
            val titleView = titleView
            // The view is created and added only on the first show, so its top margin is fixed
            // then and later values of hasActiveTabs do not move it. With active tabs the margin
            // is statusBarHeight + dpSpacing + dpSmall.
            if (lottieView == null) {
                lottieView = SafeLottieAnimationView(context)
                val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.getScreenHeight())
                val dimens = ResultHeaderViewModel.Companion
                layoutParams.topMargin = dimens.statusBarHeight + dimens.dpSpacing + if (hasActiveTabs) dimens.dpSmall else 0
                container?.addView(lottieView, layoutParams)
            }
            if (isFactory) {
                titleView?.show()
                lottieView?.show()
                lottieView?.scaleType = ImageView.ScaleType.FIT_XY
                lottieView?.setAnimationFromUrl("https://g.alicdn.com/ani-assets/8d9f152c62c94b363dd4c09ad9b8498b/0.0.1/lottie.json")
                lottieView?.playAnimation()
            } else {
                // Show content UI and play existing animation
                titleView?.show()
                lottieView?.show()
                lottieView?.scaleType = ImageView.ScaleType.FIT_XY
                // Use the preloaded composition when it is ready
                val comp = LottieCache.getComposition()
                // If preloading has not finished, comp is null and playAnimation plays whatever
                // composition the view already holds; getComposition also starts preloading again.
                if (comp != null) {
                    lottieView?.setComposition(comp)
                }
                lottieView?.playAnimation()
            }
        } else {
            // Only the animation and title are hidden; the loading overlay keeps its state.
            clearAnimations()

        }
    }

    fun setLoadingVisible(show: Boolean) {
        if (show) {
            // The layout is inflated once, with attachToRoot false, and then added with
            // match-parent params. If context or container is null, loadingView stays null and
            // only the flag and timer change.
            if (loadingView == null) {
                val context1 = context
                if (context1 != null) {
                    val contentContainer = container
                    if (contentContainer != null) {
                        val loading = LayoutInflater.from(context1).inflate(R.layout.layout_ai_query_refinement_loading, contentContainer, false)
                        val loadingParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        loading.layoutParams = loadingParams
                        // A clickable, focusable overlay takes the touches, so the views beneath
                        // it get none.
                        loading.isClickable = true
                        loading.isFocusable = true
                        contentContainer.addView(loading)
                        loading.hide()
                        loadingView = loading
                    }
                }
            }
            loadingShown = true
            loadingView?.let {
                // Brings it in front of the Lottie view, which may have been added after it.
                it.bringToFront()
                it.show()
            }
            // Showing again restarts the window: shown at 0 s and again at 3 s, it hides at 8 s.
            cancelHideTimer()
            // Hide the loading view after 5 seconds if it is still shown
            val r = Runnable {
                if (loadingShown) {
                    hideLoading()
                }
            }
            hideTask = r
            mainHandler.postDelayed(r, 5000)
        } else {
            hideLoading()

        }
    }
}
