/*
 * Gives each list item a model, a unique id from a shared counter, and a view type. A protocol
 * hashes to a 23-bit type, and a per-type version from protocolTypeVersionMap sits in the top byte
 * of itemType, so updateReBindTag changes the view type of every model with that protocol. On its
 * first shouldExpose call a model registers with UTEventCenter, then marks itself exposed when a
 * matching event arrives.
 */
package com.alibaba.wireless.cyber.model

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.ut.event.UTEvent
import com.alibaba.wireless.ut.event.UTEventCenter
import java.util.concurrent.atomic.AtomicLong

/**
 * Shared counter behind generateItemModelId; the first id handed out after start or reset is 1.
 */
private val ITEM_MODEL_ID_CREATOR: AtomicLong = AtomicLong(0)

/**
 * A missing entry reads as version 0x7F in both itemType and updateReBindTag.
 */
val protocolTypeVersionMap = mutableMapOf<Int, Int>()

/**
 * 生成组件类型
 */
fun generateProtocolType(protocol: ComponentProtocol?): Int {
    if (protocol == null) {
        return 0x7FFFFF
    }
    // Dropping the low 8 bits keeps the result within 0..0x7FFFFF, the same mask that
    // viewTypeToProtocolType applies.
    return Math.abs(protocol.toString().hashCode()) shr 8
}

/**
 * 更新组件类型版本号
 */
fun updateReBindTag(protocol: ComponentProtocol) {
    val protocolType = generateProtocolType(protocol)
    // Each call lowers the version by one, so the first call stores 0x7E; for protocolType 0x1234,
    // itemType moves from 0x7F001234 to 0x7E001234.
    protocolTypeVersionMap[protocolType] = (protocolTypeVersionMap[protocolType] ?: 0x7F) - 1
}

/**
 * 重新初始化全局唯一ID
 */
internal fun reset() {
    ITEM_MODEL_ID_CREATOR.set(0)
}

/**
 * 生成ItemModel的全局唯一ID
 */
fun generateItemModelId(): Long {
    return ITEM_MODEL_ID_CREATOR.incrementAndGet()
}

/**
 * 组件View类型转为唯一组件类型
 */
fun viewTypeToProtocolType(viewType: Int): Int {
    return viewType and 0x7FFFFF
}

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
        get() = protocolType or ((protocolTypeVersionMap[protocolType] ?: 0x7F) shl 24)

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
        if (!isUTEventCenterRegistered) {
            UTEventCenter.getDefault().register(this)
            isUTEventCenterRegistered = true
        }
        // Returns true only when data has at least one entry; a null or empty object yields false.
        return (data?.size ?: 0) > 0
    }

    open fun areItemModelTheSame(other: ItemModel): Boolean {
        return this == other
    }

    fun areContentsTheSame(other: ItemModel): Boolean {
        // Protocols are compared only when both sides have one; otherwise the serialized data
        // alone decides.
        if (other.protocol != null && this.protocol != null && !(this.protocol!!.areContentsTheSame(
                other.protocol!!
            ))
        ) {
            return false
        }

        return this.data?.toJSONString() == other.data?.toJSONString()
    }

    override fun onEvent(event: UTEvent<*>) {
        if (event.type == 5000) {
            val exposureCode = event.data as Int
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
