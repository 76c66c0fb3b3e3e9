/*
 * Sends an early request to the offer detail API when a navigation URI arrives, and registers it
 * as an MTOP prefetch rather than handling the response here. navPrefetch assembles the request
 * and attaches an optional mock header. buildParams turns the URI query, the launching intent's
 * extras and a remote-configured key list into the data map. isNewWTOD and getUrlParamForRequest
 * decide which optional pieces are added to the urlParam string. The API name and fields match
 * what OfferDetailDataRepository builds for the same call.
 */
package com.alibaba.wireless.detail_flow.mtopprefetch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.detail.Config
import com.alibaba.wireless.detail_dx.util.ODUrlUtils
import com.alibaba.wireless.monitor.MonitorHeaderManager
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.util.AliSettings
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ToastUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import java.util.HashMap
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopRequest
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop
import mtopsdk.mtop.intf.MtopPrefetch
import mtopsdk.mtop.util.ReflectUtil

object ODMtopPrefetch{

    fun navPrefetch(uri: Uri, intent: Intent?) {
        val mtopRequest = MtopRequest()
        mtopRequest.apiName = "mtop.1688.wosc.queryWirelessOfferDetail"
        mtopRequest.version = "1.0"
        mtopRequest.isNeedEcode = false
        val dataParams = buildParams(uri, intent)
        // Converts the parameter map into the single data string the request carries, so each key
        // from buildParams becomes one field of the API call.
        val vDataPara = ReflectUtil.convertMapToDataStr(dataParams)
        mtopRequest.data = vDataPara
        val mtopBusiness = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication() as Context), mtopRequest)
        val headers = HashMap<String, String>()
        // The mock header is forwarded only when MonitorHeaderManager holds a non-empty value;
        // otherwise the headers map stays empty.
        if (!TextUtils.isEmpty(MonitorHeaderManager.getInstance().mockHeader)) {
            val mockHeaderKey: String = MonitorHeaderManager.getInstance().mockHeaderKey
            val mockHeader: String = MonitorHeaderManager.getInstance().mockHeader
            headers[mockHeaderKey] = mockHeader
        }
        // The callback only reports the prefetch type, and only in debug builds, through a toast
        // and a log line.
        val prefetchCallback = MtopPrefetch.IPrefetchCallback { type, params ->

            if (Global.isDebug()) {
                ToastUtil.showToast("主接口nav prefetch: $type")
                Log.d("ODMtopPrefetch", "type: $type")
            }

        }
        // The chain runs in order: headers, prefetch registration with 5000 and the callback, then
        // the listener, and finally startRequest, which sends the request with POJOResponse as the
        // response class.
        mtopBusiness.headers(headers)
                .prefetch(5000, prefetchCallback)
                .registerListener(object : IRemoteBaseListener {
                    override fun onSuccess(i: Int, mtopResponse: MtopResponse, baseOutDo: BaseOutDo, o: Any) {
                    }

                    override fun onError(i: Int, mtopResponse: MtopResponse, o: Any) {
                    }

                    override fun onSystemError(i: Int, mtopResponse: MtopResponse, o: Any) {
                    }
                })
                .startRequest(POJOResponse::class.java)
    }

    /**
     * urlParam collects sk, busisrc and __showType__ (sent as showType) as key=value pairs, each
     * followed by an ampersand, so a URI carrying only sk=abc gives urlParam "sk=abc&".
     */
    private fun buildParams(uri: Uri, pInitialIntent: Intent?): Map<String, String> {
        val paramsMap = HashMap<String, String>()
        paramsMap["offerId"] = uri.getQueryParameter("offerId")
        paramsMap["useCase"] = "1688detail"
        val urlParamsBuilder = StringBuilder()
        if (!TextUtils.isEmpty(uri.getQueryParameter("sk"))) {
            urlParamsBuilder.append("sk=")
            urlParamsBuilder.append(uri.getQueryParameter("sk"))
            urlParamsBuilder.append("&")
        }

        if (!TextUtils.isEmpty(uri.getQueryParameter("busisrc"))) {
            urlParamsBuilder.append("busisrc=")
            urlParamsBuilder.append(uri.getQueryParameter("busisrc"))
            urlParamsBuilder.append("&")
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("__showType__"))) {
            urlParamsBuilder.append("showType=")
            urlParamsBuilder.append(uri.getQueryParameter("__showType__"))
            urlParamsBuilder.append("&")
        }
        // The type=outsidePitchOD marker is added only for launches whose extras pass isNewWTOD.
        if (isNewWTOD(pInitialIntent)) {
            urlParamsBuilder.append("&type=outsidePitchOD")
        }

        val url = uri.toString()
        val urlParamForRequest = getUrlParamForRequest(url)

        // Config-selected query parameters are sent twice: appended to urlParam and sent whole as
        // a JSON object under paramMap. When none qualify, paramMap is left out.
        if (urlParamForRequest != null && !urlParamForRequest.isEmpty()) {
            val entries = urlParamForRequest.entries
            for ((key, value) in entries) {
                urlParamsBuilder.append("&").append(key).append("=").append(value)
            }
            paramsMap["paramMap"] = JSON.toJSONString(urlParamForRequest)
        }

        paramsMap["urlParam"] = urlParamsBuilder.toString()
        // isGray carries the SDK debug setting in its string form.
        paramsMap["isGray"] = AliSettings.TAO_SDK_DEBUG.toString()
        return paramsMap
    }

    /**
     * 判断是否为outside新切量走wtod的特征
     */
    private fun isNewWTOD(pInitialIntent: Intent?): Boolean {
        // A null intent or missing extras makes every value null, so the check returns false.
        val extras = pInitialIntent?.extras
        val a = extras?.getString("a")
        val e = extras?.getString("e")
        val clickid = extras?.getString("clickid")
        val exp = extras?.getString("exp")
        // All five conditions must hold: wtod equals "1", exp contains the fixed value, and
        // clickid, a and e are non-empty.
        return ("1" == extras?.getString("wtod") && (!TextUtils.isEmpty(exp) && exp!!.contains("3546179")) &&
                !TextUtils.isEmpty(clickid)) &&
                !TextUtils.isEmpty(a) &&
                !TextUtils.isEmpty(e)
    }

    /**
     * 提取预取需要的url params
     * @param navUrl nav 跳转的url
     * @return Map 需要的params
     */
    private fun getUrlParamForRequest(navUrl: String): Map<String, String> {
        // Only keys listed in the remote paramKeys array are kept. The URL is parsed when it is no
        // longer than urlMaxLength, or when paramKeys is absent or empty. With no keys nothing can
        // match, so a result appears only for URLs short enough and with keys configured. For
        // example, with urlMaxLength 100, a 150-character URL yields an empty map.
        val paramsMap = HashMap<String, String>()
        val urlParamParsingConfig = Config.getUrlParamParsingConfig()
        val urlMaxLength = urlParamParsingConfig.getIntValue("urlMaxLength")
        val paramKeys = urlParamParsingConfig.getJSONArray("paramKeys")
        if (navUrl.length <= urlMaxLength || (paramKeys == null || paramKeys.isEmpty())) {
            val queryMap = ODUrlUtils.getQueryMap(navUrl)
            val entries = queryMap.entries
            for ((key, value) in entries) {
                if (paramKeys != null && paramKeys.contains(key)) {
                    paramsMap[key] = value
                }
            }
        }
        // Never null; an empty map means nothing qualified.
        return paramsMap
    }
}
