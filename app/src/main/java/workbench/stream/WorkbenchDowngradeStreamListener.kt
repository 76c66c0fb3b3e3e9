/*
 * Turns streamed StreamResponse chunks into Protocol objects for an
 * IWorkbenchProtocolDataListener. A pageProtocol chunk is parsed, kept in pageJson and expanded
 * into a full page schema. Each later componentData chunk is built into a component map against
 * that page's components array, so page data has to arrive first for components to be found. Both
 * results are round-tripped through JSON to become a Protocol. Error and finish events are
 * forwarded with the received data count, and any exception while handling a chunk is reported as
 * an error with count 0.
 */
package workbench.stream

import app.workbench3.ComponentSchemaBuilder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.request.StreamResponse
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.workbench.v2.datasource.IWorkbenchProtocolDataListener

/**
 * 降级流式监听器，处理流数据的解析逻辑
 */
class WorkbenchDowngradeStreamListener(val listener: IWorkbenchProtocolDataListener) : NetStreamDataListener {
    /**
     * Set only by a pageProtocol chunk; until then componentData chunks are built against a null
     * components array.
     */
    var pageJson: JSONObject? = null
    override fun onError(event: NetStreamErrorEvent?, message: String?) {
        listener.onStreamRequestError(event?.receivedDataCounts, JSON.toJSONString(event))
    }

    override fun onFinish(event: NetStreamFinishEvent?, message: String?) {
        listener.onStreamRequestFinished(event?.receivedDataCounts)
    }

    override fun onReceiveData(event: NetStreamDataResult?) {
        try {
            // Events whose data is not a StreamResponse are ignored without any callback.
            if (event?.data is StreamResponse) {
                val data = (event.data as StreamResponse).data
                // Type and payload must both be non-empty; a chunk with a type but an empty
                // payload falls through to the failure checks below.
                if (data?.type.isNullOrEmpty().not() && data?.data.isNullOrEmpty().not()) {
                    //收到page进行默认page的协议构建
                    if (data?.type == "pageProtocol") {
                        pageJson = JSON.parseObject(data?.data)
                        val pageSchema: Map<String, Any> =
                            ComponentSchemaBuilder.buildPageSchema(pageJson, linkedMapOf<String, Any>(), true) as Map<String, Any>
                        listener.onStreamRequestSuccess(
                            JSON.parseObject(
                                JSONObject(pageSchema).toJSONString(),
                                Protocol::class.java
                            )
                        )
                        return
                    }
                    if (data?.type == "componentData" && data.name.isNullOrEmpty().not()) {
                        //收到单个组件更新，进行组件结构构建
                        val componentMap = linkedMapOf<String, JSONObject>().also {
                            it[data.name!!] = JSON.parseObject(data.data)
                        }
                        val componentDetailMap: Map<String, Any> =
                            ComponentSchemaBuilder.buildComponentMap(
                                pageJson?.getJSONArray("components"),
                                componentMap
                            ) as Map<String, Any>
                        listener.onStreamRequestSuccess(
                            JSON.parseObject(
                                JSONObject(componentDetailMap).toJSONString(),
                                Protocol::class.java
                            )
                        )
                    }
                    // Chunks of any other type, and componentData chunks without a name, are
                    // dropped here with no callback.
                    return
                }
                // A success value of exactly "false" reports failure only for a named
                // componentData chunk, passing its name; other failed chunks are dropped.
                if (data?.success?.equals("false") == true) {
                    if (data.type == "componentData" && data.name.isNullOrEmpty().not()) {
                        listener.onStreamRequestFail(data.name!!)
                    }
                    return
                }
                // Reached only when the StreamResponse carries no data object at all, since a null
                // data fails both checks above.
                if (data == null) {
                    listener.onStreamRequestFail("data is empty")
                    return
                }
                return
            }
        } catch (e: Exception) {
            // The count is 0 because an exception carries no received-data count.
            listener.onStreamRequestError(0, e?.message)
        }
    }
}
