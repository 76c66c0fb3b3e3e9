/*
 * Collects timestamps for one new-detail page visit and turns them into durations. Those durations
 * are reported twice: per metric to ScenePerformanceAdapter, and as one DataTrack custom event.
 * The on* methods write System.currentTimeMillis() into two maps held by this singleton:
 * mMainTimeRecord for first-page milestones, and mExtTimeRecord for next-page loads keyed by a
 * caller-given suffix. report() derives durations with getDuration and getAverageDuration and
 * hands the map to sendTrackInfo; clear() then wipes both maps and hasCache, so every event for a
 * visit must be recorded before report() is called. Every method first offers the call to the
 * patch hook and skips its own body when the hook takes it.
 */
package com.alibaba.wireless.newdetail.track

import android.util.Log

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.jarvan4.ScenePerformanceAdapter
import com.alibaba.wireless.jarvan4.cache.BrateFenManager
import com.alibaba.wireless.ut.DataTrack

object NDApmMonitor {
    // Patch hook checked before each method body
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    /**
     * Flags added only to the custom event: IS_HIT_PRELOAD is set to "true" when hasCache is set,
     * and ND_IS_PRELOAD_ENABLE when the "newD" cache is enabled; otherwise neither key is present.
     */
    private const val IS_HIT_PRELOAD = "NDIsHitPreload"
    private const val ND_IS_PRELOAD_ENABLE = "NDIsPreloadEnable"

    // Main timer records
    private const val NAV_START = "NDNavStart"
    private const val USER_INTERACTIVE = "NDUserInteractive"
    private const val CONTAINER_START = "NDContainerStart"
    private const val FIRST_PAGE_DATA_REQ_START = "NDFirstPageDataReqStart"
    private const val FIRST_PAGE_DATA_REQ_END = "NDFirstPageDataReqEnd"
    private const val FIST_PAGE_RENDER_START = "NDFirstPageRenderStart"
    private const val FIST_PAGE_RENDER_END = "NDFirstPageRenderEnd"

    // Ext timer records
    private const val NEXT_PAGE_DATA_REQ_START = "NDNextPageDataReqStart"
    private const val NEXT_PAGE_DATA_REQ_END = "NDNextPageDataReqEnd"
    private const val NEXT_PAGE_RENDER_START = "NDNextPageRenderStart"
    private const val NEXT_PAGE_RENDER_END = "NDNextPageRenderEnd"

    // Reported duration keys
    private const val FIRST_SCREEN_INTERACTIVE_DURATION =
        "NDFirstScreenInteractiveDuration"
    private const val FIRST_PAGE_RENDER_DURATION = "NDFirstScreenRenderDuration"
    private const val FIRST_PAGE_DATA_REQ_DURATION = "NDFirstPageDataReqDuration"
    private const val NEXT_PAGE_RENDER_DURATION = "NDNextScreenRenderDuration"
    private const val NEXT_PAGE_DATA_REQ_DURATION = "NDNextPageDataReqDuration"

    /**
     * Event arg1 sent with every custom event from sendTrackInfo.
     */
    private const val ARG1 = "NewDetailPerformanceReport"
    /**
     * Returned when a duration can't be computed; sendTrackInfo leaves it out of performance data
     * because it only sends values above zero.
     */
    private const val INVALID_COST = 0L
    /**
     * Set by cacheEnable and reset by clear; while reporting it picks the "hitPreload" or
     * "default" label and decides whether IS_HIT_PRELOAD is added.
     */
    private var hasCache = false
    private var optimization = "default"
    /**
     * First-page milestone timestamps keyed by the constants above; most milestones keep their
     * first value, but the data request pair is overwritten on each call.
     */
    private val mMainTimeRecord = HashMap<String, Long>()
    /**
     * Next-page timestamps keyed as prefix + "-" + caller key, e.g. "NDNextPageRenderStart-2", so
     * several loads can be timed side by side and averaged.
     */
    private val mExtTimeRecord = HashMap<String, Long>()
    fun onNavStart() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "1"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf(this))
            return
        }
        // Only the first call per visit counts, so repeated navigation callbacks don't move the
        // start later.
        if (!mMainTimeRecord.containsKey(NAV_START)) {
            mMainTimeRecord[NAV_START] = System.currentTimeMillis()
        }
    }

    fun onContainerStart() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "2"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf(this))
            return
        }
        if (!mMainTimeRecord.containsKey(CONTAINER_START)) {
            mMainTimeRecord[CONTAINER_START] = System.currentTimeMillis()
        }
    }

    fun onFirstPageDataReqStart() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "3"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf(this))
            return
        }
        // Unlike the milestones this overwrites, so the duration is measured from the latest
        // request start.
        mMainTimeRecord[FIRST_PAGE_DATA_REQ_START] =
            System.currentTimeMillis()
    }

    fun onFirstPageDataReqEnd() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "4"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf(this))
            return
        }
        // Also overwritten; if a start is written again after this end, getDuration sees end not
        // later than start and yields 0.
        mMainTimeRecord[FIRST_PAGE_DATA_REQ_END] =
            System.currentTimeMillis()
    }

    fun onNextPageDataReqStart(key: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "5"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf(this, key))
            return
        }
        // A second start for the same key replaces the first, so each key times only its latest
        // request.
        mExtTimeRecord[NEXT_PAGE_DATA_REQ_START + "-" + key] =
            System.currentTimeMillis()
    }

    fun onNextPageDataReqEnd(key: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "6"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf(this, key))
            return
        }
        mExtTimeRecord[NEXT_PAGE_DATA_REQ_END + "-" + key] =
            System.currentTimeMillis()
    }

    fun onFirstPageRenderStart() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "7"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf(this))
            return
        }
        if (!mMainTimeRecord.containsKey(FIST_PAGE_RENDER_START)) {
            mMainTimeRecord[FIST_PAGE_RENDER_START] =
                System.currentTimeMillis()
        }
    }

    /**
     * Marks the visit as served from cache until the next report() clears it.
     */
    fun cacheEnable() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "8"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf(this))
            return
        }
        hasCache = true
    }

    fun onFirstPageRenderEnd() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "9"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("9", arrayOf(this))
            return
        }
        if (!mMainTimeRecord.containsKey(FIST_PAGE_RENDER_END)) {
            mMainTimeRecord[FIST_PAGE_RENDER_END] =
                System.currentTimeMillis()
        }
    }

    fun onUserInteractive() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "10"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("10", arrayOf(this))
            return
        }
        if (!mMainTimeRecord.containsKey(USER_INTERACTIVE)) {
            mMainTimeRecord[USER_INTERACTIVE] = System.currentTimeMillis()
        }
    }

    fun onNextPageRenderStart(key: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "11"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("11", arrayOf(this, key))
            return
        }
        mExtTimeRecord[NEXT_PAGE_RENDER_START + "-" + key] =
            System.currentTimeMillis()
    }

    fun onNextPageRenderEnd(key: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "12"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("12", arrayOf(this, key))
            return
        }
        mExtTimeRecord[NEXT_PAGE_RENDER_END + "-" + key] =
            System.currentTimeMillis()
    }

    /**
     * Returns end minus start from mMainTimeRecord, or INVALID_COST when either key is missing or
     * end isn't later than start. E.g. NAV_START 1000 and USER_INTERACTIVE 1800 give 800; equal
     * timestamps give 0.
     */
    private fun getDuration(startKey: String, endKey: String): Long {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "13"
            )
        ) {
            return surgeon!!.`surgeon$dispatch`("13", arrayOf(this, startKey, endKey)) as Long
        }
        if (mMainTimeRecord.containsKey(startKey) && mMainTimeRecord.containsKey(endKey)) {
            val startTime = mMainTimeRecord[startKey]!!
            val endTime = mMainTimeRecord[endKey]!!
            if (endTime > startTime) {
                return endTime - startTime
            }
        }
        return INVALID_COST
    }

    /**
     * Same rule as getDuration but read from mExtTimeRecord, whose keys already carry the "-"
     * suffix.
     */
    private fun getDurationExt(startKey: String, endKey: String): Long {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "14"
            )
        ) {
            return surgeon!!.`surgeon$dispatch`("14", arrayOf(this, startKey, endKey)) as Long
        }
        if (mExtTimeRecord.containsKey(startKey) && mExtTimeRecord.containsKey(endKey)) {
            val startTime = mExtTimeRecord[startKey]!!
            val endTime = mExtTimeRecord[endKey]!!
            if (endTime > startTime) {
                return endTime - startTime
            }
        }
        return INVALID_COST
    }

    /**
     * Averages every next-page pair whose start key begins with startKey, finding the matching end
     * by appending the text after the first "-" to endKey. E.g. Start-2 at 1000 with End-2 at
     * 1300, and Start-3 at 2000 with End-3 at 2100, give (300+100)/2 = 200. A start with no end,
     * or a non-positive cost, is left out of both sum and count. Integer division truncates, and
     * with no valid pair the result is INVALID_COST.
     */
    private fun getAverageDuration(startKey: String, endKey: String): Long {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "15"
            )
        ) {
            return surgeon!!.`surgeon$dispatch`("15", arrayOf(this, startKey, endKey)) as Long
        }
        var totalCost = INVALID_COST
        var dNum = 0
        var cost: Long
        for (skey in mExtTimeRecord.keys) {
            if (skey.startsWith(startKey)) {
                cost = getDurationExt(skey, endKey + "-" + skey.split("-").toTypedArray()[1])
                if (cost > 0) {
                    totalCost += cost
                    dNum++
                }
            }
        }
        return if (dNum > 0) totalCost / dNum else INVALID_COST
    }

    fun setOptimization(optimization: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "16"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("16", arrayOf(this, optimization))
            return
        }
        NDApmMonitor.optimization = optimization
    }

    /**
     * Builds one map of every raw main timestamp as a string plus five derived durations, sends
     * it, then clears state; a second call with nothing recorded reports all durations as 0.
     */
    fun report() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "17"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("17", arrayOf(this))
            return
        }
        val viewRelatedArg1 = HashMap<String, String>()
        // Raw timestamps are copied in too; as epoch milliseconds they are far above 15000, so
        // sendTrackInfo passes them only to the custom event, not to performance data.
        for ((key, value) in mMainTimeRecord) {
            viewRelatedArg1[key] = value.toString()
        }
        viewRelatedArg1[FIRST_SCREEN_INTERACTIVE_DURATION] =
            getDuration(NAV_START, USER_INTERACTIVE).toString()
        viewRelatedArg1[FIRST_PAGE_RENDER_DURATION] =
            getDuration(FIST_PAGE_RENDER_START, FIST_PAGE_RENDER_END).toString()
        viewRelatedArg1[FIRST_PAGE_DATA_REQ_DURATION] =
            getDuration(FIRST_PAGE_DATA_REQ_START, FIRST_PAGE_DATA_REQ_END).toString()
        viewRelatedArg1[NEXT_PAGE_RENDER_DURATION] =
            getAverageDuration(NEXT_PAGE_RENDER_START, NEXT_PAGE_RENDER_END).toString()
        viewRelatedArg1[NEXT_PAGE_DATA_REQ_DURATION] =
            getAverageDuration(NEXT_PAGE_DATA_REQ_START, NEXT_PAGE_DATA_REQ_END).toString()
        sendTrackInfo(viewRelatedArg1)
        // Clearing must come after sendTrackInfo, because that method still reads hasCache.
        clear()
    }

    /**
     * optimization is not reset here and persists across visits.
     */
    private fun clear() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "18"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("18", arrayOf(this))
            return
        }
        mMainTimeRecord.clear()
        mExtTimeRecord.clear()
        hasCache = false
    }

    /**
     * Sends each entry whose numeric value lies strictly between 0 and 15000 as a performance
     * sample labeled by hasCache. It then adds the preload flags and logs the whole map,
     * timestamps included, as one DataTrack custom event.
     */
    private fun sendTrackInfo(viewRelatedArg1: MutableMap<String, String>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "19"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("19", arrayOf(this, viewRelatedArg1))
            return
        }
        try {
            for ((key, value) in viewRelatedArg1) {
                val cost = value.toDouble()
                // ignore abnormal value
                if (cost > 0 && cost < 15000) {
                    ScenePerformanceAdapter.getInstance().sendPerformanceData(
                        "NewDetail",
                        key,
                        if (hasCache) "hitPreload" else "default",
                        value.toDouble()
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, e.message)
        }
        // The flags are added only after the numeric loop, so their "true" strings are never
        // parsed as costs.
        if (hasCache) {
            viewRelatedArg1[IS_HIT_PRELOAD] = "true"
        }
        if (BrateFenManager.getInstance().isCacheEnable("newD")) {
            viewRelatedArg1[ND_IS_PRELOAD_ENABLE] = "true"
        }
        DataTrack.getInstance().customEvent(
            "Page_newDetail_recomment",
            ARG1,
            viewRelatedArg1
        )
    }
}
