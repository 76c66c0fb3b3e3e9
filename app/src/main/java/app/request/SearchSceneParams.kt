/*
 * Gathers common tracking arguments for a search scene into one map that outlives each call.
 * getCommonArgs copies the non-empty fields into it and returns the live map, not a copy.
 * setCommonArgs adds extra keys and records them, so removeAddArgs can later drop only those
 * extras and leave the field-derived keys.
 */
package app.request

import java.util.HashMap

open class SearchSceneParams(
    var searchScenePageName: String? = null,
    var contentPageUrl: String? = null,
    var suggestPageUrl: String? = null,
    var imageSearchUrl: String? = null,
    var hotKeywordsRequestId: String? = null,
    var prefetchUrl: String? = null,
    var tags: String? = null,
    var filtOfferTags: String? = null,
    var filtId: String? = null,
    var category: String? = null,
    var hiddenPhoto: String? = null,
) : BaseSceneParams() {

    /**
     * Keys added through setCommonArgs; entries are never removed from this set.
     */
    private val addUTArgs = hashSetOf<String>()
    private val commonUTArgs = hashMapOf<String, String>()

    /**
     * Callers that keep the returned map see later writes. A key set earlier through setCommonArgs
     * is overwritten here if it matches a field key such as "tab".
     */
    fun getCommonArgs(): HashMap<String, String> {
        hotKeywordsRequestId?.takeIf { it.isNotEmpty() }
            ?.let { commonUTArgs["requestId"] = it }

        name?.takeIf { it.isNotEmpty() }
            ?.let { commonUTArgs["tab"] = it }

        tabCode?.takeIf { it.isNotEmpty() }
            ?.let { commonUTArgs["currentTab"] = it }

        tabCode?.takeIf { it.isNotEmpty() }
            ?.let { commonUTArgs["tabCode"] = it }

        verticalProductFlag?.takeIf { it.isNotEmpty() }
            ?.let { commonUTArgs["verticalProductFlag"] = it }

        source?.takeIf { it.isNotEmpty() }
            ?.let { commonUTArgs["source"] = it }

        subScene?.takeIf { it.isNotEmpty() }
            ?.let { commonUTArgs["subScene"] = it }

        tags?.takeIf { it.isNotEmpty() }
            ?.let { commonUTArgs["tags"] = it }

        filtOfferTags?.takeIf { it.isNotEmpty() }
            ?.let { commonUTArgs["filtOfferTags"] = it }

        filtId?.takeIf { it.isNotEmpty() }
            ?.let { commonUTArgs["filtId"] = it }

        category?.takeIf { it.isNotEmpty() }
            ?.let { commonUTArgs["category"] = it }

        passParams?.takeIf { it.isNotEmpty() }
            ?.let { commonUTArgs["passParams"] = it }

        return commonUTArgs
    }

    //移除添加的参数
    fun removeAddArgs() {
        // For example, after setCommonArgs("x", "1"), this removes "x" but keeps "tab" and the
        // other field keys.
        addUTArgs.forEach { commonUTArgs.remove(it) }
    }

    /**
     * The key is not removed from addUTArgs, so a later removeAddArgs removes it again.
     */
    fun removeCommonArgs(key: String) {
        commonUTArgs.remove(key)
    }

    fun setCommonArgs(key: String, value: String) {
        commonUTArgs.put(key, value)
        addUTArgs.add(key)
    }
}
