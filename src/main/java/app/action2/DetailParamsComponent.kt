/*
 * Turns the detail page URI query and the launch intent's extras into the parameter maps kept on
 * detailContext. prepareData copies the URI query into queryParams and derives extraParams.
 * buildUrlParams rebuilds extraParams and appends extRequestParams to its urlParam and paramMap
 * entries, and updateParams patches queryParams and rebuilds. All of them go through
 * buildParamMap, which reads queryParams, so queryParams has to be filled first. Each method, and
 * some inner steps, first asks InstrumentAPI.support whether the shared `$surgeonFlag` handler
 * takes a given key; if so, it dispatches to it and skips the local code.
 */
package app.action2

import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.util.AppDebugFlags
import com.alibaba.wireless.util.ToastUtils
import app.detail4.DetailPageState
import app.memory.AppConfigHelper
import component.BaseComponent2

class DetailParamsComponent(pageState: DetailPageState, val intent:Intent) : BaseComponent2(pageState) {

    override fun prepareData() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", this)
            return
        }
        val extraParams: MutableMap<String, String>
        val surgeon1 = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon1, "5")) {
            // When key "5" is supported, the handler supplies extraParams and queryParams is left
            // as it was.
            extraParams = surgeon1!!.`surgeon$dispatch`("5", this) as MutableMap<String, String>
        } else {
            val uri = detailContext.currentDetailUri!!
            val tmp = HashMap<String, String>()
            // Uri.getQueryParameter returns the first value of a repeated key, and keys whose
            // value is null are skipped.
            for (key in uri.getQueryParameterNames()) {
                val `val` = uri.getQueryParameter(key)
                if (`val` != null) {
                    tmp.put(key, `val`)
                }
            }
            // queryParams must be set before buildParamMap runs, since that method reads it.
            detailContext.queryParams = tmp
            extraParams = buildParamMap()
        }
        detailContext.extraParams = extraParams
    }

    override fun buildUrlParams()
    {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", this)
            return
        }
        detailContext.extraParams = buildParamMap()
        // For example, urlParam "sk=abc&" with extRequestParams {a=1} becomes "sk=abc&&a=1";
        // values are appended as given, without encoding.
        var urlParamSb = StringBuilder(detailContext.extraParams.get("urlParam").orEmpty())
        for ((key, value) in detailContext.extRequestParams) {
            urlParamSb.append("&").append(key).append("=").append(value)
        }
        detailContext.extraParams.put("urlParam", urlParamSb.toString())
        // A missing paramMap starts from an empty object, and extRequestParams values replace
        // entries with the same key.
        val mergedParams = JSON.parseObject(detailContext.extraParams.get("paramMap") ?: "{}")
        mergedParams.putAll(detailContext.extRequestParams)
        detailContext.extraParams.put("paramMap", JSON.toJSONString(mergedParams))
    }

    override fun updateParams(params: JSONObject)
    {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", this, params)
            return
        }
        // An empty or null value removes the key: {skuId: ""} drops skuId, while {skuId: 123}
        // stores "123".
        for ((key, value1) in params.entries) {
            if (TextUtils.isEmpty(value1?.toString())) {
                detailContext.queryParams.remove(key)
            } else {
                detailContext.queryParams.put(key, value1.toString())
            }
        }
        // Rebuilding from the patched queryParams also resets offerKey and pendingParams from
        // offerId.
        detailContext.extraParams = buildParamMap()
    }

    fun buildParamMap(): MutableMap<String, String> {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            return surgeon!!.`surgeon$dispatch`("6", this) as MutableMap<String, String>
        }
        // Every result holds useCase, urlParam and isGray; paramMap is added only when URL
        // parameters are forwarded.
        val paramMap = mapOf<String, String>("useCase" to "1688detail").toMutableMap()
        val urlParamSb = StringBuilder()
        val params = detailContext.queryParams

        val id = params["offerId"]
        // Without offerId the page is disabled and a toast is shown; offerKey keeps its previous
        // value.
        if (id != null) {
            paramMap.put("offerId", id)
            detailContext.offerKey = id
            detailContext.pendingParams.put("offerId", id)
        } else {
            detailContext.enabled = false
            ToastUtils.showToastSafe(0, "商品参数错误", false)
        }

        // Each present value adds a "key=value&" piece; __showType__ is sent under the name
        // showType.
        if (!TextUtils.isEmpty(params["sk"])) {
            urlParamSb.append("sk=").append(params["sk"]).append("&")
        }
        if (!TextUtils.isEmpty(params["busisrc"])) {
            urlParamSb.append("busisrc=").append(params["busisrc"]).append("&")
        }

        if (!TextUtils.isEmpty(params["__showType__"])) {
            urlParamSb.append("showType=").append(params["__showType__"]).append("&")
        }

        if (!TextUtils.isEmpty(params["ipvId"])) {
            urlParamSb.append("ipvId=").append(params["ipvId"]).append("&")
        }

        val isOutPitch: Boolean
        val surgeon1 = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon1, "7")) {
            isOutPitch = surgeon1!!.`surgeon$dispatch`("7", this, intent) as Boolean
        } else {
            val bundle = intent.getExtras()
            val a = bundle?.getString("a")
            val e = bundle?.getString("e")
            val clickId = bundle?.getString("clickid")
            val exp = bundle?.getString("exp")
            val wtod = bundle?.getString("wtod")
            // True only when wtod is "1", exp is non-empty and contains the fixed code, and
            // clickid, a and e are all non-empty.
            isOutPitch = (("1" == wtod) && !TextUtils.isEmpty(exp) &&
                    exp?.contains("3546179") == true && !TextUtils.isEmpty(clickId) && !TextUtils.isEmpty(a) && !TextUtils.isEmpty(e))
        }

        if (isOutPitch) {
            urlParamSb.append("&type=outsidePitchOD")
        }

        val uuid = detailContext.currentDetailUri!!
        val links = uuid.toString()
        var navUrlQueries: Map<String, String>? = null
        val surgeon2 = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon2, "8")) {
            navUrlQueries = surgeon2!!.`surgeon$dispatch`("8", this, links) as Map<String, String>?
        } else {
            navUrlQueries = HashMap<String, String>()

            // Without this config nothing is forwarded.
            val urlParamConfig = AppConfigHelper.instance.urlParamConfig
            if (urlParamConfig != null) {
                // fastjson's getIntValue yields 0 for a missing urlMaxLength, so any non-empty URI
                // then exceeds it and nothing is forwarded. With a limit of 200, a 150-character
                // URI and paramKeys ["sk"], only sk is forwarded.
                var maxCount = urlParamConfig.getIntValue("urlMaxLength")
                val keys = urlParamConfig.getJSONArray("paramKeys")
                // URL 未超长且配置了白名单时，只传入白名单中的参数
                if (links.length > maxCount || keys == null || keys.isEmpty()) {
                    // 不传入额外参数
                } else {
                    for ((key, value) in detailContext.queryParams.entries) {
                        if (keys != null && keys.contains(key)) {
                            navUrlQueries.put(key, value)
                        }
                    }
                }
            }
        }
        // Forwarded entries go into urlParam as "&key=value" and, as one JSON string, into
        // paramMap.
        if (navUrlQueries != null && navUrlQueries.isNotEmpty()) {
            for ((key, value) in navUrlQueries.entries) {
                urlParamSb.append("&").append(key).append("=").append(value)
            }
            // 存储导航参数
            val json = JSON.toJSONString(navUrlQueries)
            paramMap.put("paramMap", json)
        }
        val urlParam = urlParamSb.toString()
        paramMap.put("urlParam", urlParam)

        // Stored as the string "true" or "false".
        paramMap.put("isGray", AppDebugFlags.taobaoDebug.toString())
        return paramMap
    }

    companion object {
        /**
         * Held in the companion, so every instance shares one handler.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
