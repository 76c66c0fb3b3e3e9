/*
 * A product title view that can fold and unfold, built on ODTitleView. The title is drawn as one
 * span string: front tags, then a supply-chain brand, then the title text, then an optional
 * ranking tail tag. A hidden fake TextView is measured first to work out how many title characters
 * fit before the tail and the marquee area on the last allowed line. setText then cuts the real
 * title to that count. Tapping the view or the title switches between 2 and 5 lines, measures
 * again and redraws; the expand arrow sits beside the swiper in a container at the bottom right.
 */
package com.alibaba.wireless.detail_ng.components.title

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.span3.TagSpan2
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.circulation.MarqueeTimerContainer
import com.alibaba.wireless.detail_ng.model.OfferTitleModel
import com.alibaba.wireless.detail_ng.model.TagDetailModel
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2

import kotlin.math.max
import kotlin.math.min

class FoldableODTitleView : ODTitleView {
    /**
     * Fold state is kept across setData calls, so a new model is laid out in whichever mode the
     * user last picked.
     */
    private var isFold = true
    private val FOLD_MAX_LENGTH = 2 //显示多少行  默认显示2行
    private val UNFOLD_MAX_LENGTH = 5 //显示多少行

    private var expandIcon: ImageView? = null//折叠时显示向下的箭头

    private var needShowFold = false //测量后标题是否需要折叠
    /**
     * Counted in title characters, not lines; -1 means not measured yet, and setText then shows
     * the whole title.
     */
    private var foldMaxLength = -1 //折叠后显示的长度
    /**
     * Also counted in characters; setText treats 0 the same as -1 and shows the whole title.
     */
    private var unfoldMaxLength = -1 //打开时候的长度
    /**
     * Set by setData so that a change in brand presence, which shifts where the title starts,
     * clears the stored cut lengths.
     */
    private var lastHasSupplyChainBrand = false

    /**
     * Computed once from the screen width. With a marquee, 168dp is kept free for the swiper;
     * without one, only 24dp. For example, a 1080px screen at density 3 gives 576px and 1008px.
     */
    private val thresholdWithMarquee: Int = (DensityUtil2.getScreenWidth() - DensityUtil2.dip2px(168f))
    private val thresholdWithoutMarquee: Int = (DensityUtil2.getScreenWidth() - DensityUtil2.dip2px(24f))

    /**
     * Both views share this one listener. maxLines is changed on the fake and real views together
     * so that the measurement matches what is drawn.
     */
    private val titleClickListener = View.OnClickListener {
        if (isFold) {
            isFold = false
            mFakeTextView.maxLines = UNFOLD_MAX_LENGTH
            titleText.maxLines = UNFOLD_MAX_LENGTH
            expandIcon?.visibility = View.GONE
        } else {
            isFold = true
            mFakeTextView.maxLines = FOLD_MAX_LENGTH
            titleText.maxLines = FOLD_MAX_LENGTH
            if (needShowFold) {
                expandIcon?.visibility = View.VISIBLE
            }
        }
        // The order matters: measureFakeText must update the cut lengths before setText reads
        // them.
        measureFakeText()
        setText(titleText)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun isDarkMode(): Boolean {
        return offerTitleData?.textColor == "#FFFFFF"
    }

    override fun setData(data: OfferTitleModel) {
        // A blank or null brand name counts as no brand.
        val hasSupplyChainBrand = data.supplyChainBrandName?.isNotBlank() == true
        if (hasSupplyChainBrand != lastHasSupplyChainBrand) {
            resetFoldMeasureState()
        }
        lastHasSupplyChainBrand = hasSupplyChainBrand

        // The fake view's line limit has to match the current mode before super.setData runs,
        // since measuring reads maxLines.
        if (isFold) {
            mFakeTextView.maxLines = FOLD_MAX_LENGTH
        } else {
            mFakeTextView.maxLines = UNFOLD_MAX_LENGTH
        }
        titleText.setOnClickListener(titleClickListener)
        this.setOnClickListener(titleClickListener)
        super.setData(data)
        // isDarkMode is an exact string match, so "#ffffff" in lower case picks the dark arrow.
        if (isDarkMode()) {
            expandIcon?.setImageResource(R.drawable.od_ng_down_arrow_white)
        } else {
            expandIcon?.setImageResource(R.drawable.od_ng_down_arrow)
        }
    }

    override fun addMarqueeView() {
        // Each child is created only once, so calling this again does not add duplicate views.
        if (marqueeContainer == null) {
            marqueeContainer = LinearLayout(context)
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.RIGHT or Gravity.BOTTOM
            this.addView(marqueeContainer, layoutParams)
        }

        // The icon is added before the swiper, so in the horizontal container it sits to the
        // swiper's left. It starts hidden and is only shown when measuring finds that the title is
        // cut.
        if (expandIcon == null) {
            expandIcon = ImageView(context)
            expandIcon?.scaleType = ImageView.ScaleType.CENTER_CROP
            expandIcon?.visibility = GONE
            val layoutParams = LinearLayout.LayoutParams(
                DensityUtil2.dip2px(12f),
                DensityUtil2.dip2px(6f)
            )
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            layoutParams.rightMargin = DensityUtil2.dip2px(3f)
            layoutParams.topMargin = DensityUtil2.dip2px(1f)
            marqueeContainer?.addView(
                expandIcon,
                layoutParams
            )
        }

        // 88dp is a fixed width; updateMarquee shrinks it to 0 when the scroll list is empty.
        if (swiperView == null) {
            swiperView = MarqueeTimerContainer(context)
            swiperView?.setTimeInterval(3000)
            val viewPagerParams = LinearLayout.LayoutParams(
                DensityUtil2.dip2px(88f),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            viewPagerParams.gravity = Gravity.TOP or Gravity.RIGHT
            marqueeContainer?.addView(swiperView, viewPagerParams)
        }
    }


    override fun setText(mView: TextView) {
        // Nothing is drawn until a model has been set.
        val data = offerTitleData ?: return
        setTextAttribute(mView)

        val tmpAllBuilder = SpannableStringBuilder()
        // 商品标题尾部标签（排行榜样式：icon + 文案 + 箭头）
        val titleTailSpan: SpannableString? = buildTailSpan(mView)
        // 商品标题前部标签
        val tagDetails: List<TagDetailModel>? = data.tagDetail

        // A tag with both an icon and text becomes an icon-plus-text span. A tag with only an
        // image becomes an image span. Any other tag is skipped.
        if (tagDetails != null && tagDetails.isNotEmpty()) {
            for (model in tagDetails) {
                if (model != null) {
                    if (!TextUtils.isEmpty(model.baseIcon) && !TextUtils.isEmpty(model.text)) {
                        val colorShallow = "#4A2C14"
                        tmpAllBuilder.append(
                            getImageTextSpan(
                                mView,
                                model.baseIcon,
                                model.text,
                                DensityUtil2.dip2px(14f),
                                DensityUtil2.dip2px(10.5f).toFloat(),
                                Color.parseColor(colorShallow),
                                -DensityUtil2.dip2px(8f)
                            )
                        )
                    } else if (!TextUtils.isEmpty(model.img)) {
                        tmpAllBuilder.append(getImageSpan(mView, model.img))
                    }
                }
            }
        }

        // 供应链品牌（放在标题前）
        val supplyChainBrandSpan = buildSupplyChainBrandSpan(mView)
        if (supplyChainBrandSpan != null) tmpAllBuilder.append(supplyChainBrandSpan)

        // 处理标题内容
        val isTitleView = mView == titleText

        // Only the real title view is cut. The fake view always gets the full title, so measuring
        // sees the whole text.
        if (isTitleView) {
            if (isFold) {
                if (foldMaxLength >= 0) {
                    // For example, with a 40-character title and foldMaxLength 25, the first 25
                    // characters are shown and the arrow becomes visible; with foldMaxLength 50,
                    // end is clamped to 40.
                    val end = min(foldMaxLength, data.title.length)
                    tmpAllBuilder.append(data.title.substring(0, end))
                    if (end < data.title.length) expandIcon?.visibility = VISIBLE
                } else {
                    tmpAllBuilder.append(data.title)
                }
            } else {
                // The stored length is clamped down to the title length, so a later shorter title
                // cannot make substring go out of range.
                if (unfoldMaxLength > 0) {
                    if (unfoldMaxLength >= data.title.length) {
                        unfoldMaxLength = data.title.length
                    }
                    tmpAllBuilder.append(data.title.substring(0, unfoldMaxLength))
                } else {
                    tmpAllBuilder.append(data.title)
                }
            }
        } else {
            // 非标题视图直接追加全文
            tmpAllBuilder.append(data.title)
        }

        // 末尾尾标（排行榜样式）
        titleTailSpan?.let {
            // The space before the tail is what getTailSuffixStart relies on when it steps back
            // one character from the tail span.
            tmpAllBuilder.append(" ")
            tmpAllBuilder.append(it)
            tmpAllBuilder.append(" ")
        }

        mView.text = tmpAllBuilder
        if (mView == titleText) {
            if (data.supplyChainBrandName != null && data.supplyChainBrandName.isNotBlank()) {
                expandIcon?.visibility = if (!isFold || !needShowFold) GONE else VISIBLE
            }
            mView.post {
                getSpannableStringBuilderWidth(tmpAllBuilder)
                updateMarquee()
            }

        }
    }

    private fun buildTailSpan(view: TextView): SpannableString? {
        // The tail is built only when the icon, name, arrow and link are all non-empty after
        // trimming; otherwise there is no tail and no tail width.
        val industryBeltRanking = offerTitleData?.industryBeltRanking ?: return null
        val iconUrl = industryBeltRanking.iconUrl?.trim()
        val rankingName = industryBeltRanking.rankingName?.trim()
        val arrowUrl = industryBeltRanking.arrowUrl?.trim()
        val rankingUrl = industryBeltRanking.rankingUrl?.trim()
        if (TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(rankingName) || TextUtils.isEmpty(arrowUrl) || TextUtils.isEmpty(rankingUrl)) {
            return null
        }

        // A blank or unparsable colour falls back to this brown, and the background falls back to
        // transparent.
        val textColor = parseColorSafe(industryBeltRanking.textColor, Color.parseColor("#A6550D"))
        val background = parseColorSafe(industryBeltRanking.background, Color.TRANSPARENT)
        return getSameStyleTagSpan(
            view,
            iconUrl!!,
            rankingName!!,
            arrowUrl!!,
            rankingUrl!!,
            textColor,
            background
        )
    }

    private fun getSameStyleTagSpan(
        view: TextView, iconUrl: String, text: String, arrowUrl: String, url: String,
        textColor: Int, background: Int,
    ): SpannableString {
        // TagSpan2 and the click span both cover only the first of the two spaces.
        val span = SpannableString("  ")
        val application: Application = AppUtil.getApplication()

        span.setSpan(
            TagSpan2(
                application,
                iconUrl,
                text,
                arrowUrl,
                DensityUtil2.dip2px(16f),
                DensityUtil2.dip2px(10f).toFloat(),
                textColor,
                background, view, {
                    // The span calls this back, and it measures again and redraws the real title
                    // so the cut lengths follow the tail's width.
                    measureFakeText()
                    setText(titleText)
                }),
            0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The link goes through Navn. Underlining is turned off so the tag looks the same as the
        // drawn tag.
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                Navn.from(context).to(Uri.parse(url))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    override fun measureFakeText() {
        val data = offerTitleData ?: return
        // The width the title may use on its last line depends on whether a marquee will be shown.
        var swiperWidth = thresholdWithoutMarquee
        val showSwiper = data.scrollList?.isNotEmpty() == true
        if (showSwiper) {
            swiperWidth = thresholdWithMarquee
        }
        setText(mFakeTextView)
        // The fake view is always laid out at the wider, no-marquee width. The narrower marquee
        // limit is applied only when choosing the offset on the last line.
        val lineWidthSpec = MeasureSpec.makeMeasureSpec(thresholdWithoutMarquee, MeasureSpec.EXACTLY)
        mFakeTextView.measure(lineWidthSpec, ViewGroup.LayoutParams.WRAP_CONTENT)
        val layout = mFakeTextView.layout
        // Tail start is the index of the space before the tail, and the title is taken to end
        // right there.
        val tailStart = getTailSuffixStart(mFakeTextView.text)
        // 尝试定位标题起点: 在尾标之前应当包含 title 文本
        var titleStartOffset = getTitleStartOffset(tailStart)
        val tailWidthPx = getTailWidth(tailStart)


        // When a brand is present, the stored lengths are cleared on every measurement, so the
        // values found below are always fresh.
        if (!data.supplyChainBrandName.isNullOrBlank()) {
            resetFoldMeasureState()
        }

        // && binds tighter than ||, so this reads as: the text has already filled the line limit
        // of the current mode.
        if (isFold && mFakeTextView.lineCount >= FOLD_MAX_LENGTH || !isFold && mFakeTextView.lineCount >= UNFOLD_MAX_LENGTH) {
            val lineIndex = mFakeTextView.maxLines - 1
            if (isFold) {
                // For example, with swiperWidth 576 and tailWidthPx 295, the offset is taken at x
                // = 281 on the last visible line. That leaves room for the tail and the swiper.
                // The result is clamped to 0 when the tail is wider than the space.
                val yFloat = max(
                    0f,
                    swiperWidth - tailWidthPx
                )
                // 获取尾行到除尾标外文字结束的偏移
                val offsetInclusive =
                    layout.getOffsetForHorizontal(lineIndex, yFloat)
                // 折叠时显示的字数
                foldMaxLength = max(0, offsetInclusive - titleStartOffset)
                // With a brand, the full title length is compared. Otherwise the comparison uses
                // everything after the title start, tail included.
                val myMaxLength = if (!data.supplyChainBrandName.isNullOrBlank()) {
                    data.title.length
                } else {
                    mFakeTextView.text.length - titleStartOffset
                }
                if (foldMaxLength < myMaxLength) {
                    //文字有折叠的必要
                    needShowFold = true
                }
            } else {
                // Unfolded, no room is kept for the tail; only the swiper width limits the last
                // line.
                val offsetInclusive = layout.getOffsetForHorizontal(lineIndex, swiperWidth.toFloat())

                unfoldMaxLength = max(0, offsetInclusive - titleStartOffset)
            }
        } else if (isFold && mFakeTextView.lineCount < FOLD_MAX_LENGTH || !isFold && mFakeTextView.lineCount < UNFOLD_MAX_LENGTH) {
            // The text is shorter than the limit. If the title would run into the tail or swiper
            // area on its last line, a line break is added instead.
            val yFloat = max(0f, swiperWidth - tailWidthPx)
            val lineIndex = mFakeTextView.lineCount - 1
            val endOffsetExcl = layout.getOffsetForHorizontal(lineIndex, yFloat)
            // The check passes only when the title's characters all lie before x on the last line.
            if (max(0, endOffsetExcl - titleStartOffset) < data.title.length) {
                val title = data.title
                val title1 = "$title\n"
                // This changes the model's title for good, so later setText calls include the line
                // break too. Each recursive pass pushes the text down one more line until it fits
                // or reaches the line limit.
                data.title = title1
                measureFakeText()
                return
            }
        }
        // The height is reported only from the final, non-recursive pass.
        realHeight = mFakeTextView.measuredHeight
        measureCallback?.invoke(realHeight)
    }

    /**
     * Clearing these makes setText show the full title and hides the arrow until the next
     * measurement.
     */
    private fun resetFoldMeasureState() {
        this.foldMaxLength = -1
        this.unfoldMaxLength = -1
        this.needShowFold = false
        expandIcon?.visibility = GONE
    }

    /** 获取尾标起始位置（-1 表示无尾标） */
    private fun getTailSuffixStart(fakeText: CharSequence?): Int {
        // If the text is not a Spanned it has no spans, so there is no tail.
        val spannable = fakeText as? Spanned ?: return -1
        var max = -1
        spannable.getSpans(0, spannable.length, TagSpan2::class.java).forEach {
            max = maxOf(max, spannable.getSpanStart(it))
        }
        // The last TagSpan2 is taken as the tail. Stepping back one character lands on its leading
        // space. For example, a span starting at 24 gives 23.
        return if (max >= 0) maxOf(0, max - 1) else -1
    }

    /** 获取标题起始偏移（跳过品牌头和前部标签） */
    private fun getTitleStartOffset(tailSuffixStart: Int): Int {
        val title = offerTitleData?.title ?: return 0
        // The title is assumed to end where the tail begins, or at the end of the text. For
        // example, tail start 23 with a 20-character title gives offset 3.
        val endForTitleStart = if (tailSuffixStart >= 0) tailSuffixStart else mFakeTextView.text?.length ?: 0
        return maxOf(0, endForTitleStart - title.length)
    }

    /** 计算尾标在fake文本中的宽度 */
    private fun getTailWidth(tailSuffixStart: Int): Float {
        val fake = mFakeTextView.text
        if (tailSuffixStart < 0 || fake.isNullOrEmpty() || fake !is Spanned) return 0f
        // Only a span that starts right after the leading space counts as the tail.
        val firstSpan = fake.getSpans(tailSuffixStart + 1, fake.length, TagSpan2::class.java).firstOrNull {
            fake.getSpanStart(it) == tailSuffixStart + 1
        }
        // The width is 25dp plus the span's own width plus two spaces for the padding around it.
        // If the span is not found, only the padding is counted.
        return DensityUtil2.dip2px(25f) + (firstSpan?.measureWidth()?.toFloat() ?: 0f) + mFakeTextView.paint.measureText("  ")
    }

    override fun updateMarquee() {
        super.updateMarquee()
        // A null scroll list does not match here; only a list that is present but empty sets the
        // swiper width to 0.
        if (offerTitleData?.scrollList?.isEmpty() == true) {
            val swiperParams = swiperView?.layoutParams
            swiperParams?.width = 0
        }
    }

    private fun parseColorSafe(colorValue: String?, defaultColor: Int): Int {
        // Parsing errors from Color.parseColor are caught, so bad server values fall back to the
        // default.
        if (colorValue.isNullOrBlank()) {
            return defaultColor
        }
        return try {
            Color.parseColor(colorValue.trim())
        } catch (e: Exception) {
            defaultColor
        }
    }

    override fun updateMarginToMarqueeContainer() {
        this.marqueeContainer?.getViewTreeObserver()
            ?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val view = this@FoldableODTitleView
                    // The listener does nothing until this view is fully visible and option is
                    // set, and it keeps firing on each layout pass until then.
                    if (!view.isViewCompletelyVisible(this@FoldableODTitleView.rootView)) {
                        return
                    }
                    val view2 = this@FoldableODTitleView
                    if (view2.option == null || view2.marqueeContainer == null) {
                        return
                    }
                    val layoutParams =
                        view2.marqueeContainer?.getLayoutParams() as? FrameLayout.LayoutParams
                    var layoutParams2 = layoutParams
                    // If the container has no FrameLayout params, new ones are built with the same
                    // bottom-right gravity used in addMarqueeView.
                    if (layoutParams == null) {
                        layoutParams2 =
                            FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        layoutParams2.gravity = Gravity.RIGHT or Gravity.BOTTOM
                    }
                    layoutParams2!!.bottomMargin = DensityUtil2.dip2px(2.0f)
                    this@FoldableODTitleView.marqueeContainer?.layoutParams = layoutParams2
                    // The listener removes itself once the 2dp margin is applied, so the margin is
                    // set only once.
                    this@FoldableODTitleView.getRootView().viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                }
            })
    }


}
