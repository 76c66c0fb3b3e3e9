package com.alibaba.wireless.aisearch.utils

import com.alibaba.wireless.aisearch.view.common.AITrackHelper

/**
 * Tracking of the AI search result page: preference bar and panel, high score tag, item scores
 * and the score summary popup. Every event is reported through AITrackHelper.
 */
object AISearchTrackUtils {

    /** The intent extra under which the result page passes its page lifecycle id. */
    @JvmStatic
    fun pageLifecycleIdKey(): String = pagetrack.SortTracker.getPageLifecycleIdKey()

    @JvmStatic
    fun trackBarExpose(
        pageLifecycleId: String?, keyword: String?, scoreWord: String?, status: String?,
        highScoreStatus: String?
    ) {
        AITrackHelper.preferenceBarExpose(pageLifecycleId, keyword, scoreWord, status, highScoreStatus)
    }

    /** The panel opened from the bar: the bar's score words, without weights. */
    @JvmStatic
    fun trackPanelShow(
        pageLifecycleId: String?, keyword: String?, scoreWord: String?, status: String?,
        highScoreStatus: String?
    ) {
        AITrackHelper.preferencePanelExpose(pageLifecycleId, keyword, scoreWord, null, status, highScoreStatus)
    }

    /** The panel's data was shown: the selected score words are reported, the shown ones as weights. */
    @JvmStatic
    fun trackExpose(
        pageLifecycleId: String?, keyword: String?, displayedList: String?, selectedList: String?,
        status: String?, highScoreStatus: String?
    ) {
        AITrackHelper.preferencePanelExpose(
            pageLifecycleId, keyword, selectedList, displayedList, status, highScoreStatus
        )
    }

    /** The panel's confirm button, with the same words as trackExpose. */
    @JvmStatic
    fun trackConfirm(
        pageLifecycleId: String?, keyword: String?, displayedList: String?, selectedList: String?,
        status: String?, highScoreStatus: String?
    ) {
        AITrackHelper.preferencePanelClick(
            pageLifecycleId, keyword, selectedList, displayedList, status, highScoreStatus
        )
    }

    @JvmStatic
    fun trackHighScoreExposure(pageLifecycleId: String?, keyword: String?) {
        AITrackHelper.highScoreExpose(pageLifecycleId, keyword ?: "")
    }

    @JvmStatic
    fun trackHighScoreClick(pageLifecycleId: String?, keyword: String?) {
        AITrackHelper.highScoreClick(pageLifecycleId, keyword ?: "")
    }

    /** An item's score tag shown at list position [position]. */
    @JvmStatic
    fun trackAIScore(
        pageLifecycleId: String?, keyword: String?, offerId: String?, position: Int?, score: String?,
        level: String?, status: String?, highScoreStatus: String?
    ) {
        AITrackHelper.scoreTagExpose(pageLifecycleId, keyword, offerId, position, score, level, status, highScoreStatus)
    }

    /** The score summary popup of one offer was opened. */
    @JvmStatic
    fun trackSummaryOpen(
        pageLifecycleId: String?, keyword: String?, offerId: String?, status: String?,
        highScoreStatus: String?
    ) {
        AITrackHelper.scoreDetailPopExpose(pageLifecycleId, keyword, offerId, status, highScoreStatus)
    }
}
