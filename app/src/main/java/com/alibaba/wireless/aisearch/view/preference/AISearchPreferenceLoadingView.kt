/*
 * Native component that shows a thinking indicator made of a title, an image and a Lottie
 * animation. The constructors inflate a fixed layout, and sizes and paddings from DpConstants are
 * applied once. Every onUpdate call binds a remote GIF through the located ImageService and starts
 * an animation loaded by URL. COMPONENT_TYPE is the type string for this component.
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
import utils.RecyclerViewUtils
import service.ServiceLocator

class AISearchPreferenceLoadingView : FrameLayout, INativeComponent {

    companion object {
        const val COMPONENT_TYPE = "ai_search_scorer_loading"
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Assigned in init, which runs after the superclass constructor whichever of the three
     * constructors is used.
     */
    private var thinkTitle: TextView
    private var loadingGif: AlibabaImageView
    private var thinkLottie: SafeLottieAnimationView
    private val imageService: ImageService = ServiceLocator.get(ImageService::class.java)

    init {
        // With attachToRoot true, the returned view is this FrameLayout, and findViewById searches
        // the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.ai_search_preference_bar_loading_view, this, true)
        thinkTitle = view.findViewById(R.id.tv_think_title)
        loadingGif = view.findViewById(R.id.iv_thinking_gif)
        thinkLottie = view.findViewById(R.id.ai_thinking_lottie)

        // Height is changed only if the inflated view has layout params, and the change happens
        // before the first layout pass.
        thinkLottie.layoutParams?.height = DpConstants.thinkLottieHeight
        thinkLottie.setPadding(0, DpConstants.thinkLottiePaddingTop, 0, DpConstants.thinkLottiePaddingBottom)

        // COMPLEX_UNIT_PX treats the DpConstants value as pixels, not sp.
        thinkTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.thinkTitleTextSize)
        thinkTitle.setPadding(DpConstants.thinkTitlePaddingLeft, 0, 0, 0)
    }

    /**
     * The component data is not read, and each update rebinds the same GIF and restarts the same
     * animation. FIT_XY stretches the animation to the bounds whose height init fixed.
     */
    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        imageService.bindImage(loadingGif, "https://images.example/loading/thinking.gif")
        RecyclerViewUtils.initLottie(thinkLottie)
        thinkLottie.scaleType = ImageView.ScaleType.FIT_XY
        thinkLottie.setAnimationFromUrl("https://assets.example/lottie/thinking/lottie.json")
        thinkLottie.playAnimation()
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }

}
