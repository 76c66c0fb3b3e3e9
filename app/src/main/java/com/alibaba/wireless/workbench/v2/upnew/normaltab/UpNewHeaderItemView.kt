/*
 * Shows one header entry, built from an inflated layout: a text label, an icon inside a container,
 * and an indicator view. Every constructor chains to the three-argument one, which inflates the
 * layout before `init` binds the child views, so the `lateinit` fields are ready once construction
 * ends. `setSelected` switches between two looks: bold text, a visible indicator and the selected
 * background, or normal text, an invisible indicator and the unselected background. `setImageUrl`
 * hands non-empty URLs to the image loader and falls back to a default drawable otherwise.
 */
package com.alibaba.wireless.workbench.v2.upnew.normaltab

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.workbench3.WorkbenchImageLoader
import com.alibaba.wireless.R
class UpNewHeaderItemView : FrameLayout {
    lateinit var headerText: TextView
    lateinit var headerIndicator: View
    lateinit var imageContainer: FrameLayout
    lateinit var icon: ImageView

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The layout must be attached to this view before `init`, because `init` looks up the
        // child views among this view's descendants.
        LayoutInflater.from(context).inflate(R.layout.up_new_header_item, this, true)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context) : this(context, null) {}

    fun init() {
        headerText = findViewById(R.id.header_text)
        // Starts with normal weight, which matches the unselected look until `setSelected` is
        // first called.
        headerText.setTypeface(null, Typeface.NORMAL)
        headerIndicator = findViewById(R.id.header_indicator)
        imageContainer = findViewById(R.id.image_container)
        icon = findViewById(R.id.icon)
    }

    fun setText(text: String) {
        headerText.text = text
    }

    fun setImageUrl(url: String) {
        // `TextUtils.isEmpty` is true for both null and "", so either one takes the
        // default-drawable branch.
        if (TextUtils.isEmpty(url)) {
            icon.background = context.getDrawable(R.drawable.up_new_default_image)
            return
        }
        WorkbenchImageLoader.loadImage(icon, url)
    }

    override fun setSelected(isSelected: Boolean) {
        super.setSelected(isSelected)
        if (isSelected) {
            headerText.setTypeface(null, Typeface.BOLD)
            headerIndicator.visibility = VISIBLE
            imageContainer.setBackground(context.resources.getDrawable(R.drawable.bg_up_new_float_header_item_selected))
        } else {
            headerText.setTypeface(null, Typeface.NORMAL)
            // INVISIBLE rather than GONE keeps the indicator's space, so the item's size stays the
            // same when selection changes.
            headerIndicator.visibility = INVISIBLE
            imageContainer.setBackground(context.resources.getDrawable(R.drawable.bg_up_new_float_header_item_un_selected))
        }
    }
}
