/*
 * Sealed wrapper holding either main or page search data, so an exhaustive when needs just these
 * two cases.
 */
package com.alibaba.wireless.newsearch.result.osscache

import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse
import com.alibaba.wireless.newsearch.result.repository.dto.PageDataResponse

sealed class SearchResponse {
    data class Main(val response: MainDataResponse) : SearchResponse()
    data class Page(val response: PageDataResponse) : SearchResponse()
}
