/*
 * Shows the cover crop ratio choices as a row of plain TextViews that are built in code rather
 * than inflated from a layout. The adapter hands its list to the CommonDataAdapter base and marks
 * the first ratio as the current one. Binding colours each item by its mIsCurValue flag. A click
 * sends the model to the listener and then to selectCurItemWithFlow. Because the view type is the
 * position, each position gets its own view, which lets padding vary by position.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.model.CoverCropRatioModel
import com.alibaba.wireless.video.tool.practice.common.ui.CommonDataAdapter
import com.alibaba.wireless.video.tool.practice.common.ui.CommonViewHolder
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst

class CoverCropRatioAdapter(
    val ratios: List<CoverCropRatioModel>,
    val itemClickListener: ICommonActionListener
) : CommonDataAdapter<CoverCropRatioModel>() {

    init {
        mList = ratios
        // Precondition: ratios must not be empty, since entry 0 is marked as the initial selection
        // before anything is shown.
        ratios[0].mIsCurValue = true
    }

    // 根据参数项创建相应的布局
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val c = parent.context
        // viewType is the item position (see getItemViewType), so getItemView can read the label
        // and choose padding for that exact position.
        val itemView = getItemView(viewType, c)
        return CommonViewHolder(itemView)
    }

    // 绑定数据到布局试图上
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CommonViewHolder -> {
                val itemView = holder.itemView
                if (itemView is TextView) {
                    // Selected items get orange text and the selected background. Others get white
                    // text and the unselected background, so a rebind after a selection change
                    // restyles every item.
                    if (ratios[position].mIsCurValue) {
                        itemView.setTextColor(
                            itemView.context.resources.getColor(
                                R.color.shortvideo_orange_ff4
                            )
                        )
                        itemView.setBackgroundResource(R.drawable.shortvideo_common_item_selected_radius4)
                    } else {
                        itemView.setTextColor(
                            itemView.context.resources.getColor(
                                R.color.white
                            )
                        )
                        itemView.setBackgroundResource(R.drawable.shortvideo_common_item_unselected_radius4)
                    }
                    // The listener is called first with the clicked model, and
                    // selectCurItemWithFlow runs after it. The model is passed where onItemClick
                    // takes MaterialData, so CoverCropRatioModel is used through that type.
                    itemView.setOnClickListener {
                        itemClickListener.onItemClick(ratios[position])
                        selectCurItemWithFlow(ratios[position])
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position gives every item its own view type, so views are never shared
        // between positions and getItemView can set position-specific padding.
        return position
    }

    // 在代码中描摹resource/layout布局
    private fun getItemView(viewType: Int, c: Context): TextView {
        val textView = TextView(c)
        textView.textSize = 12f
        textView.setTextColor(c.resources.getColor(R.color.white))
        textView.text = ratios[viewType].content
        textView.setBackgroundResource(R.drawable.shortvideo_common_item_unselected_radius4)
        textView.includeFontPadding = false
        textView.gravity = Gravity.CENTER
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER
        textView.layoutParams = params
        // 按列表位置设置内边距
        when (viewType) {
            0 -> {
                textView.setPadding(UIConst.dp3, UIConst.dp10, UIConst.dp3, UIConst.dp10)
            }
            1 -> {
                textView.setPadding(UIConst.dp10, UIConst.dp4, UIConst.dp10, UIConst.dp4)
            }
            2 -> {
                textView.setPadding(UIConst.dp3, UIConst.dp4, UIConst.dp3, UIConst.dp4)
            }
        }
        return textView
    }
}
