/*
 * Describes a search input scene and builds its tracking arguments in one mutable map. Callers add
 * extra keys with setCommonArgs, which records them so removeAddArgs can drop them later.
 * getCommonArgs writes every non-empty field into the same map and returns that map, not a copy.
 */
package com.alibaba.wireless.cbukmmcommon.search.scene

/**
 *  搜索场景定义
 */
open class SearchInputScene(
    var searchScenePageName: String? = null,
    var contentPageUrl: String? = null,
    var suggestPageUrl: String? = null,
    var imageSearchUrl: String? = null,
    // 写入 commonArgs 的 requestId
    var hotKeywordsRequestId: String? = null,
    // 专门为 PrefetchRequest 提供 URL
    var prefetchUrl: String? = null,
    // 普通的 tags 搜索参数
    var tags: String? = null,
    // filtOfferTags 搜索参数
    var filtOfferTags: String? = null,
    var filtId: String? = null,
    // category 搜索参数
    var category: String? = null,
    // 是否隐藏图搜
    var hiddenPhoto: String? = null,
) : Scene() {
    /**
     * Records every key ever passed to setCommonArgs; removeAddArgs reads this set but never
     * empties it.
     */
    private var addUTArgs = HashSet<String>()
    private var commonUTArgs = HashMap<String, String>()

    /**
     * A value set here for a key such as "tab" lasts only until the next getCommonArgs call
     * rewrites that key from its field.
     */
    fun setCommonArgs(key: String, value: String) {
        this.commonUTArgs[key] = value
        this.addUTArgs.add(key)
    }

    /**
     *  删除增加的 commonArgs
     */
    fun removeAddArgs() {
        // A removed key that getCommonArgs also fills, such as "tab", comes back on the next call
        // while its field is non-empty.
        this.addUTArgs.forEach {
            this.commonUTArgs.remove(it)
        }
    }

    /**
     *  删除指定的 commonArgs 字段
     */
    fun removeCommonArgs(key: String) {
        this.commonUTArgs.remove(key)
    }

    /**
     * Fields are copied only when non-empty, and nothing is cleared here, so a key stays after its
     * field becomes null. For example, tabCode "a" then null still gives currentTab and tabCode
     * "a". Edits to the returned map change the scene's own state.
     */
    fun getCommonArgs(): HashMap<String, String> {
        if (!this.hotKeywordsRequestId.isNullOrEmpty()) {
            this.commonUTArgs["requestId"] = this.hotKeywordsRequestId!!
        }
        if (!this.name.isNullOrEmpty()) {
            this.commonUTArgs["tab"] = this.name!!
        }
        if (!this.tabCode.isNullOrEmpty()) {
            this.commonUTArgs["currentTab"] = this.tabCode!!
        }
        if (!this.tabCode.isNullOrEmpty()) {
            this.commonUTArgs["tabCode"] = this.tabCode!!
        }
        if (!this.verticalProductFlag.isNullOrEmpty()) {
            this.commonUTArgs["verticalProductFlag"] = this.verticalProductFlag!!
        }
        if (!this.source.isNullOrEmpty()) {
            this.commonUTArgs["source"] = this.source!!
        }
        if (!this.subScene.isNullOrEmpty()) {
            this.commonUTArgs["subScene"] = this.subScene!!
        }
        if (!this.tags.isNullOrEmpty()) {
            this.commonUTArgs["tags"] = this.tags!!
        }
        if (!this.filtOfferTags.isNullOrEmpty()) {
            this.commonUTArgs["filtOfferTags"] = this.filtOfferTags!!
        }
        if (!this.filtId.isNullOrEmpty()) {
            this.commonUTArgs["filtId"] = this.filtId!!
        }
        if (!this.category.isNullOrEmpty()) {
            this.commonUTArgs["category"] = this.category!!
        }
        if (!this.passParams.isNullOrEmpty()) {
            this.commonUTArgs["passParams"] = this.passParams!!
        }
        return this.commonUTArgs
    }

}
