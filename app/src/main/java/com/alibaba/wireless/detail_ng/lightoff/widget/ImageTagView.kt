/*
 * Builds a floating image tag: a fixed-size connect icon, then a dark rounded vertical box holding
 * a name row above a price frame. The constructors create that tree once and keep references to
 * every child. setData reuses the tree on each call: it clears extra children, fills the name and
 * optional price, and adds one arrow. It then places the tag through FrameLayout margins and sets
 * a click handler that tracks the click and navigates to the tag link. setData relies on the name
 * and price views staying child 0 of their containers. Each accessor, setData and the click
 * handler first check the shared static patch slot under their own id.
 */
package com.alibaba.wireless.detail_ng.lightoff.widget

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
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.DensityUtil2
import app.track.OfferDetailTracker

/**
 * Floating tag over an image: a connect icon next to a dark rounded box holding the tag name and
 * an optional price line.
 */
class ImageTagView : LinearLayout {
    /**
     * Added to this row before the box, so the icon sits left of the name and price. It is outside
     * containerView and so never receives the tag's click listener.
     */
    private val connectIconView: ImageView
    /**
     * Must stay child 0 of textContainerView. setData keeps index 0 and removes every child after
     * it.
     */
    private val textView: TextView
    private val textContainerView: LinearLayout
    /**
     * Must stay child 0 of priceContainerView, for the same reason as textView.
     */
    private val priceTextView: TextView
    private val priceContainerView: FrameLayout
    /**
     * The only view that gets the click listener in setData.
     */
    private val containerView: com.alibaba.wireless.detail_ng.view.RoundLinearLayout

    /**
     * Each accessor below can be replaced by a registered patch under its own id; otherwise it
     * returns the view built in the constructor.
     */
    val connectIcon: ImageView
        get() {
            // The static slot is read once into a local, so the support check and the dispatch use
            // the same reference.
            val surgeonFlag = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeonFlag, "1")) {
                // The patch result is cast to ImageView, so a patch returning another type throws
                // ClassCastException here.
                surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as ImageView
            } else connectIconView
        }



    /**
     * Each member uses a distinct dispatch id (1 icon, 2 text row, 3 text, 4 price text, 5 box, 6
     * price frame, 7 setData, 10 click). Reusing an id would send two members to one patch.
     */
    val container: com.alibaba.wireless.detail_ng.view.RoundLinearLayout
        get() {
            val surgeonFlag = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeonFlag, "5")) {
                surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(this)) as com.alibaba.wireless.detail_ng.view.RoundLinearLayout
            } else containerView
        }

    val priceContainer: FrameLayout
        get() {
            val surgeonFlag = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeonFlag, "6")) {
                surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any?>(this)) as FrameLayout
            } else priceContainerView
        }

    val priceText: TextView
        get() {
            val surgeonFlag = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeonFlag, "4")) {
                surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as TextView
            } else priceTextView
        }

    val text: TextView
        get() {
            val surgeonFlag = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeonFlag, "3")) {
                surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as TextView
            } else textView
        }

    val textContainer: LinearLayout
        get() {
            val surgeonFlag = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeonFlag, "2")) {
                surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as LinearLayout
            } else textContainerView
        }

    /**
     * The three constructors build the same view tree; keep them identical when changing any one
     * of them.
     */
    constructor(context: Context) : super(context) {
        // Centers the 11dp-high icon vertically against the taller box.
        gravity = Gravity.CENTER_VERTICAL
        connectIconView = ImageView(getContext())
        connectIconView.setImageResource(R.drawable.icon_creation_connect)
        addView(connectIconView, LayoutParams(DensityUtil2.dpToPx(25f), DensityUtil2.dpToPx(11f)))
        textContainerView = LinearLayout(getContext())
        // Inside this LinearLayout subclass, LayoutParams resolves to LinearLayout.LayoutParams.
        // These wrap-content params are used later to add the text row to the box.
        val icon = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textView = TextView(getContext())
        // Alpha de is 222 of 255, about 87 percent opaque white.
        textView.setTextColor(Color.parseColor("#deFFFFFF"))
        textView.textSize = 12f
        // One line with end ellipsis, so a long name is cut with "…" instead of wrapping.
        textView.setMaxLines(1)
        textView.ellipsize = TextUtils.TruncateAt.END
        textContainerView.addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        textContainerView.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        containerView = com.alibaba.wireless.detail_ng.view.RoundLinearLayout(getContext())
        containerView.orientation = VERTICAL
        // Sets 6dp left and right and 4dp top and bottom around both rows.
        containerView.setPadding(DensityUtil2.dpToPx(6f), DensityUtil2.dpToPx(4f), DensityUtil2.dpToPx(6f), DensityUtil2.dpToPx(4f))
        containerView.setRadius(2)
        // Alpha 66 is 102 of 255, about 40 percent black behind the text.
        containerView.setBackgroundColor(Color.parseColor("#66000000"))
        // The text row goes first and the price frame second, so the price sits under the name in
        // the vertical box.
        containerView.addView(textContainerView, icon)
        priceTextView = TextView(getContext())
        priceTextView.setTextColor(Color.parseColor("#deFFFFFF"))
        priceTextView.setTextSize(12f)
        priceTextView.setMaxLines(1)
        // Only the price is bold; the name uses the default typeface.
        priceTextView.setTypeface(null, Typeface.BOLD)
        priceTextView.ellipsize = TextUtils.TruncateAt.END
        val priceIcon = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        priceContainerView = FrameLayout(getContext())
        // Match parent width lets the right-gravity arrow in setData sit at the far edge of the
        // box.
        val containerIcon = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        priceContainerView.addView(priceTextView, priceIcon)
        containerView.addView(priceContainerView, containerIcon)
        // The box is added second, so it follows the icon horizontally.
        addView(containerView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Builds the same tree as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        gravity = Gravity.CENTER_VERTICAL
        connectIconView = ImageView(getContext())
        connectIconView.setImageResource(R.drawable.icon_creation_connect)
        addView(connectIconView, LayoutParams(DensityUtil2.dpToPx(25f), DensityUtil2.dpToPx(11f)))
        textContainerView = LinearLayout(getContext())
        val icon = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textView = TextView(getContext())
        textView.setTextColor(Color.parseColor("#deFFFFFF"))
        textView.textSize = 12f
        textView.setMaxLines(1)
        textView.ellipsize = TextUtils.TruncateAt.END
        textContainerView.addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        textContainerView.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        containerView = com.alibaba.wireless.detail_ng.view.RoundLinearLayout(getContext())
        containerView.orientation = VERTICAL
        containerView.setPadding(DensityUtil2.dpToPx(6f), DensityUtil2.dpToPx(4f), DensityUtil2.dpToPx(6f), DensityUtil2.dpToPx(4f))
        containerView.setRadius(2)
        containerView.setBackgroundColor(Color.parseColor("#66000000"))
        containerView.addView(textContainerView, icon)
        priceTextView = TextView(getContext())
        priceTextView.setTextColor(Color.parseColor("#deFFFFFF"))
        priceTextView.setTextSize(12f)
        priceTextView.setMaxLines(1)
        priceTextView.setTypeface(null, Typeface.BOLD)
        priceTextView.ellipsize = TextUtils.TruncateAt.END
        val priceIcon = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        priceContainerView = FrameLayout(getContext())
        val containerIcon = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        priceContainerView.addView(priceTextView, priceIcon)
        containerView.addView(priceContainerView, containerIcon)
        addView(containerView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Builds the same tree as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        gravity = Gravity.CENTER_VERTICAL
        connectIconView = ImageView(getContext())
        connectIconView.setImageResource(R.drawable.icon_creation_connect)
        addView(connectIconView, LayoutParams(DensityUtil2.dpToPx(25f), DensityUtil2.dpToPx(11f)))
        textContainerView = LinearLayout(getContext())
        val icon = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textView = TextView(getContext())
        textView.setTextColor(Color.parseColor("#deFFFFFF"))
        textView.textSize = 12f
        textView.setMaxLines(1)
        textView.ellipsize = TextUtils.TruncateAt.END
        textContainerView.addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        textContainerView.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        containerView = com.alibaba.wireless.detail_ng.view.RoundLinearLayout(getContext())
        containerView.orientation = VERTICAL
        containerView.setPadding(DensityUtil2.dpToPx(6f), DensityUtil2.dpToPx(4f), DensityUtil2.dpToPx(6f), DensityUtil2.dpToPx(4f))
        containerView.setRadius(2)
        containerView.setBackgroundColor(Color.parseColor("#66000000"))
        containerView.addView(textContainerView, icon)
        priceTextView = TextView(getContext())
        priceTextView.setTextColor(Color.parseColor("#deFFFFFF"))
        priceTextView.setTextSize(12f)
        priceTextView.setMaxLines(1)
        priceTextView.setTypeface(null, Typeface.BOLD)
        priceTextView.ellipsize = TextUtils.TruncateAt.END
        val priceIcon = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        priceContainerView = FrameLayout(getContext())
        val containerIcon = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        priceContainerView.addView(priceTextView, priceIcon)
        containerView.addView(priceContainerView, containerIcon)
        addView(containerView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Fills the tag and places it by screen-width ratios. Each call removes the arrow left by an
     * earlier call before adding a new one, so one arrow shows.
     */
    fun setData(tagInfo: MediaItemBean.TagInfo, isImageChecked: Boolean) {
        val surgeonFlag = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, tagInfo, isImageChecked))
            return
        }
        // Example: on the first call the row holds only textView, so the count is 1 - 1 = 0 and
        // nothing is removed. After an unpriced call it holds textView and an arrow, so one view
        // is removed.
        textContainerView.removeViews(1, textContainerView.childCount - 1)
        // Same as above for the price frame: it keeps priceTextView at index 0 and drops any
        // earlier arrow.
        priceContainerView.removeViews(1, priceContainerView.childCount - 1)
        textView.text = tagInfo.tagName
        // Without a price the arrow follows the name at 13dp; with a price it is drawn 10dp at the
        // right of the price line, and the name shrinks to 10sp.
        if (TextUtils.isEmpty(tagInfo.price)) {
            // TextUtils.isEmpty is true for both null and "". With its only child gone, the
            // wrap-content frame has no visible content.
            priceTextView.visibility = GONE
            // Resets the size, because an earlier priced call may have left it at 10sp.
            textView.textSize = 12f
            var arrow = ImageView(getContext())
            arrow.setImageResource(R.drawable.od_arrow_right)
            var arrowParams = LayoutParams(DensityUtil2.dpToPx(13f), DensityUtil2.dpToPx(13f))
            // Leaves a 2dp gap between the name and the arrow.
            arrowParams.leftMargin = DensityUtil2.dpToPx(2f)
            textContainerView.addView(arrow, arrowParams)
        } else {
            var arrow = ImageView(getContext())
            arrow.setImageResource(R.drawable.od_arrow_right)
            // FrameLayout params are used so the gravity on the next line applies inside the price
            // frame.
            var arrowParams = FrameLayout.LayoutParams(DensityUtil2.dpToPx(10f), DensityUtil2.dpToPx(10f))
            arrowParams.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            priceContainerView.addView(arrow, arrowParams)
            // Restores the price view, which an earlier unpriced call may have hidden.
            priceTextView.visibility = VISIBLE
            textView.textSize = 10f
            // Only a non-empty price reaches here, and the currency sign is prepended. Example:
            // "12.5" shows as "¥12.5".
            priceTextView.text = "¥" + tagInfo.price
        }
        val iconParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // Both offsets scale with screen width, even the vertical one. Example: a 1080px screen
        // with ratios 0.2 and 0.5 gives left 216 and top 540.
        val left = DensityUtil2.getScreenWidth() * tagInfo.horizontalRatio
        val top = DensityUtil2.getScreenWidth() * tagInfo.verticalRatio
        // When isImageChecked is true the top grows by 4/3, so 540 becomes 720; left is unchanged.
        iconParams.setMargins(left.toInt(), (if (isImageChecked) top * 4 / 3 else top).toInt(), 0, 0)
        // The params are FrameLayout params, so the parent is expected to be a FrameLayout for the
        // margins to apply.
        this.layoutParams = iconParams
        // Each setData call sets a new listener that captures the current tagInfo, replacing the
        // previous one.
        containerView.setOnClickListener{ view: View? ->
            val surgeonFlag = `$surgeonFlag`
            // The patch receives tagInfo first, then this view, then the clicked view.
            if (InstrumentAPI.support(surgeonFlag, "10")) {
                surgeonFlag!!.`surgeon$dispatch`("10", arrayOf<Any?>(tagInfo, this, view))
                return@setOnClickListener
            }
            //商详页面元素点击
            if (!TextUtils.isEmpty(tagInfo.linkUrl)) {
                // The click is tracked before navigation, under a path that ends with
                // tagInfo.bizType, so each biz type reports separately. The link is then parsed as
                // a Uri and passed to Navn.
                OfferDetailTracker.trackClickFromJson(tagInfo.trackInfo, "/1688.od_offerdetail.mainpic." + tagInfo.bizType, context)
                Navn.from().to(Uri.parse(tagInfo.linkUrl))
            }
        }
    }

    /**
     * One static slot is shared by every instance and by each click listener, so a patch set here
     * affects all tags at once.
     */
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
