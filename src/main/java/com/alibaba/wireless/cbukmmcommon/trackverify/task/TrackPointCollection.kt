/*
 * Groups the TrackPoint objects of one component into page, click, expose and custom lists by
 * event id, and rolls their verification results into three summary flags. Points enter through
 * addTrackPoint or addTrackPoints, which sort them by getEventId. getTrackPointsByEventId maps the
 * same ids back to a list, and addEventComponent uses that list to attach an observed component to
 * matching points. onFinish reads each point's results into the flags, so it runs after the points
 * are filled.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.task

import com.alibaba.wireless.cbukmmcommon.trackverify.component.Component
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveBoolean
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveList
import com.alibaba.wireless.cbukmmcommon.trackverify.struct.Model

/**
 * 埋点集合
 */
open class TrackPointCollection(
    var component: Component = Component(), //控件信息
    var pagePoints: PrimitiveList<TrackPoint> = PrimitiveList(),  //页面埋点列表
    var exposePoints: PrimitiveList<TrackPoint> = PrimitiveList(), //控件曝光埋点列表
    var clickPoints: PrimitiveList<TrackPoint> = PrimitiveList(), //控件点击埋点列表
    var customPoints: PrimitiveList<TrackPoint> = PrimitiveList(), //自定义埋点
    var hasRepeatedActualTrackPoint: PrimitiveBoolean = PrimitiveBoolean(), //是否存在重复的实际点位
    var hasAllActualTrackPointRelative: PrimitiveBoolean = PrimitiveBoolean(true), //实际的点位 与后端的点位是否是相关联的
    var hasAllEventMatch: PrimitiveBoolean = PrimitiveBoolean(true) //实际点位触发的事件 与端上定义的事件是否是符合的
) : Model() {
    /**
     * Component and each list are written through their own toString, and the three flags are
     * written as bare values. An empty list leaves its key out entirely.
     */
    override fun toString(): String {
        return "{\"id\":\"" + id + "\", \"name\":\"" + name +
                "\", \"desc\":\"" + desc + "\", \"type\":\"" + type +
                "\", \"status\":\"" + status.value + "\", \"component\":" + component +
                (if (pagePoints.size > 0) ", \"pagePoints\":$pagePoints" else "") +
                (if (exposePoints.size > 0) ", \"exposePoints\":$exposePoints" else "") +
                (if (clickPoints.size > 0) ", \"clickPoints\":$clickPoints" else "") +
                (if (customPoints.size > 0) ", \"customPoints\":$customPoints" else "") +
                ", \"hasRepeatedActualTrackPoint\":" + hasRepeatedActualTrackPoint.value +
                ", \"hasAllActualTrackPointRelative\":" + hasAllActualTrackPointRelative.value +
                ", \"hasAllEventMatch\":" + hasAllEventMatch.value +
                '}'
    }

    /**
     * 按事件类型添加埋点列表
     */
    fun addTrackPoints(trackPoints: List<TrackPoint>) {
        for (trackPoint in trackPoints) {
            addTrackPoint(trackPoint)
        }
    }

    fun addTrackPoint(trackPoint: TrackPoint) {
        // 2001 goes to the page list, 2101 to click, 2201 to expose and 19999 to custom. Any other
        // id, such as 2301, matches no branch, so the point is not stored.
        when (trackPoint.getEventId()) {
            "2001" -> {
                pagePoints.add(trackPoint)
            }
            "2101" -> {
                clickPoints.add(trackPoint)
            }
            "2201" -> {
                exposePoints.add(trackPoint)
            }
            "19999" -> {
                customPoints.add(trackPoint)
            }
        }
    }

    /**
     * Returns the stored list field itself, so callers see and change this collection's own
     * points. A null or unrecognized id gives null rather than an empty list.
     */
    fun getTrackPointsByEventId(eventId: String?): List<TrackPoint>? {   //根据eventId 获取对应的埋点列表
        return when (eventId) {
            "2001" -> pagePoints
            "2101" -> clickPoints
            "2201" -> exposePoints
            "19999" -> customPoints
            else -> null
        }
    }

    /**
     * 给TrackPoint 添加控件信息
     */
    fun addEventComponent(eventId: String?, component: Component) {
        // With a null or unknown eventId nothing happens. Otherwise the same component may be
        // appended to several points, once for each point whose component equals it.
        getTrackPointsByEventId(eventId)?.let { trackPoints ->
            for (trackPoint in trackPoints) {
                if (component == trackPoint.getComponent()) {     //比较两个控件是否一样
                    trackPoint.getEventComponents().add(component)
                }
            }
        }

    }

    /**
     * spmA and spmB must equal the map entries. An empty spmBVersion here accepts any version:
     * with "" and a map value of "3" the result is still true, but a stored "2" needs "2".
     */
    open fun isActual(spm: Map<String, String?>) : Boolean{
        //通过spm 来判断
        return component.getSpmA() == spm["spmA"] && component.getSpmB() == spm["spmB"] &&
                (component.getSpmBVersion() == "" || component.getSpmBVersion() == spm["spmBVersion"])
    }

    /**
     * 汇总各埋点的校验结果
     */
    fun onFinish() {
        // The repeat flag is OR-ed and starts false, while the other two are AND-ed and start
        // true. For example, one point failing verifyEventMatch leaves hasAllEventMatch false.
        // Each point's check sits left of the operator, so it runs for every point. Because the
        // prior flag value is part of the fold, calling this again cannot clear an earlier result.
        pagePoints.forEach { point ->
            hasRepeatedActualTrackPoint.value = point.getHasRepeatedActualTrackPoint().value || hasRepeatedActualTrackPoint.value
            hasAllActualTrackPointRelative.value = point.verifyRelativeTrackPoint() && hasAllActualTrackPointRelative.value
            hasAllEventMatch.value = point.verifyEventMatch() && hasAllEventMatch.value
        }
        clickPoints.forEach { point ->
            hasRepeatedActualTrackPoint.value = point.getHasRepeatedActualTrackPoint().value || hasRepeatedActualTrackPoint.value
            hasAllActualTrackPointRelative.value = point.verifyRelativeTrackPoint() && hasAllActualTrackPointRelative.value
            hasAllEventMatch.value = point.verifyEventMatch() && hasAllEventMatch.value
        }
        exposePoints.forEach { point ->
            hasRepeatedActualTrackPoint.value = point.getHasRepeatedActualTrackPoint().value || hasRepeatedActualTrackPoint.value
            hasAllActualTrackPointRelative.value = point.verifyRelativeTrackPoint() && hasAllActualTrackPointRelative.value
            hasAllEventMatch.value = point.verifyEventMatch() && hasAllEventMatch.value
        }
        customPoints.forEach { point ->
            hasRepeatedActualTrackPoint.value = point.getHasRepeatedActualTrackPoint().value || hasRepeatedActualTrackPoint.value
            hasAllActualTrackPointRelative.value = point.verifyRelativeTrackPoint() && hasAllActualTrackPointRelative.value
            hasAllEventMatch.value = point.verifyEventMatch() && hasAllEventMatch.value
        }

    }
}
