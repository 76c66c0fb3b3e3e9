/*
 * A tag bubble built entirely in code: a small connector icon, then a rounded translucent box
 * holding a one-line message row above a bold price row. Each constructor builds the same child
 * tree, so all six view fields exist before setData is called. setData fills the texts and adds a
 * single arrow, to the price row when a price exists or after the message otherwise. It then
 * places the view through FrameLayout margins taken from the model's fractional point times screen
 * width. Clicks on the box go to handleTagClick, which tracks and navigates only when the model
 * has a jump URL.
 */
package com.alibaba.wireless.detail_ng.lightoffv2.reuse

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.ImageTagModel
import com.alibaba.wireless.detail_ng.view.RoundLinearLayout
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.DensityUtil2
import app.track.OfferDetailTracker

class ImageTagViewV2 : LinearLayout {

    /**
     * Builds, in order, the 25x11 dp connector icon, the message row, the rounded box and the
     * price row inside it; the attrs-taking constructors below repeat these exact steps.
     */
    constructor(context: Context) : super(context) {
        gravity = Gravity.CENTER_VERTICAL
        connectIcon = ImageView(context).apply { setImageResource(R.drawable.icon_creation_connect) }
        addView(connectIcon, LayoutParams(DensityUtil2.dpToPx(25f), DensityUtil2.dpToPx(11f)))

        textContainer = LinearLayout(context)
        text = TextView(context).apply {
            setTextColor(Color.parseColor("#deFFFFFF"))
            textSize = 12f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        // The message TextView must stay child 0 of textContainer, because setData removes every
        // child from index 1 onward to clear old arrows.
        textContainer.addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        textContainer.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        container = RoundLinearLayout(context).apply {
            this.orientation = LinearLayout.VERTICAL
            setPadding(DensityUtil2.dpToPx(6f), DensityUtil2.dpToPx(4f), DensityUtil2.dpToPx(6f), DensityUtil2.dpToPx(4f))
            setRadius(2)
            // A translucent black fill behind both rows; the radius of 2 is handed to
            // RoundLinearLayout unchanged.
            setBackgroundColor(Color.parseColor("#66000000"))
            addView(textContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        priceText = TextView(context).apply {
            setTextColor(Color.parseColor("#deFFFFFF"))
            textSize = 12f
            maxLines = 1
            setTypeface(null, Typeface.BOLD)
            ellipsize = TextUtils.TruncateAt.END
        }
        priceContainer = FrameLayout(context).apply {
            // priceText is child 0 of priceContainer for the same reason as the message text:
            // setData keeps index 0 and clears the rest.
            addView(priceText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        // MATCH_PARENT width lets a right-gravity arrow sit at the box's right edge, however wide
        // the message row makes the box.
        container.addView(priceContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(container, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * attrs reach only the superclass; the child views are built exactly as in the one-argument
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        gravity = Gravity.CENTER_VERTICAL
        connectIcon = ImageView(context).apply { setImageResource(R.drawable.icon_creation_connect) }
        addView(connectIcon, LayoutParams(DensityUtil2.dpToPx(25f), DensityUtil2.dpToPx(11f)))

        textContainer = LinearLayout(context)
        text = TextView(context).apply {
            setTextColor(Color.parseColor("#deFFFFFF"))
            textSize = 12f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        textContainer.addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        textContainer.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        container = RoundLinearLayout(context).apply {
            this.orientation = LinearLayout.VERTICAL
            setPadding(DensityUtil2.dpToPx(6f), DensityUtil2.dpToPx(4f), DensityUtil2.dpToPx(6f), DensityUtil2.dpToPx(4f))
            setRadius(2)
            setBackgroundColor(Color.parseColor("#66000000"))
            addView(textContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        priceText = TextView(context).apply {
            setTextColor(Color.parseColor("#deFFFFFF"))
            textSize = 12f
            maxLines = 1
            setTypeface(null, Typeface.BOLD)
            ellipsize = TextUtils.TruncateAt.END
        }
        priceContainer = FrameLayout(context).apply {
            addView(priceText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        container.addView(priceContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(container, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * defStyleAttr is likewise passed only to super; the view tree is the same as in the other
     * constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER_VERTICAL
        connectIcon = ImageView(context).apply { setImageResource(R.drawable.icon_creation_connect) }
        addView(connectIcon, LayoutParams(DensityUtil2.dpToPx(25f), DensityUtil2.dpToPx(11f)))

        textContainer = LinearLayout(context)
        text = TextView(context).apply {
            setTextColor(Color.parseColor("#deFFFFFF"))
            textSize = 12f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        textContainer.addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        textContainer.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        container = RoundLinearLayout(context).apply {
            this.orientation = LinearLayout.VERTICAL
            setPadding(DensityUtil2.dpToPx(6f), DensityUtil2.dpToPx(4f), DensityUtil2.dpToPx(6f), DensityUtil2.dpToPx(4f))
            setRadius(2)
            setBackgroundColor(Color.parseColor("#66000000"))
            addView(textContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        priceText = TextView(context).apply {
            setTextColor(Color.parseColor("#deFFFFFF"))
            textSize = 12f
            maxLines = 1
            setTypeface(null, Typeface.BOLD)
            ellipsize = TextUtils.TruncateAt.END
        }
        priceContainer = FrameLayout(context).apply {
            addView(priceText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        container.addView(priceContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(container, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }


    /**
     * These vals have no initializer here, so every constructor body must assign each of them.
     */
    val container: RoundLinearLayout
    val connectIcon: ImageView
    val textContainer: LinearLayout
    val text: TextView
    val priceContainer: FrameLayout
    val priceText: TextView

    /**
     * Adds a new arrow ImageView on every call after removing arrows left by earlier calls, so one
     * arrow shows in textContainer or priceContainer.
     */
    fun setData(model: ImageTagModel, whOffset: Boolean) {
        // Keeps child 0 and removes the rest, so a reused view never stacks arrows; with only one
        // child the count is 0 and nothing is removed.
        textContainer.removeViews(1, textContainer.childCount - 1)
        priceContainer.removeViews(1, priceContainer.childCount - 1)
        text.text = model.pointMessage
        // TextUtils.isEmpty treats both null and "" as no price.
        if (TextUtils.isEmpty(model.price)) {
            // With priceText GONE and its arrow removed above, the price frame wraps to zero
            // height and the box shows only the message row.
            priceText.visibility = View.GONE
            text.textSize = 12f
            val imageView = ImageView(context)
            imageView.setImageResource(R.drawable.od_arrow_right)
            // LinearLayout params, because textContainer is a LinearLayout; the 2 dp left margin
            // separates the 13 dp arrow from the message.
            val imgParam = LinearLayout.LayoutParams(
                DensityUtil2.dpToPx(13f), DensityUtil2.dpToPx(13f)
            )
            imgParam.leftMargin = DensityUtil2.dpToPx(2f)
            textContainer.addView(imageView, imgParam)
        } else {
            val imageView = ImageView(context)
            imageView.setImageResource(R.drawable.od_arrow_right)
            // FrameLayout params, because priceContainer is a FrameLayout; this arrow is smaller,
            // at 10 dp.
            val imgParam = FrameLayout.LayoutParams(
                DensityUtil2.dpToPx(10f), DensityUtil2.dpToPx(10f)
            )
            // Pins the arrow to the right edge of the full-width price frame, while priceText
            // stays at the frame's left.
            imgParam.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            priceContainer.addView(imageView, imgParam)

            priceText.visibility = View.VISIBLE
            // Changes the text size; the no-price branch sets it back to 12 sp on this instance.
            text.textSize = 10f
            // A price of "29.9" is shown as "¥29.9".
            priceText.text = "¥${model.price}"
        }
        val params = FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        // Both axes scale by screen width: pointX 0.5 on a 1080 px screen gives a 540 px left
        // margin, and pointY 0.3 gives 324 px.
        val offsetX = model.pointX * DensityUtil2.getScreenWidth()
        val offsetY = model.pointY * DensityUtil2.getScreenWidth()
        // The vertical offset is stretched by 4/3 when whOffset is set
        params.setMargins(
            offsetX.toInt(),
            (if (whOffset) offsetY * 4 / 3 else offsetY).toInt(),
            0,
            0
        )
        // Replaces any earlier layout params, so each setData call fully repositions the tag.
        this.layoutParams = params
        // Each call replaces the previous listener, so a click always uses the model from the
        // latest setData.
        container.setOnClickListener { v -> handleTagClick(model, this, v) }
    }

    companion object {
        /** The tag bubble's click step (its listener and detail.bannervideo.LiveClickListener). */
        @JvmStatic
        fun handleTagClick(model: ImageTagModel, view: ImageTagViewV2, v: View?) {
            // With no jumpUrl the click does nothing, neither tracking nor navigation.
            if (!TextUtils.isEmpty(model.jumpUrl)) {
                // trackInfo may be null; a missing arg1 is sent to the tracker as an empty string.
                val arg1 = model.trackInfo?.getString("arg1")
                OfferDetailTracker.trackClickFromJson(model.trackInfo, arg1 ?: "", view.context)
                // Navigation runs after the click is tracked, using the raw jumpUrl parsed as a
                // Uri.
                Navn.from().to(Uri.parse(model.jumpUrl))
            }
        }
    }
}
