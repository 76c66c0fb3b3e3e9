/*
 * A rounded white strip laid out horizontally and vertically centred, filled from a JSON object by
 * initViewWithData. The children it adds come in a fixed left-to-right order: an optional 16dp
 * icon, a single TextView whose runs are coloured one by one, and an optional 12dp arrow. The
 * background can be overridden, and a click handler is attached only when a url is present. Each
 * call appends children without removing earlier ones, so it is meant to run once per view.
 */
package com.alibaba.wireless.detail_flow.widge

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.detail_ng.view.RoundLinearLayout
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.DisplayUtil
import com.taobao.uikit.extend.feature.view.TUrlImageView

class FloatBannerView : RoundLinearLayout {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setRadius(20)
        setBackgroundColor(Color.WHITE)
        orientation = LinearLayout.HORIZONTAL
        setVerticalGravity(Gravity.CENTER_VERTICAL)
        setPadding(DisplayUtil.dipToPixel(6.0f), 0, DisplayUtil.dipToPixel(6.0f), 0)
    }

    /**
     * Reads "icon", "text", "color", "backgroundColor", "arrowIcon" and "url" from data; missing
     * or empty strings simply skip their part. Color.parseColor throws IllegalArgumentException on
     * a colour string it cannot parse.
     */
    fun initViewWithData(data: JSONObject) {
        val icon = data.getString("icon")
        if (!TextUtils.isEmpty(icon)) {
            val imageView = TUrlImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_XY
            }

            val lp = LinearLayout.LayoutParams(
                    DisplayUtil.dipToPixel(16f),
                    DisplayUtil.dipToPixel(16f))

            imageView.setImageUrl(icon)
            addView(imageView, lp)
        }
        val ssb = SpannableStringBuilder()
        val texts = data.getJSONArray("text")
        val colors = data.getJSONArray("color")
        val bg = data.getString("backgroundColor")
        val arrowIcon = data.getString("arrowIcon")

        // The text is built only when both arrays exist and have equal length; otherwise no
        // TextView is added. Two empty arrays still add an empty TextView.
        if (texts != null && colors != null && texts.size == colors.size) {
            var index = 0
            texts.forEach { ob ->
                val color = colors[index++]
                if (ob is String && color is String) {
                    // For texts ["a","bc"], the first run spans 0..1 and the second spans 1..3,
                    // each in its own colour.
                    val pos = ssb.length
                    ssb.append(ob)
                    ssb.setSpan(ForegroundColorSpan(Color.parseColor(color)), pos, pos + ob.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            val textView = TextView(context).apply {
                textSize = 12f
                text = ssb
                setPadding(DisplayUtil.dipToPixel(5.0f), 0, 0, 0)
            }
            addView(textView)
        }

        if (!TextUtils.isEmpty(bg)) {
            setBackgroundColor(Color.parseColor(bg))
        }

        val url = data.getString("url")

        // The arrow icon is shown only together with a click target, so a banner without url never
        // shows an arrow even if arrowIcon is set.
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(arrowIcon)) {
                val imageView = TUrlImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
                val lp = LinearLayout.LayoutParams(
                        DisplayUtil.dipToPixel(12f),
                        DisplayUtil.dipToPixel(12f)).apply {
                    leftMargin = DisplayUtil.dipToPixel(4f)
                }
                imageView.setImageUrl(arrowIcon)
                addView(imageView, lp)
            }
            setOnClickListener {
                Navn.from().to(Uri.parse(url))
            }
        }
    }
}
