/*
 * Binds one weight slider and, when the user releases it, records the new weight in the shared
 * weightsChangeList, keyed by title. At most one entry per title is kept: an existing entry is
 * removed before a new one is added. Releasing the slider at the value it had when bound removes
 * the entry.
 */
package com.alibaba.wireless.aisearch.view.preference

import android.content.Context
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

class AIPreferencePanelSeekbarItemViewHolder(
    context: Context,
    layoutId: Int,
    parent: ViewGroup
) : ViewHolder(context, layoutId, parent) {

    val titleView = getView(
        R.id.ai_preference_panel_weight_item_title_tv
    ) as TextView
    val seekBar = getView(
        R.id.ai_preference_panel_weight_item_seek_bar
    ) as SeekBar
    /**
     * The weight at bind time, used as the baseline on release. It does not change after an edit,
     * so moving back to it cancels the pending change.
     */
    var progress = 0

    fun bindItemModel(itemModel: AISearchPreferencePanelChoiceItemModel, weightsChangeList: MutableList<AISearchPreferencePanelChoiceItemModel>) {
        titleView.text = itemModel.title
        // A null weight becomes 0, and a fractional weight is cut toward zero, so 37.9 shows as
        // 37.
        progress = itemModel.weight?.toInt() ?: 0
        seekBar.progress = progress
        // Setting the listener replaces the one from an earlier bind, so a reused holder reports
        // only its current item.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, value: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(bar: SeekBar?) {}
            // Only the release is acted on, so dragging adds one entry instead of one per step.
            override fun onStopTrackingTouch(bar: SeekBar?) {
                val trackPoint = bar?.progress ?: 0
                // The new value is also written back into itemModel, so a later bind shows it.
                // Items that share a title share one entry.
                if (trackPoint != progress) {
                    val result = weightsChangeList.firstOrNull { it.title == itemModel.title }
                    if (result != null) {
                        weightsChangeList.remove(result)
                    }
                    val changeItem = AISearchPreferencePanelChoiceItemModel().also {
                        it.title = itemModel.title
                        it.weight = trackPoint.toDouble()
                        itemModel.weight = it.weight
                    }
                    weightsChangeList.add(changeItem)
                } else {
                    val result = weightsChangeList.firstOrNull { it.title == itemModel.title }
                    if (result != null) {
                        weightsChangeList.remove(result)
                    }
                }
            }

        })
    }

}
