/*
 * Handles WindVane JS bridge calls for the search Weex page. execute lets the base plugin vet the
 * call, then routes weexMessage actions to setScrollable, which parses the JSON params and posts a
 * ScrollableEvent on the default EventBus. Results go back through the callback context as an
 * error or a success.
 */
package com.alibaba.wireless.search.weex

import android.taobao.windvane.jsbridge.WVCallBackContext
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin
import de.greenrobot.event.EventBus
import scroll.ScrollableEvent
import wvutil.WVCallbackUtil

/**
 * ZenlaRex plugin that turns Weex messages into EventBus posts.
 */
class SearchWeexBridge : BaseAliWvApiPlugin() {

    private fun setScrollable(params: String?, context: WVCallBackContext?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, params, context))
        } else {
            // Null or empty params report an error and stop before any parsing.
            if (TextUtils.isEmpty(params)) {
                context?.error("param is empty")
                return
            }

            // Parse failures are printed and turned into null, so a malformed payload reports
            // param object is invalid instead of throwing out of the bridge.
            val param = try {
                JSON.parseObject(params)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            if (param == null) {
                context?.error("param object is invalid")
                return
            }

            // Only action setScrollable posts the event, carrying the whole parsed object; for
            // example {"action":"other"} posts nothing but still gets the success callback below.
            if ("setScrollable" == param.getString("action")) {
                EventBus.getDefault().post(ScrollableEvent(param))
            }

            WVCallbackUtil.success(context, HashMap<String, Any>())
        }

    }

    override fun execute(
        action: String?,
        params: String?,
        wvCallBackContext: WVCallBackContext?
    ): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, action, params, wvCallBackContext)) as Boolean
        } else {
            // If the base plugin rejects the call, nothing is dispatched and false is returned.
            if (!super.execute(action, params, wvCallBackContext)) {
                return false
            }

            when (action) {
                "weexMessage" -> setScrollable(params, wvCallBackContext)
                "sendPerfSLS" -> {
                }
            }

            return super.execute(action, params, wvCallBackContext)
        }

    }

    companion object {
        // Hot-patch hook; when it supports a method id, the call is dispatched to it
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
