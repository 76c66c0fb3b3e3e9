/*
 * Shows the text-sticker strings as a single-select list. The caller's list backs the adapter, and
 * each row's background and text color follow the item's mIsCurValue flag. A tap marks only that
 * row as current, redraws every row, and then passes the item to itemListener.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.video.tool.practice.business.shoot.material.MaterialData
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.model.InputTextStickerModel
import com.alibaba.wireless.video.tool.practice.common.ui.CommonDataAdapter
import com.alibaba.wireless.video.tool.practice.common.ui.CommonViewHolder

// 文字贴纸列表
class InputTextStickersAdapter(
    inputStickers: MutableList<InputTextStickerModel>,
    val itemListener: ITextStickerItemListener
) : CommonDataAdapter<InputTextStickerModel>() {

    init {
        // Uses the caller's list as the adapter's backing data.
        mList = inputStickers
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.shortvideo_input_text_item, parent, false)
        return CommonViewHolder(view)
    }

    private fun changeSelectedState(position: Int) {
        // Exactly one item ends up current. For example, tapping row 2 of 4 leaves the flags
        // false, false, true, false, and the full refresh repaints every row in its new colors.
        mList.forEachIndexed { index, any ->
            any.mIsCurValue = index == position
        }
        notifyDataSetChanged()
    }

    fun clearAllSelectedState() {
        // Leaves no row current, so after the refresh every row shows the unselected background
        // and grey text.
        mList.forEach { it.mIsCurValue = false }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommonViewHolder) {
            val contentView = holder.itemView.findViewById<TextView>(R.id.text_content_v)
            val itemView = holder.itemView
            if (mList[position].mIsCurValue) {
                itemView.setBackgroundResource(R.drawable.shortvideo_common_item_selected_radius6_bg)
                contentView.setTextColor(itemView.context.resources.getColor(R.color.shortvideo_white_E))
            } else {
                itemView.setBackgroundResource(R.drawable.shortvideo_common_item_unselected_radius6_bg)
                contentView.setTextColor(itemView.context.resources.getColor(R.color.shortvideo_grey_9))
            }
            contentView.text = mList[position].content
            // The listener keeps the position from this bind. The selection changes before
            // itemListener runs, so the listener already sees the new current item, and the view
            // argument it receives is null.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    changeSelectedState(position)
                    itemListener.onItemClick(
                        null,
                        position,
                        mList[position],
                        this@InputTextStickersAdapter as CommonDataAdapter<MaterialData>
                    )
                }
            })
        }
    }

}
