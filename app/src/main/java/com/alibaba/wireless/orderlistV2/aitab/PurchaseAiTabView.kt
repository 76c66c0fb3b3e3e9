/*
 * Builds a right-aligned floating control that render switches between a hint pill beside an entry
 * icon, an expanded panel with a bargain action and a collapse icon, a collapsed icon, a collapsed
 * icon with a progress pill, or nothing at all. Child clicks are forwarded to the host's nullable
 * callbacks. Entering the hint mode arms a grow animation: render zeroes the pill width, onMeasure
 * computes the target width from the title text, and onLayout starts the width animator.
 * animateHintDismiss shrinks and fades the pill while advancing the ring, then runs the caller's
 * callback. renderedMode, both animator fields and animatedHintWidth are shared by render,
 * measure, layout and the animators, so each animator callback first checks that it is still
 * current.
 */
package com.alibaba.wireless.orderlistV2.aitab

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.image.fresco.view.AlibabaImageView

import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * With animateHint false, the hint appears at its full measured width and animateHintDismiss runs
 * its callback at once without animating.
 */
class PurchaseAiTabView(
    context: Context,
    private val animateHint: Boolean = true
) : FrameLayout(context) {
    private val hint = LinearLayout(context)
    private val hintPill = LinearLayout(context)
    private val hintTitle = textView(13f, Color.parseColor("#1B1C1D"))
    private val hintAction = textView(13f, Color.parseColor("#1B1C1D"))
    private val hintActionArrow = actionArrow()
    /**
     * The ring is a direct child of the root rather than of the hint, so it stays visible in the
     * collapsed modes, where showCompletedHintRing fills it.
     */
    private val hintEntryRing = HintSweepRingView(context).apply {
        tag = "purchase_ai_tab.hint_ring"
    }
    /**
     * aiEntry makes the icon clickable, focusable and described, so those settings are undone here
     * to let the wrapping hintEntry take the clicks and speak the description.
     */
    private val hintEntryIcon = aiEntry("purchase_ai_tab.hint_entry_icon", COLLAPSE_ICON_URL).apply {
        isClickable = false
        isFocusable = false
        contentDescription = null
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }
    private val hintEntry = FrameLayout(context).apply {
        tag = "purchase_ai_tab.hint_entry"
        clipChildren = false
        clipToPadding = false
        isClickable = true
        isFocusable = true
        contentDescription = "商品议价"
        addView(
            hintEntryIcon,
            FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
    }
    private val expanded = FrameLayout(context)
    private val expandedPill = FrameLayout(context)
    private val bargainEntry = actionEntry(
        tag = "purchase_ai_tab.bargaining_entry",
        label = "商品议价"
    )
    private val collapseEntry = aiEntry("purchase_ai_tab.collapse", COLLAPSE_ICON_URL)
    private val collapsedEntry = aiEntry("purchase_ai_tab.collapsed", COLLAPSE_ICON_URL)
    private val progressHintPill = LinearLayout(context)
    private val progressHintLabel = textView(13f, Color.parseColor("#1B1C1D"))
    private val progressHintArrow = actionArrow()
    /**
     * Starts as HIDDEN, and render compares against it before overwriting it, so every switch into
     * HINT from another mode replays the grow animation.
     */
    private var renderedMode = PurchaseAiTabMode.HIDDEN
    private var hintWidthAnimator: ValueAnimator? = null
    private var hintDismissAnimator: ValueAnimator? = null
    /**
     * Set by render and cleared when onLayout starts the animator. While it is true, onMeasure
     * keeps the pill at zero width.
     */
    private var hintAnimationPending: Boolean = false
    /**
     * Holds a pixel width. Every HINT measure replaces it, and both animators scale it, so the
     * grow ends and the shrink starts at this value.
     */
    private var measuredHintTargetWidth: Int = dp(HINT_MIN_WIDTH_DP)
    /**
     * Non-null only while an animator drives the width, so a measure pass mid-animation keeps the
     * in-flight width instead of snapping to the target.
     */
    private var animatedHintWidth: Int? = null
    /**
     * The second control point's y of 1.428 lets the grow pass beyond the target width briefly
     * before it settles at 1.
     */
    private val hintWidthInterpolator = PathInterpolator(0.22f, 1.428f, 0.36f, 1f)
    private val hintDismissInterpolator = PathInterpolator(0.55f, 0f, 0.85f, 0.25f)
    /**
     * True from a collapsed-mode ACTION_DOWN until the finger leaves the bounds, the gesture is
     * cancelled, or it ends.
     */
    private var ownsSingleActionGesture: Boolean = false

    /**
     * All five callbacks are optional. Each is invoked from a click handler, and a null callback
     * makes that click do nothing.
     */
    var onBargainClick: (() -> Unit)? = null

    var onCollapse: (() -> Unit)? = null

    var onCollapsedAction: (() -> Unit)? = null

    var onExpand: (() -> Unit)? = null

    var onHintAction: (() -> Unit)? = null

    init {
        id = R.id.purchase_ai_tab_root
        tag = "purchase_ai_tab.root"
        clipChildren = false
        clipToPadding = false
        // Root clickability lets performClick in dispatchTouchEvent reach the root listener. In
        // the other modes, it also absorbs taps on the root's empty area.
        isClickable = true

        // The ring is the control size plus one raw pixel on each side. At density 2 that is 72 +
        // 2 = 74 px, which leaves a 1 px margin around the 72 px entry.
        val ringSize = dp(CONTROL_SIZE_DP) + (HINT_RING_PADDING_PX * 2)
        // Added before the other children, so it draws beneath them.
        addView(hintEntryRing, LayoutParams(ringSize, ringSize, Gravity.CENTER_VERTICAL or Gravity.END))

        hint.id = R.id.purchase_ai_tab_title
        hint.tag = "purchase_ai_tab.hint"
        hint.orientation = LinearLayout.HORIZONTAL
        hint.gravity = Gravity.CENTER_VERTICAL or Gravity.END
        hint.clipChildren = false
        hint.clipToPadding = false
        hintPill.orientation = LinearLayout.HORIZONTAL
        hintPill.gravity = Gravity.CENTER_VERTICAL
        hintPill.setPadding(dp(14), 0, dp(14), 0)
        hintPill.background = pillBackground(66f, -80f)
        hintTitle.maxLines = 1
        hintTitle.ellipsize = TextUtils.TruncateAt.END
        hintTitle.gravity = Gravity.CENTER_VERTICAL or Gravity.END
        hintAction.text = "去议价"
        hintAction.gravity = Gravity.CENTER_VERTICAL or Gravity.END
        // The zero width with weight 1 gives the title whatever space is left after the fixed
        // action text and arrow, and it ellipsizes at the end when that space is short.
        hintPill.addView(
            hintTitle,
            LinearLayout.LayoutParams(0, dp(CONTROL_SIZE_DP), 1f)
        )
        hintPill.addView(
            hintAction,
            LinearLayout.LayoutParams(dp(39), dp(CONTROL_SIZE_DP)).apply {
                marginStart = dp(16)
            }
        )
        hintPill.addView(
            hintActionArrow,
            LinearLayout.LayoutParams(dp(14), dp(14)).apply {
                marginStart = dp(2)
            }
        )
        // These LinearLayout params are what updateHintPillWidth later casts and mutates. The pill
        // starts at the minimum width until the first HINT measure.
        hint.addView(
            hintPill,
            LinearLayout.LayoutParams(dp(HINT_MIN_WIDTH_DP), dp(CONTROL_SIZE_DP))
        )
        hint.addView(
            hintEntry,
            LinearLayout.LayoutParams(dp(CONTROL_SIZE_DP), dp(CONTROL_SIZE_DP)).apply {
                marginStart = dp(HINT_ENTRY_GAP_DP)
            }
        )
        // The hint spans the full width with END gravity, so the pill sits directly left of the
        // entry icon and grows leftward.
        addView(hint, LayoutParams(LayoutParams.MATCH_PARENT, dp(CONTROL_SIZE_DP)))

        expanded.id = R.id.purchase_ai_tab_detail
        expanded.tag = "purchase_ai_tab.expanded_panel"
        bargainEntry.id = R.id.purchase_ai_tab_action
        expandedPill.background = pillBackground(68f, -81f)
        expandedPill.addView(
            bargainEntry,
            FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(CONTROL_SIZE_DP), Gravity.CENTER)
        )
        // The 42 dp right margin equals the 36 dp control plus the 6 dp gap, which keeps the 96 dp
        // pill clear of collapseEntry at the end.
        expanded.addView(
            expandedPill,
            FrameLayout.LayoutParams(dp(96), dp(CONTROL_SIZE_DP), Gravity.CENTER_VERTICAL or Gravity.END).apply {
                rightMargin = dp(42)
            }
        )
        collapseEntry.id = R.id.purchase_ai_tab_collapse
        collapseEntry.tag = "purchase_ai_tab.collapse_control"
        expanded.addView(
            collapseEntry,
            FrameLayout.LayoutParams(dp(CONTROL_SIZE_DP), dp(CONTROL_SIZE_DP), Gravity.CENTER_VERTICAL or Gravity.END)
        )
        addView(expanded, LayoutParams(LayoutParams.MATCH_PARENT, dp(CONTROL_SIZE_DP)))

        collapsedEntry.tag = "purchase_ai_tab.collapsed_entry"
        addView(collapsedEntry, LayoutParams(dp(CONTROL_SIZE_DP), dp(CONTROL_SIZE_DP), Gravity.END))
        progressHintPill.tag = "purchase_ai_tab.progress_hint"
        progressHintPill.orientation = LinearLayout.HORIZONTAL
        progressHintPill.gravity = Gravity.CENTER_VERTICAL
        progressHintPill.setPadding(dp(14), 0, dp(12), 0)
        progressHintPill.background = pillBackground(66f, -80f)
        progressHintPill.contentDescription = "议价进展在这里看哦"
        progressHintPill.isClickable = true
        progressHintPill.isFocusable = true
        progressHintLabel.text = "议价进展在这里看哦"
        progressHintPill.addView(progressHintLabel, LinearLayout.LayoutParams(0, dp(CONTROL_SIZE_DP), 1f))
        progressHintPill.addView(progressHintArrow, LinearLayout.LayoutParams(dp(14), dp(14)))
        // The same 42 dp margin places this 164 dp pill just left of the collapsed icon, which is
        // also END-aligned.
        addView(
            progressHintPill,
            LayoutParams(dp(PROGRESS_HINT_WIDTH_DP), dp(CONTROL_SIZE_DP), Gravity.END).apply {
                rightMargin = dp(42)
            }
        )

        hintPill.setOnClickListener { hintActionClicked() }
        // Tapping the hint's entry icon does the same thing as tapping the collapsed icon: it
        // calls onCollapsedAction.
        hintEntry.setOnClickListener { onCollapsedActionClick(this, it) }
        // The root's own click acts only in COLLAPSED, where dispatchTouchEvent keeps every touch
        // and calls performClick itself.
        setOnClickListener {
            if (renderedMode == PurchaseAiTabMode.COLLAPSED) {
                collapsedActionClicked()
            }
        }
        collapseEntry.setOnClickListener { collapseClicked() }
        collapsedEntry.setOnClickListener { onCollapsedEntryClick(this, it) }
        progressHintPill.setOnClickListener { expandClicked() }
        bargainEntry.setOnClickListener { bargainClicked() }
        bargainEntry.isFocusable = true
        // The initial hidden render leaves the view GONE and hides its descendants from
        // accessibility until a non-hidden mode arrives with data.
        render(PurchaseAiTabMode.HIDDEN, null)
    }

    fun render(mode: PurchaseAiTabMode, data: PurchaseAiTabData?) {
        // A null data value hides the view even for a visible mode, because every other branch
        // reads the counts and text from data.
        if (mode == PurchaseAiTabMode.HIDDEN || data == null) {
            cancelHintAnimations(resetVisuals = true)
            renderedMode = PurchaseAiTabMode.HIDDEN
            visibility = GONE
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            return
        }

        // This is computed before renderedMode is overwritten. Re-rendering HINT while already in
        // HINT keeps any running animation and only refreshes the text.
        val shouldAnimateHint = mode == PurchaseAiTabMode.HINT &&
            renderedMode != PurchaseAiTabMode.HINT
        // Leaving HINT stops both animators and restores the pill's width, alpha, offset and
        // clickability, so a later HINT render starts from a clean state.
        if (mode != PurchaseAiTabMode.HINT) {
            cancelHintAnimations(resetVisuals = true)
        }

        renderedMode = mode
        visibility = VISIBLE
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        hint.visibility = if (mode == PurchaseAiTabMode.HINT) VISIBLE else GONE
        expanded.visibility = if (mode == PurchaseAiTabMode.EXPANDED_BARGAINING) VISIBLE else GONE
        collapsedEntry.visibility =
            if (mode == PurchaseAiTabMode.COLLAPSED || mode == PurchaseAiTabMode.COLLAPSED_PROGRESS_HINT) {
                VISIBLE
            } else {
                GONE
            }
        progressHintPill.visibility =
            if (mode == PurchaseAiTabMode.COLLAPSED_PROGRESS_HINT) VISIBLE else GONE

        when (mode) {
            PurchaseAiTabMode.HINT -> {
                hintTitle.text = styledHintText(data)
                hint.contentDescription = "采购车议价提示，${data.qualifiedCount} 件商品可议价"
            }

            PurchaseAiTabMode.EXPANDED_BARGAINING -> {
                expanded.contentDescription = "商品议价已展开，${data.qualifiedCount} 件商品可议价"
                // The expanded panel hides the ring, while both collapsed modes draw it full.
                resetHintRing()
            }

            PurchaseAiTabMode.COLLAPSED,
            PurchaseAiTabMode.COLLAPSED_PROGRESS_HINT -> {
                collapsedEntry.contentDescription = "商品议价已收起，点击去议价"
                showCompletedHintRing()
            }

            PurchaseAiTabMode.HIDDEN -> {
                Unit
            }
        }

        // The cancel runs again because a HINT re-entry may still carry a dismiss or grow
        // animation from earlier. The pending flag defers the start until onLayout, once onMeasure
        // has computed the target width.
        if (shouldAnimateHint) {
            cancelHintAnimations(resetVisuals = true)
            if (animateHint) {
                hintAnimationPending = true
                animatedHintWidth = 0
                updateHintPillWidth(0)
            }
        }
    }

    /**
     * A blank tipText falls back to generated text. The first occurrence of the count plus its
     * unit suffix is bolded. For example, with qualifiedCount 3 the two-character run "3款" is
     * found and spanned. If a custom tip lacks that run, the plain text is returned.
     */
    private fun styledHintText(data: PurchaseAiTabData): CharSequence {
        val text = data.tipText.ifBlank {
            "比价发现${data.qualifiedCount}款商品有议价空间"
        }
        val qualified = "${data.qualifiedCount}款"
        val start = text.indexOf(qualified)
        if (start < 0) {
            return text
        }
        return SpannableString(text).apply {
            setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                start + qualified.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun bargainClicked() {
        onBargainClick?.invoke()
    }

    private fun expandClicked() {
        onExpand?.invoke()
    }

    private fun collapseClicked() {
        onCollapse?.invoke()
    }

    private fun collapsedActionClicked() {
        onCollapsedAction?.invoke()
    }

    private fun hintActionClicked() {
        onHintAction?.invoke()
    }

    /**
     * The callback runs synchronously when not in HINT or when animation is off. Cancelling the
     * dismiss later removes the listeners, so onFinished is then never called.
     */
    fun animateHintDismiss(onFinished: () -> Unit) {
        if (renderedMode != PurchaseAiTabMode.HINT || !animateHint) {
            onFinished()
            return
        }
        // Snapping the width to the measured target makes the shrink always start from the full
        // pill width, even if the grow was still running.
        cancelHintEnterAnimation(resetWidth = true)
        cancelHintDismissAnimation()
        val finishedAction = onFinished
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1_160L
            interpolator = LinearInterpolator()
            addUpdateListener { currentAnimator ->
                if (hintDismissAnimator != currentAnimator || renderedMode != PurchaseAiTabMode.HINT) {
                    return@addUpdateListener
                }
                // Width is target times (1 - widthProgress). For example, a 600 px target at
                // widthProgress 0.25 gives 450 px. Alpha follows the linear progress, and the pill
                // slides right by up to 14 dp.
                val rawProgress = currentAnimator.animatedValue as Float
                val linearProgress = ProgressEasing.instance.linearProgress(rawProgress)
                val widthProgress = hintDismissInterpolator.getInterpolation(linearProgress)
                animatedHintWidth = (measuredHintTargetWidth * (1f - widthProgress))
                    .roundToInt()
                    .coerceAtLeast(0)
                hintPill.alpha = 1f - linearProgress
                hintPill.translationX = dp(14).toFloat() * widthProgress
                // The pill stops taking clicks only once the linear progress reaches 1.
                hintPill.isClickable = linearProgress < 1f
                val ringProgress = ProgressEasing.instance.delayedProgress(rawProgress)
                hintEntryRing.setProgress(ringProgress)
                // The ring stays invisible until its own progress rises above zero, then shows at
                // full opacity.
                hintEntryRing.alpha = if (ringProgress > 0f) 1f else 0f
                updateHintPillWidth(checkNotNull(animatedHintWidth))
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (hintDismissAnimator !== animation) {
                        return
                    }
                    // The callback runs before cleanup. If it starts a new dismiss or triggers a
                    // cancel through render, the field no longer matches, and the second check
                    // skips resetting over the new state.
                    finishedAction()
                    if (hintDismissAnimator === animation) {
                        hintDismissAnimator = null
                        animatedHintWidth = null
                        resetHintDismissVisuals()
                    }
                }
            })
        }
        hintDismissAnimator = animator
        animator.start()
    }

    /**
     * The field is cleared and the listeners are removed before cancel, so the end listener cannot
     * run the finish callback for a cancelled dismiss.
     */
    fun cancelHintDismissAnimation() {
        val animator = hintDismissAnimator ?: return
        hintDismissAnimator = null
        animator.removeAllUpdateListeners()
        animator.removeAllListeners()
        animator.cancel()
        animatedHintWidth = null
        resetHintDismissVisuals()
    }

    /**
     * Restores the pill to its resting look at the measured target width and hides the ring.
     */
    private fun resetHintDismissVisuals() {
        hintPill.alpha = 1f
        hintPill.translationX = 0f
        hintPill.isClickable = true
        resetHintRing()
        updateHintPillWidth(measuredHintTargetWidth)
    }

    /**
     * textSize is in sp. Removing font padding keeps the text vertically centered within the fixed
     * 36 dp rows.
     */
    private fun textView(sizeSp: Float, color: Int, style: Int = Typeface.NORMAL): TextView {
        return TextView(context).apply {
            textSize = sizeSp
            setTextColor(color)
            setTypeface(Typeface.DEFAULT, style)
            includeFontPadding = false
            gravity = Gravity.CENTER_VERTICAL
        }
    }

    private fun aiEntry(tag: String, iconUrl: String): AlibabaImageView {
        return AlibabaImageView(context).apply {
            this.tag = tag
            setImageUrl(iconUrl)
            scaleType = ImageView.ScaleType.FIT_CENTER
            // Every icon built here is shifted one pixel left.
            translationX = -1f
            isClickable = true
            isFocusable = true
            contentDescription = "商品议价"
        }
    }

    private fun actionEntry(tag: String, label: String): LinearLayout {
        return LinearLayout(context).apply {
            this.tag = tag
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            isClickable = true
            isFocusable = true
            addView(
                textView(13f, Color.parseColor("#1B1C1D"), Typeface.BOLD).apply {
                    text = label
                },
                LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(CONTROL_SIZE_DP))
            )
            addView(
                actionArrow(),
                LinearLayout.LayoutParams(dp(14), dp(14)).apply {
                    marginStart = dp(2)
                }
            )
        }
    }

    private fun actionArrow(): AlibabaImageView {
        return AlibabaImageView(context).apply {
            setImageUrl(ACTION_ARROW_URL)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

    private fun pillBackground(topY: Float, bottomY: Float): Drawable {
        return GradientBackgroundDrawable(topY, bottomY)
    }

    /**
     * Rounds to the nearest pixel. For example, 267 dp at density 2.625 is 700.875 + 0.5, which
     * truncates to 701 px.
     */
    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Reassigning the params requests a layout, so equal widths are skipped. This matters because
     * onMeasure calls this on every HINT pass. A pill whose params are not LinearLayout params is
     * left untouched.
     */
    private fun updateHintPillWidth(width: Int) {
        val params = hintPill.layoutParams as? LinearLayout.LayoutParams ?: return
        if (params.width == width) {
            return
        }
        params.width = width
        hintPill.layoutParams = params
    }

    private fun resetHintRing() {
        hintEntryRing.setProgress(0f)
        hintEntryRing.alpha = 0f
    }

    private fun showCompletedHintRing() {
        hintEntryRing.setProgress(1f)
        hintEntryRing.alpha = 1f
    }

    /**
     * Grows the pill from zero to the measured target over 640 ms. The width is recomputed from
     * measuredHintTargetWidth on each frame, so a re-measure mid-animation retargets it.
     */
    private fun startHintAnimation() {
        hintAnimationPending = false
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 640L
            interpolator = LinearInterpolator()
            addUpdateListener { currentAnimator ->
                if (hintWidthAnimator !== currentAnimator || renderedMode != PurchaseAiTabMode.HINT) {
                    return@addUpdateListener
                }
                val easedProgress = ProgressEasing.instance.easeOutCurve(currentAnimator.animatedValue as Float)
                val progress = hintWidthInterpolator.getInterpolation(easedProgress)
                animatedHintWidth = (measuredHintTargetWidth * progress)
                    .roundToInt()
                    .coerceAtLeast(0)
                updateHintPillWidth(checkNotNull(animatedHintWidth))
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (hintWidthAnimator !== animation) {
                        return
                    }
                    hintWidthAnimator = null
                    animatedHintWidth = null
                    // At the end, the pill snaps to the exact target only while still in HINT,
                    // which removes any rounding left by the last frame.
                    if (renderedMode == PurchaseAiTabMode.HINT) {
                        updateHintPillWidth(measuredHintTargetWidth)
                    }
                }
            })
        }
        hintWidthAnimator = animator
        animator.start()
    }

    /**
     * The explicit reset after cancelHintDismissAnimation is needed because that call restores the
     * visuals only when a dismiss animator exists.
     */
    private fun cancelHintAnimations(resetVisuals: Boolean) {
        cancelHintEnterAnimation(resetVisuals)
        if (resetVisuals) {
            cancelHintDismissAnimation()
            resetHintDismissVisuals()
        }
    }

    private fun cancelHintEnterAnimation(resetWidth: Boolean) {
        // Clearing the pending flag here also stops a deferred grow from starting at the next
        // layout.
        hintAnimationPending = false
        val animator = hintWidthAnimator
        hintWidthAnimator = null
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()
        animatedHintWidth = null
        if (resetWidth) {
            updateHintPillWidth(measuredHintTargetWidth)
        }
    }

    /**
     * Stopping the animators on detach also drops any pending dismiss callback and the deferred
     * grow, so reattaching does not replay the grow without a fresh HINT render.
     */
    override fun onDetachedFromWindow() {
        cancelHintAnimations(resetVisuals = true)
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The pending grow starts only after children are laid out, because the onMeasure that
        // just ran has set measuredHintTargetWidth for this text and width.
        super.onLayout(changed, left, top, right, bottom)
        if (hintAnimationPending && renderedMode == PurchaseAiTabMode.HINT) {
            startHintAnimation()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only a bounded width spec gives a usable available width, so an UNSPECIFIED spec keeps
        // the previous target.
        if (renderedMode == PurchaseAiTabMode.HINT &&
            MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
        ) {
            // The space left for the pill excludes the entry icon and gap. For example, 1080 px at
            // density 3 minus dp(42) = 126 gives 954 px.
            val availableWidth = MeasureSpec.getSize(widthMeasureSpec) -
                dp(HINT_ENTRY_GAP_DP + CONTROL_SIZE_DP)
            // The title's unwrapped text width is rounded up to whole pixels and then combined
            // with the available width, the minimum width and the fixed non-title width to form
            // the target.
            val contentWidth = ceil(
                Layout.getDesiredWidth(hintTitle.text, hintTitle.paint).toDouble()
            ).toInt()
            measuredHintTargetWidth = ClampUtils.instance.clampSum(
                contentWidth,
                availableWidth,
                dp(HINT_MIN_WIDTH_DP),
                dp(HINT_FIXED_CONTENT_WIDTH_DP)
            )
            val targetWidth = measuredHintTargetWidth
            // This runs before super.onMeasure so the children are measured with this pass's pill
            // width: zero while the grow is pending, the in-flight value while animating, or the
            // target otherwise.
            updateHintPillWidth(
                when {
                    hintAnimationPending -> 0
                    animatedHintWidth != null -> checkNotNull(animatedHintWidth)
                    else -> targetWidth
                }
            )
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // In COLLAPSED every event is consumed here and never dispatched to the children, so
        // collapsedEntry's own listener does not fire, and the click goes through performClick to
        // the root listener.
        return when (renderedMode) {
            PurchaseAiTabMode.COLLAPSED -> {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // 已收起按钮只接受同一次按下-抬起都落在按钮内的单击；滑动、取消或离开都取消动作。
                        ownsSingleActionGesture = true
                        // Returning true on ACTION_DOWN keeps the rest of the gesture coming to
                        // this view.
                        true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // Once the finger leaves the bounds, moving back inside does not re-arm
                        // the click.
                        if (ownsSingleActionGesture && !isInsideViewBounds(event)) {
                            ownsSingleActionGesture = false
                        }
                        true
                    }

                    MotionEvent.ACTION_UP -> {
                        val shouldClick = ownsSingleActionGesture && isInsideViewBounds(event)
                        ownsSingleActionGesture = false
                        // A disabled view ends the gesture without clicking.
                        if (shouldClick && isEnabled) {
                            performClick()
                        }
                        true
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        ownsSingleActionGesture = false
                        true
                    }

                    else -> true
                }
            }
            PurchaseAiTabMode.HINT,
            PurchaseAiTabMode.COLLAPSED_PROGRESS_HINT,
            PurchaseAiTabMode.EXPANDED_BARGAINING,
            PurchaseAiTabMode.HIDDEN -> super.dispatchTouchEvent(event)
        }
    }

    /**
     * Coordinates are local to this view, and the right and bottom edges are exclusive.
     */
    private fun isInsideViewBounds(event: MotionEvent): Boolean {
        return event.x >= 0f &&
            event.x < width &&
            event.y >= 0f &&
            event.y < height
    }

    companion object {
        const val COLLAPSE_ICON_URL =
            "https://gw.alicdn.com/imgextra/i4/O1CN01NSMPXacNtoJ0DavY_!!6000000007354-2-tps-108-108.png"
        private const val ACTION_ARROW_URL =
            "https://gw.alicdn.com/imgextra/i1/O1CN01nLVCeZht7HD05Hnw_!!6000000001702-2-tps-42-42.png"
        private const val CONTROL_SIZE_DP = 36
        private const val HINT_ENTRY_GAP_DP = 6
        /**
         * It equals the pill's non-title width: padding 14 + 14, action margin 16, action 39,
         * arrow margin 2 and arrow 14, for a total of 99 dp.
         */
        private const val HINT_FIXED_CONTENT_WIDTH_DP = 99
        /**
         * This minimum is used for the initial pill width and is passed to the width bound in
         * onMeasure.
         */
        private const val HINT_MIN_WIDTH_DP = 267
        private const val PROGRESS_HINT_WIDTH_DP = 164
        /**
         * This is in raw pixels, not dp, so the ring's margin stays one pixel at any density.
         */
        private const val HINT_RING_PADDING_PX = 1

        /** The hint entry's click step (its listener and app.navbar.NavClickListener). */
        @JvmStatic
        fun onCollapsedActionClick(view: PurchaseAiTabView, v: View?) {
            view.collapsedActionClicked()
        }

        /** The collapsed entry's click step (its listener and app.detail.ViewClickListener). */
        @JvmStatic
        fun onCollapsedEntryClick(view: PurchaseAiTabView, v: View?) {
            view.collapsedActionClicked()
        }
    }
}
