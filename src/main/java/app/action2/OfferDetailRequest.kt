/*
 * Loads an offer detail page through a streaming mtop request and holds the state that
 * DetailStreamListener writes while the stream runs. startLoad, reload and onParamsUpdate each
 * rebuild the request from the page's extra params and send it. Sending first cancels the stream
 * still held in streamHandle. The companion builds the request parameters and adds the error
 * overlay to the activity's content view.
 */
package app.action2

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.camera2.internal.d1_2
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cbumessage.widget.chat.SwitchClickListener
import com.alibaba.wireless.detail_ng.performance.PerformanceKeys
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.net.stream.NetStreamRequestHandle
import com.alibaba.wireless.util.AppDebugFlags
import app.component.BaseComponent2
import app.detail4.DetailPageState
import detail.DeviceMetricsReporter
import service.ServiceLocator

class OfferDetailRequest(pageState: DetailPageState) :
    BaseComponent2(pageState), DeviceMetricsReporter {

    override fun detailContext() = DeviceMetricsReporter.Page { pageState.activity }

    /**
     * The handle of the latest stream, kept so that the next send or cancelRequest can cancel it.
     */
    var streamHandle: NetStreamRequestHandle? = null
    var mtopApi: MtopApi? = null
    /**
     * Lets showErrorView add its overlay only once; sendRequest clears it for each new stream.
     */
    var errorShown = false

    /**
     * Set to true by DetailStreamListener as each chunk type arrives. filterModelPresent excuses
     * an incomplete stream in onFinish.
     */
    var firstScreenReceived = false
    var originDataReceived = false
    var syncDataReceived = false
    var filterModelPresent = false

    override fun startLoad() {
        val params = pageState.extraParams
        // 开始加载
        mtopApi = buildRequest(params)
        sendRequest(mtopApi!!);
    }

    override fun reload() {
        val params = pageState.extraParams
        mtopApi = buildRequest(params)
        sendRequest(mtopApi!!);
    }

    override fun onParamsUpdate(params: JSONObject) {
        // 重新发送请求
        reload()
    }

    fun sendRequest(mtopApi: MtopApi) {
        // The old stream is cancelled before its handle is overwritten, because it can no longer
        // be reached after the assignment below.
        streamHandle?.cancelRequest()
        errorShown = false

        val builder = d1_2.b(mtopApi, POJOResponse::class.java, true)
        // 发送请求
        streamHandle = ServiceLocator.get(NetService::class.java).asyncStreamConnect(
            builder,
            10000,
            DetailStreamListener(this)
        )
        // Stores the send time as the request stage of the current performance session.
        PerformanceUtils.putPerformanceStageValue(PerformanceKeys.getSessionId(), "request", System.currentTimeMillis())
    }

    override fun cancelRequest() {
        streamHandle?.cancelRequest()
    }

    companion object {

        @JvmStatic
        fun buildRequest(params: Map<String, String>): MtopApi {
            val mtopApi = MtopApi()
            mtopApi.API_NAME = "mtop.1688.wosc.queryWirelessOfferDetailStream"
            mtopApi.responseClass = POJOResponse::class.java

            // offerId and urlParam are always put, even when absent; bizScene, sceneFrom and
            // paramMap are put only when non-empty.
            mtopApi.put("offerId", params["offerId"])
            mtopApi.put("useCase", "1688detail")
            if (!TextUtils.isEmpty(params["bizScene"])) {
                mtopApi.put("bizScene", params["bizScene"])
            }
            mtopApi.put("urlParam", params["urlParam"])
            if (!TextUtils.isEmpty(params["sceneFrom"])) {
                mtopApi.put("sceneFrom", params["sceneFrom"])
            }
            if (!TextUtils.isEmpty(params["paramMap"])) {
                mtopApi.put("paramMap", params["paramMap"])
            }
            // The gray flag is sent as the string "true" or "false".
            mtopApi.put("isGray", AppDebugFlags.isGray.toString())
            return mtopApi
        }

        @JvmStatic
        fun showErrorView(request: OfferDetailRequest) {
            // Returns before touching page state once an overlay has been shown.
            if (request.errorShown) {
                return
            }
            // The page is disabled even when no overlay can be drawn because there is no activity
            // or the page has finished.
            request.pageState.enabled = false
            val activity = request.pageState.activity
            if (activity == null || request.pageState.isFinished()) {
                return
            }
            request.errorShown = true
            val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
            val errorView = LayoutInflater.from(activity)
                .inflate(R.layout.od_error_view, null, false)
            errorView.setOnClickListener(SampleClickListener(0))
            contentView.addView(errorView)
            // The buttons are looked up through the activity after addView, so the search covers
            // the overlay just attached.
            val retryButton = activity.findViewById<TextView>(R.id.error_retry)
            retryButton?.setOnClickListener(RemoveViewClickListener(contentView, errorView, request))
            val backButton = activity.findViewById<ImageView>(R.id.od_error_back_btn)
            backButton.setOnClickListener(SwitchClickListener(1, request))
        }
    }
}
