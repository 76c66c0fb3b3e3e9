/*
 * Builds analytics events for AI-search views such as the preference bar and panel, per-offer
 * score tags, the high-score tag, offer cards, the score-detail pop-up and the expand/close
 * toggle. Each method turns nullable inputs into a fresh String map, using "" for null. Exposures
 * go to UTLog.viewExposeWithSpm with the spm passed separately. Clicks go to DataTrack.viewClick
 * under PAGE_NAME with the spm stored as "spm-cnt". Most spm values come from getSpmCnt, which
 * combines an a/b prefix with a c point and a d point.
 */
package com.alibaba.wireless.aisearch.view.common

import android.text.TextUtils
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog

/**
 * Holds no mutable state; every call builds its own HashMap, so events never share or leak
 * parameters between calls.
 */
object AITrackHelper {
    /**
     * Shared a/b prefix of every spm built here. getSpmCnt falls back to it, and the search-box
     * spm and the expand/close default spmd build on it.
     */
    val AI_SEARCH_SPM_AB: String = "a262eq.12424138/ai_search"

    /**
     * Resolves to "a262eq.12424138/ai_search.aisearchbox.0".
     */
    val AI_SEARCH_BOX_SPM: String = "$AI_SEARCH_SPM_AB.aisearchbox.0"

    val AI_SEARCH_BOX_VIEW_NAME: String = "aiSearch_aiSearchBox"

    val AI_GOODS_SCORE_TAG_VIEW_NAME: String = "aiSearch_aiGoodsScoreTag"

    val AI_HIGH_SCORE_TAG_VIEW_NAME: String = "aiSearch_aiHighScoreTag"

    val LAST_PAGE_ID: String = "lastPageId"

    val AI_PREFERENCE_BAR_V3_VIEW_NAME: String = "aiSearch_aiPreferenceBarV3"

    val AI_PREFERENCE_PANEL_V3_VIEW_NAME: String = "aiSearch_aiPreferencePanelV3"

    /**
     * Page argument of every viewClick call here; exposure calls pass no page name.
     */
    private const val PAGE_NAME = "Page_AMNewSNOfferViewController"

    private const val COT_EXPAND = "aiSearch_cot_expand"

    private const val COT_CLOSE = "aiSearch_cot_close"

    private const val SCORE_POP = "aiSearch_aiScorePop"

    private const val SCORE_POP_MELLEREL = "aiSearch_aiScorePopDetail_mellerel"

    private const val SCORE_POP_OD = "aiSearch_aiScorePopDetail_od"

    private const val SCORE_POP_ADDCART = "aiSearch_aiScorePopDetail_addcart"

    /**
     * Sent whole as "spm-cnt" by cotExpandOrCloseClickTrack only when the track info has an empty
     * or null spmd.
     */
    private val COT_FINISH_SPMD_DEFAULT = "$AI_SEARCH_SPM_AB.ai_search_offer_cot_finish.0"

    private const val COT_FINISH_D_POINT_EXPAND = "expand"
    private const val COT_FINISH_D_POINT_CLOSE = "close"

    private const val PREFERENCE_BAR_V3_C_POINT = "preference_bar_v3"

    private const val PREFERENCE_PANEL_V3_C_POINT = "preference_panel_v3"

    private const val HIGH_SCORE_C_POINT = "high_score"

    private const val AI_SEARCH_OFFER_C_POINT = "ai_search_offer"

    private const val ITEM_SCORE_C_POINT = "item_score"

    private const val SCORE_DETAIL_C_POINT = "score_detail"

    private const val SCORE_DETAIL_MELLEREL_D_POINT = "mellerel"

    private const val SCORE_DETAIL_OD_D_POINT = "od"

    private const val SCORE_DETAIL_ADDCART_D_POINT = "addcart"

    /**
     * With no track info, getSpmCnt yields "a262eq.12424138/ai_search.preference_panel_v3.0".
     */
    fun preferencePanelExpose(
        pageLifecycleId: String?, keyword: String?, scoreWord: String?, weights: String?, status: String?,
        highScoreStatus: String?
    ) {
        val viewName = AI_PREFERENCE_PANEL_V3_VIEW_NAME
        val params: HashMap<String, String> = HashMap()
        params["pageLifecycleId"] = pageLifecycleId ?: ""
        params["keyword"] = keyword ?: ""
        params["score_word"] = scoreWord ?: ""
        params["weights"] = weights ?: ""
        params["status"] = status ?: ""
        params["high_score_status"] = highScoreStatus ?: ""

        val cPoint = PREFERENCE_PANEL_V3_C_POINT
        UTLog.viewExposeWithSpm(viewName, getSpmCnt(null, cPoint, "0"), params)
    }

    /**
     * Sends the same six keys as preferencePanelExpose, plus "spm-cnt", so both events can be
     * joined on the same fields.
     */
    fun preferencePanelClick(
        pageLifecycleId: String?, keyword: String?, scoreWord: String?, weights: String?, status: String?,
        highScoreStatus: String?
    ) {
        val viewName = AI_PREFERENCE_PANEL_V3_VIEW_NAME
        val params: HashMap<String, String> = HashMap()
        params["pageLifecycleId"] = pageLifecycleId ?: ""
        params["keyword"] = keyword ?: ""
        params["score_word"] = scoreWord ?: ""
        params["weights"] = weights ?: ""
        params["status"] = status ?: ""
        params["high_score_status"] = highScoreStatus ?: ""
        val cPoint = PREFERENCE_PANEL_V3_C_POINT
        params["spm-cnt"] = getSpmCnt(null, cPoint, "0")
        DataTrack.getInstance().viewClick(PAGE_NAME, viewName, params)
    }

    /**
     * Unlike the panel events, the bar events carry no "weights" key.
     */
    fun preferenceBarExpose(
        pageLifecycleId: String?, keyword: String?, scoreWord: String?, status: String?,
        highScoreStatus: String?
    ) {
        val viewName = AI_PREFERENCE_BAR_V3_VIEW_NAME
        val params: HashMap<String, String> = HashMap()
        params["pageLifecycleId"] = pageLifecycleId ?: ""
        params["keyword"] = keyword ?: ""
        params["score_word"] = scoreWord ?: ""
        params["status"] = status ?: ""
        params["high_score_status"] = highScoreStatus ?: ""
        val cPoint = PREFERENCE_BAR_V3_C_POINT
        UTLog.viewExposeWithSpm(viewName, getSpmCnt(null, cPoint, "0"), params)
    }

    fun preferenceBarClick(
        pageLifecycleId: String?, keyword: String?, scoreWord: String?, status: String?,
        highScoreStatus: String?
    ) {
        val viewName = AI_PREFERENCE_BAR_V3_VIEW_NAME
        val params: HashMap<String, String> = HashMap()
        params["pageLifecycleId"] = pageLifecycleId ?: ""
        params["keyword"] = keyword ?: ""
        params["score_word"] = scoreWord ?: ""
        params["status"] = status ?: ""
        params["high_score_status"] = highScoreStatus ?: ""
        val cPoint = PREFERENCE_BAR_V3_C_POINT
        params["spm-cnt"] = getSpmCnt(null, cPoint, "0")
        DataTrack.getInstance().viewClick(PAGE_NAME, viewName, params)
    }

    /**
     * Exposure for one offer's score tag. Its spm has c point "item_score" and d point "0", so the
     * offer is identified only by "offer_id" and "expo_position".
     */
    fun scoreTagExpose(
        pageLifecycleId: String?,
        keyword: String?,
        offerId: String?,
        exposePosition: Int?,
        score: String?,
        level: String?,
        status: String?,
        highScoreStatus: String?
    ) {
        val viewName = AI_GOODS_SCORE_TAG_VIEW_NAME
        val params: HashMap<String, String> = HashMap()
        params["pageLifecycleId"] = pageLifecycleId ?: ""
        params["keyword"] = keyword ?: ""
        params["offer_id"] = (offerId ?: "")
        // A null position is reported as "0", the same as a real first position of 0.
        params["expo_position"] = (exposePosition ?: 0).toString()
        params["score"] = score ?: ""
        // Only level "0" or "1" maps to "1"; any other value, including null, maps to "2". For
        // example, level "3" gives "2".
        params["score_status"] = if (level != "0" && level != "1") "2" else "1"
        params["status"] = status ?: ""
        params["high_score_status"] = highScoreStatus ?: ""
        val cPoint = ITEM_SCORE_C_POINT
        UTLog.viewExposeWithSpm(viewName, getSpmCnt(null, cPoint, "0"), params)
    }

    /**
     * Sends the exposure fields plus "reason" and "trace_id". The parameter order differs from
     * scoreTagExpose (exposePosition comes after tppTrace), so positional callers must follow this
     * signature.
     */
    fun scoreTagClick(
        pageLifecycleId: String?, keyword: String?, offerId: String?, score: String?,
        level: String?, reason: String?, tppTrace: String?, exposePosition: Int?, status: String?,
        highScoreStatus: String?
    ) {
        val viewName = AI_GOODS_SCORE_TAG_VIEW_NAME
        val params: HashMap<String, String> = HashMap()
        params["pageLifecycleId"] = pageLifecycleId ?: ""
        params["keyword"] = keyword ?: ""
        params["offer_id"] = offerId ?: ""
        params["expo_position"] = (exposePosition ?: 0).toString()
        params["score"] = score ?: ""
        // Same level-to-status mapping as scoreTagExpose, so exposure and click rows for one tag
        // agree.
        params["score_status"] = if (level != "0" && level != "1") "2" else "1"
        params["reason"] = reason ?: ""
        params["trace_id"] = tppTrace ?: ""
        params["status"] = status ?: ""
        params["high_score_status"] = highScoreStatus ?: ""
        val cPoint = ITEM_SCORE_C_POINT
        params["spm-cnt"] = getSpmCnt(null, cPoint, "0")
        DataTrack.getInstance().viewClick(PAGE_NAME, viewName, params)
    }

    /**
     * keyword is non-null here and is stored as given, without the "" fallback used elsewhere.
     */
    fun highScoreExpose(pageLifecycleId: String?, keyword: String) {
        val viewName = AI_HIGH_SCORE_TAG_VIEW_NAME
        val params: HashMap<String, String> = HashMap()
        params["pageLifecycleId"] = pageLifecycleId ?: ""
        params["keyword"] = keyword
        val cPoint = HIGH_SCORE_C_POINT
        UTLog.viewExposeWithSpm(viewName, getSpmCnt(null, cPoint, "0"), params)
    }

    /**
     * Uses the c point itself as the view name. The offer's position becomes the d point, so
     * offerPos 3 gives "a262eq.12424138/ai_search.ai_search_offer.3".
     */
    fun offerClick(
        pageLifecycleId: String?, keyword: String?, repeatId: String?, repeatPos: String?, moduleId: String?,
        moduleSp: String?, trackingTag: String?, offerPos: Int, requestId: String?, groupId: String?
    ) {
        val params: HashMap<String, String> = HashMap()
        params["pageLifecycleId"] = pageLifecycleId ?: ""
        params["keyword"] = keyword ?: ""
        params["repeatId"] = repeatId ?: ""
        params["repeatPos"] = repeatPos ?: ""
        params["moduleId"] = moduleId ?: ""
        params["moduleSp"] = moduleSp ?: ""
        params["trackingTag"] = trackingTag ?: ""
        params["requestId"] = requestId ?: ""
        params["groupId"] = groupId ?: ""
        params["spm-cnt"] = getSpmCnt(null, AI_SEARCH_OFFER_C_POINT, offerPos.toString())
        DataTrack.getInstance().viewClick(PAGE_NAME, AI_SEARCH_OFFER_C_POINT, params)
    }

    /**
     * Click counterpart of highScoreExpose, with the same keys plus "spm-cnt".
     */
    fun highScoreClick(pageLifecycleId: String?, keyword: String) {
        val viewName = AI_HIGH_SCORE_TAG_VIEW_NAME
        val params: HashMap<String, String> = HashMap()
        params["pageLifecycleId"] = pageLifecycleId ?: ""
        params["keyword"] = keyword
        val cPoint = HIGH_SCORE_C_POINT
        params["spm-cnt"] = getSpmCnt(null, cPoint, "0")
        DataTrack.getInstance().viewClick(PAGE_NAME, viewName, params)
    }

    /**
     * Exposure uses d point "0", while the three pop-up click methods use "mellerel", "od" or
     * "addcart" under the same "score_detail" c point.
     */
    fun scoreDetailPopExpose(
        pageLifecycleId: String?, keyword: String?, offerId: String?, status: String?,
        highScoreStatus: String?
    ) {
        val viewName = SCORE_POP
        val params: HashMap<String, String> = HashMap()
        params["pageLifecycleId"] = pageLifecycleId ?: ""
        params["keyword"] = keyword ?: ""
        params["offer_id"] = offerId ?: ""
        params["status"] = status ?: ""
        params["high_score_status"] = highScoreStatus ?: ""
        val cPoint = SCORE_DETAIL_C_POINT
        UTLog.viewExposeWithSpm(viewName, getSpmCnt(null, cPoint, "0"), params)
    }

    /**
     * The expand flag picks the view name only. When trackInfo is null, no "spm-cnt" key is sent
     * at all.
     */
    fun cotExpandOrCloseClickTrack(
        pageLifecycleId: String?, keyword: String?, expand: Boolean, trackInfo: TrackInfoDo?
    ) {
        val viewName = if (expand) COT_EXPAND else COT_CLOSE
        val params: HashMap<String, String> = HashMap()
        params["keyword"] = keyword ?: ""
        params["pageLifecycleId"] = pageLifecycleId ?: ""
        if (trackInfo != null) {
            // The args are merged after keyword and pageLifecycleId, so any matching key from the
            // track info overwrites those values.
            val clickArgs = trackInfo.getClickArgs("click") as Map<String, String>?
            if (clickArgs != null && !clickArgs.isEmpty()) {
                params.putAll(clickArgs)
            }
            // Unlike getSpmCnt, the tracked spmd is used whole here rather than contributing only
            // its first two segments.
            val spmd: String =
                if (!TextUtils.isEmpty(trackInfo.spmd)) trackInfo.spmd else COT_FINISH_SPMD_DEFAULT
            // Written after the merge, so it replaces any "spm-cnt" that came in through the click
            // args.
            params["spm-cnt"] = spmd
        }
        DataTrack.getInstance().viewClick(PAGE_NAME, viewName, params)
    }

    /**
     * With a null trackInfo, only the three base keys are sent and the spm falls back to
     * "a262eq.12424138/ai_search.score_detail.mellerel".
     */
    fun scorePopMellerelClickTrack(
        pageLifecycleId: String?,
        keyword: String?,
        offerId: String?,
        trackInfo: TrackInfoDo?
    ) {
        val viewName = SCORE_POP_MELLEREL
        val params: HashMap<String, String> = HashMap()
        params["pageLifecycleId"] = pageLifecycleId ?: ""
        params["keyword"] = keyword ?: ""
        params["offer_id"] = offerId ?: ""
        if (trackInfo != null) {
            // Each score-pop click reads its own args key: "click_mellerel", "click_addcart" or
            // "click_od".
            val clickArgs = trackInfo.getClickArgs("click_mellerel") as Map<String, String>?
            if (clickArgs != null && !clickArgs.isEmpty()) {
                params.putAll(clickArgs)
            }
        }
        // Set after the merge, so the built spm wins over any "spm-cnt" among the click args.
        params["spm-cnt"] = getSpmCnt(trackInfo, SCORE_DETAIL_C_POINT, SCORE_DETAIL_MELLEREL_D_POINT)
        DataTrack.getInstance().viewClick(PAGE_NAME, viewName, params)
    }

    /**
     * Same flow as the mellerel click, with its own args key, view name and d point "addcart".
     */
    fun scorePopAddCartClickTrack(
        pageLifecycleId: String?, keyword: String?, offerId: String?, trackInfo: TrackInfoDo?
    ) {
        val viewName = SCORE_POP_ADDCART
        val params: HashMap<String, String> = HashMap()
        params["pageLifecycleId"] = pageLifecycleId ?: ""
        params["keyword"] = keyword ?: ""
        params["offer_id"] = offerId ?: ""
        if (trackInfo != null) {
            val clickArgs = trackInfo.getClickArgs("click_addcart") as Map<String, String>?
            if (clickArgs != null && !clickArgs.isEmpty()) {
                params.putAll(clickArgs)
            }
        }
        // Without track info this gives "a262eq.12424138/ai_search.score_detail.addcart".
        params["spm-cnt"] = getSpmCnt(trackInfo, SCORE_DETAIL_C_POINT, SCORE_DETAIL_ADDCART_D_POINT)
        DataTrack.getInstance().viewClick(PAGE_NAME, viewName, params)
    }

    /**
     * Same flow as the mellerel click, with d point "od".
     */
    fun scorePopODClickTrack(
        pageLifecycleId: String?, keyword: String?, offerId: String?, trackInfo: TrackInfoDo?
    ) {
        val viewName = SCORE_POP_OD
        val params: HashMap<String, String> = HashMap()
        params["pageLifecycleId"] = pageLifecycleId ?: ""
        params["keyword"] = keyword ?: ""
        params["offer_id"] = offerId ?: ""
        if (trackInfo != null) {
            val clickArgs = trackInfo.getClickArgs("click_od") as Map<String, String>?
            if (clickArgs != null && !clickArgs.isEmpty()) {
                params.putAll(clickArgs)
            }
        }
        // Without track info this gives "a262eq.12424138/ai_search.score_detail.od".
        params["spm-cnt"] = getSpmCnt(trackInfo, SCORE_DETAIL_C_POINT, SCORE_DETAIL_OD_D_POINT)
        DataTrack.getInstance().viewClick(PAGE_NAME, viewName, params)
    }

    // Keeps the a/b segments of the tracked spmd when present, otherwise uses the default a/b.
    private fun getSpmCnt(trackInfo: TrackInfoDo?, cPoint: String, dPoint: String): String {
        // The default a/b holds one dot, so this gives, for example,
        // "a262eq.12424138/ai_search.score_detail.mellerel".
        var spm = AI_SEARCH_SPM_AB + "." + cPoint + "." + dPoint
        val trackSpmd: String? = trackInfo?.spmd
        if (trackInfo != null && trackSpmd != null) {
            // Kotlin's split with a String delimiter matches the dot literally, not as a regular
            // expression.
            val spmd = trackSpmd.split(".")
            // Only an spmd with at least three dot-separated segments is reused. For "a.b.c.d",
            // the result is "a.b.score_detail.mellerel". With two or fewer segments, the default
            // a/b stays.
            if (!spmd.isEmpty() && spmd.size > 2) {
                // Any segments after the second one in the tracked spmd are dropped and replaced
                // by the caller's c and d points.
                spm = spmd[0] + "." + spmd[1] + "." + cPoint + "." + dPoint
            }
        }
        return spm
    }
}
