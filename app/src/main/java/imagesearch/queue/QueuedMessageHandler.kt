/*
 * Listens for search messages, turns each JSON payload into a SyriBexResponse, queues it for
 * handling on the main thread and records a tracking event for next-page requests. onData parses
 * the payload, then calls postResponse and reportResponse in that order. consumeResponse later
 * runs on the main looper and calls the constructor's callback for the "aiOfferNextPageRequest"
 * action. Other actions are only logged. Every method first offers the call to the surgeon hook.
 */
package imagesearch.queue

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.accs.search.IAccsMessageListener
import com.alibaba.wireless.divine_imagesearch.brivitia.down.SyriBexResponse
import report.ErrorReporter
import logging.AppLog

class QueuedMessageHandler(private val aiOfferNextPageCallback: (() -> Unit)?) :
    IAccsMessageListener {

    /**
     * Bound to the main looper, so consumeResponse runs on the main thread whatever thread
     * delivers onData.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onData(obj: JSONObject?) {
        val surgeon: ISurgeon? = surgeonFlag
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`(
                "3", arrayOf<Any?>(
                    this, obj,
                )
            )
            return
        }
        // A null payload is ignored without logging.
        if (obj == null) return

        try {
            // The payload is serialized and parsed again to get a typed bean. Any exception from
            // parsing, posting or reporting is logged and swallowed. Because posting comes first,
            // a failure while reporting does not cancel the queued handling.
            val response: SyriBexResponse = JSON.parseObject(obj.toJSONString(), SyriBexResponse::class.java)
            postResponse(response)
            reportResponse(response)
        } catch (e: Exception) {
            AppLog.errorThrowable(TAG, "onData failed", e)
        }

    }

    private fun postResponse(response: SyriBexResponse) {
        val surgeon: ISurgeon? = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`(
                "1", arrayOf<Any?>(
                    this, response,
                )
            )
            return
        }
        // The handler instance is passed along so the companion function can reach its private
        // callback.
        handler.post { consumeResponse(response, this) }
    }

    private fun reportResponse(response: SyriBexResponse) {
        val surgeon: ISurgeon? = surgeonFlag
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`(
                "2", arrayOf<Any?>(
                    this, response,
                )
            )
            return
        }
        // Only next-page requests are tracked; other actions produce no event.
        if (response.action == "aiOfferNextPageRequest") {
            ErrorReporter.trackEvent(
                "aiOfferNextPageRequest", mapOf(
                    "pageSessionId" to response.pageSessionId,
                    "scene" to response.scene,
                    "action" to response.action,
                    "insertedPosition" to response.insertPosition,
                )
            )
        }
    }

    companion object {
        private const val TAG = "ISQueuedMessageHandler"

        @Transient
        private var surgeonFlag: ISurgeon? = null

        /**
         * Lives in the companion but reads the private callback of the instance it is given.
         */
        fun consumeResponse(response: SyriBexResponse, queuedMessageHandler: QueuedMessageHandler) {
            val surgeon: ISurgeon? = surgeonFlag
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon!!.`surgeon$dispatch`(
                    "4", arrayOf<Any?>(
                        response, queuedMessageHandler,
                    )
                )
                return
            }
            val action = response.action

            when (action) {
                "aiOfferNextPageRequest" -> {
                    AppLog.logDebug(TAG, "Consuming aiOfferNextPageRequest action")
                    // With a null callback, the action is only logged.
                    queuedMessageHandler.aiOfferNextPageCallback?.invoke()
                }
                else -> AppLog.warnText(TAG, "consumeResponse unknown action type: $action, ignoring")
            }
        }
    }
}
