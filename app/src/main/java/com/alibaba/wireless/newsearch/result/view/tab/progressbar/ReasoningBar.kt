/*
 * Shows a staged progress bar with a status icon, a fading caption and a gradient bar that steps
 * through the banner entries of the component data, then finishes on an outside signal or a
 * timeout. onUpdate parses the "reasoningBar" JSON, resets state and calls startProgress.
 * startProgress arms an optional timeout and starts advanceToStep, which moves to the next step
 * from the progress bar's completion callback. The last banner is never played as a step: the bar
 * waits there until the view model's count emits 1 or 2, or the timeout fires. completeProgress
 * then fills the bar, and isCompleted stops it from finishing twice.
 */
package com.alibaba.wireless.newsearch.result.view.tab.progressbar

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import app.aisummary.PrefixedViewModelProvider
import app.search.viewmodel.SearchViewModel
import app.search.viewmodel.ViewModelFactory

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.roc.track.ClickHelper
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.widget.view.GradientProgressBar

import logging.AppLog
import search.header.JsonMapConverter

/**
 * 推理进度条组件
 * 
 * 功能特性：
 * 1. 左侧显示状态图标
 * 2. 右侧上方显示文案文本（fade in/out动画）
 * 3. 右侧下方显示渐变色进度条（通过GradientProgressBar）或"查看商品"按钮
 * 4. 根据completionMode完成进度
 */
class ReasoningBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), INativeComponent {

    companion object {
        private const val TAG = "ReasoningBar"
    }

    // UI 组件
    private val statusIcon: ImageView
    private val progressText: TextView
    private val viewProductsButton: TextView
    /**
     * Assigned in initGradientProgressBar, which init calls before any other member touches it.
     */
    private lateinit var gradientProgressBar: GradientProgressBar

    // 动画控制
    private val handler = Handler(Looper.getMainLooper())

    // 数据
    private var barData: ReasoningBarData? = null
    private var componentData: JSONObject? = null
    private var currentStepIndex: Int = 0
    /**
     * Set only by completeProgress and reset by onUpdate. advanceToStep checks it, so step
     * callbacks still pending after completion do nothing.
     */
    private var isCompleted: Boolean = false
    /**
     * Kept so completeProgress and stopAllAnimations can cancel the timeout.
     */
    private var timeoutRunnable: Runnable? = null
    
    // ViewModel（用于监听完成模式变化）
    private var reasoningBarViewModel: SearchViewModel? = null
    /**
     * Held as a field so that onDestroy can remove the same instance. It is registered with
     * observeForever, so it is not tied to any lifecycle.
     */
    private val completionModeObserver = Observer<Int> { completionMode ->
        // 当count变化时，检查是否需要完成progress
        checkAndCompleteProgress(completionMode)
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.reasoning_bar, this, true)
        statusIcon = view.findViewById(R.id.iv_status_icon)
        progressText = view.findViewById(R.id.tv_progress_text)
        viewProductsButton = view.findViewById(R.id.btn_view_products)

        // 初始化GradientProgressBar
        initGradientProgressBar(view)
        
        // 初始化ViewModel
        initViewModel(context)

        // 设置按钮点击事件
        viewProductsButton.setOnClickListener {
            // Marks loading on the view model and hides the button. INVISIBLE keeps its layout
            // space. The click is then reported with the latest componentData.
            reasoningBarViewModel?.markLoading()
            viewProductsButton.visibility = View.INVISIBLE
            ClickHelper.clickComponent("reasoning_bar_click", componentData)
        }
    }

    /**
     * 初始化GradientProgressBar
     */
    fun initGradientProgressBar(view: View) {
        gradientProgressBar = view.findViewById(R.id.gradient_progress_bar)
        
        // 设置背景进度条颜色（浅灰色）
        gradientProgressBar.setBackgroundProgressColor(0xFFE8E8E8.toInt())
        
        // 设置渐变色
        gradientProgressBar.setGradientColors(
            0xFFFFA500.toInt(),  // 橙色，渐变起始
            0xFFFF5B8C.toInt(),  // 粉色，渐变中
            0xFF9B30FF.toInt()   // 紫色，渐变结束
        )
        
        // 设置圆角半径
        gradientProgressBar.setCornerRadius(2f)
        
        // 设置高度（更薄的进度条）
        gradientProgressBar.setBarHeight(2)
    }



    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // Each early return leaves the previous run and its animations untouched.
        val data = component.data as? JSONObject ?: return
        componentData = data
        val reasoningBarData = data.getJSONObject("reasoningBar") ?: return
        val javaObj = JSON.toJavaObject(reasoningBarData, ReasoningBarData::class.java)

        if (javaObj.banner.isEmpty()) return

        // Cancels callbacks from a previous run, so they cannot advance or complete the new data.
        stopAllAnimations()
        barData = javaObj
        currentStepIndex = 0
        isCompleted = false

        showSearchingState()
        startProgress(javaObj)
    }

    /**
     * 显示searching状态
     */
    private fun showSearchingState() {
        statusIcon.setImageResource(R.drawable.reasoning_bar_icon_searching)
        viewProductsButton.setVisibility(View.INVISIBLE)
        
        // 安全地设置ViewAlpha
        viewProductsButton.setAlpha(0f)
        
        // 使用GradientProgressBar
        gradientProgressBar.setVisibility(View.VISIBLE)
        gradientProgressBar.setAlpha(1.0f)
        // A duration of 0 jumps straight to empty, with no animation.
        gradientProgressBar.setProgress(0f, 0) // 立即设置为0
    }

    /**
     * 启动进度动画
     */
    private fun startProgress(data: ReasoningBarData) {

        val banners = data.banner
        val totalSteps = banners.size


        // 设置超时
        if (data.timeoutSeconds > 0) {
            timeoutRunnable = Runnable {
                completeProgressWithoutButton()
                AppLog.logDebug(TAG, "Timeout occurred, ${data.timeoutSeconds}")
            }
            // Converts seconds to milliseconds, e.g. 5 becomes 5000 ms. When it fires, the bar
            // finishes without the button.
            handler.postDelayed(timeoutRunnable!!, data.timeoutSeconds * 1000L)
        }

        // 开始第一段动画
        advanceToStep(0, banners, totalSteps)
    }

    /**
     * 执行某个阶段的文本和进度条更新
     */
    private fun advanceToStep(stepIndex: Int, banners: List<ReasoningBarData.BannerItem>, totalSteps: Int) {
        // 如果已完成,停止动画
        if (isCompleted || stepIndex >= totalSteps) {
            return
        }

        currentStepIndex = stepIndex
        // Example with 3 banners: step 0 fills to 1/3 and step 1 fills to 2/3. Step 2 returns
        // here, so the bar holds at 2/3 and the last banner text only appears in completeProgress.
        val isLastStep = (stepIndex == totalSteps - 1)

        // 如果是最后一段，不播放动画，等待完成信号
        if (isLastStep) {
            return
        }

        val banner = banners[stepIndex]
        val text = banner.text
        val progress = (stepIndex + 1).toFloat() / totalSteps
        // staySeconds is in seconds. The bar animates to the step's fraction over this time and
        // then starts the next step.
        val duration = banner.staySeconds * 1000L


        // 更新文本（带fade in/out动画）
        animateTextChange(text)

        // 如果duration不大于0，立即完成这个step
        if (duration <= 0) {
            gradientProgressBar.setProgress(progress, 0L)
            // The next step is posted rather than called directly, so it runs on a later pass of
            // the main loop. removeCallbacksAndMessages can still drop it.
            handler.post {
                advanceToStep(stepIndex + 1, banners, totalSteps)
            }
            return
        }

        // 平滑更新进度条，并在完成后执行下一步
        gradientProgressBar.setProgress(progress, duration) {
            advanceToStep(stepIndex + 1, banners, totalSteps)
        }
    }

    /**
     * 文本切换动画（fade in/out）
     */
    private fun animateTextChange(newText: String) {
        // Fades out over 150 ms, swaps the text in the end action, then fades in over 150 ms, for
        // about 300 ms in all.
        progressText.animate()
            .alpha(0f)
            .setDuration(150)
            .withEndAction {
                progressText.text = newText
                progressText.animate()
                    .alpha(1f)
                    .setDuration(150)
                    .start()
            }
            .start()
    }

    /**
     * 完成进度并显示按钮
     */
    private fun completeProgressWithButton() {
        completeProgress {
            barData?.button?.let { buttonInfo ->
                viewProductsButton.text = buttonInfo.text
                viewProductsButton.visibility = View.VISIBLE

                // 安全地设置ViewAlpha
                viewProductsButton.setAlpha(0f)
                viewProductsButton.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start()

                viewProductsButtonExpose()

            }
        }
    }

    private fun viewProductsButtonExpose(){
        val map = mutableMapOf<String, String>()
        val buttonTrackInfo =
            componentData?.getJSONObject("buttonTrackInfo")
        // The exposure event carries the fields of componentData's "buttonTrackInfo" as string
        // pairs.
        map.putAll(JsonMapConverter.toStringMap(buttonTrackInfo))
        DataTrack.getInstance().viewExpose(
            null,"reasoning_bar_view_product_expo", 0, map
        )
    }

    /**
     * 完成进度，不显示按钮
     */
    private fun completeProgressWithoutButton() {
        completeProgress { }
    }

    /**
     * 完成进度动画
     */
    private fun completeProgress(onProgressComplete: () -> Unit) {
        // Timeout, the observer and the button modes can all reach this point, and only the first
        // one runs.
        if (isCompleted) {
            return
        }


        isCompleted = true

        // 停止超时（因为已经手动完成了）
        timeoutRunnable?.let { handler.removeCallbacks(it) }
        timeoutRunnable = null

        // 更新文本（使用data中的banner最后一个text）
        val lastBannerText = barData?.banner?.lastOrNull()?.text
        val completedText = lastBannerText
        
        completedText?.let {
            animateTextChange(it)
        }

        // 进度到100%
        gradientProgressBar.setProgress(1f, 300L) {
            // 进度完成后，隐藏进度条
            gradientProgressBar.animate()
                .alpha(0f)
                .setDuration(300)
                .start()
            
            // 切换到已完成图标
            statusIcon.setImageResource(R.drawable.reasoning_bar_icon_completed)

            // 执行完成回调
            onProgressComplete()
        }
    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel(context: Context) {
        try {
            // The context must be a SearchRenderContext whose baseContext is a FragmentActivity.
            // Otherwise no view model is attached and only the timeout can finish the bar.
            val renderContext = context as? SearchRenderContext ?: return
            val containerContext = renderContext.baseContext as? FragmentActivity ?: return
            val code = renderContext.searchListView.getTabCode()
            val viewModelProvider = PrefixedViewModelProvider(
                containerContext,
                ViewModelFactory()
            )
            // The view model is fetched under the current tab code.
            reasoningBarViewModel = viewModelProvider.get(code, SearchViewModel::class.java)
            
            // 注册observer，监听count变化
            reasoningBarViewModel?.count?.observeForever(completionModeObserver)
        } catch (e: Exception) {
            AppLog.errorText(TAG, "initViewModel failed: ${e.message}")
        }
    }

    /**
     * 检查并完成progress（根据completionMode）
     */
    private fun checkAndCompleteProgress(completionMode: Int) {
        // 只有当还没有完成时才执行
        if (isCompleted) {
            return
        }

        // 只有当有数据时才执行
        if (barData == null) {
            return
        }
        // Any value other than 1 or 2 leaves the bar waiting.
        when (completionMode) {
            1 -> {
                // 显示按钮的模式
                completeProgressWithButton()
            }
            2 -> {
                // 不显示按钮的模式
                completeProgressWithoutButton()
                // Mode 2 also marks loading, as the button click does in mode 1.
                reasoningBarViewModel?.markLoading()
            }
        }
    }

    /**
     * 停止所有动画
     */
    private fun stopAllAnimations() {
        gradientProgressBar.cancelAnimation()
        timeoutRunnable?.let { handler.removeCallbacks(it) }
        timeoutRunnable = null
        // A null token removes every pending callback on this handler, including steps posted by
        // advanceToStep.
        handler.removeCallbacksAndMessages(null)
        progressText.animate().cancel()
        viewProductsButton.animate().cancel()
        gradientProgressBar.animate().cancel()
    }


    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        stopAllAnimations()
        // The observer is removed only here. Detaching from the window stops the animations but
        // keeps it registered.
        reasoningBarViewModel?.count?.removeObserver(completionModeObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAllAnimations()
    }
}
