/*
 * Shows a horizontally scrolling strip of hot-word chips built from a fastjson array. setItems
 * keeps only entries whose text resolves to something non-empty, records each kept entry's index
 * in the input array, and refreshes the adapter. Each HotWordCell shows an optional left icon, the
 * word and an optional tag over a custom gradient drawable. The icon is a Lottie animation from a
 * URL, falling back to a picture. Clicks go to OnWordClickListener. Exposure checks run after
 * scrolls, layout changes, becoming visible and every setItems, and report each child at least
 * half on screen to OnWordExposeListener.
 */
package com.alibaba.wireless.home.newb.v2.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.SafeRecyclerView
import service.ServiceLocator

/**
 * items is changed only in setItems, which notifies the adapter right after, so the adapter, the
 * item decoration and checkExposure all read the same list.
 */
class RecommendHotWordsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SafeRecyclerView(context, attrs, defStyleAttr) {

    /**
     * sourceIndex is the position in the array passed to setItems before filtering, so it can
     * differ from the adapter position: input [empty, "a"] puts "a" at adapter position 0 with
     * sourceIndex 1.
     */
    data class WordItem(
        val value: JSONObject,
        val sourceIndex: Int,
    )

    /**
     * Receives the raw JSON of the tapped word and its sourceIndex, not its adapter position.
     */
    interface OnWordClickListener {
        fun onWordClick(item: JSONObject, sourceIndex: Int)
    }

    /**
     * Invoked for every qualifying child on every exposure check, so the same word can be reported
     * many times while the strip scrolls; no deduplication happens here.
     */
    interface OnWordExposeListener {
        fun onWordExpose(item: JSONObject, sourceIndex: Int)
    }

    companion object {

        const val ADDITIONAL_HEADER_HEIGHT_DP = 50f
        /**
         * Used as the fixed cell height; with the vertical padding the strip's content spans 4 +
         * 38 + 6 = 48dp.
         */
        const val CONTENT_HEIGHT_DP = 38f
        const val TOP_PADDING_DP = 4f
        const val BOTTOM_PADDING_DP = 6f
        /**
         * hasItems reports false below this count even though one or two kept words are still
         * bound and shown.
         */
        const val MIN_DISPLAY_WORD_COUNT = 3

        @JvmStatic
        fun wordText(item: JSONObject?): String {
            val word = item?.get("word")
            return when (word) {
                is String -> word
                is JSONObject -> word.getString("text").orEmpty()
                else -> item?.getString("text").orEmpty()
            }
        }
    }

    private val items = mutableListOf<WordItem>()
    private val hotWordAdapter = HotWordAdapter()
    private var wordClickListener: OnWordClickListener? = null
    private var wordExposeListener: OnWordExposeListener? = null

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = hotWordAdapter
        // clipToPadding is false below, so chips scroll through the 6dp side padding instead of
        // being cut at it.
        setPadding(dp(6f), dp(TOP_PADDING_DP), dp(6f), dp(BOTTOM_PADDING_DP))
        clipToPadding = false
        overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        isHorizontalScrollBarEnabled = false
        // Keeps horizontal drags on this list from being dispatched as nested scrolls to an
        // enclosing scrolling parent.
        isNestedScrollingEnabled = false

        addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    // A view being removed reports NO_POSITION (-1), which is outside the range
                    // and gets no spacing; with 3 items only positions 0 and 1 get the 6dp gap.
                    val position = parent.getChildAdapterPosition(view)
                    // Spacing after every item except the last one
                    outRect.right = if (position in 0 until items.lastIndex) dp(6f) else 0
                }
            }
        )

        addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    checkExposure()
                }
            }
        )

        // Catches the first layout and later size changes, when visible children change without
        // any scroll.
        addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            checkExposure()
        }
    }

    fun hasItems(): Boolean = items.size >= MIN_DISPLAY_WORD_COUNT

    /**
     * A null array clears the list; entries that are null or whose wordText is empty are dropped.
     */
    fun setItems(array: JSONArray?) {
        items.clear()
        if (array != null) {
            for (index in 0 until array.size) {
                val item = array.getJSONObject(index)
                if (item != null && wordText(item).isNotEmpty()) {
                    items.add(WordItem(item, index))
                }
            }
        }
        // A full refresh is needed because the list is replaced wholesale rather than edited.
        hotWordAdapter.notifyDataSetChanged()
        if (items.isNotEmpty()) {
            // Returns the strip to its start so a new list opens on its first word; skipped when
            // nothing was kept.
            scrollToPosition(0)
        }
        // Posting defers the check until after the layout pass triggered by notifyDataSetChanged,
        // so visible positions refer to the new items.
        post { checkExposure() }
    }

    fun setOnWordClickListener(listener: OnWordClickListener?) {
        wordClickListener = listener
    }

    fun setOnWordExposeListener(listener: OnWordExposeListener?) {
        wordExposeListener = listener
    }

    /**
     * Also called when an ancestor changes visibility; the check is posted so it runs after any
     * pending layout.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            post { checkExposure() }
        }
    }

    private fun checkExposure() {
        val listener = wordExposeListener ?: return
        // isShown is false when this view or any ancestor is not visible or the view is detached,
        // so hidden strips report nothing.
        if (!isShown || items.isEmpty()) return
        val manager = layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION || first > last) return

        for (position in first..last) {
            // Visible positions can run past the list if it shrank before the adapter relaid out.
            if (position !in items.indices) continue
            // A position can be reported visible while its view is not yet laid out; such
            // positions are skipped.
            val child = manager.findViewByPosition(position) ?: continue
            if (!isChildTrulyVisible(child)) continue
            val item = items[position]
            listener.onWordExpose(item.value, item.sourceIndex)
        }
    }

    // A child counts as visible when at least half of its width is on screen
    private fun isChildTrulyVisible(child: View): Boolean {
        // Without this guard an unmeasured child would pass the half-width test, since 0 * 2 >= 0.
        if (child.width <= 0) return false
        val visibleRect = Rect()
        val visible = child.getGlobalVisibleRect(visibleRect)
        if (!visible) return false
        // getGlobalVisibleRect clips against every ancestor and the window; a 100px child passes
        // with 50px showing (100 >= 100) and fails with 49px.
        return visibleRect.width() * 2 >= child.width
    }

    private fun dp(value: Float): Int = DensityUtil2.dipToPx(value)

    inner class HotWordAdapter : RecyclerView.Adapter<HotWordViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotWordViewHolder {
            // Each cell sets its own RecyclerView.LayoutParams in its init block.
            return HotWordViewHolder(HotWordCell(parent.context))
        }

        override fun onBindViewHolder(holder: HotWordViewHolder, position: Int) {
            val item = items[position]
            holder.cell.bind(item.value)
            // The click handler reads the holder's position at tap time rather than capturing
            // position, and bounds-checks it, so a stale holder after setItems shrinks the list
            // reports nothing.
            holder.cell.setOnClickListener {
                val adapterPosition = holder.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < items.size) {
                    val clickItem = items[adapterPosition]
                    wordClickListener?.onWordClick(clickItem.value, clickItem.sourceIndex)
                }
            }
        }
    }

    class HotWordViewHolder(val cell: HotWordCell) : RecyclerView.ViewHolder(cell)

    /**
     * Lays out a left picture, a left Lottie view, the title and a tag pill in one row;
     * bindLeftIcon leaves at most one of the two icon views visible.
     */
    class HotWordCell(context: Context) : LinearLayout(context) {
        /**
         * When no ImageService is registered, bindImage still makes the picture view visible but
         * loads nothing into it.
         */
        private val imageService: ImageService? = ServiceLocator.get(ImageService::class.java)
        private val leftImage = AlibabaImageView(context)
        private val leftLottie = LottieAnimationView(context)
        private val title = TextView(context)
        private val tagContainer = LinearLayout(context)
        private val tagText = TextView(context)

        // Incremented on every bind so that late Lottie callbacks for a recycled cell are ignored
        private var lottieToken = 0

        init {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(9f), 0, dp(9f), 0)
            background = HotWordCellBackground()
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                dp(CONTENT_HEIGHT_DP),
            )

            title.setIncludeFontPadding(false)
            title.setSingleLine(true)
            title.ellipsize = TextUtils.TruncateAt.END
            title.gravity = Gravity.CENTER_VERTICAL
            // Alpha 222 of 255 gives roughly 87% opaque black text.
            title.setTextColor(Color.argb(222, 0, 0, 0))
            title.setTextSize(COMPLEX_UNIT_SP, 12f)

            // Both icon slots are 10dp squares with a 4dp end margin from imageParams.
            addView(leftImage, imageParams(10f))
            leftLottie.scaleType = ImageView.ScaleType.CENTER_INSIDE
            leftLottie.visibility = GONE
            addView(leftLottie, imageParams(10f))
            addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, dp(20f)))

            tagContainer.orientation = HORIZONTAL
            tagContainer.gravity = Gravity.CENTER_VERTICAL
            tagContainer.visibility = GONE
            tagContainer.setPadding(dp(4f), 0, dp(4f), 0)
            tagContainer.setBackground(
                GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(Color.parseColor("#FFF1EB"), Color.parseColor("#FFF8F5")),
                ).apply {
                    cornerRadius = dp(4f).toFloat()
                }
            )

            tagText.setIncludeFontPadding(false)
            tagText.setSingleLine(true)
            tagText.gravity = Gravity.CENTER_VERTICAL
            tagText.setTextSize(COMPLEX_UNIT_SP, 12f)
            tagText.typeface = Typeface.DEFAULT_BOLD
            tagText.setTextColor(Color.parseColor("#FF6A00"))
            tagContainer.addView(tagText, LayoutParams(LayoutParams.WRAP_CONTENT, dp(16f)))

            // The 22dp tag pill wraps its 16dp-high text and sits 4dp after the title.
            addView(
                tagContainer,
                LayoutParams(LayoutParams.WRAP_CONTENT, dp(22f)).also {
                    it.leftMargin = dp(4f)
                },
            )
        }

        /**
         * Icon URLs come from tagConfig and the tag text from the first kbfInfos entry; an empty
         * tag text hides the pill.
         */
        fun bind(item: JSONObject) {
            title.text = wordText(item)
            val tagConfig = tagConfig(item)
            bindLeftIcon(
                lottieUrl = stringValue(tagConfig?.get("iconLottie")),
                picUrl = stringValue(tagConfig?.get("iconPic")),
            )
            val kbfValue = firstKbfValue(item)
            tagText.text = kbfValue
            tagContainer.visibility = if (kbfValue.isNotEmpty()) VISIBLE else GONE
        }

        /**
         * Prefers word.tagConfig and falls back to the top-level tagConfig when "word" is not an
         * object or lacks one.
         */
        private fun tagConfig(item: JSONObject): JSONObject? {
            val word = item.get("word")
            return (word as? JSONObject)?.getJSONObject("tagConfig") ?: item.getJSONObject("tagConfig")
        }

        /**
         * An object value yields its "url", or "imageUrl" when "url" is missing; anything but a
         * string or object yields "".
         */
        private fun stringValue(value: Any?): String {
            return when (value) {
                is String -> value
                is JSONObject -> value.getString("url") ?: value.getString("imageUrl").orEmpty()
                else -> ""
            }
        }

        /**
         * Each call takes a new token and hides the Lottie view, so both icons stay hidden while a
         * composition loads. If the cell is rebound from A (token 1) to B (token 2) before A's
         * composition arrives, A's callbacks see 1 != 2 and do nothing.
         */
        private fun bindLeftIcon(lottieUrl: String, picUrl: String) {
            val token = ++lottieToken
            leftLottie.cancelAnimation()
            leftLottie.visibility = GONE
            if (lottieUrl.isEmpty()) {
                bindImage(leftImage, picUrl)
                return
            }

            leftImage.visibility = GONE
            LottieCompositionFactory.fromUrl(context, lottieUrl)
                .addListener { composition ->
                    if (token != lottieToken) return@addListener
                    leftLottie.setAnimationFromUrl(lottieUrl)
                    // The animation loops until the next bind cancels it.
                    leftLottie.repeatCount = com.airbnb.lottie.LottieDrawable.INFINITE
                    leftLottie.visibility = VISIBLE
                    leftLottie.playAnimation()
                }
                .addFailureListener {
                    if (token != lottieToken) return@addFailureListener
                    // A failed Lottie load falls back to the picture URL, which may itself be
                    // empty and hide the picture too.
                    bindImage(leftImage, picUrl)
                }
        }

        private fun bindImage(view: AlibabaImageView, imageUrl: String) {
            // An empty URL hides the view instead of leaving a previously bound picture showing.
            view.visibility = if (imageUrl.isEmpty()) GONE else VISIBLE
            if (imageUrl.isNotEmpty()) {
                imageService?.bindImage(view, imageUrl)
            }
        }

        private fun imageParams(size: Float = 14f, withMargin: Boolean = true): LayoutParams {
            return LayoutParams(dp(size), dp(size)).apply {
                if (withMargin) {
                    marginEnd = dp(4f)
                }
            }
        }

        /**
         * A missing nested kbfInfos falls back to the top-level one, but an empty nested array
         * yields "" without that fallback, because takeIf runs after the elvis choice.
         */
        private fun firstKbfValue(item: JSONObject): String {
            val word = item.get("word")
            val kbfInfos = (word as? JSONObject)?.getJSONArray("kbfInfos") ?: item.getJSONArray("kbfInfos")
            return kbfInfos?.takeIf { it.isNotEmpty() }?.getJSONObject(0)?.getString("kbfvalue").orEmpty()
        }

        private fun dp(value: Float): Int = DensityUtil2.dipToPx(value)
    }

    /**
     * Paints, in order, a white fill, a horizontal peach fade and a pink radial glow, all clipped
     * to a rounded rectangle, then a gradient border.
     */
    class HotWordCellBackground : Drawable() {
        /**
         * Uses the system display density, not the density of the view's own context.
         */
        private val density = Resources.getSystem().displayMetrics.density
        private val cornerRadius = 6f * density
        private val glowSize = 90f * density
        private val strokeWidth = 0.75f * density
        private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            this.strokeWidth = this@HotWordCellBackground.strokeWidth
        }
        private val clipPath = Path()
        private val rectF = RectF()

        override fun draw(canvas: Canvas) {
            rectF.set(bounds)
            if (rectF.isEmpty) return

            clipPath.reset()
            clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
            // The clip keeps the three fills inside the rounded corners; restoring it before the
            // stroke leaves the border unclipped.
            val checkpoint = canvas.save()
            canvas.clipPath(clipPath)

            fillPaint.shader = null
            fillPaint.color = Color.WHITE
            canvas.drawRect(rectF, fillPaint)

            // The fade runs from about 80% alpha (204) at the left edge to 20% (51) at the right.
            fillPaint.shader = LinearGradient(
                rectF.left,
                0f,
                rectF.right,
                0f,
                Color.argb(204, 255, 247, 243),
                Color.argb(51, 255, 247, 243),
                Shader.TileMode.CLAMP,
            )
            canvas.drawRect(rectF, fillPaint)

            // The glow center sits above the top edge. For a 100dp by 38dp chip, x = 55 + 45 =
            // 100dp and y = -19dp, and the 45dp radius reaches 26dp into the chip.
            val glowX = rectF.left + rectF.width() * 0.55f + glowSize / 2f
            val glowY = rectF.top - rectF.height() / 2f
            fillPaint.shader = RadialGradient(
                glowX,
                glowY,
                glowSize / 2f,
                Color.argb(204, 251, 222, 253),
                Color.argb(0, 251, 222, 253),
                Shader.TileMode.CLAMP,
            )
            canvas.drawRect(rectF, fillPaint)
            canvas.restoreToCount(checkpoint)

            // White at the top fading to transparent at the bottom, so the border shows mainly
            // along the top edge.
            strokePaint.shader = LinearGradient(
                0f,
                rectF.top,
                0f,
                rectF.bottom,
                Color.WHITE,
                Color.TRANSPARENT,
                Shader.TileMode.CLAMP,
            )
            // Insetting by half the 0.75dp stroke, 0.375dp, keeps the whole border line inside the
            // bounds.
            val inset = strokeWidth / 2f
            rectF.inset(inset, inset)
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, strokePaint)
        }

        override fun setAlpha(alpha: Int) {
            fillPaint.alpha = alpha
            strokePaint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            fillPaint.colorFilter = colorFilter
            strokePaint.colorFilter = colorFilter
        }

        /**
         * Reported translucent because the corners and faded gradients leave pixels partly
         * transparent.
         */
        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
