/*
 * Holds one tracking-point definition: its spm configuration, its configured verifiers bucketed by
 * event id into four lists, and three flags about the actual points. addTrackPoint and
 * getPointList map the same four id strings to the same lists. A verifier can therefore be reached
 * by attachActualPoint only under the id it was added with. Ids outside the four are dropped when
 * adding and return null on lookup. toString renders the whole record as a JSON-like string.
 */
package app.track4

import app.collect.ActiveFlag
import app.collect.ArrayBackedList
import app.spm.SpmRecord
import app.spm.TimedSpmRecord
import app.track.verify.TrackVerifier
import model.item.Item2

/**
 * 一个埋点定义（[Item2]）。包括：
 * 1. id/name/desc/status(是否激活)
 * 2. type
 * 3. 按 eventId 分组的 TrackPoint（2001/2101/2201/19999）
 */
open class TrackRecord(value: Any?) : Item2() {
    var spmConfig = SpmRecord()

    val pagePoints: ArrayBackedList<TrackVerifier> = ArrayBackedList()
    val exposePoints: ArrayBackedList<TrackVerifier> = ArrayBackedList()
    val clickPoints: ArrayBackedList<TrackVerifier> = ArrayBackedList()
    val customPoints: ArrayBackedList<TrackVerifier> = ArrayBackedList()

    val repeatedActualTrackPoint = ActiveFlag(false) //有重复触发的实际埋点

    val allActualTrackPointRelative = ActiveFlag(true)

    val allEventMatch = ActiveFlag(true)

    constructor() : this(null)

    /**
     * An unknown id does nothing. Every verifier whose component equals the given record receives
     * it, so one record can be attached to several verifiers.
     */
    fun attachActualPoint(eventId: String?, component: TimedSpmRecord) {
        val pointList = getPointList(eventId)
        if (pointList != null) {
            for (point in pointList) {
                if (component == point.component) {
                    point.eventComponents.add(component)
                }
            }
        }
    }


    /**
     * 按 eventId 添加到对应的 List 中
     */
    fun addTrackPoint(trackPoint: TrackVerifier) {
        when (trackPoint.eventId) {
            "2001" -> pagePoints.add(trackPoint)

            "2101" -> clickPoints.add(trackPoint)

            "2201" -> exposePoints.add(trackPoint)

            "19999" -> customPoints.add(trackPoint)
        }
    }

    /**
     * get all configured point according to eventId.
     */
    fun getPointList(eventId: String?): ArrayBackedList<TrackVerifier>? {
        when (eventId) {
            "2001" -> return pagePoints

            "2101" -> return clickPoints

            "2201" -> return exposePoints

            "19999" -> return customPoints
        }
        return null
    }


    /**
     * 检查当前spm是否匹配本track
     */
    open fun matchSpm(spm: Map<String, String?>): Boolean {
        // An empty configured spmBVersion acts as a wildcard, while spmA and spmB must match
        // exactly; a missing map key compares as null.
        return spmConfig.spmA == spm["spmA"]
                && spmConfig.spmB == spm["spmB"]
                && (spmConfig.spmBVersion == "" || spmConfig.spmBVersion == spm["spmBVersion"])
    }

    final override fun toString(): String {
        val sb = StringBuilder()
        sb.append("{\"id\":\"").append(id)
            .append("\", \"name\":\"").append(name)
            .append("\", \"desc\":\"").append(desc)
            .append("\", \"type\":\"").append(type)
            .append("\", \"status\":\"").append(status.getText()).append("\"")
            .append(", \"component\":").append(spmConfig)
            .append(if (pagePoints.size > 0) ", \"pagePoints\":$pagePoints" else "")
            .append(if (exposePoints.size > 0) ", \"exposePoints\":$exposePoints" else "")
            .append(if (clickPoints.size > 0) ", \"clickPoints\":$clickPoints" else "")
            .append(if (customPoints.size > 0) ", \"customPoints\":$customPoints" else "")
            .append(", \"hasRepeatedActualTrackPoint\":").append(repeatedActualTrackPoint.isActive())
            .append(", \"hasAllActualTrackPointRelative\":").append(allActualTrackPointRelative.isActive())
            .append(", \"hasAllEventMatch\":").append(allEventMatch.isActive())
        sb.append("}")
        return sb.toString()
    }
}
