/*
 * Turns the detail page link and the navigation intent into the request parameter map stored on
 * DetailContext. On navigation, runInNav parses the query of currentDetailUri into
 * detailContext.queryParams and then builds the map. The refresh paths reuse or edit those stored
 * queryParams, so runInNav must run first. buildParamsWithQuery reads offerId, a few listed query
 * keys, a flag taken from the intent extras and config-selected keys, and produces useCase,
 * offerId, urlParam, an optional paramMap and isGray. Every method first asks InstrumentAPI
 * whether the shared surgeon flag supports its numeric id, and if so hands the call and its
 * arguments to that object instead of running the local body.
 */
package com.alibaba.wireless.detail_ng.module.nav

import com.alibaba.wireless.detail_dx.util.ODUrlUtils
import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.detail_ng.config.Config
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.module.EmptyModule
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.util.AliSettings
import com.alibaba.wireless.util.ToastUtil

class HandleParamModule(context: DetailContext, intent: Intent) : EmptyModule(context) {

    /**
     * The getter returns the dispatcher's result in place of the stored constructor intent when id
     * 1 is supported.
     */
    val intent: Intent = intent
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Intent
            } else {
                return field
            }
        }

    override fun runInNav() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this))
        } else {
            //参数转换
            detailContext.requestParams = buildParams()
        }
    }

    override fun runInRefresh() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
        } else {
            // Rebuilds from the queryParams kept since the last navigation rather than parsing the
            // URI again, then layers extRequestParams on top.
            detailContext.requestParams = buildParamsWithQuery()
            val sb = StringBuilder(detailContext.requestParams["urlParam"]?:"")
            for ((key, value) in detailContext.extRequestParams) {
                sb.append("&").append(key).append("=").append(value)
            }
            // Extension params are appended as "&key=value" after the rebuilt query part, and
            // merged into the paramMap of forwarded navigation params.
            detailContext.requestParams["urlParam"] =sb.toString()
            // A missing paramMap starts from an empty JSON object, and putAll lets extension
            // values overwrite same-named keys forwarded from the URL.
            val mergedParams = JSON.parseObject(detailContext.requestParams["paramMap"] ?: "{}")
            mergedParams.putAll(detailContext.extRequestParams)
            detailContext.requestParams["paramMap"] = JSON.toJSONString(mergedParams)
        }
    }

    override fun runInRefreshWithParams(params: JSONObject) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, params))
        } else {
            // Empty or null values delete the key so a refresh can clear a parameter; for example
            // {"sk":""} removes sk, while {"sk":"x"} sets it to x.
            for ((key, value) in params) {
                if (TextUtils.isEmpty(value?.toString())) {
                    detailContext.queryParams.remove(key)
                } else {
                    detailContext.queryParams[key] = value.toString()
                }
            }
            // Only queryParams change here, and extRequestParams are not appended again as they
            // are in runInRefresh.
            detailContext.requestParams = buildParamsWithQuery()
        }
    }

    /**
     * 从当前详情页链接解析查询参数，再构建请求参数。
     */
    private fun buildParams(): MutableMap<String, String> {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this)) as MutableMap<String, String>
        } else {
            // Replaces queryParams rather than merging into them, and the !! means
            // currentDetailUri must be set before navigation runs.
            detailContext.queryParams = ODUrlUtils.getQueryMap(detailContext.currentDetailUri!!).toMutableMap()
            return buildParamsWithQuery()
        }
    }

    @SuppressLint("WrongConstant")
    private fun buildParamsWithQuery(): MutableMap<String, String> {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            return surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this)) as MutableMap<String, String>
        } else {
            val requestParams: MutableMap<String, String> = HashMap<String, String>()
            requestParams["useCase"] = "1688detail"
            val urlParam = StringBuilder()
            val queryParams: Map<String, String> = detailContext.queryParams
            // Without offerId the context is marked invalid and a toast is shown, but building
            // continues and the map simply lacks offerId.
            if (queryParams["offerId"] != null) {
                val id = queryParams["offerId"]
                requestParams["offerId"] = id!!
                detailContext.offerId = id
                detailContext.slsReportParams["offerId"] = id
            } else {
                detailContext.setValid(false)
                ToastUtil.showToast("商品参数错误")
            }
            // Each non-empty key adds "key=value&", and __showType__ is sent as showType; for
            // example sk=a and ipvId=b give "sk=a&ipvId=b&" so far.
            if (!TextUtils.isEmpty(queryParams["sk"])) {
                urlParam.append("sk=").append(queryParams["sk"]).append("&")
            }
            if (!TextUtils.isEmpty(queryParams["busisrc"])) {
                urlParam.append("busisrc=").append(queryParams["busisrc"]).append("&")
            }
            if (!TextUtils.isEmpty(queryParams["__showType__"])) {
                urlParam.append("showType=").append(queryParams["__showType__"]).append("&")
            }
            if (!TextUtils.isEmpty(queryParams["ipvId"])) {
                urlParam.append("ipvId=").append(queryParams["ipvId"]).append("&")
            }
            if (isNewWTOD(intent)) {
                urlParam.append("&type=outsidePitchOD") //新WTOD
            }
            // Keys picked by config are appended to urlParam and also serialized into paramMap,
            // which runInRefresh later merges extension params into.
            val urlParamForRequest: Map<String, String>? = getUrlParamForRequest(
                detailContext.currentDetailUri!!.toString()
            )
            if (!urlParamForRequest.isNullOrEmpty()) {
                for ((key, value) in urlParamForRequest) {
                    urlParam.append("&").append(key).append("=").append(value)
                }
                requestParams["paramMap"] = JSON.toJSONString(urlParamForRequest)
            }
            requestParams["urlParam"] = urlParam.toString()
            requestParams["isGray"] = AliSettings.TAO_SDK_DEBUG.toString()
            return requestParams
        }
    }

    /**
     * 是否新外链WTOD
     */
    private fun isNewWTOD(intent: Intent?): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            return surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, intent)) as Boolean
        } else {
            val extras = intent?.extras
            val a: String? = extras?.getString("a")
            val e: String? = extras?.getString("e")
            val clickId: String? = extras?.getString("clickid")
            val exp: String? = extras?.getString("exp")
            val wtod: String? = extras?.getString("wtod")
            // True only when wtod is exactly "1", exp contains the fixed substring, and clickid, a
            // and e are all non-empty; a null intent or missing extras give false.
            return if ("1" == wtod && !TextUtils.isEmpty(exp) && exp!!.contains("3546179")
                && (!TextUtils.isEmpty(clickId)
                        && !TextUtils.isEmpty(a)
                        && !TextUtils.isEmpty(e))
            ) {
                true
            } else false
        }
    }

    /**
     * 经过特殊控制的UrlParam方法
     */
    private fun getUrlParamForRequest(naviUrl: String): Map<String, String>? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            return surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, naviUrl)) as Map<String, String>?
        } else {
            val out: MutableMap<String, String> = HashMap<String, String>()
            val urlParamParsingConfig: JSONObject = Config.urlParamParsingConfig
            val maxLength: Int = urlParamParsingConfig.getIntValue("urlMaxLength")
            val pathList: JSONArray? = urlParamParsingConfig.getJSONArray("paramKeys")
            // An overlong URL yields an empty map only when paramKeys is non-empty. getIntValue
            // gives 0 for a missing urlMaxLength, so in that case any non-empty URL returns empty
            // whenever paramKeys is set.
            if (naviUrl.length > maxLength && !(pathList == null || pathList.isEmpty())) {
                return out
            }
            // Copies only the queryParams whose key appears in paramKeys; for example, paramKeys
            // ["a"] with queryParams {a=1, b=2} gives {a=1}, and a null paramKeys gives an empty
            // map.
            for ((key, value) in detailContext.queryParams) {
                if (pathList != null && pathList.contains(
                        key
                    )
                ) {
                    out[key] = value
                }
            }
            return out
        }
    }

    companion object {
        /**
         * A single flag shared by every instance and checked at the start of each method before
         * the local body runs.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
