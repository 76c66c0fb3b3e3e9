package com.alibaba.wireless.aisearch.model.interfaces

import androidx.lifecycle.LiveData
import com.alibaba.wireless.aisearch.model.bean.AISearchListDataResponse
import com.alibaba.wireless.newsearch.result.viewmodel.AISearchParams
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult

/**
 * @Description: 列表数据源基类，只发起翻页请求
 *
 */
interface IAISearchListRepository {

    /**
     * 获取 列表数据
     * 只请求翻页请求
     *
     * @param params
     * @return LiveData<RepositoryResult<AISearchListDataResponse>>
     */
    fun getListData(params: AISearchParams): LiveData<RepositoryResult<AISearchListDataResponse>>
}
