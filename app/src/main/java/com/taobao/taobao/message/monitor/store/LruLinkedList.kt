package com.taobao.taobao.message.monitor.store

import java.util.LinkedList

/**
 * A LinkedList capped at lruSize, evicting from the head so the oldest entries go first.
 */
internal class LruLinkedList<E>(private val lruSize: Int) : LinkedList<E>() {
    override fun add(element: E): Boolean {
        checkLru(1)
        return super.add(element)
    }

    override fun addAll(elements: Collection<E>): Boolean {
        checkLru(elements.size)
        return super.addAll(elements.toList().takeLast(lruSize))
    }

    // Drops the oldest entries so the list stays within lruSize after adding newSize items
    private fun checkLru(newSize: Int) {
        // Only add and addAll evict; other inserts such as add(index, e) or addFirst bypass the
        // limit. Example: lruSize 200, size 199, adding 3 gives over 2, so the two head entries go
        // first.
        val cur = size
        val over = cur + newSize - lruSize
        if (over > 0) {
            for (i in 0 until minOf(over, cur)) {
                removeAt(0)
            }
        }
    }
}
