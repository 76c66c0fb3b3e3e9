/*
 * Builds an Indexes from two index values plus a type that generateProtocolType derives from the
 * protocol.
 */
@file:JvmName("IndexesKt")

package com.alibaba.wireless.cyber.model

fun buildIndex(protocolIndex :Int, componentIndex :Int, protocol: ComponentProtocol):Indexes{
   return Indexes(protocolIndex, componentIndex, generateProtocolType(protocol))
}
