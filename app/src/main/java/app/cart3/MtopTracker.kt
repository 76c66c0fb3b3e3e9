/*
 * Turns mtop request outcomes and cart render data into SpmParams records and hands them to
 * SlsLogManager. trackResult funnels into trackMtopResult, which fills the record from the API
 * name, the error code and description, string params and a trace header. isSlsOpen reads an
 * Orange switch once and caches it.
 */
package app.cart3

import app.tracking2.ErrorMonitor
import app.tracking2.SlsLogManager
import app.tracking2.SpmParams
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetResult
import com.taobao.orange.OrangeConfig

//接口请求sls
object MtopTracker {
    /**
     * Set once isSlsOpen has read Orange, so later calls return slsOpen with no further config
     * lookup.
     */
    private var initialized = false
    private var slsOpen = false

    @JvmStatic
    fun trackResult(mtopApi: MtopApi, result: NetResult?) {
        trackMtopResult(mtopApi, result, "")
    }

    @JvmStatic
    fun trackMtopResult(mtopApi: MtopApi, result: NetResult?, extra: String?) {
        try {
            val spmParams = SpmParams()
            spmParams.scene = mtopApi.API_NAME
            if (result == null) {
                // A null result is logged with page "-999" and a fixed position text instead of an
                // error code and description.
                spmParams.page = "-999"
                spmParams.position = " data is null"
            } else {
                spmParams.page = result.errCode
                spmParams.position = result.errDescription
            }
            //params为字符串时记录到module
            val module = mtopApi["params"]
            // Only string params are recorded, so any other type leaves module unset.
            if (module is String) {
                spmParams.module = module
            }
            if (result != null) {
                // headerFields or the header itself may be absent, and only the first
                // x-eagleeye-id value becomes item.
                val headList = result.headerFields?.get("x-eagleeye-id")
                if (headList?.isNotEmpty() == true) {
                    spmParams.item = headList[0]
                }
            }
            spmParams.extra = extra
            SlsLogManager.instance.log(spmParams)
        } catch (e: Exception) {
            // Any exception while building or logging goes to ErrorMonitor instead of reaching the
            // caller.
            ErrorMonitor.report("exceptedError", "trackSLSError:$e")
        }
    }

    @JvmStatic
    fun trackCartRender(cartRender: String?) {
        val spmParams = SpmParams()
        spmParams.scene = "mtop.alibaba.cbu.app.shoppingcart.render"
        spmParams.extra = cartRender
        SlsLogManager.instance.log(spmParams)
    }

    @JvmStatic
    fun trackMap(param: HashMap<String, String>?) {
        SlsLogManager.instance.log(param)
    }

    @get:Synchronized
    val isSlsOpen: Boolean
        get() {
            if (initialized) {
                return slsOpen
            }
            // Only the exact string "true" turns logging on, and a missing key yields the default
            // "false".
            slsOpen = "true" == OrangeConfig.getInstance()
                .getConfig("order_orange_config", "orderSLSOpen", "false")
            initialized = true
            return slsOpen
        }
}
