/*
 * Shows a horizontal strip of diverge options, with a loading skeleton in front until the first
 * items arrive. Items come in through present(), which passes only positions not seen before to
 * the adapter and bumps a data revision. onLayout then marks that revision as laid out once the
 * RecyclerView has settled, and notifies the presentation listener. While items are pending,
 * unlaid-out or animating, touches and selection are blocked. cancelReveal raises a generation
 * counter so that posted scrolls and fade end actions from an earlier presentation do nothing.
 * draw can fade a top band of the whole view for a pin handoff.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryOption

internal class AiSummaryDivergeOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Starts as a no-op, so selections made before setOnActionListener is called are dropped.
     */
    private var actionListener: (AiSummaryOption.Diverge) -> Unit = {}

    /**
     * Selection is forwarded to the action listener. An index change centers the item, smoothly
     * only when interaction is allowed. When adapter animations finish, the view re-notifies so
     * that isRevealing is checked again.
     */
    private val optionsAdapter = AiSummaryDivergeOptionsAdapter(
        onItemSelected = { option -> actionListener(option) },
        onIndexChanged = { position ->
            scrollSelectedItemToCenter(position, smooth = isTabInteractionAllowed())
        },
        canSelect = { isTabInteractionAllowed() },
    ).also { adapter ->
        adapter.setOnAnimationsFinished { notifyPresentationStateChanged() }
    }

    private val recyclerView = DirectionalHorizontalRecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = optionsAdapter
        // With no item animator, entry animation relies on the adapter's own animate flag.
        itemAnimator = null
        clipToPadding = false
        overScrollMode = View.OVER_SCROLL_NEVER
        isHorizontalScrollBarEnabled = false
        // Blocks all touches while content is still revealing.
        addOnItemTouchListener(TabTouchInterceptor())
    }
    private val skeletonView = AiSummaryDivergeOptionsSkeletonView(context).apply {
        isGone = true
    }
    /**
     * Positions already handed to the adapter, so a position repeated across present calls is
     * added only once.
     */
    private val shownPositions = mutableSetOf<Int>()
    private var loading = false
    private var awaitingItems = false
    /**
     * The revision increases once per present call that adds items; laidOutRevision catches up in
     * onLayout, and the two differ while a batch awaits layout.
     */
    private var dataRevision = 0
    private var laidOutRevision = 0
    /**
     * Incremented on each cancelReveal; posted work captures it and gives up if it has changed.
     */
    private var presentationGeneration = 0
    /**
     * True only inside cancelReveal, where it suppresses presentation notifications.
     */
    private var resetting = false
    /**
     * The top handoffHeight pixels are drawn at handoffAlpha; a height of 0 or an alpha of 1
     * disables the mask.
     */
    private var handoffHeight = 0
    private var handoffAlpha = 1f
    private val handoffPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
    private var presentationStateListener: (() -> Unit)? = null
    /**
     * Center request saved while the RecyclerView has no width yet; onLayout replays it.
     */
    private var pendingCenterIndex: Int? = null

    init {
        applyContentBackground()
        addView(
            recyclerView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
            ),
        )
        addView(
            skeletonView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
            ),
        )
    }

    fun showLoading() {
        // Cancels any running skeleton fade so the skeleton stays fully opaque. The RecyclerView
        // is made invisible rather than gone, so it keeps its layout size.
        skeletonView.animate().cancel()
        applyLoadingBackground()
        loading = true
        recyclerView.isInvisible = true
        skeletonView.alpha = 1f
        skeletonView.isVisible = true
    }

    fun present(
        items: List<AiSummaryOption.Diverge>,
        animatedPositions: Set<Int>,
        awaitingItems: Boolean,
    ) {
        this.awaitingItems = awaitingItems
        // Example: with shown {0,1} and item positions 1,2,2, unseen is a single item at position
        // 2, because distinctBy keeps the first of each duplicate.
        val unseen = items
            .filterNot { shownPositions.contains(it.position) }
            .distinctBy { it.position }
        if (unseen.isNotEmpty()) {
            dataRevision += 1
            unseen.forEach { item ->
                shownPositions.add(item.position)
                optionsAdapter.addOption(item, animate = item.position in animatedPositions)
            }
            // The skeleton fades out only when none of the new items animate themselves; otherwise
            // it is hidden at once.
            showRevealedContent(animateSkeletonOut = unseen.none { item -> item.position in animatedPositions })
            // Forces an onLayout pass, which is where the new revision gets confirmed.
            requestLayout()
        } else if (optionsAdapter.itemCount == 0) {
            showLoading()
        }
        notifyPresentationStateChanged()
    }

    fun setOnActionListener(listener: (AiSummaryOption.Diverge) -> Unit) {
        actionListener = listener
    }

    fun setOnPresentationStateChangedListener(listener: (() -> Unit)?) {
        presentationStateListener = listener
    }

    fun scrollToStart() {
        pendingCenterIndex = null
        recyclerView.scrollToPosition(0)
    }

    /**
     * Resets everything and leaves the RecyclerView invisible, so the next present goes through
     * showRevealedContent again.
     */
    fun clear() {
        cancelReveal()
        loading = false
        pendingCenterIndex = null
        applyContentBackground()
        skeletonView.isGone = true
        skeletonView.alpha = 1f
        recyclerView.isInvisible = true
        alpha = 1f
    }

    /**
     * The generation is bumped first, so that posted work is discarded. Resetting stays true while
     * state is torn down, so nothing notifies halfway, and interaction is synced once at the end.
     */
    fun cancelReveal() {
        presentationGeneration += 1
        resetting = true
        awaitingItems = false
        dataRevision = 0
        laidOutRevision = 0
        shownPositions.clear()
        optionsAdapter.clearOptions()
        recyclerView.itemAnimator?.endAnimations()
        skeletonView.animate().cancel()
        stopRecyclerViewMotion()
        pendingCenterIndex = null
        resetting = false
        syncActionInteractionEnabled()
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        // Captured before super.onLayout so that a reset or a new batch happening during child
        // layout is detected.
        val generation = presentationGeneration
        val revision = dataRevision
        super.onLayout(changed, left, top, right, bottom)
        // The revision is confirmed only when the adapter has no pending updates and no further
        // layout is requested. Otherwise a later layout retries, because the revision still
        // differs.
        if (
            generation == presentationGeneration &&
            revision == dataRevision &&
            revision != laidOutRevision &&
            !recyclerView.hasPendingAdapterUpdates() &&
            !recyclerView.isLayoutRequested
        ) {
            optionsAdapter.releaseOffscreen(recyclerView)
            // Checked again because releaseOffscreen runs adapter code that could change
            // presentation state.
            if (generation == presentationGeneration && revision == dataRevision) {
                laidOutRevision = revision
                notifyPresentationStateChanged()
            }
        }
        val position = pendingCenterIndex ?: return
        pendingCenterIndex = null
        scrollSelectedItemToCenter(position, smooth = false)
    }

    override fun draw(canvas: Canvas) {
        val saveCount = beginHandoffLayer(canvas)
        super.draw(canvas)
        applyHandoffMask(canvas)
        canvas.restoreToCount(saveCount)
    }

    /**
     * Draws the skeleton's shimmer into a caller's canvas, shifted to the skeleton's position
     * within this view and masked the same way as draw. It draws nothing unless loading with the
     * skeleton visible.
     */
    internal fun drawShimmerMask(
        canvas: Canvas,
        maskPaint: Paint,
    ) {
        if (!loading || !skeletonView.isVisible) return
        val saveCount = beginHandoffLayer(canvas)
        canvas.translate(
            skeletonView.left + skeletonView.translationX,
            skeletonView.top + skeletonView.translationY,
        )
        skeletonView.drawShimmerMask(canvas, maskPaint)
        applyHandoffMask(canvas)
        canvas.restoreToCount(saveCount)
    }

    internal fun setPinHandoff(
        height: Int,
        alpha: Float,
    ) {
        // Equal values skip the invalidate.
        if (handoffHeight == height && handoffAlpha == alpha) return
        handoffHeight = height
        handoffAlpha = alpha
        invalidate()
    }

    internal fun isRevealing(): Boolean =
        awaitingItems || dataRevision != laidOutRevision || optionsAdapter.isBusy()

    /**
     * True when the adapter found an option at that position.
     */
    internal fun selectPosition(position: Int): Boolean =
        optionsAdapter.selectByPosition(position) != null

    internal fun adapterForTest(): RecyclerView.Adapter<*> = optionsAdapter

    internal fun isLoadingForTest(): Boolean = loading

    internal fun recyclerViewForTest(): View = recyclerView

    internal fun skeletonViewForTest(): View = skeletonView

    private fun scrollSelectedItemToCenter(
        position: Int,
        smooth: Boolean,
    ) {
        // Out-of-range positions are ignored, including any position when the adapter is empty.
        if (position !in 0 until optionsAdapter.itemCount) return
        if (recyclerView.width <= 0) {
            pendingCenterIndex = position
            return
        }
        val generation = presentationGeneration
        // Posted so that it runs after pending layout. The generation check drops the scroll if a
        // reset happened in between.
        recyclerView.post {
            if (generation != presentationGeneration) return@post
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return@post
            if (smooth) {
                CenteringSmoothScroller(context).apply { targetPosition = position }.also { scroller ->
                    layoutManager.startSmoothScroll(scroller)
                }
            } else if (layoutManager.findViewByPosition(position) == null) {
                // The offset puts the item's start edge at half the width (for example 500 px in a
                // 1000 px strip), which attaches the item. The next frame then centers it exactly.
                layoutManager.scrollToPositionWithOffset(position, recyclerView.width / 2)
                recyclerView.post {
                    if (generation == presentationGeneration) {
                        centerVisibleItem(position)
                    }
                }
            } else {
                centerVisibleItem(position)
            }
        }
    }

    /**
     * Example: with no padding and a width of 1000, the center is 500. An item spanning 600–800
     * has its center at 700, so the view scrolls by 200.
     */
    private fun centerVisibleItem(position: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val itemView = layoutManager.findViewByPosition(position) ?: return
        val recyclerCenter = (recyclerView.paddingLeft + recyclerView.width - recyclerView.paddingRight) / 2
        val itemCenter = (itemView.left + itemView.right) / 2
        recyclerView.scrollBy(itemCenter - recyclerCenter, 0)
    }

    private fun isTabInteractionAllowed(): Boolean =
        !isRevealing()

    private fun notifyPresentationStateChanged() {
        // Skipped during cancelReveal, which syncs interaction itself at the end.
        if (resetting) return
        syncActionInteractionEnabled()
        presentationStateListener?.invoke()
    }

    private fun syncActionInteractionEnabled() {
        optionsAdapter.setSuspended(!isTabInteractionAllowed())
    }

    private fun showRevealedContent(animateSkeletonOut: Boolean) {
        // Nothing to do when content is already showing and not loading.
        if (!loading && recyclerView.isVisible) return
        loading = false
        transitionFromSkeletonToContent(animateSkeletonOut)
    }

    /**
     * Stops flings and any child view animations so a reset leaves nothing moving.
     */
    private fun stopRecyclerViewMotion() {
        recyclerView.stopScroll()
        for (index in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(index)
            child.animate().cancel()
            child.clearAnimation()
        }
    }

    /**
     * Aligns centers instead of edges. Example: a view at 100–300 (center 200) in a box of 0–1000
     * (center 500) gives 300, moving the view 300 px toward the middle.
     */
    private class CenteringSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int,
        ): Int {
            val viewCenter = viewStart + (viewEnd - viewStart) / 2
            val boxCenter = boxStart + (boxEnd - boxStart) / 2
            return boxCenter - viewCenter
        }
    }

    private inner class TabTouchInterceptor : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(
            recyclerView: RecyclerView,
            event: MotionEvent,
        ): Boolean = !isTabInteractionAllowed()
    }

    private fun transitionFromSkeletonToContent(animateSkeletonOut: Boolean = false) {
        applyContentBackground()
        skeletonView.animate().cancel()
        // Without animation, the skeleton is hidden immediately and its alpha restored for the
        // next showLoading.
        if (!animateSkeletonOut) {
            skeletonView.alpha = 1f
            skeletonView.isGone = true
            recyclerView.isVisible = true
            return
        }
        val generation = presentationGeneration
        skeletonView.animate()
            .alpha(0f)
            .setDuration(FADE_ONLY_DURATION_MS)
            .setInterpolator(FADE_ONLY_INTERPOLATOR)
            .withEndAction {
                // Only the presentation that started the fade may hide the skeleton, so a later
                // reset or loading state is not overwritten.
                if (generation == presentationGeneration) {
                    skeletonView.isGone = true
                    skeletonView.alpha = 1f
                }
            }
            .start()
        // Content becomes visible at once, beneath the fading skeleton.
        recyclerView.isVisible = true
    }

    private fun applyContentBackground() {
        setBackgroundColor(resources.getColor(com.alibaba.wireless.R.color.ai_summary_diverge_background))
    }

    private fun applyLoadingBackground() {
        setBackgroundColor(Color.WHITE)
    }

    /**
     * An offscreen layer is used only while the mask is active, so that DST_IN affects only this
     * view's pixels. Otherwise a plain save keeps restoreToCount balanced.
     */
    private fun beginHandoffLayer(canvas: Canvas): Int =
        if (handoffHeight > 0 && handoffAlpha < 1f) {
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        } else {
            canvas.save()
        }

    private fun applyHandoffMask(canvas: Canvas) {
        if (handoffHeight <= 0 || handoffAlpha >= 1f) return
        // Example: an alpha of 0.4 gives 102, so the top band keeps 40% of its opacity while
        // pixels below it are untouched.
        handoffPaint.alpha = (handoffAlpha * 255f).toInt()
        canvas.drawRect(0f, 0f, width.toFloat(), handoffHeight.toFloat(), handoffPaint)
    }

    private companion object {
        /**
         * Duration and easing for the skeleton fade-out.
         */
        const val FADE_ONLY_DURATION_MS = 320L
        val FADE_ONLY_INTERPOLATOR = PathInterpolator(0.33f, 1f, 0.68f, 1f)
    }
}
