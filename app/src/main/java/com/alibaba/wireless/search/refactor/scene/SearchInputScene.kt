/*
 * Holds search-input page URLs and a concurrent map of common arguments shared by callers.
 * setCommonArgs stores a pair and remembers the key, so removeAddArgs can later drop only keys
 * added that way, while removeCommonArgs drops any single key. getCommonArgs first writes every
 * non-empty scene field into the same map and returns the live map, so those entries stay in it
 * afterwards.
 */
package com.alibaba.wireless.search.refactor.scene

import android.text.TextUtils

import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

open class SearchInputScene (
    var searchScenePageName: String? = null,
    var contentPageUrl: String? = null,
    var suggestPageUrl: String? = null,
    var imageSearchUrl: String? = null,
    var hotKeywordsRequestId: String? = null,
    ): Scene() {
    // keys added through setCommonArgs, so removeAddArgs can drop them again
    private val addUTArgs = HashSet<String>()
    private val commonUTArgs = ConcurrentHashMap<String, String>()

    fun setCommonArgs(key: String, value: String) {
        commonUTArgs.put(key, value)
        addUTArgs.add(key)
    }

    /**
     * addUTArgs is not cleared here, so later calls remove the same keys again.
     */
    fun removeAddArgs() {
        for(key in addUTArgs) {
            commonUTArgs.remove(key)
        }
    }

    fun removeCommonArgs(key: String) {
        commonUTArgs.remove(key)
    }

    fun getCommonArgs(): ConcurrentHashMap<String, String> {
        if(!TextUtils.isEmpty(hotKeywordsRequestId)) commonUTArgs.put("requestId", hotKeywordsRequestId!!)
        if(!TextUtils.isEmpty(name)) commonUTArgs.put("tab", name!!)
        if(!TextUtils.isEmpty(tabCode)) commonUTArgs.put("currentTab", tabCode!!)
        // tabCode is written under two keys, currentTab and tabCode.
        if(!TextUtils.isEmpty(tabCode)) commonUTArgs.put("tabCode", tabCode!!)
        if(!TextUtils.isEmpty(verticalProductFlag)) commonUTArgs.put("verticalProductFlag", verticalProductFlag!!)
        if(!TextUtils.isEmpty(source)) commonUTArgs.put("source", source!!)
        if(!TextUtils.isEmpty(subScene)) commonUTArgs.put("subScene", subScene!!)
        return commonUTArgs
    }
}
