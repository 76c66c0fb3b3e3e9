/*
 * Hosts the AI summary card: it inflates the card layout, hands rendering to an
 * AiSummaryCardRenderer and forwards the renderer's callbacks to whichever Listener is currently
 * set. A shared ExpansionState holds the expansion fraction, which both this view and the renderer
 * read. When a RecyclerView is attached, expand and cancel requests go through a
 * PinExpandableScrollBridge; otherwise they act on the card layout directly. The view stays hidden
 * until the first render, and onDestroy detaches the list, clears the listeners and disposes the
 * renderer.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryAction
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryCardType
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryUiState
import com.alibaba.wireless.newsearch.result.commonui.pinexpandable.PinExpandableCardLayout
import com.alibaba.wireless.newsearch.result.commonui.pinexpandable.PinExpandableScrollBridge
import aisummary.model.ExpansionState

/**
 * AI 总结卡片视图。
 */
class AiSummaryCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), INativeComponent {

    /**
     * 卡片事件回调。
     */
    interface Listener {
        /**
         * Implementers must supply this method and onRetry; the three-argument overload and the
         * other hooks have defaults.
         */
        fun onAction(cardType: AiSummaryCardType, action: AiSummaryAction)

        /** 带 trackInfo 的版本：默认转发到两参数版本。 */
        fun onAction(cardType: AiSummaryCardType, action: AiSummaryAction, trackInfo: Map<String, Any?>) {
            onAction(cardType, action)
        }
        fun onRetry()

        /** 点击展开时触发。 */
        fun onExpandClick() {}

        /**
         * 本轮内容展示完成时触发。
         */
        fun onContentPresentationComplete() {}

        companion object {
            /**
             * One shared instance that overrides only the required methods, so every default hook
             * on it does nothing.
             */
            private val noOp = object : Listener {
                override fun onAction(cardType: AiSummaryCardType, action: AiSummaryAction) {}
                override fun onRetry() {}
            }

            fun noOpListener(): Listener = noOp
        }
    }

    private val cardLayout: PinExpandableCardLayout
    private val renderer: AiSummaryCardRenderer
    private val optionsAnchor: View
    /**
     * Starts at ExpansionState(0) and is passed to the renderer; setPresentationState replaces it
     * on both sides.
     */
    private var presentationState = ExpansionState(0)
    private var scrollBridge: PinExpandableScrollBridge? = null
    /**
     * Starts as the no-op listener, so callbacks that arrive before setListener are dropped.
     */
    private var listener: Listener = Listener.noOpListener()

    init {
        setBackgroundWhite()
        LayoutInflater.from(context).inflate(R.layout.ai_summary_card, this, true)
        cardLayout = findViewById(R.id.ai_summary_pin_expandable_layout)
        optionsAnchor = findViewById(R.id.pin_expandable_shared_footer)
        // Arrow taps in the renderer call back into requestExpandAtTop, so they take the same
        // bridge-or-layout path as external expand requests.
        renderer = AiSummaryCardRenderer(cardLayout, presentationState, ::expandFromArrow)
        // Each forwarder reads the listener field when the callback fires, so a later setListener
        // takes effect without registering again.
        renderer.setListener(object : AiSummaryCardRenderer.Listener {
            override fun onAction(cardType: AiSummaryCardType, action: AiSummaryAction, trackInfo: Map<String, Any?>) = listener.onAction(cardType, action, trackInfo)
            override fun onAction(cardType: AiSummaryCardType, action: AiSummaryAction) = listener.onAction(cardType, action)
            override fun onRetry() = listener.onRetry()
            override fun onExpandClick() = listener.onExpandClick()
            override fun onContentPresentationComplete() = listener.onContentPresentationComplete()
        })
        // Kept hidden until render first runs.
        visibility = View.GONE
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        // Closes the scroll bridge first, then clears the fraction listener and callbacks, so the
        // disposed renderer is not driven or heard afterwards.
        detachRecyclerView()
        setOnExpansionFractionChangedListener(null)
        listener = Listener.noOpListener()
        renderer.dispose()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }


    internal fun render(state: AiSummaryUiState) {
        // A failure cancels any pending scroll-driven expand before the failure content is drawn.
        if (state is AiSummaryUiState.Failure) {
            scrollBridge?.cancelPendingExpand()
        }
        // The background is transparent only when backgroundUrl is non-blank; a null or blank URL
        // gives the white background.
        setBackgroundTransparent(!state.context.backgroundUrl.isNullOrBlank())
        visibility = View.VISIBLE
        renderer.render(state)
    }

    fun attachRecyclerView(recyclerView: RecyclerView, lifecycleOwner: LifecycleOwner) {
        // Closes any previous bridge, so at most one stays attached.
        detachRecyclerView()
        scrollBridge = PinExpandableScrollBridge(recyclerView, cardLayout, lifecycleOwner)
    }

    fun cancelPresentation() {
        scrollBridge?.cancelPendingExpand()
        renderer.stopPresentation()
    }

    fun detachRecyclerView() {
        scrollBridge?.close()
        scrollBridge = null
    }

    fun requestExpandAtTop() {
        val bridge = scrollBridge
        if (bridge != null) {
            bridge.startExpand()
        } else {
            cardLayout.expandFully()
        }
    }

    fun expansionFraction(): Float = presentationState.fraction()

    fun setExpansionFraction(fraction: Float) {
        presentationState.updateFraction(fraction)
        // The layout gets the fraction read back from the state, not the raw argument.
        cardLayout.setExpansionFraction(presentationState.fraction())
    }

    fun setPresentationState(state: ExpansionState) {
        presentationState = state
        // Only the renderer is told; the card layout keeps its current fraction until
        // setExpansionFraction is called.
        renderer.setPresentationState(state)
    }

    private fun expandFromArrow() {
        requestExpandAtTop()
    }

    /** 注册展开分数变化监听，注册时立即回调当前分数。 */
    fun setOnExpansionFractionChangedListener(listener: ((Float) -> Unit)?) {
        renderer.setExpansionListener(listener)
        // Fires once at once with the current fraction; passing null clears the renderer's
        // listener and fires nothing.
        listener?.invoke(presentationState.fraction())
    }

    fun setThinkingShimmerOverlayBackgroundColor(color: Int) {
        // Looks the overlay up on each call, so it must exist in the inflated layout.
        findViewById<AiSummaryThinkingShimmerOverlayView>(R.id.ai_summary_thinking_shimmer_overlay)
            .setBackgroundColor(color)
    }

    internal fun pinLayout(): PinExpandableCardLayout = cardLayout

    internal fun isTyping(): Boolean = renderer.isAnimating()

    internal fun renderedHeaderText(): String = renderer.currentHeaderText()

    internal fun isFailureVisible(): Boolean = renderer.isFailureVisible()

    fun cancelActionPin() {
        cardLayout.cancelAnimation()
    }

    /**
     * 打断当前展开会话（无会话时取消布局动画），返回选项锚点 view（[optionsAnchor]）。
     */
    fun prepareActionPin(): View {
        val bridge = scrollBridge
        // With a bridge, only its pending expand is cancelled; the layout animation is cancelled
        // only when no list is attached.
        if (bridge != null) {
            bridge.cancelPendingExpand()
        } else {
            cardLayout.cancelAnimation()
        }
        return optionsAnchor
    }
}
