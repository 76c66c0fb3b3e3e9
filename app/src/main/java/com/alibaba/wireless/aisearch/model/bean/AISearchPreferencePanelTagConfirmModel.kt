/*
 * Groups chosen items under a tag group title for the confirmation payload.
 */
package com.alibaba.wireless.aisearch.model.bean

class AISearchPreferencePanelTagConfirmModel {

    /**
     * 标签组名称
     */
    var title = ""

    /**
     * 标签内容
     */
    var items: List<AISearchPreferencePanelChoiceItemModel>? = null
}
