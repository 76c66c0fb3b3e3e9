/*
 * Bridges goods-selection calls from a WindVane page to native code. execute dispatches on the
 * action string. "select" and "close" become SelectGoodsEvent posts on the default EventBus, and
 * "openDialog" is answered through the callback. That answer comes from the static
 * PrivateDomainGoodsPicker.lastChoiceGoodsData, so it depends on what the picker last stored.
 */
package com.alibaba.wireless.privatedomain.moments.event

import android.taobao.windvane.jsbridge.WVCallBackContext
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.privatedomain.publish.components.PrivateDomainGoodsPicker
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.zenlarex.AliWvApiPlugin
import de.greenrobot.event.EventBus
import kotlin.jvm.internal.Ref

class SelectGoodsHandler : AliWvApiPlugin() {
    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        // "select" sends the parsed params with isClose false; "close" sends null params with
        // isClose true.
        if ("select" == action) {
            val params = JSON.parseObject(params)
            EventBus.getDefault().post(SelectGoodsEvent(params, false))
        } else if ("openDialog" == action) {
            // The holder is captured by the posted lambdas. On a hit, the "success" flag is
            // written into the picker's own stored object, not a copy.
            val result = Ref.ObjectRef<JSONObject?>()
            result.element = PrivateDomainGoodsPicker.lastChoiceGoodsData
            if (result.element != null) {
                result.element!!["success"] = true
                Handler_.getInstance().post { reportSuccess(callback, result) }
            } else {
                result.element = JSONObject()
                result.element!!["success"] = false
                Handler_.getInstance().post { reportError(callback, result) }
            }
        } else if ("close" == action) {
            EventBus.getDefault().post(SelectGoodsEvent(null, true))
        }
        // Every action returns true, including unrecognised ones.
        return true
    }

    companion object {
        private fun reportError(wvCallback: WVCallBackContext?, result: Ref.ObjectRef<JSONObject?>) {
            wvCallback?.error(result.element!!.toJSONString())
        }

        private fun reportSuccess(wvCallback: WVCallBackContext?, result: Ref.ObjectRef<JSONObject?>
        ) {
            wvCallback?.success(result.element?.toJSONString())
        }
    }
}
