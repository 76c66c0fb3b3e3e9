/*
 * A FrameLayout header that inflates a notice label above a content column holding a title row and
 * a subtitle row. Each updateContent call rebuilds both rows from JSON arrays. After every layout
 * pass the notice is shifted to sit half the view's width to the right and just above the content.
 * Title text uses a bold typeface that is loaded once and cached in the companion. Tapping either
 * row opens the URL given to setClickNav, if it is non-empty, and sends a click event built from
 * the values given to setSpm.
 */
package com.alibaba.wireless.workbench.component2024

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.ut.DataTrack
import app.util.core.ScreenUtil
import app.util.core.SpmcUtil

/**
 * 工作台头部视图：提示条 + 标题行 + 副标题行，行内容由 JSON 数组生成
 */
class UserComprehensiveViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Shared by all instances, so the font asset is read at most once per process.
     */
    companion object {
        private var numberTypeface : Typeface? = null
        private var numberTypefaceLoaded = false
        private const val NUMBER_FONT_PATH = "fonts/ALIBABAFont-BoldV2.ttf"

        fun loadNumberTypeface(context: Context): Typeface? {
            // The flag is set before the attempt, so a missing or unreadable asset caches null and
            // later calls return null without retrying.
            if (!numberTypefaceLoaded) {
                numberTypefaceLoaded = true
                numberTypeface = try {
                    Typeface.createFromAsset(context.assets, NUMBER_FONT_PATH)
                } catch (ex: java.lang.Exception) {
                    null
                }
            }
            return numberTypeface
        }
        private const val TRACK_CLICK_MARK = "BbuyerWorkbench_head_"

        const val NOTICE_TEXT_SIZE = 11
        private const val TITLE_HEIGHT_DP = 24f
        private const val MAX_IMAGE_HEIGHT_DP = 24f
        private const val TITLE_SUBTITLE_GAP_DP = 2f
    }

    private var url : String? = null
    private var index = 0
    var spmABC : String? = ""
        private set
    var spmD : String? = ""
        private set
    /**
     * Held in pixels; positionNotice subtracts it, so a larger value lifts the notice higher.
     */
    private var noticeTopOffset = 0
    private var noticeView: TextView? = null
    private var contentLayout: LinearLayout? = null
    private var titleLinearLayout: LinearLayout? = null
    private var subTitleLinearLayout: LinearLayout? = null

    init {
        clipChildren = false
        clipToPadding = false

        noticeTopOffset = 0
        attrs?.let {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.UserComprehensiveViewV2)
            // The NaN default tells an absent attribute apart from an explicit zero, which would
            // otherwise wipe the offset.
            val dpOffset = ta.getDimension(R.styleable.UserComprehensiveViewV2_noticeTopOffset, Float.NaN)
            if (!dpOffset.isNaN()) {
                // getDimension returns pixels, so dividing by density gives dp again before dpToPx
                // converts it; for example, 6dp at density 3 reads as 18px, which becomes 6 and
                // then goes back through dpToPx.
                noticeTopOffset = ScreenUtil.dpToPx(dpOffset / resources.displayMetrics.density)
            }
            ta.recycle()
        }

        LayoutInflater.from(context).inflate(R.layout.user_comprehensive_view_v2_layout, this, true)
        // Safe casts leave a field null if the view type differs; later methods then return early
        // or skip that row.
        noticeView = findViewById<View>(R.id.ucv2_notice) as? TextView
        contentLayout = findViewById<View>(R.id.ucv2_content) as? LinearLayout
        titleLinearLayout = findViewById<View>(R.id.ucv2_title) as? LinearLayout
        subTitleLinearLayout = findViewById<View>(R.id.ucv2_subtitle) as? LinearLayout
        (subTitleLinearLayout?.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
            params.topMargin = ScreenUtil.dpToPx(TITLE_SUBTITLE_GAP_DP)
            subTitleLinearLayout?.layoutParams = params
        }
        (titleLinearLayout?.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
            params.height = ScreenUtil.dpToPx(TITLE_HEIGHT_DP)
            // The title row gets a fixed 24dp height; positionNotice compares this height with its
            // first child to centre the notice offset.
            titleLinearLayout?.layoutParams = params
        }
        titleLinearLayout?.setOnClickListener { click() }
        // 文案区域点击事件处理
        subTitleLinearLayout?.setOnClickListener { click() }
    }

    private fun positionNotice() {
        val notice = noticeView ?: return
        val content = contentLayout ?: return

        // 内容区域往下偏移
        content.translationY = ScreenUtil.dpToPx(1f).toFloat()
        // 提示条水平偏移到宽度的一半
        notice.translationX = width.toFloat()/2

        // 总高度大于Icon高度时向下位移
        val centerYOffset = run {
            val titleLinar = titleLinearLayout
            val firstChild = titleLinar?.getChildAt(0)
            // An empty title row has no child at index 0, which gives an offset of 0. Example: a
            // 72px row with a 48px first child gives (72-48)/2 = 12.
            if (titleLinar != null && firstChild != null && titleLinar.height > firstChild.height) {
                (titleLinar.height - firstChild.height)/2
            } else 0
        }
        // Continuing the example: with content.y 0, a 30px notice and offset 0, translationY = 0 +
        // 12 - 30 - 0 = -18.
        notice.translationY = content.y + centerYOffset - notice.height - noticeTopOffset
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Repositioning runs after each layout because width and child heights are only known once
        // measured, and they are zero before that.
        positionNotice()
    }

    fun updateContent(notice: String?, titles: JSONArray?, subTitles: JSONArray?) {
        // Without a notice view nothing is updated, titles included. INVISIBLE keeps the notice's
        // space, so the layout does not jump.
        val noticeTextView = noticeView ?: return
        if (!TextUtils.isEmpty(notice)) {
            noticeTextView.text = notice
            noticeTextView.visibility = VISIBLE
        } else {
            noticeTextView.visibility = INVISIBLE
        }
        noticeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(NOTICE_TEXT_SIZE.toFloat()).toFloat())
        // Clearing first makes repeated calls replace the rows instead of appending to them.
        titleLinearLayout?.removeAllViews()
        subTitleLinearLayout?.removeAllViews()
        addViewsToLayout(titleLinearLayout, titles, true)
        addViewsToLayout(subTitleLinearLayout, subTitles, false)
    }


    private fun addViewsToLayout(layout: LinearLayout?, items: JSONArray?, isTitle: Boolean) {
        if (layout != null && items != null && !items.isEmpty()) {
            // idx counts entries that reach the end of the loop, including ones with an unknown
            // type, so the left margin applies from the second counted entry onward.
            var idx = 0
            val context = context
            // Only title rows get the cached number typeface; subtitles keep the default.
            val typeface: Typeface? = if (isTitle) {
                UserComprehensiveViewV2.loadNumberTypeface(context)
            } else {
                null
            }
            for (itobj in items) {
                val item = itobj as? JSONObject ?: continue
                val type = item.getString("type")
                if ("text" == type) {
                    val text = TextView(context)
                    text.text = item.getString("text")
                    text.setTextColor(Color.parseColor("#ff411F0B"))
                    text.maxLines = 1
                    if (isTitle) {
                        text.includeFontPadding = false
                    }
                    val fontSize = item.getString("fontSize")?.toFloatOrNull()
                    // A missing or unparsable fontSize drops the item. The TextView built above is
                    // never added to the layout.
                    if (fontSize == null) {
                        continue
                    }
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(fontSize).toFloat())
                    text.gravity = Gravity.CENTER
                    if (typeface != null) {
                        text.typeface = typeface
                    }
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    if (idx > 0) {
                        params.leftMargin = ScreenUtil.dpToPx(TITLE_SUBTITLE_GAP_DP)
                    }
                    text.layoutParams = params
                    layout.addView(text)
                } else if ("image" == type) {
                    val image = AlibabaImageView(context)
                    var imgUrl: String? = item.getString("picUrl")
                    if (item.containsKey("whiteStyle")) {
                        val whiteStyle: Boolean = item.getBoolean("whiteStyle")
                        // darkPicUrl replaces picUrl only when whiteStyle is true and darkPicUrl
                        // is non-empty.
                        if (whiteStyle && item.containsKey("darkPicUrl") && !TextUtils.isEmpty(item.getString("darkPicUrl"))) {
                            imgUrl = item.getString("darkPicUrl")
                        }
                    }
                    image.setImageUrl(imgUrl)
                    // The same variable is reused for the height. A missing width or height drops
                    // the image.
                    var width = item.getString("picWidth")?.toFloatOrNull()
                    if (width == null) {
                        continue
                    }
                    var imageWidth = ScreenUtil.dpToPx(width)
                    width = item.getString("picHeight")?.toFloatOrNull()
                    if (width == null) {
                        continue
                    }
                    var imageHeight = ScreenUtil.dpToPx(width)
                    val maxHeight = ScreenUtil.dpToPx(MAX_IMAGE_HEIGHT_DP)
                    // Tall images are scaled down to 24dp while keeping the aspect ratio, with
                    // integer division truncating the result. Example at density 2: a 40x30 dp
                    // image becomes 80x60 px, and with a 48px cap the width becomes 80*48/60 = 64
                    // and the height 48.
                    if (imageHeight > maxHeight && imageHeight > 0) {
                        imageWidth = imageWidth * maxHeight / imageHeight
                        imageHeight = maxHeight
                    }
                    val params = LinearLayout.LayoutParams(imageWidth, imageHeight)
                    if (idx > 0) {
                        params.leftMargin = ScreenUtil.dpToPx(TITLE_SUBTITLE_GAP_DP)
                    }
                    image.layoutParams = params
                    layout.addView(image)
                }
                ++idx
            }
        }
    }

    private fun click() {
        // 点击打开链接
        if (!TextUtils.isEmpty(url)) {
            Navn.from().to(Uri.parse(url))
        }
        val param = HashMap<String, String>()
        val spmcnt = SpmcUtil.getSpmABCD(spmABC, spmD)
        param["spm-cnt"] = spmcnt
        param["arg1_none_prefix"] = "true"
        // The event name is the fixed prefix followed by spmD, and spm-cnt combines both spm
        // values set through setSpm.
        DataTrack.getInstance().viewClick("", TRACK_CLICK_MARK + spmD, param)
    }

    fun setClickNav(url: String?, index: Int) {
        // The URL is read when the row is tapped, so a later call changes the target without
        // rebuilding the rows.
        this.url = url
        this.index = index
    }

    fun setSpm(spmABC: String?, spmD: String?) {
        this.spmABC = spmABC
        this.spmD = spmD
    }

    fun setNoticeTopOffset(topOffset: Float) {
        // Takes dp, unlike the XML attribute, which arrives in pixels. Repositioning at once
        // applies the offset without waiting for another layout pass.
        noticeTopOffset = ScreenUtil.dpToPx(topOffset)
        positionNotice()
    }

}
