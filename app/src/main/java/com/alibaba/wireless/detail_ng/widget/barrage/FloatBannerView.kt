/*
 * Builds a small horizontal rounded banner from a JSON object: an optional icon, one TextView
 * whose runs are coloured piece by piece, an optional arrow, and a click that opens a URL. The
 * constructor fixes the look (20 dp radius, white background, vertical centring, 6 dp side
 * padding), and initViewWithData then appends child views in that order. It never removes earlier
 * children, so calling it twice adds a second set. Clicks go through the companion's navigateTo,
 * which parses the URL and hands it to Navn.
 */
package com.alibaba.wireless.detail_ng.widget.barrage

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.detail_ng.view.RoundLinearLayout
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.DensityUtil
import com.taobao.uikit.extend.feature.view.TUrlImageView

class FloatBannerView : RoundLinearLayout {
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(context, attrs, defStyle) {
        setRadius(20)
        setBackgroundColor(Color.WHITE)
        orientation = HORIZONTAL
        setVerticalGravity(Gravity.CENTER_VERTICAL)
        setPadding(
            DensityUtil.dpToPx(6f),
            0,
            DensityUtil.dpToPx(6f),
            0
        )
    }

    fun initViewWithData(data: JSONObject) {
        val supportState =
            InstrumentAPI.support(surgeonFlag, "1")
        if (supportState) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, data))
            return
        }
        // A missing key gives null from getString, which TextUtils.isEmpty treats as empty, so no
        // icon view is added.
        val iconUrl = data.getString("icon")
        if (!TextUtils.isEmpty(iconUrl)) {
            val iconView = TUrlImageView(context)
            iconView.scaleType = ImageView.ScaleType.FIT_XY
            val lp = LinearLayout.LayoutParams(
                DensityUtil.dpToPx(16f),
                DensityUtil.dpToPx(16f)
            )
            iconView.setImageUrl(iconUrl)
            this.addView(iconView, lp)
        }
        val stringText = StringBuilder()
        // text and color are parallel arrays: entry i of color is the colour string for entry i of
        // text.
        val texts = data.getJSONArray("text")
        val colors = data.getJSONArray("color")
        val backgroundColor = data.getString("backgroundColor")
        val arrowIconUrl = data.getString("arrowIcon")
        // If either array is missing, no text view is added at all.
        if (texts != null && colors != null) {
            // 文字 & 颜色数量必须一致
            if (texts.size == colors.size) {
                // i advances once per text entry, even for entries skipped below, so colours stay
                // matched to texts by position.
                var i = 0
                val builder = SpannableStringBuilder()
                val iterator: Iterator<*> = texts.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    val color = colors[i++]
                    // Non-string pairs are left out of the text but still use up their colour
                    // slot; an unparsable colour makes Color.parseColor throw
                    // IllegalArgumentException, ending the method before the background and click
                    // are set.
                    if (item is String && color is String) {
                        stringText.append(item)
                        builder.append(item)
                        val colorSpan =
                            ForegroundColorSpan(
                                Color.parseColor(color)
                            )
                        // stringText mirrors the builder's plain text, so its length marks the
                        // span end; after "Hi" then "you" the second span covers 2 to 5.
                        builder.setSpan(
                            colorSpan,
                            stringText.length - item.length,
                            stringText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                val textView = TextView(context)
                textView.textSize = 12f
                textView.text = builder
                textView.setPadding(
                    DensityUtil.dpToPx(5f),
                    0,
                    0,
                    0
                )
                this.addView(textView)
            }
        }
        // A non-empty backgroundColor replaces the white set in the constructor.
        if (!TextUtils.isEmpty(backgroundColor)) {
            setBackgroundColor(
                Color.parseColor(backgroundColor)
            )
        }
        val url = data.getString("url")
        // Without a url the banner gets no click listener and no arrow, even when arrowIcon is
        // set.
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(arrowIconUrl)) {
                val arrowView = TUrlImageView(context)
                arrowView.scaleType = ImageView.ScaleType.CENTER_CROP
                val lp = LinearLayout.LayoutParams(
                    DensityUtil.dpToPx(12f),
                    DensityUtil.dpToPx(12f)
                )
                lp.leftMargin = DensityUtil.dpToPx(4f)
                arrowView.setImageUrl(arrowIconUrl)
                this.addView(arrowView, lp)
            }
            this.setOnClickListener {
                navigateTo(
                    it,
                    url
                )
            }
        }
    }

    companion object {
        private val surgeonFlag: ISurgeon? = null
        /**
         * Only the url reaches Navn; the view is passed on solely to the dispatch handler.
         */
        private fun navigateTo(
            view: View?,
            url: String?
        ) {
            val supportState =
                InstrumentAPI.support(surgeonFlag, "4")
            if (supportState) {
                surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(url, view))
                return
            }
            Navn.from().to(
                Uri.parse(url)
            )
        }
    }
}
