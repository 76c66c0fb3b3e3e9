/*
 * Declares how main search data is fetched for quick-search params; the LiveData result is
 * nullable, so callers must handle null.
 */
package com.alibaba.wireless.aisearch.repository

import androidx.lifecycle.LiveData
import com.alibaba.wireless.newsearch.result.repository.QuickSearchParams
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult
import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse

/**
 * 主搜相关接口
 */
interface IAIMainRepository {
    fun getMainData(params: QuickSearchParams): LiveData<RepositoryResult<MainDataResponse>>?
}
