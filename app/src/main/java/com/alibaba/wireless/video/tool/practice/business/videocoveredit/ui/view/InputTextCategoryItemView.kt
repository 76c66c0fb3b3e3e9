/*
 * Wraps one category label for a tab: a single inflated text view whose colour and background the
 * owner toggles to mark the selected tab.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.video.tool.practice.databinding.ShortvideoInputTextCategoryItemBinding

class InputTextCategoryItemView(context: Context): FrameLayout(context) {

    val binding: ShortvideoInputTextCategoryItemBinding
    val contentView: TextView

    init {
        binding = ShortvideoInputTextCategoryItemBinding.inflate(LayoutInflater.from(context), this)
        contentView = binding.categoryItem
    }

    /**
     * true gives light text on the rounded background drawable; false gives grey text on a
     * transparent background. The colours are read with getColor(int), which ignores the theme.
     */
    fun setSelectedState(isSelected: Boolean) {
        if (isSelected) {
            contentView.setTextColor(context.resources.getColor(R.color.shortvideo_white_E))
            contentView.setBackgroundResource(R.drawable.shortvideo_common_item_unselected_radius12_bg)
        } else {
            contentView.setTextColor(context.resources.getColor(R.color.shortvideo_grey_D8))
            contentView.setBackgroundResource(R.drawable.background_transparent)
        }
    }

    fun setText(text: String) {
        contentView.text = text
    }

}
