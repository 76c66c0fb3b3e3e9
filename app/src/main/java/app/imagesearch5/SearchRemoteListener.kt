/*
 * Turns the Mtop callback for an image search into a HalfSimilarRequest posted to the LiveData
 * made by SearchRepository.fetchData. Success is posted only for a 200 QDataResponse with data and
 * an offer list. Every other outcome posts a Failure tagged data_error, net_error or
 * net_sys_error. Each failure path writes msg and errorCode into the shared trackParams map before
 * reporting through ImageSearchErrorReporter.
 */
package app.imagesearch5

import androidx.lifecycle.MutableLiveData
import app.imagesearch3.ImageSearchErrorReporter
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.QDataResponse
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import brivitia.monitor.BriviTiaMonitor

class SearchRemoteListener(
    private val liveData: MutableLiveData<HalfSimilarRequest<QDataResponse>>,
    private val repository: SearchRepository,
    private val trackParams: MutableMap<String, String>
) : IRemoteBaseListener {

    /**
     * Used both for the isInstance check and for the cast to the posted type.
     */
    private val responseClass = QDataResponse::class.java

    override fun onSuccess(code: Int, respond: MtopResponse?, baseOutData: BaseOutDo?, data: Any?) {
        BriviTiaMonitor.INSTANCE.trackMainRequestEnd(respond, baseOutData as? QDataResponse)
        val rtn = baseOutData?.data
        val watcher = ImageSearchErrorReporter
        // All four conditions must hold. A 200 response whose data is null still takes the 201004
        // branch below.
        if (rtn != null && respond != null && respond.responseCode == 200 && responseClass.isInstance(baseOutData)) {
            val anotherRef = if (repository.hasOfferList(baseOutData)) {
                HalfSimilarRequest.Success(responseClass.cast(baseOutData))
            } else {
                // traceId is set only on this path, and a missing tpp_trace becomes an empty
                // string.
                trackParams["traceId"] = (baseOutData as QDataResponse).data?.tpp_trace ?: ""
                trackParams["msg"] = "接口返回offerList为空"
                trackParams["errorCode"] = "201005"
                watcher.reportDataFetchFailed(trackParams, respond)
                HalfSimilarRequest.Failure("data_error")
            }
            // postValue may be called from a worker thread, and observers receive the value later
            // on the main thread.
            liveData.postValue(anotherRef)
            return
        }
        // Covers a null body, a null response, a non-200 code or a different response class.
        liveData.postValue(HalfSimilarRequest.Failure("data_error"))
        trackParams["msg"] = "Mtop返回Respond序列化失败"
        trackParams["errorCode"] = "201004"
        watcher.reportDataFetchFailed(trackParams, respond)
    }

    /**
     * A network failure is reported as 201002, and a system failure is reported as 201003 below.
     */
    override fun onError(code: Int, respond: MtopResponse?, data: Any?) {
        liveData.postValue(HalfSimilarRequest.Failure("net_error"))
        trackParams["msg"] = "Mtop网络错误"
        trackParams["errorCode"] = "201002"
        ImageSearchErrorReporter.reportDataFetchFailed(trackParams, respond)
    }

    override fun onSystemError(code: Int, respond: MtopResponse?, data: Any?) {
        liveData.postValue(HalfSimilarRequest.Failure("net_sys_error"))
        trackParams["msg"] = "Mtop系统错误"
        trackParams["errorCode"] = "201003"
        ImageSearchErrorReporter.reportDataFetchFailed(trackParams, respond)
    }

}
