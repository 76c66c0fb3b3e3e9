/*
 * Keeps an ordered keyword list, deduplicated by text and capped at 20, with the oldest first.
 * mergeCached runs only once, and clear also blocks any later merge.
 */
package com.alibaba.wireless.buyerorder.search

/**
 * 搜索关键词历史：缓存的关键词在前，本地新增的在后，最多保留 capacity 条。
 *
 * 提前返回：已合并后不再重复拼接。
 */
internal class OrderSearchKeywordHistoryState {
    private val capacity: Int = 20
    private val keywords = ArrayList<Keyword>()
    private var merged = false

    /**
     * Client entries that repeat cached texts move behind them.
     */
    fun mergeCached(cached: List<Keyword>): Boolean {
        if (merged) return false
        val cachedFirst = cached.take(capacity)
        val clientTail = keywords.toList()
        keywords.clear()
        cachedFirst.forEach { add(it) }
        clientTail.forEach { add(it) }
        merged = true
        return true
    }

    /**
     * Re-adding an existing text moves it to the end; with 21 entries, the first one is dropped.
     */
    fun add(keyword: Keyword) {
        if (keyword.text.isNullOrEmpty()) return
        keywords.removeAll { it.text == keyword.text }
        keywords.add(keyword)
        if (keywords.size > capacity) {
            keywords.subList(0, keywords.size - capacity).clear()
        }
    }

    fun getKeywords(): List<Keyword> = keywords

    fun getMerged(): Boolean = merged

    fun clear() {
        keywords.clear()
        merged = true
    }
}
