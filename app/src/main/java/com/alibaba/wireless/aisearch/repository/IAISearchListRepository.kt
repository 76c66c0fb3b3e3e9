/*
 * Declares how search list data is fetched for quick-search params; callers observe a nullable
 * LiveData wrapping a RepositoryResult.
 */
package com.alibaba.wireless.aisearch.repository

import androidx.lifecycle.LiveData
import com.alibaba.wireless.newsearch.result.repository.QuickSearchParams
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult
import com.alibaba.wireless.newsearch.result.repository.dto.ListDataResponse

interface IAISearchListRepository {
    fun getListData(params: QuickSearchParams): LiveData<RepositoryResult<ListDataResponse>>?
}
