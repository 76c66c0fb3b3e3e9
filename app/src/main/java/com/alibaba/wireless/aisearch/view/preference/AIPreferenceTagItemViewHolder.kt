package com.alibaba.wireless.aisearch.view.preference

import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.view.preference.adapter.TagItemBaseViewHolder

// 偏好面板标签
class AIPreferenceTagItemViewHolder(view: AIPreferenceTagItemView) : TagItemBaseViewHolder(view) {

    // 偏好面板标签数据
    var choiceItemModel: AISearchPreferencePanelChoiceItemModel? = null
}
