/*
 * An add-to-cart button whose look comes from the item. bindData applies the item's background
 * colour when it parses and its background image when present. It then picks the action icon's
 * size and image by whether the colour string exactly equals one fixed value.
 */
package com.alibaba.wireless.detail_dx.bottombar.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.util.DisplayUtil

@SuppressLint("ViewConstructor")
class MenuODAddCartButton : ButtonView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * item must be non-null; the `!!` throws otherwise.
     */
    fun bindData(item: ButtonItemModel?, offerDetailData: DXOfferDetailData?) {
        item!!
        if (!TextUtils.isEmpty(item.backColor)) {
            // A colour string that fails to parse is ignored, keeping the previous background.
            try {
                setBackgroundColor(Color.parseColor(item.backColor))
            } catch (e: Exception) {
            }
        }

        // When both are given, the image is applied after the colour.
        if (!TextUtils.isEmpty(item.backImg)) {
            setBackgroundImage(item.backImg)
        }
        // Exact, case-sensitive string match; any other value, including null, takes the else
        // branch.
        if (item.backColor == "#FDE034") {
            // A square 22×22 dp icon, vertically centred, paired with the image below.
            LinearLayout.LayoutParams(DisplayUtil.dipToPixel(22f), DisplayUtil.dipToPixel(22f)).apply {
                gravity = Gravity.CENTER_VERTICAL
            }.apply {
                actionIcon.layoutParams = this
            }
            setActionIcon("https://img.example/icons/action-icon-44-44.png")
        } else {
            // A wider 26×22 dp icon, vertically centred, paired with the image below.
            LinearLayout.LayoutParams(DisplayUtil.dipToPixel(26f), DisplayUtil.dipToPixel(22f)).apply {
                gravity = Gravity.CENTER_VERTICAL
            }.apply {
                actionIcon.layoutParams = this
            }
            setActionIcon("https://img.example/icons/action-icon-52-44.png")
        }
    }
}
