/*
 * Holds constant string keys and values shared by the AI search code.
 */
package com.alibaba.wireless.aisearch.model

object AISearchConstant {
    const val RECENT_GUIDE = "recent_guide"
    const val PARAM_KEY_FROM = "from"
    const val INTERACTION_PARAM_KEY = "schemeParams"  //交互schemeParams
}
