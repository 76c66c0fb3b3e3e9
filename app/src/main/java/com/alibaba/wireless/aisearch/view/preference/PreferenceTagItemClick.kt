/*
 * Callback receiving the tapped choice item and its panel index; as a fun interface it accepts a
 * Kotlin lambda.
 */
package com.alibaba.wireless.aisearch.view.preference

import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel

fun interface PreferenceTagItemClick {
    fun onTagItemClick(item: AISearchPreferencePanelChoiceItemModel, panelIndex: Int)
}
