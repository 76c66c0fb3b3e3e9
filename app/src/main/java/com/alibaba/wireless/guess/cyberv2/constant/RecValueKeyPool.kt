/*
 * Shared string keys for values read from and written into maps, kept in one place so every user
 * spells each key identically.
 */
package com.alibaba.wireless.guess.cyberv2.constant

object RecValueKeyPool {
    const val KEY_FROM_CACHE = "fromCache"
    const val KEY_MONITOR_FIELD_MAP = "monitorFieldsMap"
    const val KEY_CACHE_TYPE = "cacheType"

    const val KEY_PAGE_LIFECYCLE_ID = "pageLifecycleId"
    const val KEY_UI_TRACK_INFO = "uiTrackInfo"
    const val KEY_TRACK_INFO = "trackInfo"

    const val KEY_UT_CUSTOM_MAP = "utCustomMap"
    /**
     * The strings are used verbatim and differ from the constant names: KEY_SPM_CNT is the
     * hyphenated "spm-cnt" and KEY_SPM is "spmd".
     */
    const val KEY_SPM_CNT = "spm-cnt"
    const val KEY_SPM = "spmd"

    const val KEY_RESULT = "result"
    const val KEY_HAS_MORE = "hasMore"
    const val KEY_ITEMS = "items"

    const val KEY_OFFER_ID = "offerId"
    const val KEY_TEMPLATE = "template"
    const val KEY_DATA = "data"

    const val KEY_SERVER_COST = "serverCost"

    const val KEY_ARGS = "args"
    const val KEY_SERVER_AB_PARAM = "serverABParam"
    const val KEY_IS_CACHE = "isCache"
    const val KEY_SERVER_MSG = "serverMsg"
}
