/*
 * Shared string keys, one per named parameter, so code that writes an entry and code that reads it
 * spell the key identically.
 */
package com.alibaba.wireless.guess.cyberv2.constant

object RecParamPool {

    const val LAST_SEARCH_WORD = "lastSearchWord"

    const val CLICK_ITEM_LIST = "clickItemList"
    const val REST_ITEM_LIST = "restItemList"
    const val REST_ITEM_TRACE_LOG = "restItemTraceLog"
    const val LAST_LIST_INDEX = "lastListIndex"
    const val IS_CLICKED = "isClicked"

    const val TRIGGER_OFFER_ID = "triggerOfferId"
    const val TRIGGER_OFFER_CARD_SPM = "triggerOfferCardSpm"

    const val INSERT_SCENE = "insertScene"

    const val SCENE = "scene"

    const val IS_GRAY = "isGray"

    const val MEMBER_ID = "memberId"

    /**
     * Same text as RecValueKeyPool.KEY_PAGE_LIFECYCLE_ID, so either constant finds the same map
     * entry.
     */
    const val PAGE_LIFECYCLE_ID = "pageLifecycleId"

    const val SMART_TERMINAL = "smartTerminal"
}
