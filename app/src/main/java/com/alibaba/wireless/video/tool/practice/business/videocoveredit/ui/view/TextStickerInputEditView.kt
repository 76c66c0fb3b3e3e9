/*
 * Wraps an inflated EditText on a shortvideo_black_14 background and forwards text reads, text
 * writes and cursor placement to it.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.video.tool.practice.databinding.ShortvideoTextStickerInputEdBinding

class TextStickerInputEditView(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {
    val binding: ShortvideoTextStickerInputEdBinding = ShortvideoTextStickerInputEdBinding.inflate(
        LayoutInflater.from(context), this
    )
    val inputEd: EditText = binding.inputEd

    init {
        setBackgroundColor(context.resources.getColor(R.color.shortvideo_black_14))
    }

    fun getText(): Editable {
        return inputEd.text
    }

    /**
     * Callers that need the cursor at a given spot call setSelection after this.
     */
    fun setText(text: Editable) {
        inputEd.setText(text)
    }

    /**
     * The position must lie between 0 and the current text length, or EditText throws
     * IndexOutOfBoundsException.
     */
    fun setSelection(position: Int) {
        inputEd.setSelection(position)
    }
}
