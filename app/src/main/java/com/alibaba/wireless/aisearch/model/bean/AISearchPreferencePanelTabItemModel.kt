/*
 * Describes one preference panel tab entry: a title, description text shown only when
 * showDescription is true, and nested choices.
 */
package com.alibaba.wireless.aisearch.model.bean

import mtopsdk.mtop.domain.IMTOPDataObject

class AISearchPreferencePanelTabItemModel : IMTOPDataObject {
    /**
     * Starts empty, so an unset value reads as an empty string rather than null.
     */
    var type = ""

    /**
     * 主标题
     */
    var title = ""

    /**
     * 下级维度数据
     */
    var itemList: List<AISearchPreferencePanelChoiceItemModel>? = null

    /**
     * 是否显示描述文字，默认false不显示
     */
    var showDescription: Boolean = false

    /**
     * 描述文字
     */
    var descriptionText: String = ""
}
