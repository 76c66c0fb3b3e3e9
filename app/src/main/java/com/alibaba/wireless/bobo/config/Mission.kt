/*
 * Lists the bobo missions, each paired with a camelCase string in value. Because value is declared
 * var, reassigning it changes the string for every user of that constant.
 */
package com.alibaba.wireless.bobo.config

/***
 * 任务
 */
enum class Mission(var value:String){
    /**
     * Each string keeps the constant's words in lowerCamel form, so GET_PREFER_EXPLAIN_OFFER
     * carries getPreferExplainOffer.
     */
    GET_PREFER_EXPLAIN_OFFER("getPreferExplainOffer"),
    REFRESH_ANCHOR_OFFER_RANK_BOARD("refreshAnchorOfferRankBoard"),
    HIGHLIGHT_ANCHOR_REPLY("highlightAnchorReply"),
    DISMISS_ANCHOR_OFFER_RANK_BOARD("dismissAnchorOfferRankBoard"),
    AWAY_FROM_KEYBOARD_WARNING("awayFromKeyboardWarning"),
    AWAY_FROM_KEYBOARD_WARN_CLOSE("awayFromKeyboardWarnClose"),
    AWAY_FROM_KEYBOARD_PUNISHING("awayFromKeyboardPunishing"),
    AWAY_FROM_KEYBOARD_PUNISH_CLOSE("awayFromKeyboardPunishClose"),
    SHOW_ANCHOR_FLOW_COUPON_ROCKET("showAnchorFlowCouponRocket"),
    SHOW_ANCHOR_AUDIT_STATE("showAnchorAuditState"),
    GET_OFFER_EXPLAIN_POINT("getOfferExplainPoint"),
    SHOW_ANCHOR_FLOW_SMALL_ROCKET("showAnchorFlowSmallRocket")
}
