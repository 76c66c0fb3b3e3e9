/*
 * Keeps verification tasks in memory, builds them from a remote page list, passes tracking events
 * to started tasks, and uploads per-point results. fetchTask turns each returned page into a
 * TrackRecord holding TrackVerifier entries with rule groups, stores the task and notifies
 * TrackVerifyDispatcher. onPage, onEventDispatch and onClick reach only tasks whose isStart() is
 * true, so a task must be started through onTaskStart before it collects events. uploadTask
 * serializes every verifier of the first task with the given id, and a successful upload calls
 * that task's onUploaded. The tasks list is shared by the network callbacks, the event methods and
 * the lookups.
 */
package app.track4

import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.CopyOnWritePrimitiveList
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule
import com.alibaba.wireless.cbukmmcommon.trackverify.task.ITrackTaskManager
import app.spm.SpmRecord
import app.track.verify.TrackPoint
import app.track.verify.TrackVerifier
import track.verify.TrackVerifyDispatcher
import track.verify2.EqualsRule
import track.verify2.RuleGroup
import network.MtopClient
import jsonutil.JsonFieldReader
import tasklog.TaskResultLogger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// The constructor argument is not used.
class VerifyTaskManager(@Suppress("UNUSED_PARAMETER") mask: Int) : ITrackTaskManager {
    /**
     * Shared by addTask, the fetchTask success callback and every lookup. Ids are not unique here,
     * and lookups by id act on the first match only.
     */
    @JvmField
    val tasks: MutableList<TrackVerifyTaskImpl> = CopyOnWritePrimitiveList()

    /**
     * The string overload does nothing, so tasks enter the list only through the object overload
     * or fetchTask.
     */
    override fun addTask(taskJson: String) = Unit

    override fun addTask(task: TrackVerifyTaskImpl) {
        // Tasks with an empty id are dropped. fetchTask adds its task directly and does not pass
        // through this check.
        if (task.id.isNotEmpty()) {
            tasks.add(task)
        }
    }

    /**
     * Returns the same list object the manager mutates, not a snapshot.
     */
    override fun getTasks(): List<TrackVerifyTaskImpl>? = tasks

    override fun fetchTask(taskId: String) {
        val params = mutableMapOf("taskId" to taskId)
        // The success callback expects body.data to be an object whose "result" field is an array
        // of page objects. Any other shape ends at the failure log below.
        MtopClient.request(
            api = "mtop.alibaba.cbu.freud.utrack.verifyPageList",
            version = "1.0",
            params = params,
            success = { _, body ->
                val jsonArray = (body?.data as? JsonObject)?.get("result") as? JsonArray
                if (jsonArray == null) {
                    // Nothing is stored when the result array is missing. A request failure logs
                    // the same way.
                    TaskResultLogger.logFetchResult(taskId, false)
                    return@request
                }
                val task = TrackVerifyTaskImpl()
                jsonArray.forEach { item ->
                    val obj = item as? JsonObject ?: return@forEach
                    val trackPointList = obj["trackPointList"] as? JsonArray
                    // A page with a missing or empty trackPointList is skipped entirely and
                    // produces no TrackRecord.
                    if (trackPointList == null || trackPointList.size <= 0) {
                        return@forEach
                    }

                    // Page-level SPM reads "spmVersion" into spmBVersion. Every absent string
                    // field becomes "" rather than null.
                    val trackRecord = TrackRecord().apply {
                        id = JsonFieldReader.readString("freudPageId", obj) ?: ""
                        desc = JsonFieldReader.readString("freudPageDesc", obj) ?: ""
                        spmConfig = SpmRecord().apply {
                            spmA = JsonFieldReader.readString("spma", obj) ?: ""
                            spmB = JsonFieldReader.readString("spmb", obj) ?: ""
                            spmBVersion = JsonFieldReader.readString("spmVersion", obj) ?: ""
                        }
                    }
                    // The record is attached before its points are parsed, so a page whose points
                    // yield no verifiers still appears as an empty record.
                    task.trackPointCollections.add(trackRecord)

                    trackPointList.forEach forEachPoint@{ pointNode ->
                        val point = pointNode as? JsonObject ?: return@forEachPoint
                        // One SpmRecord per point, shared as the component of every verifier built
                        // from that point's rules.
                        val spmRecord = SpmRecord().apply {
                            spmA = JsonFieldReader.readString("spma", point) ?: ""
                            spmAVersion = JsonFieldReader.readString("spmaVersion", point) ?: ""
                            spmB = JsonFieldReader.readString("spmb", point) ?: ""
                            spmBVersion = JsonFieldReader.readString("spmbVersion", point) ?: ""
                            spmC = JsonFieldReader.readString("spmc", point) ?: ""
                            spmCVersion = JsonFieldReader.readString("spmcVersion", point) ?: ""
                            spmD = JsonFieldReader.readString("spmd", point) ?: ""
                            spmDVersion = JsonFieldReader.readString("spmdVersion", point) ?: ""
                            arg1 = JsonFieldReader.readString("arg1", point) ?: ""
                        }

                        val multiRuleList = point["multiRuleList"] as? JsonArray
                        val verifierList = mutableListOf<TrackVerifier>()

                        // Each rule object in multiRuleList becomes its own TrackVerifier carrying
                        // the point's id and eventId. A point with three rules yields three
                        // verifiers, and a point without multiRuleList yields none.
                        multiRuleList?.forEach multiRuleForEach@{ ruleNode ->
                            val rule = ruleNode as? JsonObject ?: return@multiRuleForEach
                            val trackVerifier = TrackVerifier().apply {
                                id = JsonFieldReader.readString("trackPointId", point) ?: ""
                                name = JsonFieldReader.readString("trackPointName", point) ?: ""
                                component = spmRecord
                                eventId = JsonFieldReader.readString("eventId", point) ?: ""
                            }

                            val mappingKey = JsonFieldReader.readString("ruleMappingKey", rule)
                            // The EqualsRule is set only for a non-empty ruleMappingKey. Otherwise
                            // trackInfo keeps the verifier's default.
                            if (!mappingKey.isNullOrEmpty()) {
                                trackVerifier.trackInfo = EqualsRule().apply {
                                    id = JsonFieldReader.readString("ruleMappingKey", rule) ?: ""
                                    value = JsonFieldReader.readString("ruleMappingValue", rule) ?: ""
                                }
                            }

                            // Replaces the trackPointName assigned above with pointName, which
                            // becomes "" if that key is absent.
                            trackVerifier.name = JsonFieldReader.readString("pointName", point) ?: ""
                            // If no mapping rule was set and trackInfo is null, Kotlin's nullable
                            // toString stores the text "null" here.
                            trackVerifier.desc = trackVerifier.trackInfo.toString()

                            val fieldVerifyList = rule["fieldVerifyList"] as? JsonArray
                            if (fieldVerifyList != null) {
                                val ruleGroups = mutableListOf<RuleGroup>()
                                // Each field entry becomes one RuleGroup keyed by fieldCode.
                                // Non-object entries are skipped.
                                if (fieldVerifyList.size > 0) {
                                    fieldVerifyList.forEach fieldForEach@{ fieldNode ->
                                        val fieldObj = fieldNode as? JsonObject ?: return@fieldForEach
                                        val ruleGroup = RuleGroup().apply {
                                            id = JsonFieldReader.readString("fieldCode", fieldObj) ?: ""
                                            desc = JsonFieldReader.readString("fieldDesc", fieldObj) ?: ""
                                            type = JsonFieldReader.readString("type", fieldObj) ?: ""
                                            // Only the exact string "true" adds the "exist" child
                                            // rule. "True" or a missing field adds nothing.
                                            if (JsonFieldReader.readString("necessary", fieldObj) == "true") {
                                                assignChildRule(IRule.RuleFactory.createRule("exist", ""))
                                            }
                                        }

                                        val enhancedVerify = fieldObj["enhancedVerify"] as? JsonObject
                                        if (enhancedVerify != null) {
                                            // combineType becomes the group's connective for the
                                            // rules added from ruleList.
                                            ruleGroup.connective = JsonFieldReader.readString("combineType", enhancedVerify) ?: ""
                                            val enhancedRuleList = enhancedVerify["ruleList"] as? JsonArray
                                            if (enhancedRuleList != null && enhancedRuleList.size > 0) {
                                                enhancedRuleList.forEach enhancedForEach@{ ruleItemNode ->
                                                    val ruleItem = ruleItemNode as? JsonObject ?: return@enhancedForEach
                                                    // A verifyLogic or value that is missing or not a
                                                    // primitive becomes "", and createRule is still
                                                    // called with it. For example, "value": {"a":1} is
                                                    // passed as "".
                                                    val verifyLogic = ruleItem["verifyLogic"]
                                                        .let { if (it is JsonPrimitive) it.content else "" }
                                                    val valueText = ruleItem["value"]
                                                        .let { if (it is JsonPrimitive) it.content else "" }
                                                    ruleGroup.addRule(
                                                        IRule.RuleFactory.createRule(verifyLogic, valueText)
                                                    )
                                                }
                                            }
                                        }

                                        ruleGroups.add(ruleGroup)
                                    }
                                }

                                // Groups are attached in fieldVerifyList order. With an empty
                                // list, the verifier has no params and uploads with an empty
                                // verifyResult.
                                ruleGroups.forEach { trackVerifier.addParam(it) }
                            }
                            // The verifier is kept even if it has no field rules or mapping rule.
                            verifierList.add(trackVerifier)
                        }

                        // Verifiers are handed to the record only after all rules of this point
                        // are parsed.
                        verifierList.forEach { trackRecord.addTrackPoint(it) }
                    }
                }

                task.id = taskId
                tasks.add(task)
                TaskResultLogger.logFetchResult(taskId, true)
                TrackVerifyDispatcher.instance.onNewTaskArrived(task)
            },
            fail = { _, _ ->
                TaskResultLogger.logFetchResult(taskId, false)
            }
        )
    }

    override fun uploadTask(taskId: String) {
        val params = mutableMapOf("taskId" to taskId)
        val resultList = mutableListOf<JsonElement>()
        val result = JsonArray(resultList)
        // Only the first task with this id is serialized, in the order page, click, expose and
        // custom points per record. An unknown id still uploads an empty array.
        tasks.firstOrNull { it.id == taskId }?.trackPointCollections?.forEach { trackRecord ->
            trackRecord.pagePoints.forEach { verifier ->
                resultList.add(buildResultJson(trackRecord, verifier))
            }
            trackRecord.clickPoints.forEach { verifier ->
                resultList.add(buildResultJson(trackRecord, verifier))
            }
            trackRecord.exposePoints.forEach { verifier ->
                resultList.add(buildResultJson(trackRecord, verifier))
            }
            trackRecord.customPoints.forEach { verifier ->
                resultList.add(buildResultJson(trackRecord, verifier))
            }
        }
        // The whole result array is sent as one JSON string in the resultBody parameter.
        params["resultBody"] = result.toString()

        MtopClient.request(
            api = "mtop.alibaba.cbu.freud.utrack.uploadVerifyResult",
            version = "1.0",
            params = params,
            success = { _, _ ->
                TaskResultLogger.logUploadResult(taskId, true)
                tasks.firstOrNull { it.id == taskId }?.onUploaded()
            },
            fail = { _, _ ->
                TaskResultLogger.logUploadResult(taskId, false)
            }
        )
    }

    /**
     * Same effect as firstOrNull: the first task with a matching id, or null if none matches.
     */
    override fun getTask(taskId: String): TrackVerifyTaskImpl? {
        tasks.forEach { task ->
            if (task.id == taskId) {
                return task
            }
        }
        return null
    }

    /**
     * An unknown id is ignored without any log entry. onTaskFinish below behaves the same way.
     */
    override fun onTaskStart(timeStamp: Long, taskId: String) {
        tasks.firstOrNull { it.id == taskId }?.onStart(timeStamp)
    }

    override fun onTaskFinish(timeStamp: Long, taskId: String) {
        tasks.firstOrNull { it.id == taskId }?.onFinish(timeStamp)
    }

    override fun onPage(
        timeStamp: Long,
        spmMap: Map<String, String?>,
        pageName: String,
    ) {
        // Only started tasks receive the page. The same isStart() filter applies to
        // onEventDispatch and onClick.
        tasks.forEach { task ->
            if (task.isStart()) {
                task.onPage(timeStamp, spmMap, pageName)
            }
        }
    }

    override fun onEventDispatch(
        timeStamp: Long,
        component: String?,
        arg1: String?,
        arg3: String?,
        eventName: String?,
        argM: String?,
        args: Map<String, Any?>?,
        spmMap: Map<String, String?>,
        actualTrackPoint: TrackPoint,
    ) {
        // All event arguments are forwarded unchanged to every started task.
        tasks.forEach { task ->
            if (task.isStart()) {
                task.onEventDispatch(
                    timeStamp,
                    component,
                    arg1,
                    arg3,
                    eventName,
                    argM,
                    args,
                    spmMap,
                    actualTrackPoint,
                )
            }
        }
    }

    override fun onExpose(timeStamp: Long, spmMap: Map<String, String?>, component: String?) {
        tasks.forEach { task ->
            if (task.isStart()) {
                // Exposure events are not forwarded to the tasks.
            }
        }
    }

    override fun onClick(timeStamp: Long, spmMap: Map<String, String?>, component: String?) {
        // Unlike onExpose, click events do reach the started tasks.
        tasks.forEach { task ->
            if (task.isStart()) {
                task.onClick(timeStamp, spmMap, component)
            }
        }
    }

    /**
     * Builds an object text keyed by task id, with each task's toString as the value. With tasks
     * "a" and "b" the result is {"a":<a>,"b":<b>}, and an empty list gives "{}". Duplicate ids
     * produce duplicate keys.
     */
    override fun getTasksString(): String? {
        var result = "{"
        tasks?.forEachIndexed { index, task ->
            result = StringBuilder().append(result)
                .append(if (index == 0) "" else ",")
                .append('"')
                .append(task.id)
                .append("\":")
                .append(task)
                .toString()
        }
        return "$result}"
    }

    /**
     * Produces one object per verifier: the page id, the point id, and a verifyResult array with
     * one entry per rule group in params order.
     */
    private fun buildResultJson(trackRecord: TrackRecord, rule: TrackVerifier): JsonObject {
        val resultMap = mutableMapOf<String, JsonElement>()
        resultMap["freudPageId"] = JsonPrimitive(trackRecord.id)
        resultMap["trackPointId"] = JsonPrimitive(rule.id)

        val verifyResult = mutableListOf<JsonElement>()
        resultMap["verifyResult"] = JsonArray(verifyResult)

        rule.params.forEach { ruleGroup ->
            val resultItem = mutableMapOf<String, JsonElement>()
            resultItem["fieldCode"] = JsonPrimitive(ruleGroup.id)
            val trackInfo = rule.trackInfo
            // The mapping key and value are reported only when the verifier has an EqualsRule or
            // other trackInfo.
            if (trackInfo != null) {
                resultItem["ruleMappingKey"] = JsonPrimitive(trackInfo.id)
                resultItem["ruleMappingValue"] = JsonPrimitive(rule.trackInfo!!.value)
            }
            val trackPoints = rule.actualTrackPoints
            // realValue comes from the first actual track point only, parsed under the group's
            // fieldCode, and pass comes from the group's state set. If no track point was matched,
            // the entry has no realValue and pass is false.
            if (trackPoints.size > 0) {
                resultItem["realValue"] = JsonPrimitive(trackPoints[0].getParsedArg(ruleGroup.id))
                resultItem["pass"] = JsonPrimitive(ruleGroup.stateSet.isPassed())
            } else {
                resultItem["pass"] = JsonPrimitive(false)
            }
            verifyResult.add(JsonObject(resultItem))
        }
        return JsonObject(resultMap)
    }
}
