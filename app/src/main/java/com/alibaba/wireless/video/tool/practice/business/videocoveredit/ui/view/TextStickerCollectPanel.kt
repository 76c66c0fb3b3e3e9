/*
 * Builds a bottom panel that pairs a pager of sticker pages with a TabLayout, and replaces each
 * generated tab with a styled TextView. The constructor inflates the layout and runs initView,
 * which wires the adapter, the tabs and the selection listener in that order. After that, tab
 * selection changes only restyle labels: the selected label is bold white and the others use
 * shortvideo_white_FE. slideToEditPanel lets callers jump the pager to its second page.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.alibaba.wireless.R
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter.ICommonActionListener
import com.alibaba.wireless.video.tool.practice.common.ui.CommonViewPager
import com.alibaba.wireless.video.tool.practice.databinding.ShortvideoTextStickerBottomPanelLayoutBinding
import com.google.android.material.tabs.TabLayout

class TextStickerCollectPanel(context: Context, val tabs: List<String>, val adapter: PagerAdapter
) : FrameLayout(context), TabLayout.OnTabSelectedListener {
    private val binding: ShortvideoTextStickerBottomPanelLayoutBinding =
        ShortvideoTextStickerBottomPanelLayoutBinding.inflate(LayoutInflater.from(context), this)

    private val pager: CommonViewPager = binding.textStickerPager
    private val bottomTab: TabLayout = binding.bottomTab
    private var listener:ICommonActionListener?=null

    init {
        initView()
    }

    private fun initView() {
        pager.adapter = adapter
        // Keeps every adapter page alive instead of rebuilding pages as they scroll out of view;
        // the limit is taken from the count at construction time.
        pager.offscreenPageLimit = adapter.count
        // Creates one tab per adapter page, so it must run before the loop below, which looks tabs
        // up by index.
        bottomTab.setupWithViewPager(pager)

        // Labels come from tabs, not from the adapter's page titles; a tabs entry beyond the
        // adapter's page count finds no tab, and its TextView is dropped.
        tabs.forEachIndexed { index, text ->
            val tab = bottomTab.getTabAt(index)
            var item = TextView(context)
            item.textSize = 14f
            item.typeface = Typeface.DEFAULT
            item.gravity = Gravity.CENTER
            item.includeFontPadding = false
            item.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            // Only the first tab starts highlighted, which matches the pager's initial page 0.
            if (index == 0) {
                setTabSelectedState(item, true)
            } else {
                setTabSelectedState(item, false)
            }
            item.text = text
            tab?.customView = item
        }
        // The listener is registered after the custom views exist, because both selection
        // callbacks cast customView to TextView.
        bottomTab.setOnTabSelectedListener(this)
    }

    private fun setTabSelectedState(item: TextView?, isSelected: Boolean) {
        if (isSelected) {
            item?.setTextColor(item.context.resources.getColor(R.color.white))
            item?.typeface = Typeface.DEFAULT_BOLD
        } else {
            item?.setTextColor(item.context.resources.getColor(R.color.shortvideo_white_FE))
            item?.typeface = Typeface.DEFAULT
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Assumes the tab's customView is the TextView that initView set on it.
        setTabSelectedState(tab?.customView as TextView, false)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        setTabSelectedState(tab?.customView as TextView, true)
    }

    fun setStickerSelectedListener(listener: ICommonActionListener) {
        this.listener = listener
    }

    fun slideToEditPanel(){
        pager.setCurrentItem(1,true)
    }
}
