/*
 * Keeps the panel tabs as a JSON string in a process-wide object, so each getInitialData call
 * parses fresh objects rather than returning the saved ones.
 */
package com.alibaba.wireless.aisearch.view.preference.helper

import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelTabModel
import com.alibaba.wireless.common.SafeJSON

/**
 * 用于保存和获取多个偏好设置面板的初始值数据
 */
object AIPreferenceDataHelper {
    private var initialJsonStr = ""

    fun saveInitialData(data: List<AISearchPreferencePanelTabModel>) {
        initialJsonStr = SafeJSON.toJsonString(data)
    }

    @Suppress("UNCHECKED_CAST")
    fun getInitialData(): List<AISearchPreferencePanelTabModel> {
        // A null parse result becomes an empty list.
        return SafeJSON.parseArray(initialJsonStr, AISearchPreferencePanelTabModel::class.java) ?: emptyList()
    }
    
}
