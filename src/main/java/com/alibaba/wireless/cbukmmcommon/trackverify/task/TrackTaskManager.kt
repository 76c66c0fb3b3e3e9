/*
 * Keeps a list of tracking verification tasks, fills it from a remote fetch, passes tracking
 * events to the tasks and uploads their verification results. fetchTask requests a page list for a
 * task id and turns the result array into a TrackVerifyTask. That task holds TrackPointCollection
 * groups whose TrackPoints carry Params and rules; the task is stored and then announced to
 * TrackVerifyInternal. onTaskStart and onTaskFinish forward timestamps to the task with the
 * matching id, while the click, expose, page and event hooks reach only tasks whose isStart()
 * returns true. uploadTask serializes every collection's points, with a pass flag per param, and
 * calls onUploaded on the task only when the request succeeds.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.task

import com.alibaba.wireless.cbukmmcommon.network.MtopUtil
import com.alibaba.wireless.cbukmmcommon.trackverify.TrackVerifyInternal
import com.alibaba.wireless.cbukmmcommon.trackverify.point.ActualTrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveFactory
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.EqualRule
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.Param
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.Rule
import com.alibaba.wireless.cbukmmcommon.trackverify.util.Logger
import com.alibaba.wireless.cbukmmcommon.util.JsonConverterUtil
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The task list is the only state; lookups, event dispatch and uploads all read it. fetchTask and
 * addTask append to it without checking for an existing id.
 */
class TrackTaskManager(
    private var sTaskCollection: MutableList<TrackVerifyTask> = PrimitiveFactory.getList()
) : ITrackTaskManager {

    /**
     * The task arrives asynchronously through the callbacks and is stored only when the response
     * data is an object holding a result array. Each successful call appends a new task, even if
     * one with this id exists; id lookups then keep returning the earlier one.
     */
    override fun fetchTask(taskId: String) {
        val data = mutableMapOf<String, Any>(
            "taskId" to taskId
        )

        MtopUtil.request(
            "mtop.alibaba.cbu.freud.utrack.verifyPageList",
            "1.0",
            data = data,
            success = { _, response ->
                val jData = response?.data
                if (jData is JsonObject) {
                    // A payload that is not an object, or that has no result array, is logged as
                    // a failed fetch.
                    val jResult = jData["result"]
                    if (jResult is JsonArray) {
                        val task = convertToModel(jResult)
                        // convertToModel never sets an id, so it is taken from the argument; it
                        // must be set before the add, because every later lookup matches on it.
                        task.id = taskId
                        sTaskCollection.add(task)
                        Logger.getTask(taskId, true)
                        // Listeners are notified after the task is stored, so they can already
                        // find it with getTask(taskId).
                        TrackVerifyInternal.onNewTaskArrived(task)
                    } else {
                        Logger.getTask(taskId, false)
                    }
                } else {
                    Logger.getTask(taskId, false)
                }
            },
            error = { _, _ ->
                Logger.getTask(taskId, false)
            }
        )
    }

    override fun getTask(taskId: String): TrackVerifyTask? {
        // Returns the first task with this id, or null when there is none.
        return sTaskCollection.firstOrNull { it.id == taskId }
    }

    override fun getTasks(): MutableList<TrackVerifyTask>? {
        // This is the live list, not a copy, so callers that change it change the manager's state.
        return sTaskCollection
    }

    /**
     * Builds an object keyed by task id, with each task's toString() as the value; for tasks "a"
     * and "b" it gives {"a":<a>,"b":<b>}, and an empty list gives "{}".
     */
    override fun getTasksString(): String {
        var result = "{"
        getTasks()?.forEachIndexed { index, item ->
            result += "${if (index == 0) "" else ","}\"${item.id}\":$item"
        }
        result += "}"
        return result
    }

    // Tasks given as JSON are ignored.
    override fun addTask(taskJson: String) {
    }

    /**
     * A task with an empty id is dropped without notice; ids are not checked for duplicates.
     */
    override fun addTask(task: TrackVerifyTask) {
        if (task.id.isNotEmpty()) {
            sTaskCollection.add(task)
        }
    }

    /**
     * The result body is built before the request is sent, so it records verification state at
     * call time. An unknown id uploads "[]". On error the task is left as it was.
     */
    override fun uploadTask(taskId: String) {
        val data = mutableMapOf<String, Any>(
            "taskId" to taskId,
            "resultBody" to convertToResult(taskId).toString()
        )

        MtopUtil.request(
            "mtop.alibaba.cbu.freud.utrack.uploadVerifyResult",
            "1.0",
            data = data,
            success = { _, _ ->
                Logger.uploadTask(taskId, true)
                val task = sTaskCollection.firstOrNull { it.id == taskId }
                task?.onUploaded()
            },
            error = { _, _ ->
                Logger.uploadTask(taskId, false)
            }
        )
    }

    /**
     * Like onTaskFinish, this does nothing when no task has this id.
     */
    override fun onTaskStart(timestamp: Long, taskId: String) {
        sTaskCollection.firstOrNull { it.id == taskId }?.onStart(timestamp)
    }

    override fun onTaskFinish(timestamp: Long, taskId: String) {
        sTaskCollection.firstOrNull { it.id == taskId }?.onFinish(timestamp)
    }

    override fun onEventDispatch(
        timestamp: Long,
        pageName: String?,
        eventId: String?,
        arg1: String?,
        arg2: String?,
        arg3: String?,
        args: Map<String, Any>?,
        spmMap: MutableMap<String, String>,
        actualTrackPoint: ActualTrackPoint
    ) {
        // Every started task gets the same arguments, including the same actualTrackPoint object;
        // matching an event to track points is left to each task.
        getTasks()?.forEach {
            if (it.isStart()) {
                it.onEventDispatch(
                    timestamp, pageName, eventId, arg1, arg2, arg3, args, spmMap,
                    actualTrackPoint
                )
            }
        }
    }

    override fun onClick(
        timestamp: Long,
        spmMap: Map<String, String>,
        id: String?
    ) {
        // Clicks, exposures and page views are filtered the same way: tasks that are not started
        // are skipped.
        getTasks()?.forEach {
            if (it.isStart()) {
                it.onClick(timestamp, spmMap, id)
            }
        }
    }

    override fun onExpose(
        timestamp: Long,
        spmMap: Map<String, String>,
        id: String?
    ) {
        getTasks()?.forEach {
            if (it.isStart()) {
                it.onExpose(timestamp, spmMap, id)
            }
        }
    }

    override fun onPage(
        timestamp: Long,
        spmMap: Map<String, String>,
        pageName: String
    ) {
        getTasks()?.forEach {
            if (it.isStart()) {
                it.onPage(timestamp, spmMap, pageName)
            }
        }
    }

    /**
     * Each object element whose trackPointList is a non-empty array becomes one
     * TrackPointCollection; other elements are skipped. For example, three page entries, one with
     * an empty list, give two collections.
     */
    private fun convertToModel(taskArray: JsonArray): TrackVerifyTask {
        val task = TrackVerifyTask()
        taskArray.forEach {
            if (it is JsonObject) {
                val jTrackPointList = it["trackPointList"]
                if (jTrackPointList is JsonArray && jTrackPointList.size > 0) {
                    val trackPointCollection = TrackPointCollection()
                    trackPointCollection.id = JsonConverterUtil.getString(it, "freudPageId")
                    trackPointCollection.desc = JsonConverterUtil.getString(it, "freudPageDesc")
                    val component = com.alibaba.wireless.cbukmmcommon.trackverify.component.Component()
                    component.spmA = JsonConverterUtil.getString(it, "spma")
                    component.spmB = JsonConverterUtil.getString(it, "spmb")
                    // The page-level version is read from the key "spmVersion" and stored as
                    // spmBVersion.
                    component.spmBVersion = JsonConverterUtil.getString(it, "spmVersion")
                    trackPointCollection.component = component
                    // The collection is added before it is filled; it is the same object, so the
                    // points added below still end up in the task.
                    task.trackPointCollections.add(trackPointCollection)
                    jTrackPointList.forEach { trackPointJsonElement ->
                        if (trackPointJsonElement is JsonObject) {
                            trackPointCollection.addTrackPoints(convertToTrackPoints(trackPointJsonElement))
                        }
                    }
                }
            }
        }
        return task
    }

    /**
     * Returns one TrackPoint per object in multiRuleList. A point with three rule objects yields
     * three TrackPoints with the same id, and a point with no multiRuleList yields none.
     */
    private fun convertToTrackPoints(trackPointJsonElement: JsonObject): List<TrackPoint> {
        // One Component instance is shared by every TrackPoint built from this JSON object, so
        // changing one point's component changes them all.
        val defaultComponent = com.alibaba.wireless.cbukmmcommon.trackverify.component.Component()
        defaultComponent.spmA = JsonConverterUtil.getString(trackPointJsonElement, "spma")
        defaultComponent.spmAVersion = JsonConverterUtil.getString(trackPointJsonElement, "spmaVersion")
        defaultComponent.spmB = JsonConverterUtil.getString(trackPointJsonElement, "spmb")
        defaultComponent.spmBVersion = JsonConverterUtil.getString(trackPointJsonElement, "spmbVersion")
        defaultComponent.spmC = JsonConverterUtil.getString(trackPointJsonElement, "spmc")
        defaultComponent.spmCVersion = JsonConverterUtil.getString(trackPointJsonElement, "spmcVersion")
        defaultComponent.spmD = JsonConverterUtil.getString(trackPointJsonElement, "spmd")
        defaultComponent.spmDVersion = JsonConverterUtil.getString(trackPointJsonElement, "spmdVersion")
        defaultComponent.arg1 = JsonConverterUtil.getString(trackPointJsonElement, "arg1")

        val result = mutableListOf<TrackPoint>()
        val multiRuleList = trackPointJsonElement["multiRuleList"]
        if (multiRuleList is JsonArray) {
            multiRuleList.forEach { multiRuleJsonElement ->
                if (multiRuleJsonElement is JsonObject) {
                    val trackPoint = convertToTrackPoint(trackPointJsonElement, defaultComponent)
                    // An EqualRule is attached only when ruleMappingKey is non-empty; otherwise
                    // the point's rule is not set here.
                    if (JsonConverterUtil.getString(multiRuleJsonElement, "ruleMappingKey").isNotEmpty()) {
                        trackPoint.actualTrackPointRule = EqualRule()
                        trackPoint.actualTrackPointRule?.id = JsonConverterUtil.getString(multiRuleJsonElement, "ruleMappingKey")
                        trackPoint.actualTrackPointRule?.value = JsonConverterUtil.getString(multiRuleJsonElement, "ruleMappingValue")
                    }
                    // This replaces the name that convertToTrackPoint read from "trackPointName"
                    // with the value of "pointName".
                    trackPoint.name = JsonConverterUtil.getString(trackPointJsonElement, "pointName")
                    // The description is the string form of the rule, so points from one JSON
                    // object are told apart by their rule.
                    trackPoint.desc = "${trackPoint.actualTrackPointRule}"

                    val fieldListJsonElement = multiRuleJsonElement["fieldVerifyList"]
                    if (fieldListJsonElement is JsonArray) {
                        trackPoint.addParams(convertToParams(fieldListJsonElement))
                    }
                    result.add(trackPoint)
                }
            }
        }
        return result
    }

    private fun convertToTrackPoint(
        trackPointJsonElement: JsonObject,
        defaultComponent: com.alibaba.wireless.cbukmmcommon.trackverify.component.Component
    ): TrackPoint {
        val trackPoint = TrackPoint()
        trackPoint.id = JsonConverterUtil.getString(trackPointJsonElement, "trackPointId")
        trackPoint.name = JsonConverterUtil.getString(trackPointJsonElement, "trackPointName")

        trackPoint.component = defaultComponent
        trackPoint.eventId = JsonConverterUtil.getString(trackPointJsonElement, "eventId")

        return trackPoint
    }

    /**
     * Each object in the field list becomes one Param; non-object entries are skipped. An empty
     * array returns an empty list.
     */
    private fun convertToParams(fieldListJsonElement: JsonArray): List<Param> {
        val result = mutableListOf<Param>()
        if (fieldListJsonElement.size > 0) {
            fieldListJsonElement.forEach { fieldJsonElement ->
                if (fieldJsonElement is JsonObject) {
                    val param = Param()
                    param.id = JsonConverterUtil.getString(fieldJsonElement, "fieldCode")
                    param.desc = JsonConverterUtil.getString(fieldJsonElement, "fieldDesc")
                    param.type = JsonConverterUtil.getString(fieldJsonElement, "type")

                    // Only an exact match on the string "true" adds the exist rule; any other
                    // value, or a missing key, adds none.
                    if (JsonConverterUtil.getString(fieldJsonElement, "necessary") == "true") {
                        param.addExistRule(IRule.getRule("exist"))
                    }
                    val enhancedVerify = fieldJsonElement["enhancedVerify"]
                    if (enhancedVerify is JsonObject) {
                        // combineType is stored as read; the rules from ruleList are added in
                        // array order, one IRule.getRule call per object.
                        param.combineType = JsonConverterUtil.getString(enhancedVerify, "combineType")
                        val ruleListJsonElement = enhancedVerify["ruleList"]
                        if (ruleListJsonElement is JsonArray && ruleListJsonElement.size > 0) {
                            ruleListJsonElement.forEach { ruleJsonElement ->
                                if (ruleJsonElement is JsonObject) {
                                    val verifyLogic = JsonConverterUtil.getString(ruleJsonElement, "verifyLogic")
                                    val value = JsonConverterUtil.getString(ruleJsonElement, "value")
                                    param.addRule(IRule.getRule(verifyLogic, value))
                                }
                            }
                        }
                    }
                    result.add(param)
                }
            }
        }
        return result
    }

    /**
     * Entries are written collection by collection, in this order within each: page, click,
     * expose, then custom points.
     */
    private fun convertToResult(taskId: String): JsonArray {
        // JsonArray is read-only, so results are added to its backing list
        val jList = mutableListOf<JsonElement>()
        val jRoot = JsonArray(jList)
        val task = getTask(taskId)
        if (task != null) {
            task.trackPointCollections?.forEach { trackPointCollection ->
                trackPointCollection.pagePoints.forEach {
                    jList.add(convertToTrackPointResult(trackPointCollection, it))
                }
                trackPointCollection.clickPoints.forEach {
                    jList.add(convertToTrackPointResult(trackPointCollection, it))
                }
                trackPointCollection.exposePoints.forEach {
                    jList.add(convertToTrackPointResult(trackPointCollection, it))
                }
                trackPointCollection.customPoints.forEach {
                    jList.add(convertToTrackPointResult(trackPointCollection, it))
                }
            }
        }
        return jRoot
    }

    /**
     * Builds one result object per track point. verifyResult holds one entry per param and is
     * filled after being placed in the map, which works because the JsonArray wraps jParams.
     */
    private fun convertToTrackPointResult(
        trackPointCollection: TrackPointCollection,
        trackPoint: TrackPoint
    ): JsonObject {
        val jResultItem = mutableMapOf<String, JsonElement>()
        jResultItem["freudPageId"] = JsonPrimitive(trackPointCollection.id)
        jResultItem["trackPointId"] = JsonPrimitive(trackPoint.id)
        val jParams = mutableListOf<JsonElement>()
        jResultItem["verifyResult"] = JsonArray(jParams)
        trackPoint.params.forEach {
            val jParamItem = mutableMapOf<String, JsonElement>()
            jParamItem["fieldCode"] = JsonPrimitive(it.id)
            // The rule's key and value are repeated on every param entry of the point.
            if (trackPoint.actualTrackPointRule != null) {
                jParamItem["ruleMappingKey"] = JsonPrimitive(trackPoint.actualTrackPointRule!!.id)
                jParamItem["ruleMappingValue"] =
                    JsonPrimitive(trackPoint.actualTrackPointRule!!.value)
            }
            // realValue comes from the first recorded actual point only. With no recorded points
            // the entry has no realValue, and pass is false; for example, a point with two params
            // and no hits gives two entries, each with "pass": false.
            if (trackPoint.actualTrackPoints.size > 0) {
                jParamItem["realValue"] = JsonPrimitive(trackPoint.actualTrackPoints[0].getParsedArg(it.id))
                jParamItem["pass"] = JsonPrimitive(it.verifyPassed.getValue())
            } else {
                jParamItem["pass"] = JsonPrimitive(false)
            }
            val jParamItemObject = JsonObject(jParamItem)
            jParams.add(jParamItemObject)
        }
        val jResultItemJsonObject = JsonObject(jResultItem)
        return jResultItemJsonObject
    }
}
