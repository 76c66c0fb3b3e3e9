/*
 * Receives pushed messages as an ACCS TaoBaseService, parses each payload as a JSON object and
 * hands it to a SearchMessageDispatchService. Only onData does any work; the other callbacks are
 * empty.
 */
package com.alibaba.wireless.newsearch.result.useraction.downstream

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.accs.search.SearchMessageDispatchService
import com.taobao.accs.base.TaoBaseService
import logging.AppLog
import report.ErrorReporter
import service.ServiceLocator

class SearchDownStreamService : TaoBaseService() {

    private var mSearchAccsService: SearchMessageDispatchService? = null

    /**
     * Looked up from ServiceLocator on first use and cached; while the lookup yields null it is
     * retried on every message, and that message is dropped.
     */
    private fun getService(): SearchMessageDispatchService? {

        if (mSearchAccsService == null) {
            mSearchAccsService = ServiceLocator.get(SearchMessageDispatchService::class.java)
        }
        return mSearchAccsService
    }

    override fun onBind(p0: String?, p1: Int, p2: ExtraInfo?) {
    }

    override fun onData(p0: String?, p1: String?, p2: String?, p3: ByteArray?, p4: ExtraInfo?) {
        try {
            if (p3 == null) {
                AppLog.warnText(TAG, "bytes is null")
                return
            }
            // The bytes are decoded with the default charset before fastjson parses them.
            val result = String(p3)
            AppLog.logDebug(TAG, "onData result = $result")
            val response = JSON.parseObject(result)
            if (response == null) {
                ErrorReporter.reportEvent("syriBexConvertError", mapOf("errorMessage" to "response is null"))
                return
            }
            getService()?.dispatch(response)
        } catch (e: Exception) {
            // Any decoding, parsing or dispatch exception is logged and reported with its message
            // and class name, instead of escaping the callback.
            AppLog.errorThrowable(TAG, "Error parsing SyriBexResponse", e)
            ErrorReporter.reportEvent("syriBexConvertError", mapOf(
                "errorMessage" to e.message,
                "errorType" to e.javaClass.simpleName
            ))
        }

    }

    override fun onResponse(p0: String?, p1: String?, p2: Int, p3: ByteArray?, p4: ExtraInfo?) {

    }

    override fun onSendData(p0: String?, p1: String?, p2: Int, p3: ExtraInfo?) {
    }

    override fun onUnbind(p0: String?, p1: Int, p2: ExtraInfo?) {
    }

    companion object {
        private const val TAG = "SearchDownStreamService"
    }
}
