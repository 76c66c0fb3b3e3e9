/*
 * Styles the home bottom bar and keeps it and the home content in step with the search bar's
 * visibility. bindViews must run first: it fills every lateinit view field and registers the
 * helper on the default EventBus, and release unregisters it and cancels the slider animator.
 * showBar lays the bar out and picks its background, then hands the activity and data to the
 * slider. onEvent receives SearchBarVisibilityEvent and stores searchBarVisible, which bindBarData
 * reads later. Tab names from any thread reach the slider through runOnMainThread.
 */
package com.alibaba.wireless.launch.home.bar

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.MainThread

import com.alibaba.wireless.R
import com.alibaba.wireless.home.event.SearchBarVisibilityEvent
import com.alibaba.wireless.home.findfactory.FactoryAgentConfig
import com.alibaba.wireless.home.shadow.ShadowLayoutV2
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.launch.channel.DisplayCallback
import com.alibaba.wireless.launch.home.anim.FluidColorImageView
import com.alibaba.wireless.launch.home.bar.databean.AiTipsBean
import com.alibaba.wireless.launch.home.bar.databean.HomeBarDataBean
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import com.taobao.tao.log.TLog

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import app.ordermodel.CountHolder
import imageloader.ImageLoader2
import navbar.BarHeightProvider
import service.ServiceLocator

import kotlin.Lazy

class NewHomeBarViewStyleHelper(private val newHomeBarView: NewHomeBarView) {
    private val tag = "NewHomeBarViewStyleHelper"

    /**
     * Receives the hideSlider, moveToTab and cancelAnimator calls made from this class.
     */
    private val barLogger = HomeBarSlider(newHomeBarView)

    private val imageService: Lazy<ImageService> = lazy { ServiceLocator.get(ImageService::class.java) }


    private val animManager = NewHomeBarAnimManager()

    /**
     * Returns the same instance that setDisplayCallback configures, so callers share that
     * callback.
     */
    val animationManager: NewHomeBarAnimManager
        get() = animManager

    fun setDisplayCallback(displayCallback: DisplayCallback) {
        animManager.setDisplayCallback(displayCallback)
    }

    /**
     * Reading any lateinit view before bindViews throws UninitializedPropertyAccessException.
     */
    private lateinit var homeContent: FrameLayout
    private lateinit var bottomBarWrapper: FrameLayout


    fun bindViews(activity: Activity) {
        homeContent = activity.findViewById(R.id.v5_home_content)
        bottomBarWrapper = activity.findViewById(R.id.v5_home_bar_card_container)
        homeBarMask = activity.findViewById(R.id.v5_home_bar_mask)
        aiContainer = activity.findViewById(R.id.v5_home_bar_ai_container)
        aiImg = activity.findViewById(R.id.v5_home_bar_ai_img)
        aiTitleImage = activity.findViewById(R.id.v5_home_bar_ai_title)
        aiText = activity.findViewById(R.id.v5_home_bar_ai_text)
        graySlider =  activity.findViewById(R.id.v5_home_bar_gray_slider)
        fluidImg = activity.findViewById(R.id.v5_home_bar_fluid_img)
        foldMask = activity.findViewById(R.id.v5_home_bar_fold_mask)
        homeFoldBtn = activity.findViewById(R.id.v5_home_bar_fold_btn)

        // This check lets bindViews run more than once without registering the helper twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private lateinit var homeBarMask: View
    private lateinit var aiContainer: FrameLayout
    private lateinit var aiImg: ImageView
    private lateinit var aiTitleImage: ImageView
    private lateinit var aiText: TextView
    private lateinit var graySlider: View
    private lateinit var fluidImg: FluidColorImageView
    private lateinit var foldMask: View
    private lateinit var homeFoldBtn: ImageView

    /**
     * Without this call the helper keeps receiving SearchBarVisibilityEvent. The check lets it run
     * even when the helper was never registered.
     */
    fun release() {
        barLogger.cancelAnimator()
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * On the main looper the runnable runs at once. On any other thread it is posted, so it runs
     * later and the caller does not wait for it.
     */
    private fun runOnMainThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            Handler_.getMainHandler().post(runnable)
        }
    }

    fun updateTabName(tabName: String) {
        runOnMainThread(Runnable {
            onTabSelected(
                tabName
            )
        })
    }

    /**
     * Null activity or data returns before anything is posted. The bar height is truncated by
     * toInt, for example 56.7 becomes 56. On the main thread bindBarData then runs synchronously.
     */
    @MainThread
    fun showBar(activity: Activity?, dataBean: HomeBarDataBean?, animate: Boolean) {
        if (dataBean == null) {
            return
        }
        if (activity == null) {
            return
        }
        EventBus.getDefault().post(CountHolder(BarHeightProvider.getHeight().toInt()))
        runOnMainThread { bindBarData(dataBean, animate, activity) }
    }

    @MainThread
    private fun bindBarData(dataBean: HomeBarDataBean, animate: Boolean, activity: Activity) {
        //Bar容器
        val bar: FrameLayout = bottomBarWrapper

        //设置背景
        bar.background = AppUtil.getApplication().resources.getDrawable(R.drawable.v8_bar_public_buttonbar_bg, null)

        if (bar is ShadowLayoutV2) {
            bar.apply {
                shadow_radius = 0F
                shadow_x_shift = 0F
                shadow_y_shift = 0F
                shadow_with_css_scale = false
                shadow_with_dpi_scale = false
            }
        }
        // Precedence is shortBackUrl, then backColor, then plain white. The image loads
        // asynchronously, so the default drawable stays until BackgroundView gets the success.
        if (!TextUtils.isEmpty(dataBean.shortBackUrl)) {
            val request = ImageLoader2.getInstance().load(dataBean.shortBackUrl)
            request.successListener = BackgroundView(bar)
            request.start()
        } else if (!TextUtils.isEmpty(dataBean.backColor)) {
            // A color that parseColor rejects, such as "#12", is swallowed, and the default
            // drawable remains.
            try {
                bar.setBackgroundColor(Color.parseColor(dataBean.backColor))
            } catch (ignore: Exception) {
            }
        } else {
            // The drawable is cleared first so the white color is not drawn over it.
            bar.setBackground(null)
            bar.setBackgroundColor(Color.WHITE)
        }

        // The bar is pinned to the parent's bottom at full width, with its height taken from
        // homebar_height.
        val layoutParams = bar.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = AppUtil.getApplication().resources.getDimension(R.dimen.homebar_height).toInt()
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.bottomMargin = 0
        layoutParams.marginEnd = 0
        bar.layoutParams = layoutParams

        val container: LinearLayout = newHomeBarView as LinearLayout
        container.isBaselineAligned = false
        container.clipChildren = false
        container.clipToPadding = false
        container.orientation = LinearLayout.HORIZONTAL
        container.visibility = View.VISIBLE


        val contentContainer: FrameLayout = homeContent
        // The margin is set only when the search bar is visible or the factory agent is disabled.
        // In any other case the margin that onEvent last set stays.
        if (searchBarVisible || !FactoryAgentConfig.isEnabled()) {
            val contentLayoutParams = contentContainer.layoutParams as FrameLayout.LayoutParams
            contentLayoutParams.bottomMargin = AppUtil.getApplication().resources.getDimensionPixelSize(R.dimen.home_content_margin_bottom)
        }

        // The mask, the AI container and the fold button are hidden on every bind, whatever the
        // data.
        homeBarMask.visibility = View.GONE

        aiContainer.visibility = View.GONE
        homeFoldBtn.visibility = View.GONE

        barLogger.hideSlider(activity, dataBean)
    }

    private fun onTabSelected(tabName: String) {
        barLogger.moveToTab(tabName)
    }

    /**
     * Events are ignored while the factory agent is disabled, so searchBarVisible then keeps its
     * initial true value.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: SearchBarVisibilityEvent?) {
        if (event == null || !FactoryAgentConfig.isEnabled()){
            return
        }
        searchBarVisible = event.visible
        bottomBarWrapper.visibility = if (searchBarVisible) View.VISIBLE else View.GONE
        // With any other params type, visibility changes but the margin is left untouched.
        val contentLayoutParams = homeContent.layoutParams as? FrameLayout.LayoutParams
                ?: return
        contentLayoutParams.bottomMargin = if (event.visible)homeContent.getResources().getDimensionPixelSize(R.dimen.home_content_margin_bottom) else 0
        homeContent.setLayoutParams(contentLayoutParams)
    }

    /**
     * This flag starts true and is written only by onEvent; bindBarData reads it.
     */
    private var searchBarVisible = true

    // Timeout callback; it is not scheduled here
    private val closeRunnable = Runnable { closeOnTimeout() }

    /**
     * This only logs, and only while the anim manager reports it is expanded.
     */
    private fun closeOnTimeout() {
        if (animManager.isExpanded) {
            TLog.logi(tag, "close due to timeout")
        }
    }


    private fun showAiTips(activty: Activity, bean: AiTipsBean) {
    }
}
