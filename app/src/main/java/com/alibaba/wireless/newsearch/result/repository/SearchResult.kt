/*
 * Closed set of search states; only EmptyError carries data, a repository ErrorResult2.
 */
package com.alibaba.wireless.newsearch.result.repository

sealed class SearchResult {
    object Idle : SearchResult()
    object Loading : SearchResult()
    data class EmptyError(val error: RepositoryResult.ErrorResult2) : SearchResult()
    object Completed : SearchResult()
}
