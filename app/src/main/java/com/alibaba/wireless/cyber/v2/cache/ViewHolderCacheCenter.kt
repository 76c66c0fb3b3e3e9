/*
 * Pools ViewHolderCacheResource objects in lists keyed by widthKey. A get removes and returns the
 * first pooled entry, or null when the key has no list or its list is empty.
 */
package com.alibaba.wireless.cyber.v2.cache

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ViewHolderCacheCenter {

    private val viewHolderCacheMap: ConcurrentHashMap<Int, CopyOnWriteArrayList<ViewHolderCacheResource>> =
        ConcurrentHashMap()

    fun getViewHolderCache(widthKey: Int): ViewHolderCacheResource? {
        val poolList = viewHolderCacheMap[widthKey] ?: return null
        poolList.firstOrNull()?.run {
            poolList.remove(this)
            return this
        }
        return null
    }

    fun putViewHolderCache(widthKey: Int, viewHolderCacheResource: ViewHolderCacheResource) {
        // Racing first puts for a key share the one list that the map keeps.
        val poolList = viewHolderCacheMap.getOrPut(widthKey) { CopyOnWriteArrayList<ViewHolderCacheResource>() }
        // Entries are appended at the end, so the pool hands them back in insertion order.
        poolList.add(viewHolderCacheResource)
    }

}
