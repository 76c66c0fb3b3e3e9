/*
 * Connects AI summary card views, found inside bound adapter components, to a stream of UI states
 * for one request at a time. startOrReplace cancels earlier work, shows a Thinking state at once,
 * then collects the source's stream on the scope. Each state passes through applyState,
 * renderState and updatePinState, which reports tracking against the shared presentationState.
 * onComponentBound moves listeners and the latest state onto a newly found card. close runs once,
 * then drops callbacks and references. Only closed is atomic; the other fields are plain vars.
 */
package com.alibaba.wireless.newsearch.result.view.manager

import aisummary.model.ExpansionState
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.newsearch.result.aisummary.AiSummaryStateSource
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryAction
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryCardType
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryLifecycleCommand
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryUiState
import com.alibaba.wireless.newsearch.result.aisummary.view.AiSummaryCardView
import com.alibaba.wireless.newsearch.result.view.QuickPartnerRecyclerView
import com.alibaba.wireless.newsearch.result.view.adapter.QuickComponentAdapter
import com.alibaba.wireless.cyber.v2.model.Component
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 协调 AI 摘要卡片和上游 [AiSummaryStateSource] 的生命周期。
 *
 * 管理器响应 [QuickComponentAdapter] 的组件绑定，并把绑定的卡片交给最新调用
 * [startOrReplace] 的请求。它负责任务取消、共享的展开状态、埋点上报，以及把
 * 卡片操作转发给宿主。
 */
internal class AiSummaryCardManager(
  private var recyclerView: QuickPartnerRecyclerView?,
  private var adapter: QuickComponentAdapter?,
  private var lifecycleOwner: LifecycleOwner?,
  stateSource: AiSummaryStateSource,
  private var onCardAction: (AiSummaryCardType, AiSummaryAction) -> Unit = { _, _ -> },
  private var onReset: () -> Unit = {},
  private var onFirstContent: () -> Unit = {},
  private var onExpansionChanged: (Float?) -> Unit = {},
  private val onCardTypeChanged: (AiSummaryCardType) -> Unit = {},
  private var onPinStart: (View, (Float) -> Unit) -> Unit = { _, _ -> },
  private var onClose: () -> Unit = {},
  coroutineDispatcher: MainCoroutineDispatcher = Dispatchers.Main.immediate,
) : Closeable, QuickComponentAdapter.OnComponentBoundListener {
  // Kept nullable so close can drop it; once it is null, startOrReplace stops after applying
  // Thinking and starts no stream.
  private var stateSource: AiSummaryStateSource? = stateSource
  internal val animator = AiSummaryTrackReporter()
  // Set only by close; the stream collector, the fraction listener and the pin callback all check
  // it so late callbacks do nothing.
  internal val closed = AtomicBoolean(false)
  // Cancelled in close, which also cancels any stream still running in scope.
  private val scopeJob = SupervisorJob()
  private val scope = CoroutineScope(scopeJob + coroutineDispatcher)
  // One expansion value shared by every bound card in turn, so it survives card swaps; 1f is the
  // fully expanded value.
  internal val presentationState = ExpansionState()

  internal var card: AiSummaryCardView? = null
  private var streamJob: Job? = null
  internal var command: AiSummaryLifecycleCommand.StartOrReplace? = null
  internal var uiState: AiSummaryUiState? = null
  private var stateReady = false
  // Set when a card binds, so close sends onExpansionChanged(null) once to clear the host's value.
  private var expansionResetPending = false
  // False from the time applyState stores a state until a card renders it; updatePinState reports
  // nothing while it is false.
  private var rendered = false
  internal var pinEnabled = false
  // Makes onFirstContent fire at most once per request, on the first Content state.
  private var firstContentReported = false

  /** 思考态闪光遮罩的背景色，在卡片绑定时应用。 */
  var shimmerBackgroundColor = 0
  // Each pin captures this value; cancelPins bumps it so progress from older pins is ignored.
  private var pinGeneration = 0

  /** 取消操作固定、递增固定代际并通知宿主。 */
  fun cancelPins() {
    pinGeneration++
    card?.cancelActionPin()
    onClose()
  }

  /**
   * 将 [command] 设为当前请求，并启动它的状态流。
   *
   * [resetSharedState] 为 true 时，共享展开值被重置为完全展开并重置埋点；为 false 时，
   * 新流继承 [presentationState] 中的值。
   */
  fun startOrReplace(
    command: AiSummaryLifecycleCommand.StartOrReplace,
    resetSharedState: Boolean,
  ) {
    cancelPins()
    card?.cancelPresentation()
    streamJob?.cancel()
    streamJob = null
    // With false, the new request keeps the expansion value and tracking state of the previous
    // one.
    if (resetSharedState) {
      presentationState.publish(1f)
      animator.reset()
    }
    pinEnabled = false
    firstContentReported = false
    this.command = command
    onCardTypeChanged(command.context.cardType)
    onReset()
    // Applied before the stream starts, so the card shows Thinking even when no state source
    // remains.
    applyState(AiSummaryUiState.Thinking(command.context))

    card?.let {
      val currentRecycler = recyclerView
      val currentOwner = lifecycleOwner
      if (currentRecycler != null && currentOwner != null) {
        it.attachRecyclerView(currentRecycler, currentOwner)
      }
    }

    val currentStateSource = stateSource ?: return
    val streamJob =
      scope.launch(start = CoroutineStart.LAZY) {
        currentStateSource
          .stream(command)
          .collect { state ->
            if (!closed.get()) {
              applyState(state)
            }
          }
      }
    // 先赋值再启动，同步完成时回调也能清空该字段。
    this.streamJob = streamJob
    // An older job finishing after replacement sees a different streamJob and leaves it alone;
    // only the job that is still current clears the field.
    streamJob.invokeOnCompletion {
      if (this.streamJob === streamJob) {
        this.streamJob = null
      }
    }
    streamJob.start()
  }

  /**
   * Stops the current request (the header lost its summary card): its stream, presentation and
   * pins end; a later [startOrReplace] starts afresh.
   */
  fun handleStop() {
    cancelPins()
    card?.cancelPresentation()
    streamJob?.cancel()
    streamJob = null
    // uiState and card are kept, so a card bound later still renders the last state, but it is not
    // attached to the recycler until a new command arrives.
    command = null
  }

  /**
   * 只响应 AI 摘要组件的绑定，把其中找到的卡片设为当前卡片。
   */
  override fun onComponentBound(
    component: Component,
    view: View,
  ) {
    if (closed.get() || component.template?.componentType != AI_SUMMARY_COMPONENT_TYPE) return
    val newCard = findCardView(view) ?: return
    // Binding the same card again keeps its existing listeners and state.
    if (newCard === card) return

    cancelPins()
    // The old card is detached first so it stops publishing fractions into the shared state.
    card?.let { oldCard ->
      oldCard.cancelPresentation()
      oldCard.detachRecyclerView()
      oldCard.setOnExpansionFractionChangedListener(null)
    }
    card = newCard
    newCard.setPresentationState(presentationState)
    newCard.setListener(AiSummaryCardListener(this))
    newCard.setThinkingShimmerOverlayBackgroundColor(shimmerBackgroundColor)
    expansionResetPending = true
    // Captured so that fractions from this card are ignored once another card has replaced it.
    val boundCard = newCard
    newCard.setOnExpansionFractionChangedListener { fraction ->
      if (!closed.get() && card === boundCard) {
        presentationState.publish(fraction)
        onExpansionChanged(fraction)
        updatePinState()
      }
    }
    if (command != null) {
      val currentRecycler = recyclerView
      val currentOwner = lifecycleOwner
      if (currentRecycler != null && currentOwner != null) {
        newCard.attachRecyclerView(currentRecycler, currentOwner)
      }
    }
    // Brings a newly bound card up to the latest state, with its tracking, without waiting for the
    // stream.
    uiState?.let { renderState(newCard, it) }
  }

  /**
   * 按当前展开值为已渲染的状态上报埋点；内容完成的原位埋点只在 [pinEnabled] 时上报。
   */
  internal fun updatePinState() {
    val ready = rendered && command != null
    if (!ready) return
    when (val state = uiState) {
      is AiSummaryUiState.Thinking -> {
        // A value of 0 or less means fully collapsed, for example a fraction of 0f from the card;
        // sticky Thinking is reported only when trackInfo is not empty.
        if (presentationState.value <= 0f && !state.trackInfo.isEmpty()) {
          animator.reportThinkingSticky(state.trackInfo)
        }
      }
      is AiSummaryUiState.Content -> {
        if (presentationState.value <= 0f) {
          animator.reportStickyDone(state.head.trackInfo)
        } else {
          // While partly or fully expanded, the in-place done event needs both a finished
          // transport and pinEnabled, which this class only ever sets to false.
          if (state.transportFinished && pinEnabled) {
            animator.reportInplaceDone(state.finishTrackInfo)
          }
        }
      }
      is AiSummaryUiState.Failure -> {}
      null -> {}
    }
  }

  private fun renderState(
    view: AiSummaryCardView,
    state: AiSummaryUiState,
  ) {
    val isFailure = state is AiSummaryUiState.Failure
    // A failure ends any action pin before the card shows the error.
    if (isFailure) {
      cancelPins()
    }
    view.render(state)
    rendered = true
    when (state) {
      is AiSummaryUiState.Thinking -> {
        val trackInfo = state.context.mainTrackInfo
        // Thinking in-place tracking is sent on every Thinking render, including a re-render on a
        // newly bound card.
        animator.reportThinkingInplace(trackInfo.expoData, trackInfo.spmd)
      }
      is AiSummaryUiState.Failure -> {
        animator.reportFailed(state.trackInfo)
      }
      is AiSummaryUiState.Content -> {}
    }
    updatePinState()
  }

  private fun applyState(state: AiSummaryUiState) {
    if (state is AiSummaryUiState.Content && !firstContentReported) {
      firstContentReported = true
      onFirstContent()
    }
    uiState = state
    // Without a card this stays false, so no tracking is reported until a card binds and renders
    // the state.
    rendered = false
    card?.let { renderState(it, state) }
  }

  /** 分发当前卡片的操作；发散型卡片会先开始操作固定动画。 */
  fun dispatchAction(
    cardType: AiSummaryCardType,
    action: AiSummaryAction,
  ) {
    // The pin runs only when both the passed type and the current command's type are DIVERGE, and
    // a card is bound.
    if (cardType == AiSummaryCardType.DIVERGE) {
      card?.let { currentCard ->
        if (command?.context?.cardType == AiSummaryCardType.DIVERGE) {
          val generation = ++pinGeneration
          val pinView = currentCard.prepareActionPin()
          // Progress from 0 to 1 shrinks the card from this value to 0; with base 0.8 and progress
          // 0.5 the fraction becomes 0.4.
          val baseFraction = currentCard.expansionFraction()
          onPinStart(pinView) { progress ->
            if (
              !closed.get() &&
              generation == pinGeneration &&
              card === currentCard &&
              command?.context?.cardType == AiSummaryCardType.DIVERGE
            ) {
              currentCard.setExpansionFraction((1f - progress) * baseFraction)
            }
          }
        }
      }
    }
    // The action is forwarded whether or not a pin started.
    onCardAction(cardType, action)
  }

  override fun close() {
    // Repeated calls return here, so the cleanup below runs once.
    if (!closed.compareAndSet(false, true)) return
    cancelPins()
    adapter?.removeBoundListener(this)
    streamJob?.cancel()
    streamJob = null
    scopeJob.cancel()
    stateSource = null
    card?.cancelPresentation()
    card?.detachRecyclerView()
    card?.setOnExpansionFractionChangedListener(null)
    // A no-op listener replaces the manager so the detached card can no longer call back into it.
    card?.setListener(AiSummaryCardView.Listener.noOpListener())
    card = null
    if (expansionResetPending) {
      expansionResetPending = false
      onExpansionChanged(null)
    }
    command = null
    uiState = null
    rendered = false
    pinEnabled = false
    // Callbacks are replaced with no-ops to release the host's lambdas.
    onCardAction = { _, _ -> }
    onReset = {}
    onFirstContent = {}
    onExpansionChanged = {}
    onPinStart = { _, _ -> }
    onClose = {}
    lifecycleOwner = null
    adapter = null
    recyclerView = null
  }

  private companion object {
    const val AI_SUMMARY_COMPONENT_TYPE = "search_ai_summary_card"

    /** 在视图树中递归查找第一个 [AiSummaryCardView]。 */
    fun findCardView(view: View): AiSummaryCardView? {
      // Depth-first search: the view itself is checked first, then each child in index order, and
      // the first match wins.
      if (view is AiSummaryCardView) return view
      if (view !is ViewGroup) return null
      for (index in 0 until view.childCount) {
        val found = findCardView(view.getChildAt(index))
        if (found != null) return found
      }
      return null
    }
  }
}
