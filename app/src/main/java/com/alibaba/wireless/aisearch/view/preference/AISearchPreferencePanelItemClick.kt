/*
 * Callback for a tapped preference-panel tag, receiving its item model and position.
 */
package com.alibaba.wireless.aisearch.view.preference

import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel

interface AISearchPreferencePanelItemClick {
    fun onTagItemClick(tagItem: AISearchPreferencePanelChoiceItemModel, position: Int)
}
