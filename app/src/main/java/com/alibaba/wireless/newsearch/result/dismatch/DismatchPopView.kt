/*
 * Shows a full-screen transparent overlay holding a bubble of icon-and-text rows beside a search
 * result item, with an arrow aimed at it. attach checks the input, fills the rows, colors the
 * bubble and both arrows, and picks the side from the arrow anchor's vertical half of the screen.
 * It then adds the overlay to the top activity's decor view, turns screen coordinates into
 * decor-local ones, measures the bubble and places it with positionBubble. Calling attach again
 * first removes the earlier attachment, and tapping outside the bubble calls detach.
 */
package com.alibaba.wireless.newsearch.result.dismatch

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.search.aksearch.inputpage.view.aisearch.AISearchMaxHeightScrollView
import com.alibaba.wireless.util.DensityUtil2
import ui.dimen.SystemUtil
import app.ui3.load
import logging.AppLog

/**
 * 搜索结果商品“不匹配”气泡。
 */
class DismatchPopView(
    context: Context,
) : FrameLayout(context) {
    /**
     * Inflated without attaching so init can add it with wrap-content params; it is placed later
     * through its x and y, not through gravity.
     */
    private val bubbleRoot = LayoutInflater.from(context)
        .inflate(R.layout.layout_ai_dismatch_pop, this, false)
    private val arrowUp: ImageView = bubbleRoot.findViewById(R.id.iv_dismatch_arrow_up)
    private val arrowDown: ImageView = bubbleRoot.findViewById(R.id.iv_dismatch_arrow_down)
    private val scrollView: AISearchMaxHeightScrollView = bubbleRoot.findViewById(R.id.sv_dismatch_content)
    private val itemsContainer: LinearLayout = bubbleRoot.findViewById(R.id.ll_dismatch_items)

    init {
        setBackgroundColor(Color.TRANSPARENT)
        setOnClickListener {
            // 点击遮罩关闭
            detach()
        }
        // Lets the bubble take its own clicks, so a tap on it never reaches the overlay's click
        // listener that closes it.
        bubbleRoot.isClickable = true
        addView(bubbleRoot, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }


    /**
     * 渲染并挂载到 Activity decorView。
     *
     * @param anchorRect 锚点商品区域（屏幕坐标）
     * @param arrowBounds 箭头锚点区域（屏幕坐标，可为 null）
     * @param items 要展示的子项
     * @param bubbleColor 气泡背景色（解析失败时走默认色）
     */
    fun attach(
        anchorRect: Rect,
        arrowBounds: Rect?,
        items: List<DismatchItem>,
        bubbleColor: String?,
    ) {
        if (items.isEmpty()) {
            AppLog.logInfo(TAG, "attach: items empty, skip")
            return
        }

        // addView rejects a view that already has a parent, so a repeated attach detaches first.
        if (parent != null) {
            detach()
        }

        val color = parseColor(bubbleColor, DEFAULT_BG_COLOR)
        val screenWidth = DensityUtil2.getScreenWidth()
        val screenHeight = DensityUtil2.getScreenHeight()

        val arrowResolved = arrowBounds ?: anchorRect // arrow 锚点拿不到时用商品卡片兜底
        val arrowCenterY = arrowResolved.centerY()

        // Nothing has been bound or added yet, so an off-screen anchor leaves the view untouched.
        if (arrowCenterY <= 0 || arrowCenterY >= screenHeight) {
            AppLog.logInfo(TAG, "attach: anchor out of screen $arrowResolved")
            return
        }

        bindItems(items)
        applyBubbleStyle(color)

        // Caps the content at half the screen minus 48 units, so the bubble fits in the half it
        // opens into; e.g. height 2000 with 48 giving 144 px yields 856.
        scrollView.setMaxHeightPx((screenHeight / 2) - SystemUtil.parseSize(context, "48", -1));

        // arrow 中心点在屏幕上半部时气泡在下、箭头朝上，否则气泡在上、箭头朝下
        val showDown = arrowCenterY < screenHeight / 2

        arrowUp.visibility = if (showDown) View.VISIBLE else View.GONE
        arrowDown.visibility = if (showDown) View.GONE else View.VISIBLE

        val activity = com.taobao.application.common.ApmFacade.getTopActivity()
        // With no top activity or decor view it returns quietly, after the rows are already bound.
        val window = activity?.window ?: return
        val decorView = window.decorView as? ViewGroup ?: return
        // Filling the decor view lets the overlay's click listener catch taps anywhere outside the
        // bubble.
        decorView.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // 将屏幕坐标转换为 decorView 内部坐标
        val loc = IntArray(2)
        decorView.getLocationOnScreen(loc)
        // E.g. with the decor view at (0, 80) on screen, an anchor top of 500 becomes 420.
        val anchorLocal = Rect(anchorRect).apply { offset(-loc[0], -loc[1]) }
        val arrowLocal = Rect(arrowResolved).apply { offset(-loc[0], -loc[1]) }

        // 定位计算优先使用 decorView 的真实宽高
        val dvWidth = decorView.width.takeIf { it > 0 } ?: screenWidth
        val dvHeight = decorView.height.takeIf { it > 0 } ?: screenHeight

        // positionBubble reads the measured size at once, before any layout pass, so the bubble is
        // measured here, bounded by the decor size.
        bubbleRoot.measure(
            MeasureSpec.makeMeasureSpec(dvWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(dvHeight, MeasureSpec.AT_MOST),
        )

        positionBubble(
            anchorBounds = anchorLocal,
            arrowBounds = arrowLocal,
            screenWidth = dvWidth,
            screenHeight = dvHeight,
            showDown = showDown,
        )
    }

    /**
     * Does nothing when the view is not attached.
     */
    fun detach() {
        if (parent != null && parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
    }

    /**
     * Children still get each event through super, but returning true keeps every touch from
     * reaching views beneath the overlay.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        super.dispatchTouchEvent(ev)
        return true
    }

    private fun bindItems(items: List<DismatchItem>) {
        // Clears earlier rows so a repeated attach does not stack them.
        itemsContainer.removeAllViews()
        val inflater = LayoutInflater.from(context)

        val itemGapPx = SystemUtil.parseSize(context, "8", -1)

        items.forEachIndexed { index, item ->
            val view = inflater.inflate(R.layout.item_ai_dismatch_pop, itemsContainer, false)
            val iconView = view.findViewById<ImageView>(R.id.iv_dismatch_icon)
            val textView = view.findViewById<TextView>(R.id.tv_dismatch_text)

            textView.text = item.text ?: ""

            val iconUrl = item.iconUrl
            if (iconUrl.isNullOrBlank()) {
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE
                iconView.load(iconUrl)
            }

            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            )
            // The gap goes only between rows, never above the first one.
            if (index > 0) {
                lp.topMargin = itemGapPx
            }
            itemsContainer.addView(view, lp)
        }
    }

    private fun applyBubbleStyle(bgColor: Int) {
        val bg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(bgColor)
            cornerRadius = SystemUtil.parseSize(context, "6", -1).toFloat()
        }

        scrollView.background = bg
        // 箭头颜色与气泡背景一致
        tintArrow(arrowUp, bgColor)
        tintArrow(arrowDown, bgColor)

    }

    private fun tintArrow(view: ImageView, color: Int) {
        val drawable = view.drawable ?: return
        // mutate keeps the tint from spreading to other users of the same drawable's shared state.
        val mutable = drawable.mutate()
        mutable.setTint(color)
        view.setImageDrawable(mutable)
    }

    /**
     * Null, blank or unparseable input (parseColor throws) gives the fallback.
     */
    private fun parseColor(color: String?, fallback: Int): Int {
        if (color.isNullOrBlank()) {
            return fallback
        }
        return try {
            Color.parseColor(color.trim())
        } catch (e: Exception) {
            fallback
        }
    }

    private fun positionBubble(
        anchorBounds: Rect,
        arrowBounds: Rect,
        screenWidth: Int,
        screenHeight: Int,
        showDown: Boolean,
    ) {
        val w = bubbleRoot.measuredWidth
        val h = bubbleRoot.measuredHeight
        // With a zero size the bubble keeps its current position.
        if (w <= 0 || h <= 0) {
            AppLog.logInfo(TAG, "positionBubble: invalid size ($w,$h)")
            return
        }

        val marginPx = SystemUtil.parseSize(context, "6", -1)

        // X：左右靠边展示 + 左右 clamp
        val anchorOnLeft = anchorBounds.centerX() < screenWidth / 2
        // The bubble lines up with the anchor edge on the anchor's side. E.g. width 1080, anchor
        // 600..1000 (center 800 > 540), w 500: targetX = 500, then clamped to 0..580.
        val targetX = (if (anchorOnLeft) anchorBounds.left else anchorBounds.right - w).toFloat()
        val x = targetX.coerceAtMost((screenWidth - w).toFloat()).coerceAtLeast(0f)

        // Y：优先贴商品上/下；上下超边直接沿屏幕边缘展示（上推/下挪）
        var y = if (showDown) {
            arrowBounds.bottom.toFloat()
        } else {
            (arrowBounds.top - h).toFloat()
        }

        // When the bubble would come within the margin of the bottom, it sits flush with the
        // bottom edge, but never above 0.
        if (showDown && y + h > screenHeight - marginPx) {
            y = (screenHeight - h).toFloat().coerceAtLeast(0f)
        }
        // Above the anchor, a bubble that runs past the top is pinned at 0 even if it then covers
        // the anchor.
        if (!showDown && y < 0f) {
            y = 0f
        }

        bubbleRoot.x = x
        bubbleRoot.y = y

        // 箭头 X：让尖端贴近商品中心
        val arrowHalf = SystemUtil.parseSize(context, "16", -1) / 2f
        val bubbleCenterX = x + w / 2f
        // This is the arrow's offset from the bubble center, clamped so the arrow stays inside the
        // bubble. E.g. x 500, w 500 gives center 750; an arrow center at 800 gives 50, within the
        // limit.
        val arrowTargetX = arrowBounds.centerX() - bubbleCenterX
        val maxOffset = (w / 2f - arrowHalf).coerceAtLeast(0f)
        val finalArrowX = arrowTargetX.coerceIn(-maxOffset, maxOffset)

        arrowUp.translationX = finalArrowX
        arrowDown.translationX = finalArrowX

        AppLog.logDebug(
            TAG,
            "position showDown=$showDown anchorOnLeft=$anchorOnLeft anchor=$anchorBounds arrow=$arrowBounds x=$x y=$y size=($w,$h)",
        )
    }


    companion object {
        private const val TAG = "DismatchPopView"
        /**
         * A semi-transparent black, used when bubbleColor is missing or invalid.
         */
        private val DEFAULT_BG_COLOR = Color.parseColor("#BF000000")
    }
}
