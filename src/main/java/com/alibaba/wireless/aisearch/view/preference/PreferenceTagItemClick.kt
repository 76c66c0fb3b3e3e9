package com.alibaba.wireless.aisearch.view.preference

import com.alibaba.wireless.aisearch.model.AIPreferencePanelChoiceItemModel

/**
 * Gets the tapped choice with the index of the panel holding it.
 */
fun interface PreferenceTagItemClick {
    fun onTagItemClick(item: AIPreferencePanelChoiceItemModel, panelIndex: Int)
}
