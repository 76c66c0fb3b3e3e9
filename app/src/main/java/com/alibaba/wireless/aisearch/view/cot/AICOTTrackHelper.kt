/*
 * Sends tracking events for the AI search score tags, the score-detail popup and the COT
 * expand/close control. Exposures go through UTLog.viewExposeWithSpm and clicks through
 * DataTrack.viewClick on one fixed page name. Every event carries pageLifecycleId and keyword,
 * with null turned into an empty string, and score events also carry offer_id. Each spm-cnt is
 * built by getSpmCnt from an a.b prefix (fixed, or taken from trackInfo.spmd) plus a c and a d
 * segment. Click methods also merge per-click arguments from TrackInfoDo.getClickArgs into the
 * map. The object holds only constant strings, so the calls need no order.
 */
package com.alibaba.wireless.aisearch.view.cot

import android.text.TextUtils
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog

object AICOTTrackHelper {
    /**
     * Default a and b segments for every spm-cnt built here when trackInfo.spmd gives no usable
     * prefix.
     */
    private val _AI_SEARCH_SPM_AB = "a262eq.12424138/ai_search"
    private val _AI_SEARCH_BOX_SPM = "a262eq.12424138/ai_search.aisearchbox.0"
    private val _AI_SEARCH_BOX_VIEW_NAME = "aiSearch_aiSearchBox"
    private val _AI_GOODS_SCORE_TAG_VIEW_NAME = "aiSearch_aiGoodsScoreTag"
    private val _AI_HIGH_SCORE_TAG_VIEW_NAME = "aiSearch_aiHighScoreTag"
    private val _LAST_PAGE_ID = "lastPageId"
    /**
     * Read-only public access to the private constants above, for callers outside this object.
     */
    val AI_SEARCH_SPM_AB: String get() = _AI_SEARCH_SPM_AB
    val AI_SEARCH_BOX_SPM: String get() = _AI_SEARCH_BOX_SPM
    val AI_SEARCH_BOX_VIEW_NAME: String get() = _AI_SEARCH_BOX_VIEW_NAME
    val AI_GOODS_SCORE_TAG_VIEW_NAME: String get() = _AI_GOODS_SCORE_TAG_VIEW_NAME
    val AI_HIGH_SCORE_TAG_VIEW_NAME: String get() = _AI_HIGH_SCORE_TAG_VIEW_NAME
    val LAST_PAGE_ID: String get() = _LAST_PAGE_ID
    /**
     * Page name passed to every DataTrack.viewClick call here; the UTLog exposures do not take it.
     */
    private val PAGE_NAME = "Page_AMNewSNOfferViewController"
    //展开点击
    private val COT_EXPAND = "aiSearch_cot_expand"
    //关闭点击
    private val COT_CLOSE = "aiSearch_cot_close"

    //分数详情弹窗曝光
    private val SCORE_POP = "aiSearch_aiScorePop"
    //分数详情弹窗商铺点击
    private val SCORE_POP_MELLEREL = "aiSearch_aiScorePopDetail_mellerel"
    //分数详情弹窗明细点击
    private val SCORE_POP_OD = "aiSearch_aiScorePopDetail_od"
    //分数详情弹窗购物车点击
    private val SCORE_POP_ADDCART = "aiSearch_aiScorePopDetail_addcart"

    /**
     * Full spm-cnt for the COT click, used only when trackInfo is present but its spmd is null or
     * empty.
     */
    private val COT_FINISH_SPMD_DEFAULT = "a262eq.12424138/ai_search.ai_search_offer_cot_finish.0"
    private val COT_FINISH_D_POINT_EXPAND = "expand"
    private val COT_FINISH_D_POINT_CLOSE = "close"

    private val HIGH_SCORE_C_POINT = "high_score"
    private val ITEM_SCORE_C_POINT = "item_score"

    private val SCORE_DETAIL_C_POINT = "score_detail"
    private val SCORE_DETAIL_MELLEREL_D_POINT = "mellerel"
    private val SCORE_DETAIL_OD_D_POINT = "od"
    private val SCORE_DETAIL_ADDCART_D_POINT = "addcart"


    /**
     * Only level "0" or "1" gives score_status "1"; any other level, null included, gives "2". A
     * null exposePosition is sent as "0", other null strings as empty.
     */
    fun scoreTagExpose(pageLifecycleId:String?, keyword:String?, offerId:String?, exposePosition:Int?, score:String?, level: String?) {
        UTLog.viewExposeWithSpm(_AI_GOODS_SCORE_TAG_VIEW_NAME, getSpmCnt(null,
            ITEM_SCORE_C_POINT, "0"), HashMap<String, String>().apply {
            this["pageLifecycleId"] = pageLifecycleId ?: ""
            this["keyword"] = keyword ?: ""
            this["offer_id"] = offerId ?: ""
            this["expo_position"] = exposePosition?.toString()?: "0"
            this["score"] = score ?: ""
            this["score_status"] = if (level == "0" || level == "1") "1" else "2"
        })
    }

    fun highScoreExpose(pageLifecycleId:String?, keyword: String) {
        UTLog.viewExposeWithSpm(_AI_HIGH_SCORE_TAG_VIEW_NAME, getSpmCnt(null,
            HIGH_SCORE_C_POINT, "0"), HashMap<String, String>().apply {
            this["pageLifecycleId"] = pageLifecycleId ?: ""
            this["keyword"] = keyword
        })
    }

    /**
     * Unlike the exposure, the click carries spm-cnt inside the argument map; with no trackInfo it
     * is always a262eq.12424138/ai_search.high_score.0.
     */
    fun highScoreClick(pageLifecycleId:String?, keyword: String){
        DataTrack.getInstance().viewClick(PAGE_NAME, _AI_HIGH_SCORE_TAG_VIEW_NAME,
            HashMap<String,String>().apply {
                this["pageLifecycleId"] = pageLifecycleId ?: ""
                this["keyword"] = keyword
                this["spm-cnt"] = getSpmCnt(null,
                    HIGH_SCORE_C_POINT, "0")
            })
    }

    fun scoreDetailPopExpose(pageLifecycleId:String?, keyword:String?, offerId:String?) {
        UTLog.viewExposeWithSpm(SCORE_POP, getSpmCnt(null,
            SCORE_DETAIL_C_POINT, "0"), HashMap<String,String>().apply {
            this["pageLifecycleId"] = pageLifecycleId ?: ""
            this["keyword"] = keyword ?: ""
            this["offer_id"] = offerId ?: ""
        })
    }

    /**
     * Args from getClickArgs("click") are merged after keyword and pageLifecycleId, so they can
     * replace them. An empty map is skipped. spm-cnt is set after the merge, so it wins over any
     * spm-cnt in those args. It is set only when trackInfo is non-null, and spmd is used whole
     * rather than cut to two segments as in getSpmCnt.
     */
    fun cotExpandOrCloseClickTrack(pageLifecycleId: String?, keyword: String?, expand:Boolean, trackInfo: TrackInfoDo?) {
        DataTrack.getInstance().viewClick(PAGE_NAME, if (expand) COT_EXPAND else COT_CLOSE,HashMap<String,String>().apply {
            this["keyword"] = keyword ?: ""
            this["pageLifecycleId"] = pageLifecycleId ?: ""
            trackInfo?.let {
                (it.getClickArgs("click") as Map<String, String>?)?.run {
                    if (this.isNotEmpty()) {
                        putAll(this)
                    }
                }
                this["spm-cnt"] = if (!TextUtils.isEmpty(it.spmd)) it.spmd else COT_FINISH_SPMD_DEFAULT
            }
        })
    }

    /**
     * All three popup clicks share this shape: click args merged, then spm-cnt always set from
     * getSpmCnt, even with null trackInfo. Example: spmd "x.y.z.w" gives
     * "x.y.score_detail.mellerel".
     */
    fun scorePopMellerelClickTrack(pageLifecycleId: String?, keyword: String?, offerId:String?,trackInfo: TrackInfoDo?) {
        DataTrack.getInstance().viewClick(PAGE_NAME, SCORE_POP_MELLEREL,HashMap<String,String>().apply {
            this["pageLifecycleId"] = pageLifecycleId ?: ""
            this["keyword"] = keyword ?: ""
            this["offer_id"] = offerId ?: ""
            trackInfo?.let {
                (it.getClickArgs("click_mellerel") as Map<String, String>?)?.run {
                    if (this.isNotEmpty()) {
                        putAll(this)
                    }
                }
            }
            this["spm-cnt"] = getSpmCnt(trackInfo, SCORE_DETAIL_C_POINT, SCORE_DETAIL_MELLEREL_D_POINT)
        })
    }

    /**
     * Reads click args under "click_addcart"; spm-cnt ends in score_detail.addcart.
     */
    fun scorePopAddCartClickTrack(pageLifecycleId: String?, keyword: String?, offerId:String?,trackInfo: TrackInfoDo?) {
        DataTrack.getInstance().viewClick(PAGE_NAME, SCORE_POP_ADDCART,HashMap<String,String>().apply {
            this["pageLifecycleId"] = pageLifecycleId ?: ""
            this["keyword"] = keyword ?: ""
            this["offer_id"] = offerId ?: ""
            trackInfo?.let {
                (it.getClickArgs("click_addcart") as Map<String, String>?)?.run {
                    if (this.isNotEmpty()) {
                        putAll(this)
                    }
                }
            }
            this["spm-cnt"] = getSpmCnt(trackInfo, SCORE_DETAIL_C_POINT, SCORE_DETAIL_ADDCART_D_POINT)
        })
    }

    /**
     * Reads click args under "click_od"; spm-cnt ends in score_detail.od.
     */
    fun scorePopODClickTrack(pageLifecycleId: String?, keyword: String?, offerId:String?,trackInfo: TrackInfoDo?) {
        DataTrack.getInstance().viewClick(PAGE_NAME, SCORE_POP_OD,HashMap<String,String>().apply {
            this["pageLifecycleId"] = pageLifecycleId ?: ""
            this["keyword"] = keyword ?: ""
            this["offer_id"] = offerId ?: ""
            trackInfo?.let {
                (it.getClickArgs("click_od") as Map<String, String>?)?.run {
                    if (this.isNotEmpty()) {
                        putAll(this)
                    }
                }
            }
            this["spm-cnt"] = getSpmCnt(trackInfo, SCORE_DETAIL_C_POINT, SCORE_DETAIL_OD_D_POINT)
        })
    }


    /**
     * 获取 spm-cnt
     * trackInfo.spmd 多于两段时取其前两段，再拼接 cPoint 与 dPoint；否则用 _AI_SEARCH_SPM_AB 拼接
     */
    private fun getSpmCnt(trackInfo: TrackInfoDo?, cPoint: String, dPoint: String): String {
        // Kept when trackInfo or its spmd is null, or spmd has too few parts. Example: cPoint
        // item_score and dPoint 0 give a262eq.12424138/ai_search.item_score.0.
        var spmdDefault = "$_AI_SEARCH_SPM_AB.$cPoint.$dPoint"
        trackInfo?.spmd?.run {
            this.split(".").run {
                // At least three dot-separated parts are needed before the first two are taken as
                // a and b. So "a.b" alone falls back to the default, and any parts after the
                // second are dropped.
                if (this.isNotEmpty() && this.size > 2) {
                    val spmdArray = this.toMutableList()
                    val spma = spmdArray[0]
                    val spmb = spmdArray[1]
                    spmdDefault = "$spma.$spmb.$cPoint.$dPoint"
                }
            }
        }
        return spmdDefault
    }
}
