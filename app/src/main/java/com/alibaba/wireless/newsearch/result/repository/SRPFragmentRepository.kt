/*
 * Sends search requests over MTOP and exposes their outcome through two live data fields, one for
 * pages and one for list chunks. Each get call builds a fresh request, registers a listener that
 * is given this repository plus the keywords and tab code, starts the request and returns the
 * matching field at once without waiting. A separate path reads a page from the OSS cache into
 * live data supplied by the caller.
 */
package com.alibaba.wireless.newsearch.result.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.wireless.newsearch.result.osscache.HttpCacheClient
import com.alibaba.wireless.newsearch.result.osscache.OSSCacheManager
import com.alibaba.wireless.newsearch.result.osscache.OssCacheResult
import com.alibaba.wireless.newsearch.result.repository.dto.ListDataResponse
import com.alibaba.wireless.newsearch.result.repository.dto.PageDataResponse
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.MtopBusiness
import mtopsdk.mtop.intf.Mtop

class SRPFragmentRepository : ISearchRepository {

    /**
     * Every getPageData call returns this same instance, so observers keep seeing results from
     * successive requests on one object.
     */
    @JvmField
    val pageLiveData = MutableLiveData<RepositoryResult<PageDataResponse>>()
    @JvmField
    val listLiveData = MutableLiveData<RepositoryResult<ListDataResponse>>()
    /**
     * Built only on the first OSS cache read; the two network paths never touch it.
     */
    private val ossCacheManager: OSSCacheManager by lazy { OSSCacheManager(HttpCacheClient.create()) }

    override fun getListData(params: QuickSearchParams): LiveData<RepositoryResult<ListDataResponse>>? {
        val request = SRPRequest().apply { this.params = params }
        MtopBusiness.build(
                Mtop.instance("INNER", AppUtil.getApplication()), request
        ).registerListener(
                LoadMoreListener(this, linkedMapOf("keywords" to request.params?.keywords, "tabCode" to request.params?.tabCode))
        ).startRequest(ListDataResponse::class.java)
        return listLiveData
    }

    override fun getPageData(params: QuickSearchParams): LiveData<RepositoryResult<PageDataResponse>>? {
        val request = SRPRequest().apply { this.params = params }
        val mtopBusiness = MtopBusiness.build(
                Mtop.instance("INNER", AppUtil.getApplication()), request
        ).registerListener(
                PageRequestListener(this, linkedMapOf("keywords" to request.params?.keywords, "tabCode" to request.params?.tabCode), request)
        )
        mtopBusiness.startRequest(PageDataResponse::class.java)
        return pageLiveData
    }

    // Loads the page from the OSS cache and posts the outcome to the given live data.
    fun handleOSSCachePage(keywords: String?, tabCode: String?, pageType: String?, responseLiveData: MutableLiveData<RepositoryResult<PageDataResponse>>) {
        // Only SuccessResult and ErrorResult2 lead to a post; any other result type leaves the
        // live data unchanged. A success whose data is not a PageResult is posted as a data_error
        // result instead.
        ossCacheManager.triggerOSSCache(keywords, tabCode, pageType, OssCacheResult.PageResult::class) { result ->
            if (result is RepositoryResult.SuccessResult) {
                val data = result.data
                if (data is OssCacheResult.PageResult) {
                    responseLiveData.postValue(RepositoryResult.SuccessResult(data.response))
                } else {
                    responseLiveData.postValue(RepositoryResult.ErrorResult2("data_error", "", false))
                }
            } else if (result is RepositoryResult.ErrorResult2) {
                responseLiveData.postValue(result)
            }
        }
    }

    fun hasComponents(pageData: PageDataResponse?): Boolean {
        // True only for a non-null, non-empty components collection; a null anywhere in the chain
        // counts as having no components.
        return !pageData?.data?.innerMap?.components.isNullOrEmpty()
    }

    fun hasItems(list: ListDataResponse?): Boolean {
        // Unlike hasComponents, an empty items value still counts as present; only null anywhere
        // in the chain returns false.
        return list?.data?.innerMap?.items != null
    }

}
