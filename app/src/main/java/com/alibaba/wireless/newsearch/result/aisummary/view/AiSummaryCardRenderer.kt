/*
 * Drives a pinned, expandable AI summary card through its thinking, content and failure states,
 * with render() as the single entry point for new UI state. Thinking and Failure reset all
 * per-request state. Content starts a chain of reveals: the title is typed first, the body
 * paragraphs play once the header finishes, and the options are revealed once the body finishes.
 * Body and options that arrive too early wait in pending slots, and each reveal's completion
 * callback flushes them in that order. A minimum height captured from the thinking view stops the
 * card from shrinking suddenly; once every reveal settles, that floor is released or animated down
 * and onContentPresentationComplete fires once per request. Generation counters make posted
 * callbacks and animator ends from an older request do nothing, and dispose() detaches every
 * listener.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Rect
import android.text.method.LinkMovementMethod
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.newsearch.result.aisummary.StreamLogger
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryAction
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryCardType
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryOption
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryUiState
import com.alibaba.wireless.newsearch.result.commonui.pinexpandable.PinExpandableCardLayout
import kotlin.math.roundToInt
import service.ServiceLocator
import aisummary.model.ExpansionState

/**
 * Binds every child view once from cardLayout. presentationState supplies the expansion fraction
 * reused on each showSlot and height refresh, and onExpandRequest is invoked by both the header
 * and failure expand buttons.
 */
internal class AiSummaryCardRenderer(
    internal val cardLayout: PinExpandableCardLayout,
    internal var presentationState: ExpansionState,
    private val onExpandRequest: () -> Unit,
) {
    /**
     * The header slot: its background is headerSurface, it swallows clicks, and it hosts the
     * enlarged touch area for the expand button.
     */
    private val headerContainer: View =
        cardLayout.findViewById(R.id.pin_expandable_header_slot)
    internal val headerText: TextView = cardLayout.findViewById(R.id.ai_summary_header_text)
    private val headerIcon: TextView = cardLayout.findViewById(R.id.ai_summary_header_icon)
    private val headerImage: AlibabaImageView = cardLayout.findViewById(R.id.ai_summary_header_image)
    private val expandButton: View = cardLayout.findViewById(R.id.ai_summary_expand_button)
    private val skeletonSurface: LinearLayout = cardLayout.findViewById(R.id.ai_summary_skeleton_surface)
    internal val resultContainer: LinearLayout = cardLayout.findViewById(R.id.ai_summary_result_container)
    internal val promptBodySurface: LinearLayout =
        cardLayout.findViewById(R.id.ai_summary_prompt_body_surface)
    internal val bodyText: TextView = cardLayout.findViewById(R.id.ai_summary_body)
    private val focusOptionsList: DirectionalHorizontalRecyclerView =
        cardLayout.findViewById(R.id.ai_summary_focus_options)
    private val divergeOptionsView: AiSummaryDivergeOptionsView =
        cardLayout.findViewById(R.id.pin_expandable_shared_footer)
    /**
     * Receives every state through bindState at the start of render, before the renderer branches
     * on the state type.
     */
    internal val sharedFooterController =
        AiSummaryOptionsPinController(cardLayout, headerContainer, divergeOptionsView)
    /**
     * Read once at construction so setSharedFooterVisibility can restore it after zeroing the
     * margin; falls back to 0 when the card has no margin params.
     */
    private val defaultBottomMargin =
        (cardLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    private val failureContainer: FrameLayout =
        cardLayout.findViewById(R.id.ai_summary_failure_container)
    private val failureExpanded: LinearLayout =
        cardLayout.findViewById(R.id.ai_summary_failure_expanded)
    private val failureCompact: ConstraintLayout =
        cardLayout.findViewById(R.id.ai_summary_failure_compact)
    private val failureImage: AlibabaImageView =
        cardLayout.findViewById(R.id.ai_summary_failure_image)
    private val failureText: TextView =
        cardLayout.findViewById(R.id.ai_summary_failure_text)
    private val retryButton: TextView =
        cardLayout.findViewById(R.id.ai_summary_retry_button)
    private val failureTitleIcon: AlibabaImageView =
        cardLayout.findViewById(R.id.ai_summary_failure_title_icon)
    private val failureCompactText: TextView =
        cardLayout.findViewById(R.id.ai_summary_failure_compact_text)
    private val failureCompactRetryButton: TextView =
        cardLayout.findViewById(R.id.ai_summary_failure_compact_retry_button)
    private val failureExpandButton: View =
        cardLayout.findViewById(R.id.ai_summary_failure_expand_button)
    /**
     * Kept as a field because updateHeaderSurface switches its section between TOP and FULL as the
     * card expands.
     */
    private val headerSurface = AiSummaryCardDrawable(cardLayout.resources, AiSummaryCardSurfaceSection.TOP)
    private val thinkingMotion: AiSummaryThinkingMotionUi = AiSummaryThinkingMotionController(cardLayout)
    /**
     * Maps a position parsed from a body link to its action; replaced on every body bind and
     * emptied when the body is null or a request resets.
     */
    private var actionsByPosition: Map<Int, AiSummaryAction> = emptyMap()
    private var trackInfoByPosition: Map<Int, Map<String, Any?>> = emptyMap()
    /**
     * Paragraph positions already reported by the body controller. Set.add returns false for a
     * repeat, so each position triggers presentDivergeOptions only once.
     */
    private val revealedPositions = mutableSetOf<Int>()
    internal val markdownRenderer: AiSummaryMarkdownTextRenderer =
        MarkwonTextRenderer(cardLayout.context) { destination -> handleLinkClick(destination) }
    /**
     * Types the title in pieces from CodePointSplitter.splitCodePoints and relayouts after each
     * step. On finish it flushes the pending body before the pending options, because bindOptions
     * waits on bodyRevealed, which only bindBody and the body controller change.
     */
    private val headerTypewriter = TypewriterRevealer(
        CodePointSplitter::splitCodePoints,
        { text ->
            headerText.text = text
            refreshLayout()
        },
        {
            headerRevealed = true
            flushPendingBody()
            flushPendingOptions()
            settleContentHeightFloorIfReady()
        },
    )
    /**
     * Plays the body segments, reporting each revealed paragraph position. On finish it marks the
     * body revealed, then gives waiting focus options and diverge options a chance to show, and
     * then tries to settle the height floor.
     */
    private val bodyTypewriter = ParagraphRevealController(
        { text: android.text.Spanned ->
            bodyText.text = text
            refreshLayout()
        },
        { position: Int -> onParagraphRevealed(position) },
        {
            bodyRevealed = true
            flushPendingOptions()
            presentDivergeOptions()
            settleContentHeightFloorIfReady()
        },
    )
    /**
     * Clicks on focus chips without an action are ignored.
     */
    private val focusOptionsAdapter = AiSummaryFocusOptionsAdapter { item ->
        item.action?.let { dispatchAction(it, item.trackInfo) }
    }
    private var currentOptions: List<AiSummaryOption> = emptyList()
    /**
     * Each batch is handed to showFocusPresentation, which keeps only Focus entries, and settling
     * is retried because a batch can be the last step in the reveal chain.
     */
    private val optionsRevealer = StaggeredRevealer<AiSummaryOption>(
        onBatch = { allOptions ->
            showFocusPresentation(allOptions)
            settleContentHeightFloorIfReady()
        },
        onDone = { refreshLayout() },
    )
    private var currentTitle: String? = null
    internal var headerRevealed = false
    internal var bodyRevealed = false
    /**
     * Latest Content whose body is held back until the header finishes typing; flushPendingBody
     * clears it before binding again.
     */
    private var pendingBodyState: AiSummaryUiState.Content? = null
    /**
     * Latest non-diverge Content whose options wait for both header and body; only bindOptions or
     * a reset clears it.
     */
    private var pendingOptionsState: AiSummaryUiState.Content? = null
    /**
     * Markdown last handed to the body controller; an identical body in a later streaming chunk is
     * skipped, so reveal does not restart.
     */
    private var lastBodyMarkdown: String? = null
    internal var cardType: AiSummaryCardType? = null
    /**
     * Position from a clicked body link in a diverge card, kept until an option with that position
     * can be selected or until no more options can arrive.
     */
    private var pendingBodyPosition: Int? = null
    /**
     * When true, position 0 counts as revealed while filtering diverge options.
     */
    internal var includeFirstOption = false
    /**
     * Only holds Content whose card type is DIVERGE; presentDivergeOptions does nothing while it
     * is null.
     */
    private var latestDivergeState: AiSummaryUiState.Content? = null
    /**
     * Re-entrancy guard: presenting can fire the diverge view's state listener, which calls
     * settle, and settle refuses to run while this is set.
     */
    private var presentingOptions = false
    internal var settlePending = false
    private var failureShown = false
    /**
     * True from Thinking until the first Content, which uses it to capture the thinking-state body
     * height as the floor.
     */
    private var initialBodyPending = false
    private var bodyComplete = false
    /**
     * Set for the duration of a Content render so diverge presentation and settling run once at
     * its end rather than in the middle of binding.
     */
    internal var bodyUpdating = false
    /**
     * Minimum height in pixels for the whole result area, footer included; 0 means no floor.
     */
    internal var bodyContentFloor = 0
    internal var heightAnimator: ValueAnimator? = null
    /**
     * Increased whenever a height animation is cancelled or started; an animator's end callback
     * acts only if the value has not changed since it started.
     */
    internal var animationGeneration = 0
    /**
     * Increased by beginRequest; postIfCurrent drops posted work captured under an older value.
     */
    private var resetGeneration = 0
    internal var bodyStarted = false
    /**
     * Ensures onContentPresentationComplete fires at most once per request; beginRequest clears
     * it.
     */
    private var completionNotified = false
    private var disposed = false
    private var optionsCardType: AiSummaryCardType? = null
    internal var expansionListener: ((Float) -> Unit)? = null
    private var listener: Listener = Listener.DEFAULT
    private val animateTitle = true
    private val animateOptions = true

    init {
        // The header draws the top of the card, the skeleton and body surfaces draw the bottom,
        // and the failure view draws a full card on its own.
        headerContainer.background = headerSurface
        skeletonSurface.background = AiSummaryCardDrawable(
            cardLayout.resources,
            AiSummaryCardSurfaceSection.BOTTOM,
        )
        promptBodySurface.background = AiSummaryCardDrawable(
            cardLayout.resources,
            AiSummaryCardSurfaceSection.BOTTOM,
        )
        failureContainer.background = AiSummaryCardDrawable(
            cardLayout.resources,
            AiSummaryCardSurfaceSection.FULL,
        )
        focusOptionsList.layoutManager =
            LinearLayoutManager(cardLayout.context, RecyclerView.HORIZONTAL, false)
        focusOptionsList.adapter = focusOptionsAdapter
        divergeOptionsView.setOnActionListener { option ->
            option.action?.let { dispatchAction(it, option.trackInfo) }
        }
        // A change in the diverge view's presentation can end the reveal that settling was waiting
        // on, so both layout and settling are retried.
        divergeOptionsView.setOnPresentationStateChangedListener {
            refreshLayout()
            settleContentHeightFloorIfReady()
        }
        // LinkMovementMethod makes the rendered link spans clickable; their destinations reach
        // handleLinkClick through the markdown renderer. A transparent highlight hides the
        // pressed-link tint.
        bodyText.movementMethod = LinkMovementMethod.getInstance()
        bodyText.highlightColor = Color.TRANSPARENT
        bodyText.setOnTouchListener(ScrollIntentTouchListener(bodyText))
        retryButton.setOnClickListener {
            listener.onRetry()
        }
        failureCompactRetryButton.setOnClickListener {
            listener.onRetry()
        }
        failureExpandButton.setOnClickListener {
            onExpandRequest()
        }
        expandButton.setOnClickListener {
            // The listener is told about the click before the card itself is asked to expand.
            if (canExpandFromHeader()) {
                listener.onExpandClick()
                onExpandRequest()
            }
        }
        // 仅拦截点击，不做处理。
        failureCompact.setOnClickListener { }
        headerContainer.setOnClickListener { }
        // Header size changes move the expand button, so the touch area is rebuilt unless the
        // renderer is disposed.
        headerContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (!disposed) {
                updateExpandTouchDelegate()
            }
        }
        cardLayout.setOnGeometryChangedListener {
            updateExpandTouchDelegate()
        }
        // Each expansion step forwards the fraction, reselects the header surface, cross-fades the
        // failure views and rechecks whether the header expand button applies.
        cardLayout.setOnExpansionFractionChangedListener { fraction ->
            expansionListener?.invoke(fraction)
            updateHeaderSurface(fraction)
            updateFailureFade(fraction)
            updateExpandButton()
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setExpansionListener(listener: ((Float) -> Unit)?) {
        expansionListener = listener
    }

    fun setPresentationState(state: ExpansionState) {
        // Stores the state first so later height refreshes reuse the same fraction.
        presentationState = state
        cardLayout.setExpansionFraction(state.fraction)
    }

    fun render(state: AiSummaryUiState) {
        // After dispose every state is ignored, including the shared footer binding.
        if (disposed) return
        sharedFooterController.bindState(state)
        when (state) {
            // 新请求从这里清空上一轮视图状态。
            is AiSummaryUiState.Thinking -> {
                // A new request: bumps the generation, drops the floor without relayout and stops
                // all reveals before clearing the state they would read.
                beginRequest()
                clearContentHeightFloor(false)
                headerTypewriter.cancel()
                bodyTypewriter.cancel()
                optionsRevealer.cancel()
                currentTitle = null
                headerRevealed = false
                bodyRevealed = false
                pendingBodyState = null
                pendingOptionsState = null
                lastBodyMarkdown = null
                actionsByPosition = emptyMap()
                trackInfoByPosition = emptyMap()
                cardType = null
                pendingBodyPosition = null
                includeFirstOption = false
                revealedPositions.clear()
                divergeOptionsView.cancelReveal()
                // Runs before optionsCardType is cleared; for a diverge card it reserves the
                // footer and shows its loading state.
                prepareOptionsArea(state.context.cardType)
                optionsCardType = null
                currentOptions = emptyList()
                failureShown = false
                // The next Content will capture the height of this thinking view as the floor.
                initialBodyPending = true
                bodyComplete = false
                headerContainer.visibility = View.VISIBLE
                headerIcon.visibility = View.VISIBLE
                bindHeaderImage(state.imageUrl)
                thinkingMotion.submitThinking(state.text)
                resultContainer.visibility = View.GONE
                failureContainer.visibility = View.GONE
                cardLayout.setCollapsedVisibleHeight(0)
                // Thinking uses the expanded slot with no collapsed peek height, at the fraction
                // the card is presented with.
                cardLayout.showSlot(
                    PinExpandableCardLayout.Slot.EXPANDED,
                    true,
                    expansionFraction = presentationState.fraction,
                )
                updateHeaderSurfaceWhenReady()
            }

            is AiSummaryUiState.Content -> {
                bodyUpdating = true
                // Only the first Content of a request marks the body as started and re-arms the
                // completion callback; later streaming chunks leave both alone.
                if (!bodyStarted) {
                    bodyStarted = true
                    completionNotified = false
                }
                latestDivergeState = state.takeIf {
                    it.context.cardType == AiSummaryCardType.DIVERGE
                }
                cardType = state.context.cardType
                if (initialBodyPending) {
                    // 以思考态的正文高度作为下限，避免切换到回答时卡片跳动。
                    cancelHeightAnimation()
                    // A negative measured height counts as 0, which means no floor.
                    bodyContentFloor =
                        cardLayout.currentBodyContentHeight().takeIf { it >= 0 } ?: 0
                    applyContentHeightFloor()
                }
                initialBodyPending = false
                thinkingMotion.hide()
                // Settling only proceeds once the transport reports finished; intermediate chunks
                // keep this false.
                bodyComplete = state.transportFinished
                failureShown = false
                headerContainer.visibility = View.VISIBLE
                headerIcon.visibility = View.VISIBLE
                bindHeaderImage(state.head.imageUrl)
                resultContainer.visibility = View.VISIBLE
                failureContainer.visibility = View.GONE
                // Only a new title restarts the whole reveal chain: the body and options are reset
                // and the title is typed from an empty string. Chunks with the same title continue
                // the current reveal.
                if (currentTitle != state.head.text) {
                    currentTitle = state.head.text
                    headerText.applyGradient(state.head.text)
                    headerRevealed = false
                    includeFirstOption = false
                    bodyTypewriter.cancel()
                    bodyRevealed = false
                    revealedPositions.clear()
                    lastBodyMarkdown = null
                    pendingBodyState = null
                    resetOptions(state.context.cardType, true)
                    headerText.text = ""
                    headerTypewriter.reveal(state.head.text, animateTitle)
                }
                // Both binds may defer into the pending slots if the header or body has not
                // finished revealing yet.
                bindBody(state)
                bindOptions(state)
                cardLayout.setCollapsedVisibleHeight(0)
                cardLayout.showSlot(
                    PinExpandableCardLayout.Slot.COLLAPSED,
                    true,
                    expansionFraction = presentationState.fraction,
                )
                updateHeaderSurfaceWhenReady()
                // Diverge presentation and settling were blocked while bodyUpdating was set, so
                // they run here once for the whole chunk.
                bodyUpdating = false
                presentDivergeOptions()
                settleContentHeightFloorIfReady()
            }

            // 失败态只保留失败反馈面，隐藏标题栏与回答区。
            is AiSummaryUiState.Failure -> {
                // Failure invalidates any work posted for the previous request and stops the
                // card's own animation before clearing content state.
                beginRequest()
                cardLayout.cancelAnimation()
                clearContentHeightFloor(false)
                headerTypewriter.cancel()
                bodyTypewriter.cancel()
                optionsRevealer.cancel()
                currentTitle = null
                headerRevealed = false
                bodyRevealed = false
                pendingBodyState = null
                pendingOptionsState = null
                cardType = null
                trackInfoByPosition = emptyMap()
                pendingBodyPosition = null
                includeFirstOption = false
                revealedPositions.clear()
                initialBodyPending = false
                thinkingMotion.hide()
                bodyComplete = false
                failureShown = true
                // Hiding the shared footer restores the card's original bottom margin.
                setSharedFooterVisibility(View.GONE)
                divergeOptionsView.clear()
                headerContainer.visibility = View.GONE
                resultContainer.visibility = View.GONE
                failureContainer.visibility = View.VISIBLE
                failureText.text = state.context.failureState.title
                failureCompactText.text = state.context.failureState.title
                failureCompactText.applyGradient(state.context.failureState.title)
                retryButton.text = state.context.failureState.buttonText
                failureCompactRetryButton.text = state.context.failureState.buttonText
                // A blank image URL uses the bundled placeholder; otherwise the image service
                // binds the URL if one can be found.
                if (state.context.failureState.imageUrl.isBlank()) {
                    failureImage.setImageResource(R.drawable.ai_summary_failure_placeholder)
                } else {
                    imageService()?.bindImage(failureImage, state.context.failureState.imageUrl)
                }
                failureTitleIcon.visibility = View.VISIBLE
                // The previous icon is cleared first, so a blank URL leaves the view visible but
                // empty.
                failureTitleIcon.setImageDrawable(null)
                if (state.context.failureState.titleIconUrl.isNotBlank()) {
                    imageService()?.bindImage(failureTitleIcon, state.context.failureState.titleIconUrl)
                }
                // Failure keeps a 40dp strip visible when collapsed; for example, density 3.0
                // gives 120 px.
                cardLayout.setCollapsedVisibleHeight(
                    cardLayout.resources.displayMetrics.density.times(40f).roundToInt(),
                )
                cardLayout.showSlot(
                    PinExpandableCardLayout.Slot.COLLAPSED,
                    true,
                    expansionFraction = presentationState.fraction,
                )
                // Applied at once for the current fraction, since the fraction listener only fires
                // when the fraction changes.
                updateFailureFade(presentationState.fraction)
                updateExpandButton()
            }
        }
    }

    fun handleLinkClick(destination: String) {
        // Destinations without a parsable position, or positions without an action, are ignored
        // without dispatching anything.
        val fixedPosition = parsePosition(destination) ?: return
        val action = actionsByPosition[fixedPosition] ?: return
        if (cardType == AiSummaryCardType.DIVERGE) {
            // The matching diverge option is selected now if it is present; otherwise the position
            // waits for a later presentDivergeOptions.
            pendingBodyPosition = fixedPosition
            selectPendingBodyPosition()
            // Once the body is complete and no option reveal is running or pending, no new option
            // can match, so an unmatched position is logged and dropped.
            if (bodyComplete &&
                pendingOptionsState == null &&
                !optionsRevealer.isRunning &&
                !divergeOptionsView.isRevealing()
            ) {
                dropUnmatchedBodyPosition()
            }
        }
        // Dispatches even in a diverge card, with an empty tracking map when the position has
        // none.
        dispatchAction(action, trackInfoByPosition[fixedPosition] ?: emptyMap())
    }

    fun currentHeaderText(): String = headerText.text.toString()

    fun isFailureVisible(): Boolean = failureContainer.visibility == View.VISIBLE

    /**
     * True while any of the title, body, focus-option or diverge-option reveals is still running.
     */
    fun isAnimating(): Boolean =
        headerTypewriter.isRunning ||
            bodyTypewriter.running ||
            optionsRevealer.isRunning ||
            divergeOptionsView.isRevealing()

    internal fun flushPendingBody() {
        val state = pendingBodyState ?: return
        pendingBodyState = null
        bindBody(state)
    }

    internal fun flushPendingOptions() {
        // Leaves pendingOptionsState set; bindOptions either clears it when it can show the
        // options or keeps it for the next flush.
        val state = pendingOptionsState ?: return
        bindOptions(state)
    }

    internal fun onParagraphRevealed(position: Int) {
        // Only diverge cards react, and only the first time a position is revealed.
        if (cardType == AiSummaryCardType.DIVERGE && revealedPositions.add(position)) {
            presentDivergeOptions()
        }
    }

    private fun clearOptions() {
        focusOptionsList.visibility = View.GONE
        focusOptionsAdapter.setItems(emptyList())
        setSharedFooterVisibility(View.GONE)
        divergeOptionsView.clear()
        refreshLayout()
    }

    private fun selectPendingBodyPosition() {
        val position = pendingBodyPosition ?: return
        // selectPosition returning false means no option has that position yet, so the position is
        // kept.
        if (divergeOptionsView.selectPosition(position)) pendingBodyPosition = null
    }

    internal fun dropUnmatchedBodyPosition() {
        val position = pendingBodyPosition ?: return
        // Logs and clears only for diverge cards; on other card types the position stays as it is.
        if (cardType != AiSummaryCardType.DIVERGE) return
        StreamLogger.logMessage(
            "AiSummaryRenderer",
            "diverge body position=$position has no matching option position",
            null,
        )
        pendingBodyPosition = null
    }

    private fun bindBody(state: AiSummaryUiState.Content) {
        // Binds the body or holds it back, and always updates the link actions first so links work
        // as soon as the text appears.
        val body = state.body
        if (body == null) {
            bodyTypewriter.cancel()
            // With no body, the body counts as revealed exactly when the header is, so options can
            // proceed once the title finishes; otherwise the state waits for the header flush.
            bodyRevealed = headerRevealed
            pendingBodyState = if (bodyRevealed) null else state
            lastBodyMarkdown = null
            bodyText.visibility = View.GONE
            actionsByPosition = emptyMap()
            trackInfoByPosition = emptyMap()
        } else {
            actionsByPosition = body.actions
            trackInfoByPosition = body.trackInfo
            if (!headerRevealed) {
                pendingBodyState = state
                bodyText.visibility = View.GONE
            } else {
                pendingBodyState = null
                bodyText.visibility = View.VISIBLE
                // The same markdown is not rendered twice, so a repeated chunk does not restart
                // the paragraph reveal.
                if (lastBodyMarkdown == body.markdown) {
                    return
                }
                bodyRevealed = false
                // Non-diverge options depend on the body, so they are reset without dropping
                // pendingOptionsState, which the bindOptions call right after sets again.
                if (state.context.cardType != AiSummaryCardType.DIVERGE) {
                    resetOptions(state.context.cardType, false)
                }
                lastBodyMarkdown = body.markdown
                val fullText =
                    markdownRenderer.renderMarkdown(bodyText, body.markdown)
                // The rendered text is split into segments, positions reported for the old text
                // are forgotten, and playback restarts from the first segment.
                val presentation =
                    AiSummaryTextSplitter.splitSegments(fullText)
                revealedPositions.clear()
                bodyTypewriter.play(presentation, state.animateBody)
            }
        }
    }

    private fun bindOptions(state: AiSummaryUiState.Content) {
        val conversation = state.options
        // Diverge options never wait here; presentDivergeOptions filters them by revealed
        // paragraphs instead.
        if (state.context.cardType == AiSummaryCardType.DIVERGE) {
            pendingOptionsState = null
            presentDivergeOptions()
            return
        }

        pendingOptionsState = state
        if (!headerRevealed || !bodyRevealed) {
            // 正文尚未就绪时保留最新选项，待正文完成后再投送。
            prepareOptionsArea(state.context.cardType)
            return
        }

        pendingOptionsState = null
        val newOptions = conversation?.items.orEmpty()
        val cardTypeChanged = optionsCardType != state.context.cardType
        // The same card type with an equal list changes nothing, except that an empty list still
        // clears the area; for example, [A, B] arriving again while [A, B] is shown returns at
        // once.
        if (!cardTypeChanged && currentOptions == newOptions) {
            if (newOptions.isEmpty()) {
                clearOptions()
            }
            return
        }

        optionsCardType = state.context.cardType
        currentOptions = newOptions
        if (newOptions.isEmpty()) {
            optionsRevealer.cancel()
            clearOptions()
            return
        }

        // A new card type scrolls its options list back to the start before the new reveal.
        if (cardTypeChanged) {
            when (state.context.cardType) {
                AiSummaryCardType.FOCUS ->
                    focusOptionsList.scrollToPosition(0)

                AiSummaryCardType.DIVERGE ->
                    divergeOptionsView.scrollToStart()

                else -> Unit
            }
        }
        // The area is emptied first so the staggered reveal builds the focus list up from nothing.
        divergeOptionsView.clear()
        setSharedFooterVisibility(View.GONE)
        focusOptionsList.visibility = View.GONE
        focusOptionsAdapter.setItems(emptyList())
        optionsRevealer.reveal(newOptions, animateOptions)
    }

    private fun resetOptions(cardType: AiSummaryCardType, clearPendingOptions: Boolean) {
        // Stops every option reveal and forgets selection and filtering state so the next bind is
        // treated as a change; pending options are dropped only when the caller asks.
        optionsRevealer.cancel()
        divergeOptionsView.cancelReveal()
        if (clearPendingOptions) {
            pendingOptionsState = null
        }
        pendingBodyPosition = null
        includeFirstOption = false
        revealedPositions.clear()
        optionsCardType = null
        currentOptions = emptyList()
        prepareOptionsArea(cardType)
    }

    private fun canExpandFromHeader(): Boolean =
        cardType == AiSummaryCardType.FOCUS &&
            !initialBodyPending &&
            !failureShown &&
            cardLayout.isFullyCollapsed

    internal fun dispatchAction(action: AiSummaryAction, trackInfo: Map<String, Any?>) {
        // Thinking, Failure and disposed states have no card type, so actions raised then are
        // dropped.
        val source = cardType ?: return
        listener.onAction(source, action, trackInfo)
    }

    private fun bindHeaderImage(imageUrl: String) {
        // A blank URL falls back to the text icon; otherwise the icon is hidden and the image is
        // bound if the image service is available.
        if (imageUrl.isBlank()) {
            headerImage.visibility = View.GONE
            headerIcon.visibility = View.VISIBLE
        } else {
            headerIcon.visibility = View.GONE
            headerImage.visibility = View.VISIBLE
            imageService()?.bindImage(headerImage, imageUrl)
        }
    }

    private fun cancelHeightAnimation() {
        // The generation is increased before cancel because Animator.cancel also calls
        // onAnimationEnd, which then sees a changed generation and skips its completion work.
        animationGeneration++
        heightAnimator?.cancel()
        heightAnimator = null
    }

    private fun beginRequest() {
        // Starts a new request: posted work from older requests is dropped and the body and
        // completion flags are cleared.
        resetGeneration++
        bodyStarted = false
        completionNotified = false
        settlePending = false
        latestDivergeState = null
    }

    private fun clearContentHeightFloor(refresh: Boolean) {
        // Cancels any height animation and removes both minimum heights; the card is relaid out
        // only when refresh is true.
        cancelHeightAnimation()
        bodyContentFloor = 0
        resultContainer.minimumHeight = 0
        promptBodySurface.minimumHeight = 0
        if (refresh) {
            refreshContentHeightPreservingFraction()
        }
    }

    /** 在 [view] 的下一帧执行；卡片已释放或已开始新请求时放弃。 */
    internal fun postIfCurrent(view: View, action: () -> Unit) {
        val generation = resetGeneration
        view.post {
            if (!disposed && generation == resetGeneration) action()
        }
    }

    internal fun refreshContentHeightPreservingFraction() {
        // Skipped while failure is shown, since the failure slot sets its own collapsed height.
        if (!disposed && !failureShown) {
            val fraction = presentationState.fraction
            cardLayout.refreshContentHeightPreservingFraction(fraction)
        }
    }

    internal fun refreshLayout() {
        // Minimum heights are applied before the refresh so the new content height includes them.
        applyContentHeightFloor()
        updateHeaderSurfaceWhenReady()
        refreshContentHeightPreservingFraction()
    }

    internal fun settleContentHeightFloorIfReady() {
        // Releases the height floor only after every reveal has finished, nothing is pending and
        // no height animation is running, then reports completion.
        if (disposed || !bodyStarted || completionNotified) {
            return
        }
        if (!bodyUpdating &&
            !presentingOptions &&
            !failureShown &&
            bodyComplete &&
            headerRevealed &&
            bodyRevealed &&
            !headerTypewriter.isRunning &&
            !bodyTypewriter.running &&
            !optionsRevealer.isRunning &&
            !divergeOptionsView.isRevealing() &&
            pendingBodyState == null &&
            pendingOptionsState == null &&
            heightAnimator == null
        ) {
            // With no floor, completion can be reported at once.
            if (bodyContentFloor <= 0) {
                notifyPresentationComplete()
                return
            }
            // Width comes from the result container, or else from the card width minus its
            // padding; if both are 0 the measurement is postponed.
            val naturalHeight = (
                resultContainer.width.takeIf { it > 0 }
                    ?: (cardLayout.width - cardLayout.paddingLeft - cardLayout.paddingRight)
                        .takeIf { it > 0 }
                )
                ?.let { width ->
                    // 只临时去掉最低高度下限来测量自然高度。
                    val containerMinimum = resultContainer.minimumHeight
                    val bodyMinimum = promptBodySurface.minimumHeight
                    resultContainer.minimumHeight = 0
                    promptBodySurface.minimumHeight = 0
                    resultContainer.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            width,
                            View.MeasureSpec.EXACTLY,
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED,
                        ),
                    )
                    // The footer height is added because the floor covers the result area and the
                    // shared footer together.
                    val measured =
                        (resultContainer.measuredHeight.takeIf { it >= 0 } ?: 0) + sharedFooterHeight()
                    resultContainer.minimumHeight = containerMinimum
                    promptBodySurface.minimumHeight = bodyMinimum
                    measured
                }
            if (naturalHeight == null) {
                // 尚未取得宽度时等下一帧再试。
                postIfCurrent(resultContainer) {
                    settleContentHeightFloorIfReady()
                }
                return
            }
            val floor = bodyContentFloor
            // If the natural content is at least as tall as the floor, the floor is dropped at
            // once.
            if (naturalHeight >= floor) {
                clearContentHeightFloor(true)
                notifyPresentationComplete()
                return
            }
            // Otherwise the floor shrinks to the natural height over 220 ms; for example, a floor
            // of 600 and a natural height of 450 animate from 600 down to 450.
            val generation = ++animationGeneration
            heightAnimator = ValueAnimator.ofInt(floor, naturalHeight).apply {
                duration = 220L
                interpolator = DecelerateInterpolator()
                addUpdateListener {
                    // The fraction is read from the layout on every frame so the expansion ratio
                    // stays the same while the height changes.
                    val fraction = cardLayout.expansionFraction()
                    bodyContentFloor = it.animatedValue as Int
                    applyContentHeightFloor()
                    cardLayout.refreshContentHeightPreservingFraction(fraction)
                }
                addListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // Only the animator started under this generation clears the floor and
                            // reports completion; cancelled or replaced ones do nothing.
                            if (!disposed && generation == animationGeneration) {
                                heightAnimator = null
                                bodyContentFloor = 0
                                resultContainer.minimumHeight = 0
                                promptBodySurface.minimumHeight = 0
                                refreshContentHeightPreservingFraction()
                                notifyPresentationComplete()
                            }
                        }
                    },
                )
                start()
            }
        }
    }

    internal fun notifyPresentationComplete() {
        // Fires the listener at most once per request, and only after content has started and
        // before dispose.
        if (!bodyStarted || disposed || completionNotified) {
            return
        }
        completionNotified = true
        listener.onContentPresentationComplete()
    }

    internal fun presentDivergeOptions() {
        // Blocked before the first Content, during a Content render and while already presenting.
        if (!bodyStarted || bodyUpdating || presentingOptions) {
            return
        }
        val state = latestDivergeState ?: return
        presentingOptions = true
        try {
            val conversation = state.options
            // Only Diverge options are kept; non-diverge entries in the list are dropped.
            val options = conversation
                ?.items
                .orEmpty()
                .filterIsInstance<AiSummaryOption.Diverge>()
            optionsCardType = AiSummaryCardType.DIVERGE
            currentOptions = options
            val bodyFinished = bodyComplete && headerRevealed && bodyRevealed
            val visiblePositions = revealedPositions
                .toMutableSet()
                .also {
                    if (includeFirstOption) {
                        it += 0
                    }
                }
            // Example: options at positions 1, 2 and 3 with paragraphs {1, 2} revealed and the
            // body unfinished show 1 and 2; once the body is finished all three show.
            val presentedOptions = when {
                // 正文完成时展示全部选项；否则只展示已在正文中揭示的条目。
                bodyFinished || options.isEmpty() -> options
                else -> options.filter { it.position in visiblePositions }
            }
            focusOptionsList.visibility = View.GONE
            setSharedFooterVisibility(View.VISIBLE)

            // The last argument is true while the body is unfinished and some options, or all of
            // them because none exist yet, are still hidden.
            divergeOptionsView.present(
                presentedOptions,
                if (animateOptions) visiblePositions else emptySet(),
                !bodyFinished &&
                    (options.isEmpty() || presentedOptions.size < options.size),
            )
            selectPendingBodyPosition()
            // After the body finishes, a clicked position that still matches no option is dropped.
            if (bodyFinished) {
                dropUnmatchedBodyPosition()
            }
            refreshLayout()
        } finally {
            // Cleared in finally so an exception while presenting cannot block later
            // presentations.
            presentingOptions = false
        }
    }

    private fun setSharedFooterVisibility(visibility: Int) {
        divergeOptionsView.visibility = visibility
        val params = cardLayout.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // 共享底栏可见时去掉卡片底部外边距，隐藏时恢复原值。
        val targetBottomMargin = if (visibility == View.VISIBLE) 0 else defaultBottomMargin
        // Reassigning layoutParams requests a layout, so it is skipped when the margin already
        // matches.
        if (params.bottomMargin == targetBottomMargin) return
        params.bottomMargin = targetBottomMargin
        cardLayout.layoutParams = params
    }

    internal fun showFocusPresentation(options: List<AiSummaryOption>) {
        // The list is hidden when there are no Focus entries, and the diverge footer is always
        // cleared.
        val focusOptions = options.filterIsInstance<AiSummaryOption.Focus>()
        focusOptionsList.visibility =
            if (focusOptions.isEmpty()) View.GONE else View.VISIBLE
        focusOptionsAdapter.setItems(focusOptions)
        setSharedFooterVisibility(View.GONE)
        divergeOptionsView.clear()
        refreshLayout()
    }

    private fun prepareOptionsArea(cardType: AiSummaryCardType) {
        focusOptionsList.visibility = View.GONE
        focusOptionsAdapter.setItems(emptyList())
        if (cardType == AiSummaryCardType.DIVERGE) {
            // 分流卡片预留共享容器并显示加载态。
            setSharedFooterVisibility(View.VISIBLE)
            divergeOptionsView.showLoading()
        } else {
            setSharedFooterVisibility(View.GONE)
            divergeOptionsView.clear()
        }
        // Applied again because the footer height, which the floor subtracts, may just have
        // changed.
        applyContentHeightFloor()
    }

    internal fun updateExpandButton() {
        // Visibility, enabled and clickable state follow the same rule, and the touch area is
        // rebuilt to match.
        val canExpandFromHeader = canExpandFromHeader()
        expandButton.visibility =
            if (canExpandFromHeader) View.VISIBLE else View.GONE
        expandButton.isEnabled = canExpandFromHeader
        expandButton.isClickable = canExpandFromHeader
        updateExpandTouchDelegate()
    }

    internal fun updateFailureFade(expansionFraction: Float) {
        // Does nothing while failure is not shown.
        if (!failureShown) {
            return
        }
        // Cross-fades the two failure layouts; at a fraction of 0.3 the expanded view has alpha
        // 0.3 and the compact view 0.7, and only the compact retry button responds. From 0.5
        // onward only the expanded retry button responds.
        val progress = expansionFraction.coerceIn(0f, 1f)
        failureExpanded.alpha = progress
        failureCompact.alpha = 1f - progress
        val expandedVisible = progress >= 0.5f
        val compactVisible = !expandedVisible
        retryButton.isEnabled = expandedVisible
        retryButton.isClickable = expandedVisible
        failureCompactRetryButton.isEnabled = compactVisible
        failureCompactRetryButton.isClickable = compactVisible
        // INVISIBLE keeps the button's space while the card is partly expanded; it works only when
        // the card is fully collapsed.
        failureExpandButton.visibility =
            if (cardLayout.isFullyCollapsed) View.VISIBLE else View.INVISIBLE
        failureExpandButton.isEnabled = cardLayout.isFullyCollapsed
        failureExpandButton.isClickable = cardLayout.isFullyCollapsed
    }

    /** 标题栏底面：与正文区相连时只画顶部，否则画完整卡片面。 */
    internal fun updateHeaderSurface(expansionFraction: Float) {
        if (failureShown) {
            return
        }
        val attachedToBody = when {
            expansionFraction <= 0f -> false
            // While thinking, the header is treated as attached to the body area below it.
            initialBodyPending -> true
            cardLayout.currentBodyContentHeight() <= 0 -> false
            else -> {
                // hiddenHeight is the part of the body not yet revealed; for example, a body of
                // 400 px at fraction 0.25 hides 300 px, and if the body surface ends at 350 px the
                // header stays attached.
                val bodyHeight = cardLayout.currentBodyContentHeight()
                val hiddenHeight =
                    bodyHeight - (expansionFraction.coerceIn(0f, 1f) * bodyHeight).roundToInt()
                val surfaceBottom = promptBodySurface.bottom.takeIf { it > 0 }
                    ?: promptBodySurface.measuredHeight
                hiddenHeight < surfaceBottom
            }
        }
        headerSurface.section =
            if (attachedToBody) AiSummaryCardSurfaceSection.TOP else AiSummaryCardSurfaceSection.FULL
    }

    private fun updateHeaderSurfaceWhenReady() {
        // Runs now and again on the next frame, after layout has produced real heights; the repeat
        // is dropped if a new request has started.
        updateHeaderSurface(presentationState.fraction)
        updateExpandButton()
        postIfCurrent(headerContainer) {
            updateHeaderSurface(presentationState.fraction)
            updateExpandButton()
        }
    }

    private fun applyContentHeightFloor() {
        resultContainer.minimumHeight = 0
        // The floor covers the footer too, so only the remainder is reserved on the body surface;
        // for example, a floor of 500 with a 120 px footer reserves 380, and a taller footer
        // reserves 0.
        val reservedHeight =
            (bodyContentFloor - sharedFooterHeight()).takeIf { it >= 0 } ?: 0
        promptBodySurface.minimumHeight = reservedHeight
    }

    private fun sharedFooterHeight(): Int {
        // A hidden footer counts as 0 px.
        if (divergeOptionsView.visibility != View.VISIBLE) {
            return 0
        }
        val params = divergeOptionsView.layoutParams
        // 尚未布局时依次退回 LayoutParams 与测量高度。
        val height = divergeOptionsView.height.takeIf { it > 0 }
            ?: params.height.takeIf { it > 0 }
            ?: divergeOptionsView.measuredHeight
        val margin = params as? ViewGroup.MarginLayoutParams
        // Negative heights, such as WRAP_CONTENT in LayoutParams falling through to an unmeasured
        // view, count as 0; vertical margins are added.
        return (height.takeIf { it >= 0 } ?: 0) +
            (if (margin != null) margin.topMargin + margin.bottomMargin else 0)
    }

    private fun updateExpandTouchDelegate() {
        val eligible = canExpandFromHeader()
        // The delegate is removed whenever expanding from the header does not apply, so taps on
        // the header are swallowed again.
        if (!eligible || disposed) {
            headerContainer.touchDelegate = null
            return
        }
        val hitRect = Rect()
        expandButton.getHitRect(hitRect)
        // For example, at density 2.75 the 48dp extra width is 132 px, capped at the header width.
        val extraWidth = 48f
            .times(cardLayout.resources.displayMetrics.density)
            .roundToInt()
        // 热区从按钮左边缘起 48dp 宽，纵向铺满标题栏。
        hitRect.right = (hitRect.left + extraWidth).coerceAtMost(headerContainer.width)
        hitRect.top = 0
        hitRect.bottom = headerContainer.height
        headerContainer.touchDelegate = TouchDelegate(hitRect, expandButton)
    }

    fun dispose() {
        // Stops all presentation before setting disposed, then detaches every listener; posted
        // work and animator ends check disposed and do nothing.
        stopPresentation()
        disposed = true
        thinkingMotion.release()
        cardType = null
        trackInfoByPosition = emptyMap()
        pendingBodyPosition = null
        focusOptionsAdapter.setItems(emptyList())
        divergeOptionsView.clear()
        // The diverge view gets a no-op action listener rather than null.
        divergeOptionsView.setOnActionListener { _ -> }
        divergeOptionsView.setOnPresentationStateChangedListener(null)
        expandButton.setOnClickListener(null)
        failureExpandButton.setOnClickListener(null)
        retryButton.setOnClickListener(null)
        failureCompactRetryButton.setOnClickListener(null)
        headerContainer.touchDelegate = null
        cardLayout.setOnExpansionFractionChangedListener(null)
        cardLayout.setOnGeometryChangedListener(null)
        expansionListener = null
        // Reset to the no-op listener so later calls into it have no effect.
        listener = Listener.DEFAULT
    }

    /**
     * Any exception from the service locator yields null, and callers then skip binding the image.
     */
    private fun imageService(): ImageService? = try {
        ServiceLocator.get(ImageService::class.java)
    } catch (_: Exception) {
        null
    }

    fun stopPresentation() {
        // 停止所有延迟动画和文本输出，使其不再修改这张卡。
        beginRequest()
        cardLayout.cancelAnimation()
        clearContentHeightFloor(false)
        headerTypewriter.cancel()
        bodyTypewriter.cancel()
        optionsRevealer.cancel()
        divergeOptionsView.cancelReveal()
        thinkingMotion.hide()
        pendingBodyState = null
        pendingOptionsState = null
        currentTitle = null
        lastBodyMarkdown = null
        pendingBodyPosition = null
        includeFirstOption = false
        revealedPositions.clear()
    }

    /**
     * The three-argument onAction forwards to the two-argument one and drops the tracking map
     * unless overridden; DEFAULT ignores every callback.
     */
    interface Listener {
        fun onAction(cardType: AiSummaryCardType, action: AiSummaryAction)

        fun onAction(cardType: AiSummaryCardType, action: AiSummaryAction, trackInfo: Map<String, Any?>) {
            onAction(cardType, action)
        }

        fun onContentPresentationComplete() {
        }

        fun onExpandClick() {
        }

        fun onRetry()

        companion object {
            val DEFAULT: Listener = object : Listener {
                override fun onAction(cardType: AiSummaryCardType, action: AiSummaryAction) {
                }

                override fun onRetry() {
                }
            }
        }
    }
}
