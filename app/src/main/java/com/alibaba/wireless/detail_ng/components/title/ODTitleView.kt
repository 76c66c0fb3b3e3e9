/*
 * A FrameLayout that shows an offer title, built from tag icons, an optional brand badge and
 * truncated title text, with a marquee of scroll items pinned at its bottom right. setData stores
 * the model and renders the title into an off-screen one-line TextView. That view's width decides
 * whether the title takes one or two lines, and the resulting height goes to measureCallback and
 * is forced in onMeasure. The same content is then rendered into the visible TextView. After that
 * view is laid out, a posted task measures the unwrapped text into option, and updateMarquee fills
 * the marquee and adds a layout listener that uses option to set the marquee's bottom margin.
 * Image spans re-run measurement and rendering when their images load.
 */
package com.alibaba.wireless.detail_ng.components.title

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.detail_ng.components.circulation.CirculationAdapter
import com.alibaba.wireless.detail_ng.components.circulation.ItemModel
import com.alibaba.wireless.detail_ng.components.circulation.MarqueeAdapter
import com.alibaba.wireless.detail_ng.components.circulation.MarqueeTimerContainer
import com.alibaba.wireless.detail_ng.model.OfferTitleModel
import com.alibaba.wireless.detail_ng.view.ImageTextSpan
import com.alibaba.wireless.detail_ng.view.UrlImageSpan
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.ToastUtils
import com.taobao.android.pelrito.widget.utils.DXScreenTool

import app.span3.GradientSpan
import app.track.OfferDetailTracker
import viewstyle.OrangeUpdateTracker

/**
 * Offer Detail Title View
 */
open class ODTitleView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * titleText is the visible title; mFakeTextView is never added to the hierarchy and only
     * serves for measuring.
     */
    var titleText: TextView = TextView(context)
    var mFakeTextView: TextView = TextView(context)
    open var offerTitleData: OfferTitleModel? = null
    var offerId: String? = null
    /**
     * -1 means not yet measured; once measureFakeText sets it, onMeasure forces this height.
     */
    var realHeight: Int = -1
    /**
     * Widths one title line may use: the marquee variant keeps 104 dp of the screen width free for
     * the marquee, the other only 24 dp.
     */
    private val thresholdWithMarquee = DensityUtil2.getScreenWidth() - DensityUtil2.dipToPx(104f)
    private val thresholdWithoutMarquee = DensityUtil2.getScreenWidth() - DensityUtil2.dipToPx(24f)
    /**
     * Scales with screen width at 12 per 375 with integer division, e.g. a 1080 px screen gives
     * 1080*12/375 = 34.
     */
    val padding: Int = DensityUtil2.getScreenWidth() * 12 / 375

    var swiperView: MarqueeTimerContainer? = null
    var marqueeAdapter: MarqueeAdapter? = null
    var marqueeContainer: LinearLayout? = null
    /**
     * Invoked with realHeight at the end of every measureFakeText run on a non-null model.
     */
    var measureCallback: ((height: Int) -> Unit)? = null

    /**
     * Filled by getSpannableStringBuilderWidth: step is the unwrapped text width, start is one
     * line's height, end is titleText's width, initial is the estimated line count and current is
     * the leftover height.
     */
    var option = TitleRangeConfig()
    val TITLE_MAX_HEIGHT = DensityUtil2.dipToPx(45f)

    init {
        mFakeTextView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setPadding(padding, 0, padding, 0)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(titleText, layoutParams)
        
        // A click is always tracked; the copy happens only when both title and offerId are
        // non-empty, and returning false otherwise leaves the long press unconsumed.
        titleText.setOnLongClickListener {
            val trackParams = HashMap<String, String?>()
                trackParams["iconInfo"] = offerTitleData?.title
                if (offerTitleData?.trackInfoList != null) {
                    trackParams["business"] = offerTitleData?.trackInfoList.toString()
                }
            trackParams["spm-cnt"] = "a262eq.8239380/24V2.title.0"
            OfferDetailTracker.trackClickWithArgs(context, "/1688.od_offerdetail.title", trackParams as MutableMap<String, String>)

            val title = offerTitleData
            if (!TextUtils.isEmpty(title?.title) && !TextUtils.isEmpty(offerId)) {
                val cmb: ClipboardManager = AppUtil.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Clipboard text is the title, a space, a fixed page address and the offerId.
                val url = String.format("%s%s%s%s", offerTitleData?.title ?: "", " ", "http://offer.example/page/index.htm?offerId=", offerId ?: "")
                cmb.setPrimaryClip(ClipData.newPlainText("offer share", url))
                ToastUtils.showToastSafe(0, "标题链接已复制", false)
                return@setOnLongClickListener true
            }
            false
        }
        // Added after titleText, so the marquee is drawn above it at the bottom right.
        addMarqueeView()
    }

    open fun addMarqueeView() {
        // The null checks let this run again without adding duplicate views.
        if (marqueeContainer == null) {
            marqueeContainer = LinearLayout(context)
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.BOTTOM or Gravity.RIGHT
            addView(marqueeContainer, lp)
        }

        if (swiperView == null) {
            swiperView = MarqueeTimerContainer(context)
            swiperView?.setTimeInterval(3000)
            val lp = LinearLayout.LayoutParams(DensityUtil2.dipToPx(100f), LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.TOP or Gravity.RIGHT
            marqueeContainer?.addView(swiperView, lp)
        }
    }

    /**
     * offerTitleData must be set before measuring, and the off-screen measurement runs before the
     * visible render so realHeight is ready when titleText requests layout.
     */
    open fun setData(data: OfferTitleModel) {
        offerId = data.offerId
        offerTitleData = data
        measureFakeText()
        setText(titleText)
    }

    /**
     * Serves both the off-screen and the visible view; only the visible one triggers the width
     * pass and the marquee update.
     */
    open fun setText(mView: TextView) {
        if (offerTitleData == null) {
            return
        }
        setTextAttribute(mView)
        val strBuilder = SpannableStringBuilder()

        if (offerTitleData!!.tagDetail != null && !offerTitleData!!.tagDetail.isNullOrEmpty()) {
            // The first tag that has both baseIcon and text adds an image-text span and ends the
            // loop; tags with only img add an image span and the loop goes on; tags with neither
            // add nothing.
            for (tag in offerTitleData!!.tagDetail) {
                if (tag != null) {
                    if (!TextUtils.isEmpty(tag.baseIcon) && !TextUtils.isEmpty(tag.text)) {
                        strBuilder.append(getImageTextSpan(mView, tag.baseIcon!!, tag.text!!, DensityUtil2.dipToPx(14f), DensityUtil2.dipToPx(10.5f).toFloat(), Color.parseColor("#4A2C14"), -DensityUtil2.dipToPx(8f)))
                        break
                    } else if (!TextUtils.isEmpty(tag.img)) {
                        strBuilder.append(getImageSpan(mView, tag.img!!))
                    }
                }
            }
        }

        val brandSpan = buildSupplyChainBrandSpan(mView)
        if (brandSpan != null) {
            strBuilder.append(brandSpan)
        }

        // Counts every tagDetail entry, including null or skipped ones, plus one for the brand,
        // e.g. two tags and a brand give 3, so the title is cut to 37 characters.
        val imageSpanCount = (offerTitleData!!.tagDetail?.size ?: 0) + (if (brandSpan != null) 1 else 0)
        val maxTitleLength =
            if (imageSpanCount == 1){
                41
            } else if (imageSpanCount >= 2){
                37
            } else {
                45
            }

        // title must be non-null here or the !! throws; the cut is by character count, not
        // measured width.
        if (offerTitleData!!.title!!.length > maxTitleLength) {
            val title: String = offerTitleData!!.title!!.substring(0, maxTitleLength)
            strBuilder.append(title)
        } else {
            strBuilder.append(offerTitleData!!.title)
        }

        mView.text = strBuilder

        // 这两行代码用于避免在 Span 中出现阴影色
        mView.highlightColor = Color.TRANSPARENT
        mView.movementMethod = LinkMovementMethod.getInstance()

        // post runs after the pending layout, so titleText's width and height are current when
        // option is computed.
        if (mView == titleText) {
            titleText.post {
                getSpannableStringBuilderWidth(strBuilder)
                updateMarquee()
            }
        }
    }

    fun setTextAttribute(mView: TextView) {
        mView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(AppUtil.getApplication(), 14f).toFloat())
        mView.letterSpacing = 0.05f
        mView.setTypeface(mView.typeface, Typeface.BOLD)
        mView.setIncludeFontPadding(false)
        OrangeUpdateTracker.styleTextView(mView)
        mView.ellipsize = TextUtils.TruncateAt.END

        // Falls back to the default color when textColor is empty or cannot be parsed.
        val color = if (TextUtils.isEmpty(offerTitleData?.textColor)) {
            Color.parseColor("#de000000")
        } else {
            try {
                Color.parseColor(offerTitleData?.textColor)
            } catch (e: IllegalArgumentException) {
                Color.parseColor("#de000000")
            }
        }
        mView.setTextColor(color)

        // These 4 px of extra spacing are read back as lineSpacingExtra in the height
        // calculations.
        mView.setLineSpacing(4f, 1f)

        // 这两行代码用于避免在 Span 中出现阴影色
        mView.highlightColor = Color.TRANSPARENT
        mView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun getImageSpan(view: TextView, tagUrl: String): SpannableString {
        // Two-character placeholder whose first character carries the image span.
        val ss = SpannableString("  ")
        val span = UrlImageSpan(AppUtil.getApplication(), tagUrl, DensityUtil2.dipToPx(14f), view)
        // 设置标题图片回调
        span.imageListener = UrlImageSpan.ImageListener {
            measureFakeText()
            setText(titleText)
        }
        ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }

    fun getImageTextSpan(view: TextView, imageUrl: String, text: String, imageHeight: Int = DensityUtil2.dipToPx(14f), textSize: Float, textColor: Int, spacing: Int): SpannableString {
        val ss = SpannableString("  ")
        val imageListener = object : ImageTextSpan.ImageListener {
            override fun onImageLoaded() {
                measureFakeText()
                setText(titleText)
            }
        }
        ss.setSpan(ImageTextSpan(AppUtil.getApplication(), imageUrl, text, imageHeight, textSize, textColor, spacing, view, imageListener), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }

    open fun measureFakeText() {
        if (offerTitleData != null) {
            // The wider threshold applies when there are no scroll items, since no marquee space
            // is reserved then.
            val threshold = if (offerTitleData?.scrollList.isNullOrEmpty()) thresholdWithoutMarquee else thresholdWithMarquee
            setText(mFakeTextView)
            mFakeTextView.maxLines = 1
            mFakeTextView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // A one-line width beyond the threshold means the title wraps, so the height switches
            // to two lines.
            realHeight = if (mFakeTextView.measuredWidth > threshold) {
                getTwoLineHeight(mFakeTextView)
            } else {
                mFakeTextView.measuredHeight
            }
            measureCallback?.invoke(realHeight)
        }
    }

    /**
     * Returns null when the brand name is null or blank after trimming; otherwise one space
     * carries a GradientSpan that draws the name.
     */
    fun buildSupplyChainBrandSpan(view: TextView): SpannableString? {
        val brandName = offerTitleData?.supplyChainBrandName?.trim()
        if (brandName.isNullOrEmpty()) {
            return null
        }

        val spacePlaceholder = SpannableString(" ")

        // 标题文本的字号
        val targetTextSize = view.textSize
        val targetHeight = DXScreenTool.ap2px(AppUtil.getApplication(), 16f)
        val horizontalPadding = DXScreenTool.ap2px(AppUtil.getApplication(), 12f)
        val cornerRadius = DXScreenTool.ap2px(AppUtil.getApplication(), 2f)

        spacePlaceholder.setSpan(
            GradientSpan(
                targetHeight,
                horizontalPadding,
                cornerRadius,
                brandName,
                targetTextSize
            ),
            0,
            1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spacePlaceholder
    }

    fun getTwoLineHeight(textView: TextView): Int {
        // E.g. a measured height of 20 and spacing of 4 give 44, which is then capped at
        // TITLE_MAX_HEIGHT.
        val twoLineHeight = textView.measuredHeight * 2 + textView.lineSpacingExtra.toInt()
        return if (twoLineHeight > TITLE_MAX_HEIGHT) {
            TITLE_MAX_HEIGHT
        } else {
            twoLineHeight
        }
    }

    fun commitExposureEvent() {
        val trackParams = HashMap<String, String>()
        // Throws if offerTitleData is null, so call only after setData.
        trackParams["iconInfo"] = offerTitleData!!.title
        if (offerTitleData?.trackInfoList != null) {
            trackParams["business"] = offerTitleData?.trackInfoList.toString()
        }
        trackParams["spm-cnt"] = "a262eq.8239380/24V2.title.0"
        OfferDetailTracker.trackExposeWithArgs(context, "/1688.od_offerdetail.title", trackParams)
    }

    fun getSpannableStringBuilderWidth(builder: SpannableStringBuilder?) {
        //用于初始化测量原始宽度
        val mTextPaint = TextPaint()
        mTextPaint.textSize = titleText.textSize
        mTextPaint.color = titleText.currentTextColor
        mTextPaint.letterSpacing = titleText.paint.letterSpacing
        mTextPaint.isFakeBoldText = titleText.paint.isFakeBoldText
        mTextPaint.typeface = titleText.typeface
        val layout = StaticLayout(builder, mTextPaint, Int.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, titleText.lineSpacingExtra, false) //最后一个参数表示字体是否有空白
        if (layout.lineCount >= 0) {
            if (option != null) {
                option = TitleRangeConfig()
            }
            option.step = layout.getLineWidth(0).toInt()//单行宽度
            option.start = layout.height//start只是1行的距离
            option.end = titleText.width
            var count = 1
            if (option.step != null && option.end != 0) {
                // E.g. step 1500 and end 1000 give 1500/1000+1 = 2 lines; an exact multiple such
                // as step 2000 gives 3.
                count = option.step!! / option.end!! + 1
            } else {
                //原始宽度异常，采用默认的2行计算
                count = 2
            }
            option.initial = count
            // Sums initial line heights plus spacing between lines only, e.g. start 20, spacing 4
            // and initial 2 give 44.
            var titleHeight = 0
            for (i in 1..option.initial!!) {
                titleHeight += option.start!!
                if (i < option.initial!!) {
                    //做减法避免最后1行也叠加行间距，造成计算的高度结果不准，情况类似是单行的时候。
                    titleHeight += titleText.lineSpacingExtra.toInt()
                }
            }
            // current is the height of titleText left over beyond the estimate, never negative.
            if (titleHeight < titleText.height) {
                option.current = titleText.height - titleHeight
            } else {
                option.current = 0
            }

        }
    }

    /**
     * Turns each scrollList element into an ItemModel by a JSON round trip and sets the items on
     * the swiper's existing adapter or on a new CirculationAdapter; scrolling is enabled only for
     * more than one item.
     */
    open fun updateMarquee() {
        val lists: MutableList<ItemModel> = ArrayList()
        val models = offerTitleData?.scrollList ?: JSONArray()
        for (obj in models) {
            val jsonObject = JSON.parseObject(JSON.toJSONString(obj), ItemModel::class.java)
            lists.add(jsonObject)
        }

        updateMarginToMarqueeContainer()
        swiperView?.setCanMarquee(lists.size > 1)
        marqueeAdapter = if (swiperView?.aadpter == null) {
            CirculationAdapter()
        } else {
            swiperView?.aadpter
        }
        (marqueeAdapter as CirculationAdapter).setItems(ArrayList(lists))
        swiperView?.setMarqueeAdapter(marqueeAdapter)
    }

    /**
     * True only when the view has a size and its on-screen visible rectangle matches that size in
     * both dimensions.
     */
    fun isViewCompletelyVisible(view: View?): Boolean {
        if (view == null) return false

        val rect = Rect()
        if (view.getGlobalVisibleRect(rect)) {
            // 检查视图的可见区域是否与视图的实际大小匹配
            return rect.height() == view.height &&
                    rect.width() == view.width &&
                    view.height > 0 && view.width > 0
        }
        return false
    }

    /**
     * Adds a layout listener that returns early until the root view is fully visible, then sets
     * the marquee container's bottom margin.
     */
    open fun updateMarginToMarqueeContainer() {
        marqueeContainer?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 等待视图完全显示到屏幕上
                // 检查视图是否可见
                if (isViewCompletelyVisible(rootView).not() || option == null || marqueeContainer == null) {
                    return
                }

                //坑位修正
                var lp: LayoutParams? = null
                if (marqueeContainer?.layoutParams is LayoutParams) {
                    lp = marqueeContainer?.layoutParams as? LayoutParams
                } else {
                    lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    lp.gravity = Gravity.BOTTOM or Gravity.RIGHT
                }
                val threshold = if (offerTitleData?.scrollList.isNullOrEmpty()) thresholdWithoutMarquee else thresholdWithMarquee
                // The line count here comes from the marquee container's measured width, not the
                // title's.
                val lineCount = if ((marqueeContainer?.measuredWidth ?: 0) > threshold) 2 else 1

                // Half of the leftover height for one line, a quarter for two.
                val marginPx =
                    if (lineCount == 1){
                        (option.current ?: 0) / 2
                    } else {
                        (option.current ?: 0) / 4
                    }

                if (lp != null) {
                    // Centers the container around half a line plus the margin, e.g. start 20,
                    // current 10, one line and a container 30 high give 10+5-15 = 0.
                    lp.bottomMargin = ((option.start ?: 0) / 2 + marginPx) - (marqueeContainer?.measuredHeight
                        ?: 0) / 2
                }
                marqueeContainer?.layoutParams = lp

                // 定位完成后移除监听
                rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Keeps the width from the normal pass but replaces the height with realHeight once
     * measureFakeText has set it.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (realHeight != -1) {
            setMeasuredDimension(measuredWidth, realHeight)
        }
    }

}
