/*
 * A tab view that inflates a text label and an indicator strip and restyles them as the tab's
 * state changes. Each constructor runs the same setup: bold one-line text at the unselected size,
 * then a 16 dp indicator placed below the text. setSelected switches size, weight and indicator
 * visibility together, while update from the tab container changes only weight and size. The two
 * size fields are public so the owning layout can set them after construction, before the first
 * state change.
 */
package com.alibaba.wireless.home.newb.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.util.DensityUtil2

import service.ServiceLocator

class HaoHuoTabView : RelativeLayout, TabViewV2.ICustomView {
    /**
     * Sizes are in sp; a change here takes effect at the next update or setSelected call.
     */
    var mSelectedTextSize = 17f

    var mUnSelectedTextSize = 15f
    private var textView: TextView
    private var imageView: ImageView
    private var indicatorLL: View
    private var imageService: ImageService = ServiceLocator.get(ImageService::class.java)

    constructor(context: Context?) : super(context) {
        // Inflating with this as root attaches the layout's views as children of this
        // RelativeLayout.
        LayoutInflater.from(this.context).inflate(R.layout.hao_huo_tab_view, this)
        textView = findViewById(R.id.hh_filter_item_tv)
        imageView = findViewById(R.id.hh_filter_item_iv)
        indicatorLL = findViewById(R.id.hh_filter_item_indicator_ll)
        textView.setTypeface(null, Typeface.BOLD)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mUnSelectedTextSize)
        // The id is reassigned before the indicator rule below, since that rule refers to
        // textView.id and must see the new value.
        textView.id = android.R.id.text1
        textView.maxLines = 1
        // The cast holds because inflation attached the indicator to this RelativeLayout; a parent
        // of another type would throw here.
        val layoutParams: RelativeLayout.LayoutParams = indicatorLL.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = DensityUtil2.dpToPx(16f)
        layoutParams.addRule(BELOW, textView.id)
        indicatorLL.layoutParams = layoutParams
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        // Same setup as the one-argument constructor; a change to the setup has to be made in all
        // three.
        LayoutInflater.from(this.context).inflate(R.layout.hao_huo_tab_view, this)
        textView = findViewById(R.id.hh_filter_item_tv)
        imageView = findViewById(R.id.hh_filter_item_iv)
        indicatorLL = findViewById(R.id.hh_filter_item_indicator_ll)
        textView.setTypeface(null, Typeface.BOLD)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mUnSelectedTextSize)
        textView.id = android.R.id.text1
        textView.maxLines = 1
        val layoutParams: RelativeLayout.LayoutParams = indicatorLL.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = DensityUtil2.dpToPx(16f)
        layoutParams.addRule(BELOW, textView.id)
        indicatorLL.layoutParams = layoutParams
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Same setup as the one-argument constructor; keep the three in step.
        LayoutInflater.from(this.context).inflate(R.layout.hao_huo_tab_view, this)
        textView = findViewById(R.id.hh_filter_item_tv)
        imageView = findViewById(R.id.hh_filter_item_iv)
        indicatorLL = findViewById(R.id.hh_filter_item_indicator_ll)
        textView.setTypeface(null, Typeface.BOLD)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mUnSelectedTextSize)
        textView.id = android.R.id.text1
        textView.maxLines = 1
        val layoutParams: RelativeLayout.LayoutParams = indicatorLL.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = DensityUtil2.dpToPx(16f)
        layoutParams.addRule(BELOW, textView.id)
        indicatorLL.layoutParams = layoutParams
    }

    override fun update(tab: DPLTab2?) {
        textView.setTypeface(null, Typeface.BOLD)
        // A null tab is styled as unselected.
        if (tab != null && tab.isSelected()) {
            textView.setTypeface(null, Typeface.BOLD)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelectedTextSize)
        } else {
            textView.setTypeface(null, Typeface.NORMAL)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mUnSelectedTextSize)
        }
        // Unlike setSelected, this leaves text color, fake bold and indicator visibility as they
        // were.
        textView.maxLines = 1
    }

    fun bindImageView(url: String) {
        // Intentionally does nothing
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Fake bold on the paint is set alongside the bold typeface and cleared with it, so the
        // two states differ in weight as well as size.
        if (selected) {
            textView.setTypeface(null, Typeface.BOLD)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelectedTextSize)
            // The color is the same in both branches, so selection shows only through size, weight
            // and the indicator.
            textView.setTextColor(Color.parseColor("#000000"))
            textView.paint.setFakeBoldText(true)
            indicatorLL.setVisibility(View.VISIBLE)
        } else {
            textView.setTypeface(null, Typeface.NORMAL)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mUnSelectedTextSize)
            textView.setTextColor(Color.parseColor("#000000"))
            textView.paint.setFakeBoldText(false)
            indicatorLL.setVisibility(View.GONE)
        }
    }

    /**
     * The view itself is what the tab container shows as the tab's content.
     */
    override fun getContentView(): View {
        return this;
    }

}
