/*
 * Acts as a native component that shows a thinking placeholder: a title, an animated image and a
 * Lottie animation. Every constructor resolves the ImageService and then calls initView, which
 * inflates the layout, looks up the three child views and applies sizes and padding from
 * DpConstants. onUpdate loads the image and starts the animation from fixed remote addresses, and
 * onDestroy does no cleanup.
 */
package com.alibaba.wireless.aisearch.view.preference

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import service.ServiceLocator
import utils.RecyclerViewUtils

class AIPreferenceBarLoadingView : FrameLayout, INativeComponent {
    private lateinit var thinkTitle: TextView
    private lateinit var loadingGif: AlibabaImageView
    private lateinit var thinkLottie: SafeLottieAnimationView
    /**
     * This val has no initializer, so each constructor must assign it; each one does so before
     * initView.
     */
    private val imageService: ImageService

    constructor(context: Context) : super(context) {
        imageService = ServiceLocator.get(ImageService::class.java)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        imageService = ServiceLocator.get(ImageService::class.java)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        imageService = ServiceLocator.get(ImageService::class.java)
        initView()
    }

    /**
     * Each call binds the image again and sets the animation source again before playAnimation, so
     * repeated updates restart the animation rather than building on the earlier state.
     */
    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        loadingGif.run {
            imageService.bindImage(
                this,
                "https://images.example/loading-105-105.gif",
            )
        }
        thinkLottie.run {
            // This runs before the scale type and the animation source are set.
            RecyclerViewUtils.initLottie(this)
            scaleType = ImageView.ScaleType.FIT_XY
            setAnimationFromUrl("https://assets.example/lottie/thinking.json")
            playAnimation()
        }
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }

    /**
     * The three lateinit views get their values only here, so reading any of them before initView
     * has run throws UninitializedPropertyAccessException.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(
            R.layout.ai_preference_bar_loading_view,
            this,
            true,
        ).run {
            thinkTitle = findViewById(R.id.tv_think_title)
            loadingGif = findViewById(R.id.iv_thinking_gif)
            thinkLottie = findViewById(R.id.ai_thinking_lottie)
        }
        with(thinkLottie) {
            // The safe call skips the height change when the view has no layout params.
            layoutParams?.height = DpConstants.lottieHeight()
            setPadding(
                0,
                DpConstants.lottieTopPadding(),
                0,
                DpConstants.lottieBottomPadding(),
            )
        }
        with(thinkTitle) {
            // COMPLEX_UNIT_PX makes the value from titleTextSize count as raw pixels, not as sp.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.titleTextSize())
            setPadding(DpConstants.titleLeftPadding(), 0, 0, 0)
        }
    }

    companion object {
        const val COMPONENT_TYPE = "ai_search_scorer_loading"
    }
}
