/*
 * Loads the first and following pages of the detail feed with Mtop POST requests and reports each
 * outcome to an IPageDataCallback. Each successful response goes through updateNextRecParam, which
 * stores the response's page info and next-query parameters on the repository. getNextPageData
 * reads that stored state to decide whether to request at all and to build its request. retryCount
 * is shared by every next-page callback, so failures count across consecutive requests until one
 * succeeds. Useful paging therefore needs a successful first page before the next-page calls.
 */
package app.newdetail.paging

import android.text.TextUtils
import app.locale.GlobalLocaleConfig
import app.monitor7.NdTimingTracker
import app.monitor7.PageMonitor
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.flipper.repository.IPagingDataRepository
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.newdetail.model.NewDetailDataRequest
import com.alibaba.wireless.newdetailv2.BaseNDActivity
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ToastUtils
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import logging.AppLog
import logging.GlobalFlags
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

class DataRepository2(
        private val activity: BaseNDActivity
) : IPagingDataRepository {

    /**
     * Counts consecutive next-page failures. Only a next-page success resets it, so an earlier
     * successful first page does not clear it.
     */
    private var retryCount = 0

    /**
     * Holds the "page" object of the last parsed result, or a marker holding isFromCache when the
     * response had no data. A null value means no page info is known yet.
     */
    private var pageInfo : JSONObject? = null

    /**
     * Holds the server's cursor for the next request. buildRequestParams writes into this same
     * object, so the fields it adds stay on it between calls.
     */
    private var nextQueryParam: JSONObject? = null

    override fun setup(options: Map<String, Any>) {
    }

    /**
     * Without a url the call fails at once with INVALID_PARAMS and no request is sent. The timing
     * and monitor start marks are recorded right after startRequest.
     */
    override fun getFirstPageData(params: Map<String, String>, callback: IPagingDataRepository.IPageDataCallback) {
        val url = params["url"]
        if (!TextUtils.isEmpty(url)) {
            val ndRequest = NewDetailDataRequest()
            ndRequest.params = buildRequestParams(url!!, true)
            val mtopBusiness : com.taobao.tao.remotebusiness.MtopBusiness = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), ndRequest)
            mtopBusiness.reqMethod(MethodEnum.POST)
            mtopBusiness.registerListener(object : IRemoteBaseListener {

                override fun onError(errorCode: Int, mtopResponse: MtopResponse?, o: Any?) {
                    if (GlobalFlags.isDebuggable()) {
                        ToastUtils.showToastSafe(0, "服务请求失败: $errorCode $mtopResponse", false)
                    }
                    callback.onGetPageDataFailed(errorCode.toString(), mtopResponse?.retMsg ?: "")
                }

                override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
                    if (baseOutDo is POJOResponse) {
                        NdTimingTracker.markFirstPageDataReqEnd()
                        PageMonitor.trackMainInterfaceFetchEnd(mtopResponse, baseOutDo.data)
                        updateNextRecParam(this@DataRepository2, baseOutDo)
                        callback.onGetPageDataSuccess(baseOutDo)
                    }
                }

                override fun onSystemError(errorCode: Int, mtopResponse: MtopResponse?, o: Any?) {
                    if (GlobalFlags.isDebuggable()) {
                        ToastUtils.showToastSafe(0, "系统出错: $errorCode $mtopResponse", false)
                    }
                    callback.onGetPageDataFailed(errorCode.toString(), mtopResponse?.retMsg ?: "")
                }
            })
            mtopBusiness.startRequest(POJOResponse::class.java)
            NdTimingTracker.markFirstPageDataReqStart()
            PageMonitor.trackMainInterfaceFetchStart()
        } else {
            callback.onGetPageDataFailed("INVALID_PARAMS", "params.url can't be empty.")
        }
    }

    override fun getNextPageData(params: Map<String, String>, callback: IPagingDataRepository.IPageDataCallback) {
        // A page reported as having no more data stops paging before any request is built.
        if(pageInfo?.getString("hasMore") == "false") {
            callback.onGetPageDataFailed("NO_MORE_DATA", "No more data")
            return;
        }
        // When pageInfo carries the isFromCache marker, the call returns without sending a request
        // and without invoking the callback.
        if (pageInfo == null || !pageInfo!!.containsKey("isFromCache")) {
            // The page number is the last reported pageNo plus one, e.g. pageNo 2 gives 3, or 1
            // when no page info exists. It is only used for timing labels and is not sent in the
            // request.
            var pageNo = 1
            if(pageInfo != null) {
                pageNo += pageInfo?.getInteger("pageNo") ?: 0
            }
            val url = params["url"]
            if (!TextUtils.isEmpty(url)) {
                val ndRequest = NewDetailDataRequest()
                ndRequest.params = buildRequestParams(url!!, false)
                val mtopBusiness : com.taobao.tao.remotebusiness.MtopBusiness = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), ndRequest)
                mtopBusiness.reqMethod(MethodEnum.POST)
                mtopBusiness.registerListener(NextPageCallback(pageNo, this, callback))
                mtopBusiness.startRequest(POJOResponse::class.java)
                NdTimingTracker.markNextPageDataReqStart(pageNo.toString())
                PageMonitor.trackNextPageInterfaceFetchStart()
            } else {
                callback.onGetPageDataFailed("EMPTY_DATA", "params.url can't be empty.")
            }
        }
    }

    private fun buildRequestParams(url: String, firstPage : Boolean): JSONObject {

        // The first page always starts from a fresh object so an old cursor is ignored. Later
        // pages build on the server-given cursor when one exists.
        val params = if (firstPage) JSONObject() else (if (nextQueryParam == null) JSONObject() else nextQueryParam!!)

        params.put("url", url)

        /**
         * filterOfferIds
         * - 列表中需要过滤的offerid
         */
        if (!TextUtils.isEmpty(activity.getFilterOfferIds())) {
            params.put("filterOfferIds", activity.getFilterOfferIds())
        }

        params.put("showBelowSearch", "true")
        params.put("currencyCode", GlobalLocaleConfig.getCurrencyCode())

        return params
    }

    /**
     * Keeps pageNo so the end-of-request timing mark matches its start. It also reaches into the
     * repository to update retryCount and the paging state.
     */
    private class NextPageCallback(
            private val pageNo: Int,
            private val repository: DataRepository2,
            private val callback: IPagingDataRepository.IPageDataCallback
    ) : IRemoteBaseListener {

        /**
         * The first and second failures pass the real error code through. The third consecutive
         * failure is reported as NO_MORE_DATA, so the caller stops paging.
         */
        override fun onError(errorCode: Int, mtopResponse: MtopResponse?, o: Any?) {
            repository.retryCount++
            if (repository.retryCount >= 3) {
                callback.onGetPageDataFailed("NO_MORE_DATA", "No more data")
            } else {
                callback.onGetPageDataFailed(errorCode.toString(), mtopResponse?.retMsg ?: "")
            }
        }

        override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
            if (baseOutDo is POJOResponse) {
                NdTimingTracker.markNextPageDataReqEnd(pageNo.toString())
                PageMonitor.trackNextPageInterfaceFetchEnd(mtopResponse, baseOutDo.data)
                repository.retryCount = 0 // 接口请求成功后，重置重试次数
                updateNextRecParam(repository, baseOutDo)
                callback.onGetPageDataSuccess(baseOutDo)
            }
        }

        /**
         * Shares the retryCount threshold with onError, so system errors and business errors count
         * toward the same limit.
         */
        override fun onSystemError(errorCode: Int, mtopResponse: MtopResponse?, o: Any?) {
            repository.retryCount++
            if (repository.retryCount >= 3) {
                callback.onGetPageDataFailed("NO_MORE_DATA", "No more data")
            } else {
                callback.onGetPageDataFailed(errorCode.toString(), mtopResponse?.retMsg ?: "")
            }
        }
    }

    companion object {

        /**
         * This is a companion member so that both the anonymous first-page listener and
         * NextPageCallback can write the repository's private paging fields.
         */
        private fun updateNextRecParam(repository: DataRepository2, response: POJOResponse) {
            if (response.data != null) {
                try {
                    val data = response.data as JSONObject
                    // A missing result leaves the previous pageInfo and cursor unchanged. A
                    // missing "page" or "nextFeedsQueryParam" sets that field to null, which makes
                    // the next page number 1 and sends fresh parameters.
                    val resultObj = data.getJSONObject("result") ?: return
                    if (!resultObj.isEmpty()) {
                        repository.pageInfo = resultObj.getJSONObject("page")
                        repository.nextQueryParam = resultObj.getJSONObject("nextFeedsQueryParam") //用于下次请求的nextQueryParam
                    }
                } catch (e: JSONException) {
                    // A JSON parse failure is logged and leaves the paging state as it was. The
                    // full exception text is logged only in debuggable builds.
                    if (GlobalFlags.isDebuggable()) {
                        AppLog.errorText("NewDetailDataRepository", "updateNextRecParam: $e")
                    } else {
                        AppLog.errorText("NewDetailDataRepository", "updateNextRectPara: parse json failed")
                    }
                }

            } else {
                // A response with no data is treated as coming from cache. The marker set here
                // stops getNextPageData from issuing further requests.
                val pageInfo = JSONObject()
                pageInfo.put("isFromCache", true)
                repository.pageInfo = pageInfo
            }
        }
    }
}
