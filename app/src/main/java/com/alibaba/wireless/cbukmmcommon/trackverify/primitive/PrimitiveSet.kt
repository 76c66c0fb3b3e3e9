/*
 * A mutable set backed by a private insertion-ordered set from mutableSetOf; AbstractMutableSet
 * gets contains and removal through the forwarded iterator.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.primitive

import kotlin.collections.AbstractMutableSet

class PrimitiveSet<T>: AbstractMutableSet<T>() {
    private val mutableSet = mutableSetOf<T>()

    override val size: Int
        get() = mutableSet.size

    override fun add(element: T): Boolean {
        return mutableSet.add(element)
    }

    override fun iterator(): MutableIterator<T> = mutableSet.iterator()

    /**
     * An empty set gives an empty string; entries print in insertion order with String ones
     * quoted, so adding "x" then 2 gives ["x",2].
     */
    override fun toString(): String {
        var text = ""
        if (size > 0) {
            text += "["
        }
        forEachIndexed { index, entry ->
            val joiner = if (entry is String) { "\"" } else { "" }
            text += (if (index != 0) { "," } else { "" }) + "$joiner${entry}$joiner"
        }
        if (size > 0) {
            text += "]"
        }
        return text
    }
}
