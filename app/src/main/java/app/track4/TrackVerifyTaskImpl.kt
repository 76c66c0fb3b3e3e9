/*
 * Verifies live tracking events against expected track points grouped in trackPointCollections,
 * then condenses the outcome into task-level flags. Page, click and dispatched events are matched
 * to collections by spm. Dispatched events are also checked for repeats and relative links, and
 * each expected param is checked against its child rule and value rules. Status text moves through
 * "init", "start" and "finish" to "uploaded", and each change is reported to
 * TrackVerifyDispatcher.instance.onTaskStatusChanged. A matching dispatched event starts the task
 * itself, and onFinish folds per-verifier flags into per-collection flags and then into this
 * task's three flags.
 */
package app.track4

import android.widget.Toast
import app.collect.ActiveFlag
import app.collect.ArrayBackedList
import app.collect.SequenceCounter
import app.spm.SpmRecordWithPageName
import app.spm.SpmRecordWithSpmC
import track.verify.TrackVerifyDispatcher
import app.track.verify.TrackPoint
import app.track.verify.TrackVerifier
import com.alibaba.wireless.cbukmmcommon.trackverify.struct.IEventDispatcher
import com.alibaba.wireless.cbukmmcommon.trackverify.task.ITrackVerifyTask
import com.alibaba.wireless.util.ToastUtils
import kotlin.math.abs
import logging.AppLog
import model.item.Item2

/**
 * The repeat flag starts false and is only ever OR-ed to true at finish; the relative and
 * event-match flags start true and are only ever AND-ed to false, so one bad collection decides
 * the task result.
 */
open class TrackVerifyTaskImpl(
    val taskStartTimestamp: SequenceCounter = SequenceCounter(),
    val taskFinishTimestamp: SequenceCounter = SequenceCounter(),
    val trackPointCollections: ArrayBackedList<TrackRecord> = ArrayBackedList(),
    val hasRepeatedActualTrackPoint: ActiveFlag = ActiveFlag(false),
    val hasAllActualTrackPointRelative: ActiveFlag = ActiveFlag(true),
    val hasAllEventMatch: ActiveFlag = ActiveFlag(true)
) : Item2(), ITrackVerifyTask, IEventDispatcher {

    init {
        // "init" already counts as started for isStart, before any event has arrived.
        status.text.set("init")
    }

    /**
     * The trackPointCollections key is left out entirely when the list is empty, and its JSON text
     * comes from the list's own toString.
     */
    final override fun toString(): String {
        return "{\"id\":\"" + id +
                "\", \"name\":\"" + name +
                "\", \"desc\":\"" + desc +
                "\", \"type\":\"" + type +
                "\", \"status\":\"" + status.getText() +
                "\", \"taskStartTimestamp\":\"" + taskStartTimestamp.counter.get() +
                "\", \"taskFinishTimestamp\":\"" + taskFinishTimestamp.counter.get() + '"' +
                ( if (trackPointCollections.size > 0) {
                    ", \"trackPointCollections\":" + trackPointCollections
                }
                else {
                    ""
                } ) +
                ", \"hasRepeatedActualTrackPoint\":" + hasRepeatedActualTrackPoint.isActive() +
                ", \"hasAllActualTrackPointRelative\":" + hasAllActualTrackPointRelative.isActive() +
                ", \"hasAllEventMatch\":" + hasAllEventMatch.isActive() +
                '}'
    }

    /**
     * Returns true until onFinish or onUploaded replaces the status text.
     */
    final override fun isStart() : Boolean {
        return status.getText() == "start" || status.getText() == "init"
    }

    final override fun onStart(timestamp: Long) {
        // The start timestamp acts as a one-shot guard: once it differs from -1, later calls
        // return here, so only the first start timestamp is kept.
        if (taskStartTimestamp.counter.get() != -1L) return
        if (status.getText() != "start") {
            status.text.set("start")
            taskStartTimestamp.counter.set(timestamp)
            TrackVerifyDispatcher.instance.onTaskStatusChanged(this)
        }
    }
    /**
     * A collection gets a page record only if its spm matches and it expects at least one page
     * point; the record is attached under key "2001".
     */
    final override fun onPage(timestamp: Long, spmMap: Map<String, String?>, pageName: String) {
        for (trackPointCollection in trackPointCollections) {
            if (!trackPointCollection.matchSpm(spmMap)) continue
            if (trackPointCollection.pagePoints.size > 0) {
                val actualTrackPoint = SpmRecordWithPageName(timestamp, pageName, spmMap)
                trackPointCollection.attachActualPoint("2001", actualTrackPoint)
            }
        }
    }

    final override fun onClick(timestamp: Long, spmMap: Map<String, String?>, spmC: String?) {
        for (trackPointCollection in trackPointCollections) {
            if (!trackPointCollection.matchSpm(spmMap)) continue
            if (trackPointCollection.clickPoints.size > 0) {
                val actualTrackPoint = SpmRecordWithSpmC(timestamp, spmC, spmMap)
                // Kotlin turns a null spmC into the text "null" here, so spmCText is never null.
                actualTrackPoint.spmCText = spmC.toString()
                trackPointCollection.attachActualPoint("2101", actualTrackPoint)
            }
        }
    }

    final override fun onExpose(timestamp: Long, spmMap: Map<String, String?>, spmC: String?) {
        //曝光事件不做处理
    }

    final override fun onEventDispatch(
        timestamp: Long,
        pageName: String?,
        eventId: String?,
        arg1: String?,
        arg2: String?,
        arg3: String?,
        args: Map<String, Any?>?,
        spmMap: Map<String, String?>,
        actualTrackPoint: TrackPoint
    ) {
        // return@forEach skips to the next collection, like continue in a for loop.
        trackPointCollections.forEach {
            if (!it.matchSpm(spmMap)) {
                return@forEach
            }

            // Starts the task on the first matching event; later calls are no-ops because of the
            // timestamp guard.
            onStart(timestamp)

            // A null list means this collection expects nothing for this eventId.
            val trackPoints: ArrayBackedList<TrackVerifier>? = it.getPointList(eventId)
            if (null == trackPoints) return@forEach

            for (trackPoint in trackPoints) {
                //全局父校验条件: 校验失败,不记录当前事件
                val trackInfo = trackPoint.trackInfo
                // A null trackInfo means the verifier has no precondition.
                if (null != trackInfo && !trackInfo.verify(null, actualTrackPoint)) {
                    continue
                }

                val trackPointParsedArgs = actualTrackPoint.parsedArgs
                // The verifier must also match the event's page name, arg1 and parsed args before
                // anything is recorded.
                if (!trackPoint.matchSpm(actualTrackPoint.pageName, actualTrackPoint.arg1, trackPointParsedArgs)) {
                    continue
                }

                val lastTimestampsMap = trackPoint.lastTimestamps
                val lastTimestamp = lastTimestampsMap[actualTrackPoint.argsHashCode]
                val repeatedActualTrackPoint : ActiveFlag = actualTrackPoint.isRepeated
                // An event with an empty argsHashCode is neither recorded nor verified; only the
                // repeat propagation below still runs for it.
                if (actualTrackPoint.argsHashCode.isNotEmpty()) {
                    // Same args within 200 ms counts as a repeat. Example: stored 1000, event at
                    // 1150 gives 150 < 200, so it is a repeat and the stored 1000 is kept; an
                    // event at 1250 then gives 250 and replaces the stored value with 1250. abs
                    // also catches events that arrive out of order.
                    if (null != lastTimestamp && abs(actualTrackPoint.timestamp - lastTimestamp) < 200) {
                        trackPoint.hasRepeatedActualTrackPoint.setActive(true)
                        repeatedActualTrackPoint.setActive(true)
                        val msg = "【${trackPoint.name}】中存在重复打点"
                        AppLog.errorText("TRACK_VERIFY", "TRACK_VERIFY:$msg")
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, msg, false)
                    }
                    else {
                        lastTimestampsMap[actualTrackPoint.argsHashCode] = actualTrackPoint.timestamp
                    }

                    // Repeats are still recorded and verified; they are only flagged.
                    trackPoint.actualTrackPoints.add(actualTrackPoint)

                    // Indexes this event by the value of the relativeTag arg, and a later event
                    // with the same value overwrites the earlier one.
                    val relativeKey = trackPoint.relativeTag
                    if (!relativeKey.isNullOrBlank() && trackPointParsedArgs.containsKey(relativeKey)) {
                        val relativeValue = trackPointParsedArgs[relativeKey]
                        if (null != relativeValue) {
                            trackPoint.relativeTrackPoints[relativeValue] = actualTrackPoint
                        }
                    }

                    //校验参数
                    for (param in trackPoint.params){
                        //父子包含关系的校验
                        val childRule = param.childRule
                        // A failed child rule moves the param from correct to missed for this
                        // event, and verified stays false even if the value rules pass.
                        val verified = if (null != childRule) {
                            val passed = childRule.verify(trackPoint, actualTrackPoint)
                            if (!passed){//父不存在,那么子也不应该存在
                                actualTrackPoint.correct.remove(param.id)
                                actualTrackPoint.missed.add(param.id)//某一时刻缺失
                            }
                            passed
                        }
                        else {
                            true
                        }

                        //子规则的校验
                        var result: Boolean? = null
                        val paramValue = actualTrackPoint.getParsedArg(param.id)
                        if (null != paramValue) {
                            for (condition in param.rules) {
                                val res = condition.verify(trackPoint, actualTrackPoint)
                                // The first rule's result is taken as it is, and each later one is
                                // merged by the connective. Example: rules giving true, then false
                                // produce true with "or" and false with "and". A param with no
                                // rules leaves result null, which counts as a pass below.
                                result = if (null == result) {
                                    res
                                }
                                else {
                                    isOrCondition(param.connective, result, res)
                                }
                            }

                            //过滤出正确的,错误的字段集合
                            val correctFields = actualTrackPoint.correct
                            val incorrectFields = actualTrackPoint.incorrect
                            // Null or true passes, but the field is marked correct only if no
                            // earlier step marked it excess, missed or incorrect, so a recorded
                            // failure is not overwritten.
                            if (result != false) {
                                result = true
                                if (!actualTrackPoint.excess.contains(param.id)//校验过程中有可能发现它为多余的(excess)
                                    && !actualTrackPoint.missed.contains(param.id)//在父校验中,有可能已经发现遗漏值(缺失值)
                                    && !actualTrackPoint.incorrect.contains(param.id)) {
                                    correctFields.add(param.id)
                                }
                            }
                            else {
                                correctFields.remove(param.id)
                                incorrectFields.add(param.id)
                            }
                        }
                        else {//默认校验成功
                            // An absent value passes the value rules, so only the child rule can
                            // fail a missing param.
                            result = true
                        }
                        val finish = verified && result == true
                        // The AND makes failure sticky across events: once one event fails this
                        // param, stateSet stays inactive.
                        param.stateSet.isActive = param.stateSet.isActive && finish//只有子父节点都成功,才算成功
                        if (finish) {//同步打点状态
                            // The verifier moves to "correct" only from "init", while any failure
                            // sets "incorrect", which is never reset here. After one failure the
                            // verifier stays incorrect even if later events pass.
                            if ("init" == trackPoint.status.getText()) {//第一次成功
                                trackPoint.status.text.set("correct")
                                actualTrackPoint.status.text.set("correct")
                            }
                        }
                        else {
                            trackPoint.status.text.set("incorrect")
                            actualTrackPoint.status.text.set("incorrect")
                        }
                        val actualValue = trackPointParsedArgs[param.id]
                        if (finish) {
                            AppLog.logDebug("TRACK_VERIFY", "TRACK_VERIFY:【${trackPoint.name}】中字段【${param.id}】校验成功，实际值为【$actualValue】")
                        }
                        else {
                            AppLog.errorText("TRACK_VERIFY", "TRACK_VERIFY:【${trackPoint.name}】中字段【${param.id}】校验失败，实际值为【$actualValue】")
                        }
                    }
                    // Reported once per recorded event, after all of its params have been checked.
                    TrackVerifyDispatcher.instance.onActualTrackPointVerified(actualTrackPoint)
                }

                // Lifts the event's repeat flag to its collection, whether it was set just now or
                // earlier.
                if (repeatedActualTrackPoint.isActive()) {
                    it.repeatedActualTrackPoint.setActive(true)
                }
            }
        }
    }

    // 按连接词合并前后两个条件的校验结果,未知连接词保留之前的结果
    private fun isOrCondition(
        connective: String?,
        previous: Boolean,
        res: Boolean
    ): Boolean {
        var result = previous
        if ("or".equals(connective)) {
            result = previous || res
        }
        else if ("and".equals(connective)) {
            result = previous && res
        }
        return result
    }
    /**
     * Finishing happens once: the finish timestamp guard works like the one in onStart.
     */
    final override fun onFinish(timestamp: Long) {
        if (taskFinishTimestamp.counter.get() != -1L) return
        if (status.getText() != "finish") {
            trackPointCollections.forEach {
                val repeatedActualTrackPoint : ActiveFlag = it.repeatedActualTrackPoint
                val allActualTrackPointRelative : ActiveFlag = it.allActualTrackPointRelative
                val allEventMatch: ActiveFlag = it.allEventMatch

                val pagePoints: ArrayBackedList<TrackVerifier> = it.pagePoints
                for (pagePoint in pagePoints) {
                    // Each verifier's result is on the left of || or &&, so it is always read or
                    // evaluated, even after the collection flag is settled. Example: one verifier
                    // whose verifyRelative returns false turns the collection's relative flag
                    // false for good.
                    repeatedActualTrackPoint.setActive(pagePoint.hasRepeatedActualTrackPoint.isActive() || repeatedActualTrackPoint.isActive())
                    allActualTrackPointRelative.setActive(pagePoint.verifyRelative() && allActualTrackPointRelative.isActive())
                    allEventMatch.setActive(pagePoint.checkAllEventMatch() && allEventMatch.isActive())
                }
                val clickPoints : ArrayBackedList<TrackVerifier>  = it.clickPoints
                for (clickPoint in clickPoints) {
                    repeatedActualTrackPoint.setActive(clickPoint.hasRepeatedActualTrackPoint.isActive() || repeatedActualTrackPoint.isActive())
                    allActualTrackPointRelative.setActive(clickPoint.verifyRelative() && allActualTrackPointRelative.isActive())
                    allEventMatch.setActive(clickPoint.checkAllEventMatch() && allEventMatch.isActive())
                }
                val exposePoints : ArrayBackedList<TrackVerifier> = it.exposePoints
                for (exposePoint in exposePoints) {
                    repeatedActualTrackPoint.setActive(exposePoint.hasRepeatedActualTrackPoint.isActive() || repeatedActualTrackPoint.isActive())
                    allActualTrackPointRelative.setActive(exposePoint.verifyRelative() && allActualTrackPointRelative.isActive())
                    allEventMatch.setActive(exposePoint.checkAllEventMatch() && allEventMatch.isActive())
                }
                val customPoints : ArrayBackedList<TrackVerifier> = it.customPoints
                for (customPoint in customPoints) {
                    repeatedActualTrackPoint.setActive(customPoint.hasRepeatedActualTrackPoint.isActive() || repeatedActualTrackPoint.isActive())
                    allActualTrackPointRelative.setActive(customPoint.verifyRelative() && allActualTrackPointRelative.isActive())
                    allEventMatch.setActive(customPoint.checkAllEventMatch() && allEventMatch.isActive())
                }

                //依赖子集合
                this.hasRepeatedActualTrackPoint.setActive(repeatedActualTrackPoint.isActive() || this.hasRepeatedActualTrackPoint.isActive())
                this.hasAllActualTrackPointRelative.setActive(allActualTrackPointRelative.isActive() && this.hasAllActualTrackPointRelative.isActive())
                this.hasAllEventMatch.setActive(allEventMatch.isActive() && this.hasAllEventMatch.isActive())
            }
            // Status and finish timestamp are set only after aggregation, so the dispatcher sees
            // the final flags.
            status.text.set("finish")
            taskFinishTimestamp.counter.set(timestamp)
            TrackVerifyDispatcher.instance.onTaskStatusChanged(this)
        }
    }
    /**
     * Not tied to "finish"; the check only stops a second notification when the status is already
     * "uploaded".
     */
    final override fun onUploaded() {
        if (status.getText() != "uploaded") {
            status.setText("uploaded")
            TrackVerifyDispatcher.instance.onTaskStatusChanged(this)
        }
    }
}
