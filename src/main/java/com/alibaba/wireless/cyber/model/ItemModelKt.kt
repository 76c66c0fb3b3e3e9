/*
 * Hands out increasing item ids and keeps a version per protocol type, a 23-bit value from a
 * protocol's string hash.
 */
@file:JvmName("ItemModelKt")

package com.alibaba.wireless.cyber.model

import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs

private val ITEM_MODEL_ID_CREATOR = AtomicLong()

/**
 * Starts at 1 after each reset.
 */
fun generateItemModelId(): Long {
    return ITEM_MODEL_ID_CREATOR.incrementAndGet()
}

fun reset() {
    ITEM_MODEL_ID_CREATOR.set(0)
}

private val protocolTypeVersionMap = mutableMapOf<Int, Int>()

fun getProtocolTypeVersionMap(): MutableMap<Int, Int> {
    return protocolTypeVersionMap
}

fun updateReBindTag(protocol: ComponentProtocol) {
    val protocolType = generateProtocolType(protocol)
    // An unseen type starts at 127, so its first call stores 126.
    val version = protocolTypeVersionMap[protocolType] ?: 127
    protocolTypeVersionMap[protocolType] = version - 1
}

fun generateProtocolType(protocol: ComponentProtocol?): Int {
    if (protocol == null) {
        return 0x7FFFFF
    }
    // Shifting a non-negative hash right by 8 keeps it within 0..0x7FFFFF.
    return (abs(protocol.toString().hashCode()) shr 8)
}

fun viewTypeToProtocolType(viewType: Int): Int {
    // Keeps the low 23 bits.
    return viewType and 0x7FFFFF
}
