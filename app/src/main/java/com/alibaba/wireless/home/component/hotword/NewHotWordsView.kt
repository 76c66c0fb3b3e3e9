/*
 * Shows word chips over an optional image background and logs their exposure. init sets the chip
 * spacing and the side padding, adds a full-size ImageView for the background, and looks up the
 * ImageService that setBackgroundUrl loads into. createTextView turns each word JSON into a
 * measured chip and records the chip and its width in the inherited collections. setExposeData
 * stores three tracking strings, and exposeAllWords adds them to the exposure event next to the
 * comma-joined words.
 */
package com.alibaba.wireless.home.component.hotword

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.title.HotWordsNavigator
import service.ServiceLocator

class NewHotWordsView(context: Context?) : HotWordsNavigator(context) {

    /**
     * This is null until init runs, or when the locator has no ImageService. In either case
     * setBackgroundUrl does nothing.
     */
    private var imageService: ImageService? = null
    private var imageBg: ImageView? = null
    /**
     * Each of these three strings stays empty until setExposeData finds a value, and blank ones
     * are left out of the exposure event. A value is only ever replaced, never cleared, so a later
     * bind without the key keeps the old value.
     */
    private var qpExposeInfo = ""
    private var traceId = ""
    private var spm = ""

    /**
     * Returns null and records nothing when the JSON is null or has no word key. Otherwise it
     * builds a chip 21 dp high that wraps its text.
     */
    override fun createTextView(text: JSONObject?, isWhiteStyle: Boolean): View? {
        if (text != null && text.containsKey("word")) {
            val textView = TextView(context)
            textView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil2.dipToPixel(21f))
            if (isWhiteStyle) {
                textView.background = resources.getDrawable(R.drawable.hot_words_btn_bg_white)
            } else {
                textView.background = resources.getDrawable(R.drawable.hot_words_btn_bg)
            }
            textView.gravity = Gravity.CENTER
            textView.textSize = 12f
            textView.text = text.getString("word")

            val padding = DensityUtil2.dipToPixel(8f)
            val paddingBottom = DensityUtil2.dipToPixel(0.5f)
            textView.setPadding(padding, 0, padding, paddingBottom)
            if (isWhiteStyle) {
                textView.setTextColor(Color.parseColor("#ffffff"))
            } else {
                textView.setTextColor(Color.parseColor("#666666"))
            }
            textView.setSingleLine()
            // Measuring with UNSPECIFIED gives the chip's natural single-line width, which is the
            // text plus 8 dp on each side. This happens before layout, and that width is the one
            // stored.
            textView.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec
                            .UNSPECIFIED))
            val width = textView.measuredWidth
            // The chip and its measured width are recorded in the inherited collections.
            mAllTagView.add(textView)
            mAllViewWidth[textView] = width
            return textView
        }
        return null
    }

    override fun exposeAllWords(words: MutableList<JSONObject>?) {
        // A null or empty list logs nothing.
        if (words.isNullOrEmpty()) return

        val map = HashMap<String, String>()

        var exposeWords = ""
        // Joins the words with commas and leaves none after the last, so [shoes, bags] gives
        // shoes,bags. An entry with no word value appears as the text null.
        words.iterator().withIndex().forEach {
            exposeWords += if (it.index == words.size - 1) it.value.getString("word") else it.value
                    .getString("word") + ","
        }

        map["exposeWords"] = exposeWords
        if (spm.isNotBlank())
            map["spm-cnt"] = spm
        if (traceId.isNotBlank())
            map["traceId"] = traceId
        if (qpExposeInfo.isNotBlank())
            map["exposeInfo"] = qpExposeInfo
        UTLog.viewExpose("homepage_hotwords_expose", map)
    }

    override fun init(attrs: AttributeSet?) {
        super.init(attrs)

        // Sets 4 dp between chips and 9 dp on each side. Top and bottom padding start at zero, and
        // HotWordsComponent later sets them from its data.
        mTagSpace = DensityUtil2.dipToPixel(4f).toFloat()
        paddingStart = DensityUtil2.dipToPixel(9f)
        paddingEnd = DensityUtil2.dipToPixel(9f)

        setPadding(paddingStart, 0, paddingEnd, 0)

        // The background image fills the view and is center-cropped, so it keeps its aspect ratio.
        imageBg = ImageView(context)
        imageBg?.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        imageBg?.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(imageBg)

        imageService = ServiceLocator.get(ImageService::class.java)
    }

    fun setBackgroundUrl(url: String) {
        imageService?.bindImage(imageBg, url)
    }

    /**
     * Each value is copied only when both its source object and its key are present. wapTrackInfo
     * supplies qpExposeInfo, expoData supplies traceId, and the __trackSpm__ of aldTrack becomes
     * spm-cnt.
     */
    fun setExposeData(wapTrackInfo: JSONObject?, expoData: JSONObject?, aldTrack: JSONObject?) {
        if (wapTrackInfo != null) {
            val exposeInfo = wapTrackInfo.getString("qpExposeInfo")
            if (exposeInfo != null) {
                qpExposeInfo = exposeInfo
            }
        }
        if (expoData != null) {
            val expoTraceId = expoData.getString("traceId")
            if (expoTraceId != null) {
                traceId = expoTraceId
            }
        }
        if (aldTrack != null) {
            val trackSpm = aldTrack.getString("__trackSpm__")
            if (trackSpm != null) {
                spm = trackSpm
            }
        }
    }

    override fun commitEvent(item: JSONObject?) {

    }
}
