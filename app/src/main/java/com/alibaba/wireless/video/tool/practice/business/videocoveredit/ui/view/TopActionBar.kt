/*
 * Shows a close button and one action button, and reports clicks to an IActionListener as plain
 * int codes: 1 for save, 2 for next step and 4 for close. The label that setActionType puts on the
 * action button decides which code that button reports.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.video.tool.practice.common.ui.ResourceUtil
import com.alibaba.wireless.video.tool.practice.databinding.ShortvideoTextStickerTopActionBarLayoutBinding

class TopActionBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    View.OnClickListener {
    private var binding: ShortvideoTextStickerTopActionBarLayoutBinding
    private var closeBtn: Button
    private var actionBtn: Button
    private var actionListener: IActionListener? = null

    /**
     * Receives the code of the pressed button; nothing is reported until setActionListener has
     * been called.
     */
    interface IActionListener {
        fun onTopBarBtnClick(action: Int)
    }

    init {
        binding = ShortvideoTextStickerTopActionBarLayoutBinding.inflate(
            LayoutInflater.from(context), this
        )
        closeBtn = binding.closeBtn
        actionBtn = binding.actionBtn
        closeBtn.setOnClickListener(this)
        actionBtn.setOnClickListener(this)
    }

    fun setActionListener(actionListener: IActionListener) {
        this.actionListener = actionListener
    }

    /**
     * Only 1 and 2 change the label; any other value leaves the current text in place.
     */
    fun setActionType(action: Int) {
        when (action) {
            1 -> {
                actionBtn.text = ResourceUtil.getString(R.string.save)
            }
            2 -> {
                actionBtn.text = ResourceUtil.getString(R.string.next_step)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_btn -> {
                actionListener?.onTopBarBtnClick(4)
            }
            R.id.action_btn -> {
                // The action is read back from the button's text, so a label that matches neither
                // the next_step string nor the save string reports nothing.
                if ((v as? Button)?.text == (ResourceUtil.getString(R.string.next_step))) {
                    actionListener?.onTopBarBtnClick(2)
                } else if ((v as? Button)?.text == (ResourceUtil.getString(R.string.save))) {
                    actionListener?.onTopBarBtnClick(1)
                }
            }
        }
    }
}
