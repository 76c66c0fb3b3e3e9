/*
 * MainPageProtocol holds one main-page response: trace id, the usable components, AB buckets,
 * monitor fields and the paging query with its hasMore flag. Factory.parse builds it from a
 * fastjson object, and the companion's shared empty instance stands for a local protocol with no
 * data. Callers read items and paging through getters, and toMap flattens the fields into strings.
 */
package app.mainpage

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import report.ErrorReporter

/**
 * Parsed protocols are built only by Factory.parse with isLocalProtocol false; the shared empty
 * instance is the one local protocol made at construction.
 */
data class MainPageProtocol(
    val traceId: String? = null,
    private val items: List<Component>? = null,
    val abBuckets: JSONObject? = null,
    val monitorFieldsMap: JSONObject? = null,
    private val nextFeedsQueryParam: JSONObject? = null,
    val hasMore: Boolean = false,
    var isLocalProtocol: Boolean = false,
    val sessionId: String? = null,
) {
    companion object {
        @JvmField
        val factory: Factory = Factory()


        @JvmField
        val empty: MainPageProtocol = MainPageProtocol(isLocalProtocol = true)
    }

    class Factory {


        /**
         * Returns the same shared instance on every call, not a new object.
         */
        fun empty(): MainPageProtocol = MainPageProtocol.empty

        fun parse(jsonObject: JSONObject): MainPageProtocol {
            val items = buildList {
                // When "items" is absent the array is null, so items ends as an empty list rather
                // than null for every parsed protocol.
                val array = jsonObject.getJSONArray("items")
                if (!array.isNullOrEmpty()) {
                    // Only the index is used; each element is re-read with getJSONObject so it can
                    // be converted to a Component.
                    array.forEachIndexed { index, _ ->
                        val component = array.getJSONObject(index).toJavaObject(Component::class.java)
                        // Components failing isAvailable are dropped and reported under code 50005
                        // with the traceId, so items can be shorter than the array.
                        if (component.isAvailable()) {
                            add(component)
                        } else {
                            ErrorReporter.report(
                                errorCode = 50005,
                                errorMessage = "invalid Component",
                                fields = mapOf(
                                    "traceId" to jsonObject.getString("traceId"),
                                    "component" to component.toString()
                                )
                            )
                        }
                    }
                }
            }
            return MainPageProtocol(
                traceId = jsonObject.getString("traceId"),
                items = items,
                abBuckets = jsonObject.getJSONObject("abBuckets"),
                monitorFieldsMap = jsonObject.getJSONObject("monitorFieldsMap"),
                nextFeedsQueryParam = jsonObject.getJSONObject("nextFeedsQueryParam"),
                hasMore = jsonObject.getBooleanValue("hasMore"),
                isLocalProtocol = false,
                sessionId = jsonObject.getJSONObject("nextFeedsQueryParam")?.getString("sessionId")
            )
        }
    }

    fun getItems(): List<Component>? = items

    fun getNextFeedsQueryParam(): JSONObject? {
        return nextFeedsQueryParam
    }




    /**
     * Null strings become "", but a null items list gives itemCount "null"; for example, the empty
     * instance reports "null", while a parse that kept 3 of 5 components reports "3".
     */
    fun toMap(): Map<String, String> {
        return mapOf(
            "traceId" to (traceId ?: ""),
            "abBuckets" to (abBuckets?.toJSONString() ?: ""),
            "itemCount" to items?.size.toString(),
            "sessionId" to (sessionId ?: ""),
            "monitorFieldsMap" to (monitorFieldsMap?.toJSONString() ?: ""),
        )
    }

    /**
     * True for both a null and an empty list, so the empty instance and a parse whose components
     * were all dropped both count as empty.
     */
    val isItemsEmpty: Boolean
        get() = items.isNullOrEmpty()

    fun markAsLocal() {
        isLocalProtocol = true
    }
}
