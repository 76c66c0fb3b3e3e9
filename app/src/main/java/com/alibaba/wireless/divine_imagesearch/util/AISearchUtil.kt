/*
 * Keeps the user's AI search on/off choice in the shared FloatPreferences store, reading true when
 * nothing is saved or the store is null, and separately gates start-image target search.
 */
package com.alibaba.wireless.divine_imagesearch.util

import com.alibaba.wireless.newsearch.result.exp.QSearchExpConfig
import com.alibaba.wireless.user.AliMemberHelper
import com.alibaba.wireless.util.AppUtil

/**
 * ai编辑与启动图目标搜索
 */
object AISearchUtil {
    private const val AI_SEARCH_SWITCH_STATE = "ai_search_switch_state"
    private val sp = FloatPreferences.getInstance(AppUtil.getApplication())

    /**
     * 获取AI搜索开关状态
     */
    fun getAISearchSwitchState(): Boolean {
        return sp?.getBoolean(AI_SEARCH_SWITCH_STATE, true) ?: true
    }


    /**
     * 更新AI搜索开关状态
     */
    fun updateAISearchSwitchState(state: Boolean) {
        sp?.setBoolean(AI_SEARCH_SWITCH_STATE, state)
    }

    /**
     * 是否开启启动图目标搜索开关
     */
    fun enableAISearchSwitch(): Boolean {
        // Both conditions must hold, and because && stops early, the login service is only asked
        // when the experiment flag is on.
        return QSearchExpConfig.getQSearchExpState() && AliMemberHelper.getService().isLogin
    }
}
