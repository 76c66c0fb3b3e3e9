/*
 * Contract for loading search results in two shapes, a whole page or a list chunk, each returned
 * as nullable observable live data wrapping a repository result.
 */
package com.alibaba.wireless.newsearch.result.repository

import androidx.lifecycle.LiveData
import com.alibaba.wireless.newsearch.result.repository.dto.ListDataResponse
import com.alibaba.wireless.newsearch.result.repository.dto.PageDataResponse

interface ISearchRepository {

    fun getListData(params: QuickSearchParams): LiveData<RepositoryResult<ListDataResponse>>?

    fun getPageData(params: QuickSearchParams): LiveData<RepositoryResult<PageDataResponse>>?

}
