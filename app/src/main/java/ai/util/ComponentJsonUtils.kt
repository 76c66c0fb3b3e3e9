/*
 * Reads fields out of chat component JSON, merges newer component JSON into a copy of older JSON
 * along a dotted key path, and reports stage exposure tracking. The getters return an empty string
 * rather than null when any level is missing, so callers can test with isEmpty. mergeByKeyPath
 * takes actionKeyPath and action from json2's component and edits only its own copy of originData.
 */
package ai.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.melvitro.data.DXChatData

/**
 * Component JSON 工具类
 *
 * 提供从 DXChatData 中解析 component 相关字段的工具方法。
 */
object ComponentJsonUtils {

    /**
     * 从原始 JSON 中获取 component.action
     */
    @JvmStatic
    fun getComponentAction(json: JSONObject?): String {
        // A null json or a missing component object ends here with an empty string, and the type,
        // instanceId and needKeepShow getters follow the same pattern.
        val component = json?.getJSONObject("component") ?: return ""
        return component.getString("action") ?: ""
    }

    /**
     * 从原始 JSON 中获取 component.type
     */
    @JvmStatic
    fun getComponentType(json: JSONObject?): String {
        val component = json?.getJSONObject("component") ?: return ""
        return component.getString("type") ?: ""
    }

    /**
     * 从原始 JSON 中获取 component.instanceId
     */
    @JvmStatic
    fun getComponentInstanceId(json: JSONObject?): String {
        val component = json?.getJSONObject("component") ?: return ""
        return component.getString("instanceId") ?: ""
    }

    /**
     * 判断是否为 singleCard
     *
     * 查找路径：
     * - 优先从 data.component.singleCard 获取（payload 层级）
     * - 兜底从 template.extraInfo.singleCard 获取
     *
     * @param data DXChatData 消息数据
     * @return 是否为 singleCard
     */
    @JvmStatic
    fun isSingleCard(data: DXChatData): Boolean {
        // 1. 优先从 payload 中的 component.singleCard 获取
        val payloadSingleCard = data.data?.getJSONObject("component")?.getBoolean("singleCard")
        // An explicit false in the payload wins. Only an absent key falls through to the template,
        // and a key absent from both gives false.
        if (payloadSingleCard != null) {
            return payloadSingleCard
        }
        // 2. 兜底从 template 中的 extraInfo.singleCard 获取
        return data.template?.extraInfo?.getBoolean("singleCard") ?: false
    }

    /**
     * 读取 payload.data.needKeepShow，缺省返回空字符串
     */
    @JvmStatic
    fun getNeedKeepShow(json: JSONObject?): String {
        val data = json?.getJSONObject("data") ?: return ""
        return data.getString("needKeepShow") ?: ""
    }

    /**
     * 根据 json2.component.actionKeyPath 指定的 key 链，从 json2 中取值（或 merge 子结构），合并到 originData 的副本中。
     *
     * actionKeyPath 以 "." 分隔，例如 "title"、"data.detail"。
     * component.action 必须是 merge 或 replace（忽略大小写）。
     *
     * merge 行为取决于 actionKeyPath 最终指向的是什么：
     * - 非数组对象：将 json2 中同层的子元素 putAll 进目标对象
     * - 数组：将 json2 中数组成员追加到目标数组末尾
     * - 其它：覆盖 key 的值
     * replace 行为：直接覆盖 key 的值
     *
     * @param originData 原始（历史）JSON，不会被修改
     * @param json2 最新 JSON
     * @return 合并后的副本；路径缺失时返回未改动的副本
     */
    @JvmStatic
    fun mergeByKeyPath(originData: JSONObject, json2: JSONObject): JSONObject {
        // Serializing and reparsing builds a separate tree, so the putAll, addAll and put calls
        // below change nothing inside originData.
        val result = JSON.parseObject(originData.toJSONString())
        val component = json2.getJSONObject("component") ?: return result

        val actionKeyPath = component.getString("actionKeyPath")
        val keys = actionKeyPath?.split(".") ?: return result
        if (keys.isEmpty()) return result

        val action = getComponentAction(json2)
        // A missing action returns the untouched copy, while any action other than merge or
        // replace throws.
        if (action.isEmpty()) return result

        when (action.lowercase()) {
            "merge" -> {
                var cur: Any? = result
                var src: Any? = json2
                // Walks both trees in step, and once either side meets a non-object its cursor
                // stays null. With path data.detail, result {data:{detail:{a:1}}} and json2
                // {data:{detail:{b:2}}} ends as {a:1,b:2}.
                for (key in keys) {
                    cur = if (cur is JSONObject) cur[key] else null
                    src = if (src is JSONObject) src[key] else null
                }
                val curObj = cur
                val srcObj = src
                when {
                    curObj is JSONObject && srcObj is JSONObject -> {
                        curObj.putAll(srcObj)
                    }
                    // Arrays are appended without removing duplicates, so [1,2] merged with [2]
                    // gives [1,2,2].
                    curObj is JSONArray && srcObj is JSONArray -> {
                        curObj.addAll(srcObj)
                    }
                    else -> {
                        // Scalars, mismatched types or a leaf missing from result end here. The
                        // json2 value overwrites or creates the leaf under its parent, so title
                        // "a" becomes "b". A missing parent object on either side, or an absent
                        // json2 value, returns the copy unchanged.
                        val parentKeys = keys.dropLast(1)
                        val targetKey = keys.last()
                        var parentResult: JSONObject? = result
                        var parentSrc: JSONObject? = json2
                        for (pk in parentKeys) {
                            parentResult = parentResult?.getJSONObject(pk) ?: return result
                            parentSrc = parentSrc?.getJSONObject(pk) ?: return result
                        }
                        val srcValue = parentSrc?.get(targetKey) ?: return result
                        parentResult?.put(targetKey, srcValue)
                    }
                }
            }
            "replace" -> {
                // Replace walks the parents the same way and overwrites the leaf whole, even when
                // both sides hold objects or arrays.
                val parentKeys = keys.dropLast(1)
                val targetKey = keys.last()
                var parentResult: JSONObject? = result
                var parentSrc: JSONObject? = json2
                for (pk in parentKeys) {
                    parentResult = parentResult?.getJSONObject(pk) ?: return result
                    parentSrc = parentSrc?.getJSONObject(pk) ?: return result
                }
                val srcValue = parentSrc?.get(targetKey) ?: return result
                parentResult?.put(targetKey, srcValue)
            }
            else -> throw IllegalArgumentException("method 必须是 merge 或 replace")
        }

        return result
    }

    /**
     * 埋点：stageExpose 曝光上报（只负责上报，不更新 UI）。
     */
    @JvmStatic
    fun trackStageExpose(json: JSONObject?) {
        // Without agentStreamStageDataModel nothing is reported. Otherwise its arg1 becomes the
        // event name, and the whole object, converted to a string map, is sent as the arguments.
        val arg1 = json?.getJSONObject("agentStreamStageDataModel") ?: return
        val argArg1 = arg1.getString("arg1")
        val argArgs = JSON.parseObject(arg1.toJSONString(), object : TypeReference<Map<String, String>>() {})
        DataTrack.getInstance().viewExpose("", argArg1, 0, argArgs)
    }
}
