/*
 * Holds one track-verification task and moves it through the statuses init, start, finish and
 * uploaded, reporting each change to TrackVerifyInternal. Events whose spm map is accepted by a
 * TrackPointCollection's isActual are routed to that collection, and such an event also starts the
 * task. On finish, each collection is finished and its result flags are folded into the task's
 * flags.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.task

import com.alibaba.wireless.cbukmmcommon.trackverify.TrackVerifyInternal
import com.alibaba.wireless.cbukmmcommon.trackverify.component.ComponentEvent
import com.alibaba.wireless.cbukmmcommon.trackverify.component.ComponentPageEvent
import com.alibaba.wireless.cbukmmcommon.trackverify.point.ActualTrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveBoolean
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveList
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveLong
import com.alibaba.wireless.cbukmmcommon.trackverify.struct.IEventDispatcher
import com.alibaba.wireless.cbukmmcommon.trackverify.struct.Model

/**
 * The flags start at neutral values (no repeats, all relative, all match), so the OR and AND
 * folding in onFinish leaves them unchanged when there are no collections.
 */
open class TrackVerifyTask(

        var taskStartTimestamp: PrimitiveLong = PrimitiveLong(-1L), // 任务开始时间，默认-1
        var taskFinishTimestamp: PrimitiveLong = PrimitiveLong(-1L), // 任务结束时间，默认-1

        var trackPointCollections: PrimitiveList<TrackPointCollection> = PrimitiveList(),

        var hasRepeatedActualTrackPoint: PrimitiveBoolean = PrimitiveBoolean(false), // 结果标记，是否存在重复实际打点
        var hasAllActualTrackPointRelative: PrimitiveBoolean = PrimitiveBoolean(true), // 结果标记，是否存在所有实际的关联事件都正确
        var hasAllEventMatch: PrimitiveBoolean = PrimitiveBoolean(true) // 结果标记，是否所有事件都匹配

        ) : Model(), ITrackVerifyTask, IEventDispatcher {
    /**
     * A new task already counts as started for isStart, which accepts init as well as start.
     */
    init {
        status.value = "init"
    }

    override fun toString(): String {
        // Timestamps and strings are quoted but the flags are bare booleans; the collections key
        // is omitted when the list is empty.
        return "" +
             "{" +
                 "\"id\":\"${id}\", " +
                 "\"name\":\"${name}\", " +
                 "\"desc\":\"${desc}\", " +
                 "\"type\":\"${type}\", " +
                 "\"status\":\"${status.value}\", " +
                 "\"taskStartTimestamp\":\"${taskStartTimestamp.value}\", " +
                 "\"taskFinishTimestamp\":\"${taskFinishTimestamp.value}\"" +
                      (
                      if (trackPointCollections.size > 0) {
                          ", \"trackPointCollections\":${trackPointCollections}"
                      } else {
                          ""
                      }) +
                     ", \"hasRepeatedActualTrackPoint\":${hasRepeatedActualTrackPoint.value}" +
                     ", \"hasAllActualTrackPointRelative\":${hasAllActualTrackPointRelative.value}" +
                     ", \"hasAllEventMatch\":${hasAllEventMatch.value}" +
             "}"
    }

    override fun isStart(): Boolean {
        return status.value == "start" || status.value == "init"
    }

    override fun onStart(timestamp: Long) {
        // The -1 sentinel and the status check make this run once, so later events neither move
        // the start time nor send another notification.
        if (taskStartTimestamp.value == -1L && status.value != "start") {
            status.value = "start"
            taskStartTimestamp.value = timestamp
            TrackVerifyInternal.onTaskStatusChanged(this@TrackVerifyTask)
        }
    }

    override fun onFinish(timestamp: Long) {
        if (taskFinishTimestamp.value == -1L && status.value != "finish") {
            // Each collection is finished before its flags are read; repeats combine with OR and
            // the other two with AND. Example: collections with match true and false give
            // hasAllEventMatch false.
            for (trackPointCollection in trackPointCollections) {
                trackPointCollection.onFinish()
                hasRepeatedActualTrackPoint.value = trackPointCollection.hasRepeatedActualTrackPoint.value || hasRepeatedActualTrackPoint.value
                hasAllActualTrackPointRelative.value = trackPointCollection.hasAllActualTrackPointRelative.value && hasAllActualTrackPointRelative.value
                hasAllEventMatch.value = trackPointCollection.hasAllEventMatch.value && hasAllEventMatch.value
            }
            // Status and time are set after the loop, so TrackVerifyInternal receives the task
            // with its folded flags.
            status.value = "finish"
            taskFinishTimestamp.value = timestamp
            TrackVerifyInternal.onTaskStatusChanged(this@TrackVerifyTask)
        }
    }

    override fun onUploaded() {
        // A repeated call while already uploaded sends no second notification.
        if (status.value != "uploaded") {
            status.value = "uploaded"
            TrackVerifyInternal.onTaskStatusChanged(this@TrackVerifyTask)
        }
    }

    override fun onEventDispatch(timestamp: Long, pageName: String?, eventId: String?, arg1: String?, arg2: String?, arg3: String?, args: Map<String?, Any?>?, spmMap: Map<String, String>, actualTrackPoint: ActualTrackPoint) {
         for (trackPointCollection in trackPointCollections) {
            // An event may match several collections; each is handled on its own, and only the
            // first onStart call has an effect.
            if (trackPointCollection.isActual(spmMap)) {
                // 显式开始一个验证任务
                onStart(timestamp)
                // 获取事件对应的打点
                val trackPoints = trackPointCollection.getTrackPointsByEventId(eventId)
                if (trackPoints != null) {
                    // 处理与实际打点相符合的打点
                    for (trackPoint in trackPoints) {
                        if (trackPoint.isActual(actualTrackPoint)) {
                            trackPoint.onActualPointDispatch(actualTrackPoint)
                            // This collection flag reaches the task only when onFinish folds it
                            // in.
                            if (actualTrackPoint.isRepeated.value) {
                                trackPointCollection.hasRepeatedActualTrackPoint.value = true
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onClick(timestamp: Long, spmMap: Map<String, String>, id: String?) {
        for (trackPointCollection in trackPointCollections) {
            if (trackPointCollection.isActual(spmMap)) {
                // Only collections that define click points record the event, under the key
                // "2101"; a null id becomes the text "null" in spmC.
                if (trackPointCollection.getClickPoints().size > 0) {
                    val componentEvent = ComponentEvent(timestamp, spmMap, id)
                    componentEvent.spmC = id.toString()
                    trackPointCollection.addEventComponent("2101", componentEvent)
                }
            }
        }
    }

    override fun onPage(timestamp: Long, spmMap: Map<String, String>, pageName: String) {
        for (trackPointCollection in trackPointCollections) {
            if (trackPointCollection.isActual(spmMap)) {
                // Same pattern as onClick, for collections with page points, under the key "2001".
                if (trackPointCollection.getPagePoints().size > 0) {
                    trackPointCollection.addEventComponent("2001", ComponentPageEvent(timestamp, spmMap, pageName))
                }
            }
        }
    }

    override fun onExpose(timestamp: Long, spmMap: Map<String, String>, id: String?) {
    }
}
