/*
 * Reports a tracking click for a DinamicX event whose first argument is a JSON object. handleEvent
 * passes that object to reportCommit, which copies the values under
 * trackInfo.uiTrackInfo.click.args into a string map and adds the selected option texts that
 * extractSelectTexts joins. Each method first asks InstrumentAPI whether its id is supported on
 * the shared surgeon flag; if so, the call is dispatched there and the local body is skipped.
 */
package com.alibaba.wireless.newsearch.result.dxhandler

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.ut.DataTrack
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import java.util.HashMap
import logging.AppLog

class DXCbuSearchQuestionClickTrackEventHandler : DXAbsEventHandler() {
    companion object {
        private var `$surgeonFlag`: ISurgeon? = null
        private const val TAG = "DXCbuSearchQuestionClickTrackEventHandler"
    }

    override fun handleEvent(
        event: DXEvent?,
        args: Array<out Any?>?,
        runtimeContext: DXRuntimeContext?
    ) {
        val support = InstrumentAPI.support(`$surgeonFlag`, "1")
        if (support) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, event, args, runtimeContext))
            return
        }
        try {
            val content =
                args?.getOrNull(0) as? JSONObject ?: return
            reportCommit(content)
        } catch (e: Exception) {
            AppLog.errorThrowable(TAG, "handleEvent error", e)
        }
    }

    private fun reportCommit(
        content: JSONObject
    ) {
        val support = InstrumentAPI.support(`$surgeonFlag`, "2")
        if (support) {
            `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this, content))
            return
        }
        val params = HashMap<String, String>()
        // Null values become empty strings; a selectTexts key in the click args is overwritten
        // below.
        content.getJSONObject("trackInfo")?.getJSONObject("uiTrackInfo")
            ?.getJSONObject("click")?.getJSONObject("args")?.let {
                for ((k, v) in it) {
                    params[k] = (v?.toString() ?: "")
                }
            }
        params["selectTexts"] = extractSelectTexts(content)
        // The page name is passed as an empty string, and the event name is fixed.
        DataTrack.getInstance().viewClick(
            "",
            "selectNpsQuestionSecondClk", params
        )
    }

    private fun extractSelectTexts(
        content: JSONObject
    ): String {
        val support = InstrumentAPI.support(`$surgeonFlag`, "3")
        if (support) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf(this, content)) as String
        }
        // A missing configs array gives an empty string, so selectTexts is still added.
        val configs = content.getJSONArray("configs") ?: return ""
        val str = StringBuilder()
        // Example: [{selected:"1",text:"A"},{selected:"0",text:"B"},{selected:"1",text:"C"}]
        // yields "A^C"; entries without text are skipped and add no separator.
        for (item in configs) {
            if (item !is JSONObject) continue
            // 只保留 selected=1
            if (!TextUtils.equals(item.getString("selected"), "1")) continue
            val t = item.getString("text") ?: continue
            if (str.isNotEmpty()) str.append('^')
            str.append(t)
        }
        return str.toString()
    }
}
