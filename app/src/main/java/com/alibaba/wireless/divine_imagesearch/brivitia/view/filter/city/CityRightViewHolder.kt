/*
 * A city row in the right-hand filter list. The init block sizes the row and its label once,
 * converting fixed values to pixels with ScreenTool.getPx. updateData then sets the city name and
 * text colour each time a row is bound.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter.ViewHolder
import com.taobao.android.dinamic.property.ScreenTool

public class CityRightViewHolder(context: Context, parent: ViewGroup, layoutId: Int) : ViewHolder(context, parent, layoutId) {


    private val cityContent: FrameLayout?

    private val tvCity: TextView?

    init {
        // The casts here are nullable, so a layout without these ids leaves the fields null and
        // the ?. calls skip sizing instead of throwing.
        cityContent = getView(R.id.all_filter_right_city_content) as FrameLayout?
        cityContent?.layoutParams?.height = ScreenTool.getPx(context, "45", -1)

        tvCity = getView(R.id.all_filter_right_city_tv) as TextView?
        tvCity?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(context, "14", -1).toFloat())
        tvCity?.setPadding(ScreenTool.getPx(context, "30", -1), 0, 0, 0)
    }

    public fun updateData(item: ImageFilterBean, selected: Boolean) {

        // This looks the label up again instead of using tvCity, and the cast is non-null, so
        // binding needs the view to exist.
        val city = getView(R.id.all_filter_right_city_tv) as TextView
        city.text = item.name

        // A null or empty colour from the item falls back to these defaults; Color.parseColor
        // still throws on a malformed non-empty string.
        var selectColor = item.textSelectColor?.takeIf { it.isNotEmpty() } ?: "#FF4000"
        var unSelectColor = item.textUnSelectColor?.takeIf { it.isNotEmpty() } ?: "#666666"

        // For example, selected = true with a textSelectColor of "" colours the name #FF4000.
        if (selected) {
            city.setTextColor(Color.parseColor(selectColor))
        } else {
            city.setTextColor(Color.parseColor(unSelectColor))
        }
    }
}
