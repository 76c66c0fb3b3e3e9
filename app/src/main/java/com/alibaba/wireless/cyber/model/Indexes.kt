/*
 * Holds a component's position, meaning protocol and component index, plus a tag; equality and
 * hashing use only the two indexes.
 */
package com.alibaba.wireless.cyber.model

data class Indexes(
    var protocolIndex: Int = 0, 
    var componentIndex: Int = 0, 
    var componentModelTag: Int = 0
) : Comparable<Indexes> {

    // componentModelTag is not part of equality
    override fun equals(other: Any?): Boolean {
        return other is Indexes && other.protocolIndex == protocolIndex && other.componentIndex == componentIndex
    }

    override fun hashCode(): Int {
        return protocolIndex * 31 + componentIndex
    }

    override  fun compareTo(other: com.alibaba.wireless.cyber.model.Indexes): Int {
        // Returns 1 when this comes first by protocolIndex then componentIndex, else -1; e.g.
        // (0,5) against (1,0) gives 1, so ascending sorts put later positions first.
        return if (this.protocolIndex < other.protocolIndex || (this.protocolIndex == other.protocolIndex && this.componentIndex < other.componentIndex)) 1 else -1
    }
}

fun buildIndex(protocolIndex: Int, componentIndex: Int, protocol: ComponentProtocol): Indexes{
    // The tag comes from generateProtocolType.
    val protocolType = generateProtocolType(protocol)
    return Indexes(protocolIndex, componentIndex, protocolType)
}
