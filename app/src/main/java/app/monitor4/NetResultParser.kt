package app.monitor4

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cybertron.component.list.ListResponseData
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetResult

/**
 * 从 {@link NetResult} 中提取 monitorFields 字段的工具。
 *
 * monitorFields 可能出现的位置：
 *   - data.monitorFieldsMap
 *   - data.result[*].monitorFieldsMap
 */

/**
 * 遍历 POJOResponse / ListResponseData 中的 data 树，按以下顺序尝试：
 *
 * 1. 优先查找 data.monitorFieldsMap
 * 2. 如果没找到，再从 data.result 数组中查找任意元素的 monitorFieldsMap
 * 3. 都没找到时返回 null
 */
object NetResultParser {

    fun extractMonitorFields(result: NetResult?): JSONObject? {
        if (result == null) return null
        // Only POJOResponse and ListResponseData carry a data tree; any other payload, or a null
        // tree, yields null.
        val data = when (val bag = result.data) {
            is POJOResponse -> bag.data
            is ListResponseData -> bag.data
            else -> null
        } ?: return null

        // A top-level monitorFieldsMap wins even when result elements also carry one.
        val direct = data.getJSONObject("monitorFieldsMap")
        if (direct != null) return direct

        // fallback: data 树中可能藏在 result[*].monitorFieldsMap
        val array = data.getJSONArray("result") ?: return null
        // Returns the first JSONObject element that has a monitorFieldsMap; non-object elements
        // are skipped.
        for (element in array) {
            if (element is JSONObject) {
                element.getJSONObject("monitorFieldsMap")?.let { return it }
            }
        }
        return null
    }

    /**
     * 从 netResult 的响应头拿 x-eagleeye-id。
     */
    fun getEagleEyeId(result: NetResult?): String {
        // Uses only the first header value and returns an empty string when the result, headers or
        // key are absent.
        return result?.headerFields?.get("x-eagleeye-id")?.firstOrNull().orEmpty()
    }
}
