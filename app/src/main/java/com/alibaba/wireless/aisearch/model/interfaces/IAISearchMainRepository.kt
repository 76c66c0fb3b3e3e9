package com.alibaba.wireless.aisearch.model.interfaces

import androidx.lifecycle.LiveData
import com.alibaba.wireless.aisearch.model.bean.AISearchMainDataResponse
import com.alibaba.wireless.newsearch.result.viewmodel.AISearchParams
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult

/**
 * @Description: 获取搜索主请求数据源
 *
 */
interface IAISearchMainRepository {

    /**
     * 获取 列表数据
     * 只请求首屏请求、链接请求
     * @param params
     * @return LiveData<RepositoryResult<AISearchMainDataResponse>>?
     */
    fun getMainData(params: AISearchParams): LiveData<RepositoryResult<AISearchMainDataResponse>>?
}
