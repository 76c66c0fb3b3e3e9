/*
 * Contract that fetches main data for search parameters as nullable live data wrapping a
 * repository result.
 */
package com.alibaba.wireless.newsearch.result.repository

import androidx.lifecycle.LiveData
import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse

interface IMainRepository {

    fun getMainData(params: QuickSearchParams): LiveData<RepositoryResult<MainDataResponse>>?

}
