package com.alibaba.wireless.cyber.model

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.ut.event.UTEvent
import com.alibaba.wireless.ut.event.UTEventCenter
import java.util.concurrent.atomic.AtomicLong

open class ItemModel(
    var modelId: Long = generateItemModelId(),
    var data: JSONObject? = null,
    var protocol: ComponentProtocol? = null,
    var protocolType: Int = -1,
) : UTEventCenter.IUTEventObserver {
    var isAttach: Boolean = false
    var isExposed: Boolean = false
    var isIgnoreLoadMore: Boolean = false
    var isImpressionEurlExposed: Boolean = false

    var isListItemModel: Boolean = false
    var isUTEventCenterRegistered: Boolean = false

    // 高位为组件类型版本号，低位为组件类型
    val itemType: Int
        get() = protocolType or ((getProtocolTypeVersionMap()[protocolType] ?: 0x7F) shl 24)

    var indexes: Indexes = DEFAULT_INDEX

    init {
        // 组件类型总是由protocol生成
        protocolType = generateProtocolType(protocol)
    }

    fun updateModelId() {
        modelId = generateItemModelId()
    }

    fun isAvailable(): Boolean {
        return data != null && protocol != null
    }

    fun shouldExpose(): Boolean {
        // Registers once per instance, on first call, so that later exposure events can reach
        // onEvent.
        if (!isUTEventCenterRegistered) {
            UTEventCenter.getDefault().register(this)
            isUTEventCenterRegistered = true
        }
        return (data?.size ?: 0) > 0
    }

    open fun areItemModelTheSame(other: ItemModel): Boolean {
        return this == other
    }

    fun areContentsTheSame(other: ItemModel): Boolean {
        if (other.protocol != null && this.protocol != null && !(this.protocol!!.areContentsTheSame(
                other.protocol!!
            ))
        ) {
            return false
        }

        // Two null data objects compare equal here.
        return this.data?.toJSONString() == other.data?.toJSONString()
    }

    override fun onEvent(event: UTEvent<*>) {
        if (event.type == 5000) {
            val exposureCode = event.data as Int
            // Only an event carrying this instance's own hashCode marks it exposed.
            if (exposureCode == hashCode()) {
                isExposed = true
            }
        }
    }

    fun <T> transferData(clazz: Class<T>): T {
        return JSON.parseObject(data.toString(), clazz)
    }

    fun <T> transferData(data: JSONObject, clazz: Class<T>): T {
        return JSON.parseObject(data.toString(), clazz)
    }

    override fun toString(): String {
        return "ItemModel(modelId=$modelId, itemType=$protocolType, protocol=$protocol, data=${if (data == null) "null" else data.hashCode()})"
    }

}
