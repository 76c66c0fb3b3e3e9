/*
 * Carries one search request: an id, its action, and optional keywords, extra keys and replacement
 * keyword.
 */
package app.aisummary

import com.alibaba.wireless.newsearch.result.view.filter.SearchAction

internal data class AiSearchRequestCommand(
    val requestId: Long,
    val action: SearchAction,
    val keywords: String?,
    val extraKeys: List<String>?,
    val replaceKeyword: String?,
)
