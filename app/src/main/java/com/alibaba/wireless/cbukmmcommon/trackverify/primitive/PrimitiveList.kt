/*
 * A mutable list that forwards storage to a private MutableList; AbstractMutableList builds
 * add(element), removal and iteration on the four overridden methods.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.primitive

import kotlin.collections.AbstractMutableList

class PrimitiveList<T>: AbstractMutableList<T>() {
    private val mutableList = mutableListOf<T>()
    override val size: Int
        get() = mutableList.size

    override fun add(index: Int, element: T) {
        mutableList.add(index, element)
    }

    override fun removeAt(index: Int): T {
        return mutableList.removeAt(index)
    }

    override fun get(index: Int): T {
        return mutableList[index]
    }

    override fun set(index: Int, element: T): T {
        return mutableList.set(index, element)
    }

    /**
     * Returns an empty string, not "[]", for an empty list; String entries are wrapped in double
     * quotes and other entries print as-is, so ["a", 1] gives ["a",1].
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
