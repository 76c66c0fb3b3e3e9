/*
 * Holds string constants for event names, event parameter keys, switch keys and source-type
 * values; as const vals in an object, they are inlined at compile time wherever they are used.
 */
package com.taobao.message.uibiz.gifexpression.constant

object MPEmotionConstants {
    const val EVENT_PARAM_GIF_EXPRESSION_CLICK_VO = "MPMParamGifExpressionItemVO"
    const val EVENT_PARAM_GIF_EXPRESSION_CLICK_VIEW = "MPMParamGifExpressionItemView"

    const val EVENT_GIF_EXPRESSION_ITEM_CLICK = "MPMEventGifExpressionItemClick"

    const val EVENT_GIF_EXPRESSION_SEARCH_SUCCESS = "MPMEventGifExpressionSearchSuccess"

    const val EVENT_GIF_EXPRESSION_SEARCH_FAILED = "MPMEventGifExpressionSearchFailed"

    const val  EVENT_GIF_EXPRESSION_CLOSE_CLICK = "MPMEventGifCloseClick"

    const val KEY_DEGRADE_CC_GROUP_GIF_SEARCH = "degrade_cc_group_gif_search"

    const val KEY_ENABLE_CLOSE_SAYHI_BUTTON = "enable_close_sayhi_button"

    const val KEY_DEGRADE_SAYHI  = "degrade_sayhi"

    /**
     * Each source-type value is the same as its own constant name.
     */
    const val SOURCETYPE_SEARCH  = "SOURCETYPE_SEARCH"

    const val SOURCETYPE_SAYHI   = "SOURCETYPE_SAYHI"

}
