/*
 * Binds one weight row of the preference panel: a title and a SeekBar set from the item's weight.
 * The weight read at bind time is kept as a baseline. When a drag ends, the SeekBar position is
 * compared with that baseline to add, replace or remove this item's pending entry in the shared
 * weightsChangeList, matched by title.
 */
package com.alibaba.wireless.aisearch.view.preference.viewholder

import android.content.Context
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

class AISearchPreferencePanelSeekbarItemViewHolder(
    context: Context, layoutRes: Int, parent: ViewGroup
) : ViewHolder(context, layoutRes, parent) {
    val titleTv = getView(R.id.ai_preference_panel_weight_item_title_tv) as TextView
    val seekBar = getView(R.id.ai_preference_panel_weight_item_seek_bar) as SeekBar
    /**
     * Baseline from the last bind; a drag that ends at this value counts as no change.
     */
    private var progress = 0

    fun bindWeight(itemModel: AISearchPreferencePanelChoiceItemModel, weightsChangeList: MutableList<AISearchPreferencePanelChoiceItemModel>) {
        titleTv.text = itemModel.title
        // A fractional weight is truncated, so 37.8 shows as 37, and a null weight shows as 0.
        progress = itemModel.weight?.toInt() ?: 0
        seekBar.progress = progress
        // Setting a new listener on each bind drops the one for an earlier item, so a recycled
        // holder only edits the current item's entry.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val value = seekBar?.progress ?: 0
                // Example with baseline 40: ending at 60 stores an entry of 60.0, ending next at
                // 70 replaces it with 70.0, and ending back at 40 removes it.
                if (value != progress) {
                    // Replace any earlier pending change for this item with the new weight
                    val temp = weightsChangeList.firstOrNull {
                        it.title == itemModel.title
                    }
                    if (temp != null) {
                        weightsChangeList.remove(temp)
                    }
                    val model = AISearchPreferencePanelChoiceItemModel()
                    model.title = itemModel.title
                    model.weight = value.toDouble()
                    itemModel.weight = model.weight
                    weightsChangeList.add(model)
                } else {
                    // Back at the initial weight: drop any pending change for this item
                    val temp = weightsChangeList.firstOrNull {
                        it.title == itemModel.title
                    }
                    if (temp != null) {
                        weightsChangeList.remove(temp)
                    }
                }
            }

        })
    }
}
