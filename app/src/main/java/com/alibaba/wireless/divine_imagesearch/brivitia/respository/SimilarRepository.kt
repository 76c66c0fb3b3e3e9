/*
 * Sends an image-search request over Mtop and exposes its outcome as LiveData holding a Result.
 * The public fetchData returns the LiveData at once, and the value is posted later from the
 * listener callbacks. The private generic fetchData builds the request from the params and makes
 * it a compressed POST with useWua. It then registers a listener whose success, error and
 * system-error paths each post one Result and log any failure through QSimilarLogger.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.respository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.wireless.divine_imagesearch.brivitia.log.QSimilarLogger
import com.alibaba.wireless.divine_imagesearch.brivitia.monitor.QImageSearchSLSMonitor
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.QDataResponse
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.IMTOPDataObject
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

internal class SimilarRepository {

    private fun <T : BaseOutDo> fetchData(
        params: QImageSearchParams,
        responseLiveData: MutableLiveData<Result<T>>,
        responseType: Class<T>
    ) {
        val request = QImageRequest.buildRequest(params)
        MtopBusiness.build(
            Mtop.instance(
                "INNER",
                AppUtil.getApplication()
            ), request as IMTOPDataObject
        )
            .apply {
                this.useWua()
                // Holds the fields for the failure log. All three callbacks share it, and each
                // call to fetchData starts with a new, empty map.
                val map = mutableMapOf<String, String>()

                this.reqMethod(MethodEnum.POST)
                this.upstreamCompress(true)

                this.registerListener(object : IRemoteBaseListener {
                    override fun onSuccess(code: Int, response: MtopResponse?, data: BaseOutDo?, obj: Any?) {
                        // Monitoring runs before any check, so it records every response that
                        // reaches onSuccess, including those later turned into errors. It gets
                        // null when data is not a QDataResponse.
                        QImageSearchSLSMonitor.trackMainRequestEnd(response, data as? QDataResponse)
                        val isSuccess =
                            if (response == null) false
                            else (response.responseCode == 200)

                        val isNotNull = data?.data != null

                        // All three checks must pass before the layout check. For example, status
                        // 200 with non-null data but a null offerList posts Error("data_error")
                        // and logs 201005. A null response or null data goes to the else branch
                        // and logs 201004.
                        if (isNotNull && isSuccess && responseType.isInstance(data)) {
                            responseLiveData.postValue(
                                if (validateLayoutProtocol(data as? BaseOutDo)) {
                                    Result.Success(responseType.cast(data))
                                } else {
                                    map["traceId"] = (data as QDataResponse).data?.tpp_trace
                                        ?: ""
                                    map["msg"] = "接口返回offerList为空"
                                    map["errorCode"] = "201005"
                                    QSimilarLogger.getDataFromNetFailed(
                                        map,
                                        response
                                    )
                                    Result.Error("data_error")
                                }
                            )
                        } else {
                            responseLiveData.postValue(Result.Error("data_error"))
                            map["msg"] = "Mtop返回Respond序列化失败"
                            map["errorCode"] = "201004"
                            QSimilarLogger.getDataFromNetFailed(map, response)
                        }
                    }

                    override fun onError(code: Int, response: MtopResponse?, data: Any?) {
                        // Each failure path posts its own string ("data_error", "net_error" or
                        // "net_sys_error"), which lets observers tell the cases apart. The log
                        // uses code 201002 here and 201003 for system errors.
                        responseLiveData.postValue(Result.Error("net_error"))
                        map["msg"] = "Mtop网络错误"
                        map["errorCode"] = "201002"
                        QSimilarLogger.getDataFromNetFailed(map, response)
                    }

                    override fun onSystemError(code: Int, response: MtopResponse?, data: Any?) {
                        responseLiveData.postValue(Result.Error("net_sys_error"))
                        map["msg"] = "Mtop系统错误"
                        map["errorCode"] = "201003"
                        QSimilarLogger.getDataFromNetFailed(map, response)
                    }
                })
            }
            .startRequest(responseType)
    }

    fun fetchData(params: QImageSearchParams): LiveData<Result<QDataResponse>> {
        val data = MutableLiveData<Result<QDataResponse>>()
        fetchData(params, data, QDataResponse::class.java)
        return data
    }

    /**
     * Returns true only when the response is a QDataResponse whose data and offerList are both
     * non-null, so an empty offerList still passes.
     */
    private fun validateLayoutProtocol(response: BaseOutDo?): Boolean {
        return (response as? QDataResponse)?.data?.offerList != null
    }
}
