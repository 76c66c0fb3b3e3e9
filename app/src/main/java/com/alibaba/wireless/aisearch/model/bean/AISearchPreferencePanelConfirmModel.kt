/*
 * Holds a preference panel confirmation: grouped tag choices plus a flat weight list, both
 * nullable.
 */
package com.alibaba.wireless.aisearch.model.bean

class AISearchPreferencePanelConfirmModel {
    /**
     * 标签内容
     */
    var tagChoices: List<AISearchPreferencePanelTagConfirmModel>? = null

    /**
     * 权重配置
     */
    var weightConfig: List<AISearchPreferencePanelChoiceItemModel>? = null
}
