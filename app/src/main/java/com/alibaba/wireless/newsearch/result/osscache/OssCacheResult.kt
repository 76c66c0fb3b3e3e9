/*
 * Wraps either a main-data response or a page-data response in one sealed type, so callers can
 * branch on which one arrived.
 */
package com.alibaba.wireless.newsearch.result.osscache

import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse
import com.alibaba.wireless.newsearch.result.repository.dto.PageDataResponse

sealed class OssCacheResult {
    data class MainResult(val response: MainDataResponse) : OssCacheResult()

    data class PageResult(val response: PageDataResponse) : OssCacheResult()
}
