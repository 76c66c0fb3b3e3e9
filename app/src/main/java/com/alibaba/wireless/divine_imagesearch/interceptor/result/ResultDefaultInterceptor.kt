/*
 * Turns an image-search result link into a launch of ImageSearchResultActivity. It reads the image
 * URL and an optional query region from the Uri, chooses whether the image travels as an http URL
 * or as local picture data, and fills a SearchParamModel. Before the launch it starts a
 * layout-protocol MTOP request. That request reports through FetchManager's prefetch status
 * ("loading", then "succeed" or "failed") and stores the prefetched response. startTime and
 * consume are shared between the request start and the asynchronous success callback. Each method
 * first offers itself to the InstrumentAPI hook and returns early if the hook takes the call.
 */
package com.alibaba.wireless.divine_imagesearch.interceptor.result

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cybertron.CybertronConfig
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolMtopRequest
import com.alibaba.wireless.divine_imagesearch.ImageSearchConst
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel
import com.alibaba.wireless.divine_imagesearch.interceptor.AbstractInterceptor
import com.alibaba.wireless.divine_imagesearch.interceptor.InterceptorStrategy
import com.alibaba.wireless.divine_imagesearch.monitor.ImageSearchMonitor
import com.alibaba.wireless.divine_imagesearch.result.ImageSearchResultActivity
import com.alibaba.wireless.divine_imagesearch.result.filter.FilterManager
import com.alibaba.wireless.divine_imagesearch.util.FetchManager
import com.alibaba.wireless.divine_imagesearch.util.ImageToolUtil
import com.alibaba.wireless.net.support.MtopUtil
import com.alibaba.wireless.util.AliSettings
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.IRemoteListener
import com.taobao.tao.remotebusiness.MtopBusiness

import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopRequest
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

class ResultDefaultInterceptor : AbstractInterceptor(), InterceptorStrategy {

    /**
     * Set in preRequestResult when the prefetch is issued and read in onSuccess to measure its
     * latency.
     */
    var startTime: Long = 0
    /**
     * Milliseconds from startTime to the success callback; it is sent to the Cybertron monitor as
     * a double when the response is rejected.
     */
    var consume: Long = 0

    /**
     * Returns without launching anything when the Uri string or its imageUrl parameter is empty.
     * Otherwise it builds the search parameters, starts the layout prefetch and then launches the
     * result page with the modified intent.
     */
    override fun execute(context: Context, uri: Uri, intent: Intent) {
        // When the hook supports index "1", the whole call is handed to it and the code below is
        // skipped.
        if (InstrumentAPI.support(ResultDefaultInterceptor.`$surgeonFlag`, "1")) {
            ResultDefaultInterceptor.`$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this, context, uri, intent))
            return
        }
        if (TextUtils.isEmpty(uri.toString())) {
            return
        }
        val mSearchParam = SearchParamModel()
        val imageUrl = uri.getQueryParameter("imageUrl")
        if (TextUtils.isEmpty(imageUrl)) {
            return
        }
        var xPath = uri.getQueryParameter("queryRegion")
        // The strategy is derived from the URL first. If the final strategy is still "empty", it
        // is regenerated from the URL.
        ImageHandleStrategy.setCurStrategyWithUrl(imageUrl)
        mSearchParam.TFSkey = imageUrl

        // Default picture data is used for every strategy except "base64", and its zoomScale still
        // goes into the intent as "zoomScale".
        var picData = ImageToolUtil.ZoomData()

        if ("empty" == ImageHandleStrategy.getFinalStrategy()) {
            ImageHandleStrategy.setCurStrategy(ImageHandleStrategy.generateStrategyFromUrl(imageUrl))
        }
        // For "upload" the URL is passed unchanged as httpUrl and the region keeps its raw value.
        // Any other strategy leaves picUri and httpUrl unset.
        if (ImageHandleStrategy.getFinalStrategy() == "upload") {
            mSearchParam.httpUrl = imageUrl
        } else if (ImageHandleStrategy.getFinalStrategy() == "base64") {
            // If no local picture path comes back, the original URL is used and the region is not
            // converted. Otherwise the region is converted with the picture's zoomScale.
            picData = sourceImageHandle(context, imageUrl)
            mSearchParam.picUri = if (TextUtils.isEmpty(picData.picPath)) imageUrl else picData.picPath
            if (TextUtils.isEmpty(picData.picPath)) {
                mSearchParam.picUri = imageUrl
            } else {
                mSearchParam.picUri = picData.picPath
                xPath = convertRegionToRequest(picData.zoomScale, xPath)
            }
        }
        // queryRegion is only set when a region exists, so an absent parameter leaves the model's
        // default.
        if (!TextUtils.isEmpty(xPath)) {
            mSearchParam.queryRegion = xPath
        }
        // A missing "from" extra yields 100.
        mSearchParam.from = intent.getIntExtra("from", 100)
        mSearchParam.needYolocrop = true
        // Global search constants are reset before the capture type is set to 0, so that setting
        // is not wiped.
        ImageSearchConst.reset()
        ImageSearchConst.setEnterCaptureType(0)
        // This assignment replaces any flags already on the intent. NEW_TASK lets the launch work
        // from a non-Activity context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("zoomScale", picData.zoomScale)
        intent.setClass(context, ImageSearchResultActivity::class.java)

        //预请求结果页的数据
        preRequestLayout(intent, mSearchParam)

        ImageSearchResultActivity.launch(context, mSearchParam, false, 0, intent)
    }

    /**
     * Marks the intent with isPrefetch=true so the result page knows a prefetch was started, then
     * issues the request.
     */
    private fun preRequestLayout(intent: Intent, mSearchParam: SearchParamModel) {
        if (InstrumentAPI.support(ResultDefaultInterceptor.`$surgeonFlag`, "2")) {
            ResultDefaultInterceptor.`$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf<Any>(this, intent, mSearchParam))
            return
        }
        intent.putExtra("isPrefetch", true)
        preRequestResult(mSearchParam)
    }


    /**
     * Builds the request parameters in two layers. The fixed keys go in first, then
     * FilterManager's searchParam is written over them, so a filter key such as "sceneName"
     * replaces the fixed value. The map is then cleared and refilled, so it ends up equal to the
     * merged copy.
     */
    private fun preRequestResult(mSearchParam: SearchParamModel?) {

        if (InstrumentAPI.support(ResultDefaultInterceptor.`$surgeonFlag`, "3")) {
            ResultDefaultInterceptor.`$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, mSearchParam))
            return
        }
        // A null model skips initialisation, so FilterManager's searchParam keeps whatever it held
        // before.
        if (null != mSearchParam) {
            FilterManager.getInstance().initSearchParam(mSearchParam)
        }
        val requestUrl = "https://page.example/6sh4hmvq.html?sceneName=chimera_221315"
        val layoutProtocolRequest = LayoutProtocolMtopRequest()
        // The gray flag follows the debug setting.
        layoutProtocolRequest.setIsGray(AliSettings.TAO_SDK_DEBUG)
        layoutProtocolRequest.sceneName = "chimera_221315"

        val searchParams = mutableMapOf<String,String>()
        searchParams["url"] = requestUrl
        searchParams["tabChild"] = "true"
        searchParams["enable_loadmore"] = "false" //加载更多
        searchParams["disable_refresh"] = "true" //下拉刷新
        searchParams["sceneName"] = "chimera_221315"
        searchParams["pageLayoutType"] = "staggered"
        searchParams["staggeredPadding"] = "false"
        searchParams["appName"] = "android"

        val tempMap = searchParams.toMutableMap()
        tempMap.putAll(FilterManager.getInstance().searchParam)
        searchParams.clear()
        searchParams.putAll(tempMap)
        // The merged map is sent as one JSON string in the param field.
        layoutProtocolRequest.param = JSONObject.toJSONString(searchParams)
        val request = MtopRequest()
        request.setApiName(layoutProtocolRequest.getAPI_NAME())
        request.setVersion(layoutProtocolRequest.getVERSION())
        request.setNeedEcode(false)
        // The API name, version and data come from the layoutProtocolRequest fields through
        // MtopUtil. Encoding is turned off.
        val data = MtopUtil.parseDataParams(layoutProtocolRequest)
        request.setData(MtopUtil.converMapToDataStr(data))

        val listener = object : IRemoteBaseListener {
            override fun onSystemError(i: Int, mtopResponse: MtopResponse, o: Any?) {
                if (InstrumentAPI.support(ResultDefaultInterceptor.`$surgeonFlag`, "1")) {
                    ResultDefaultInterceptor.`$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, i, mtopResponse, o))
                    return
                }
                // A system error only marks the prefetch failed and logs the failure; nothing is
                // sent to the Cybertron monitor.
                FetchManager.setPrefetchStatus("failed")
                FetchManager.getDataFromNetFailed(requestUrl, mtopResponse, "preLayoutProtocolRequest")

            }

            override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
                if (InstrumentAPI.support(ResultDefaultInterceptor.`$surgeonFlag`, "2")) {
                    ResultDefaultInterceptor.`$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, i, mtopResponse, baseOutDo, o))
                    return
                }
                // The same timestamp closes the prefetch timing and also becomes the monitor's
                // dataRequestStartTime.
                val currentTime = System.currentTimeMillis()
                consume = currentTime - startTime
                ImageSearchMonitor.dataRequestStartTime = currentTime

                // A response is accepted only if its data is present, the response exists, the
                // code is 200, the object is a LayoutProtocolResponse and validation finds
                // components. Only then is it stored in FetchManager. Every other case marks the
                // prefetch failed and also tracks the fetch as unsuccessful.
                if (baseOutDo?.data != null && null != mtopResponse && mtopResponse.responseCode == 200 && baseOutDo is LayoutProtocolResponse) {
                    val layoutProtocolResponse = baseOutDo as LayoutProtocolResponse?
                    if (validateLayoutProtocol(layoutProtocolResponse)) {
                        FetchManager.setPrefetchStatus("succeed")
                        FetchManager.getDataFromNetSucceed(requestUrl, startTime, currentTime, consume, mtopResponse, "preLayoutProtocolRequest")
                        FetchManager.setPreFetchLayoutProtocolResponse(layoutProtocolResponse)
                    } else {
                        FetchManager.setPrefetchStatus("failed")
                        FetchManager.getDataFromNetFailed(requestUrl, mtopResponse, "preLayoutProtocolRequest")
                        CybertronConfig.getCybertMonitor().trackFetchProtocol("Image_Search_Result", false, consume.toDouble())
                    }
                } else {
                    FetchManager.setPrefetchStatus("failed")
                    FetchManager.getDataFromNetFailed(requestUrl, mtopResponse, "preLayoutProtocolRequest")
                    CybertronConfig.getCybertMonitor().trackFetchProtocol("Image_Search_Result", false, consume.toDouble())
                }
            }

            // A business error is handled like a system error, with no monitor tracking.
            override fun onError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                if (InstrumentAPI.support(ResultDefaultInterceptor.`$surgeonFlag`, "3")) {
                    ResultDefaultInterceptor.`$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, i, mtopResponse, o))
                    return
                }
                FetchManager.setPrefetchStatus("failed")
                FetchManager.getDataFromNetFailed(requestUrl, mtopResponse, "preLayoutProtocolRequest")

            }
        }

        // The listener is registered as an IRemoteListener, and the response is parsed into
        // LayoutProtocolResponse.
        MtopBusiness.build(Mtop.instance(Mtop.Id.INNER, AppUtil.getApplication()), request)
                .registerListener(listener as IRemoteListener)
                .startRequest(LayoutProtocolResponse::class.java)

        // The status is set to "loading" and the timer starts right after startRequest returns.
        FetchManager.setPrefetchStatus("loading")
        startTime = System.currentTimeMillis()
    }

    /**
     * Returns true only when the response, its data and a non-empty components list all exist. For
     * example, an empty components list gives false.
     */
    private fun validateLayoutProtocol(response: LayoutProtocolResponse?): Boolean {
        if (InstrumentAPI.support(ResultDefaultInterceptor.`$surgeonFlag`, "4")) {
            return ResultDefaultInterceptor.`$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, response)) as Boolean
        }
        return response != null && response.data != null && response.data!!.components != null && response.data!!.components!!.isNotEmpty()
    }

    /**
     * Holds the instrumentation hook that each method checks before running its own body.
     */
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
