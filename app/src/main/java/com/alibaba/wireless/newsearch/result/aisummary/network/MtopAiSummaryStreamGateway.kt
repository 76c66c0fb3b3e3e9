/*
 * Opens a server stream through NetService and exposes its events as a cold Flow of JSON payloads.
 * Each collection encodes the request, connects with a listener and forwards every extracted
 * payload into the callbackFlow channel. Shared atomic flags let only the first finish, error or
 * failure close the channel. A cancel handshake calls cancelRequest on the network handle at most
 * once, whether the collector goes away before or after the handle is stored.
 */
package com.alibaba.wireless.newsearch.result.aisummary.network

import aisummary.model.AiSummaryStreamRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.net.stream.NetStreamRequestHandle
import com.alibaba.wireless.newsearch.result.aisummary.StreamLogger
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import logging.GlobalFlags
import service.ServiceLocator
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class MtopAiSummaryStreamGateway(
    @JvmField val netServiceProvider: () -> NetService? = {
        ServiceLocator.get(NetService::class.java)
    }
) : AiSummaryStreamGateway {

    override fun stream(request: AiSummaryStreamRequest): Flow<JSONObject> = callbackFlow {
        // Set by the first closing outcome or by collector shutdown; after that, later callbacks
        // do nothing.
        val terminal = AtomicBoolean(false)
        val cancelRequested = AtomicBoolean(false)
        val cancelInvoked = AtomicBoolean(false)
        val handleRef = AtomicReference<NetStreamRequestHandle?>()

        // Called from both the connect path and awaitClose, so whichever comes second (storing the
        // handle or requesting cancellation) triggers the single cancelRequest call.
        fun cancelHandleIfReady() {
            val handle = handleRef.get() ?: return
            if (cancelRequested.get() && cancelInvoked.compareAndSet(false, true)) {
                handle.cancelRequest()
            }
        }

        fun closeWithFailure(error: Throwable) {
            // Only the first terminal outcome closes the channel; later errors are discarded.
            if (terminal.compareAndSet(false, true)) {
                close(error)
            }
        }

        val requestJson = AiSummaryRequestEncoder.buildRequestJson(request)
        val api = MtopApi().apply {
            API_NAME = "mtop.relationrecommend.WirelessRecommend.recommendstream"
            VERSION = "1.0"
            NEED_ECODE = false
            NEED_SESSION = false
            // Sent as the text "true" or "false".
            put("isGray", GlobalFlags.isDebugMode().toString())
            put("appId", "YOUR_APP_ID")
            // The request JSON is serialized to a string, so extraKeys inside it ends up encoded
            // twice.
            put("params", JSON.toJSONString(requestJson))
        }
        val netRequest = NetRequest(api, POJOResponse::class.java)

        StreamLogger.log(
            tag = "AiSummaryStream",
            message = "stream cardType=${request.cardType}, pageLifecycleIdEmpty=${request.pageLifecycleId.isEmpty()}",
        )

        try {
            // A missing NetService becomes an exception that is caught below, so the flow fails
            // instead of hanging.
            val netService = netServiceProvider()
                ?: throw IllegalStateException("NetService is unavailable")
            val handle = netService.asyncStreamConnect(
                netRequest,
                60000,
                object : NetStreamDataListener {
                    override fun onReceiveData(result: NetStreamDataResult?) {
                        if (terminal.get()) return
                        val payload = result?.let(AiSummaryPayloadExtractor::extractPayload)
                        if (payload == null) {
                            closeWithFailure(AiSummaryStreamProtocolException("Unable to extract event payload"))
                            return
                        }
                        val attempt = trySend(payload)
                        // While the channel is still open, a failed trySend means its buffer is
                        // full, and the stream ends with a protocol error; payloads that arrive
                        // after close are only logged.
                        if (attempt.isFailure && !attempt.isClosed) {
                            closeWithFailure(AiSummaryStreamProtocolException("Unable to enqueue event payload"))
                        } else if (attempt.isClosed) {
                            StreamLogger.logMessage("AiSummaryStream", "drop payload after stream close", null)
                        }
                    }

                    override fun onFinish(finishEvent: NetStreamFinishEvent?, requestId: String?) {
                        // Normal completion closes the channel without a cause, so collectors
                        // finish without an exception.
                        if (terminal.compareAndSet(false, true)) {
                            StreamLogger.log("AiSummaryStream", "transport finish requestId=$requestId")
                            close()
                        }
                    }

                    override fun onError(netStreamErrorEvent: NetStreamErrorEvent?, requestId: String?) {
                        // Checked early to skip logging once the stream has ended;
                        // closeWithFailure still guards against the race.
                        if (terminal.get()) return
                        StreamLogger.logMessage(
                            tag = "AiSummaryStream",
                            message = "transport error requestId=$requestId, event=${netStreamErrorEvent}",
                            null,
                        )
                        closeWithFailure(
                            AiSummaryStreamTransportException(
                                netStreamErrorEvent?.toString().orEmpty(),
                            ),
                        )
                    }
                },
            )
            handleRef.set(handle)
            // If the collector was cancelled before the handle existed, the request is cancelled
            // now.
            cancelHandleIfReady()
        } catch (throwable: Throwable) {
            StreamLogger.logConnectFailure(throwable)
            closeWithFailure(throwable)
        }

        awaitClose {
            // Marking terminal before cancelling means late callbacks from the cancelled request
            // are ignored.
            terminal.set(true)
            cancelRequested.set(true)
            cancelHandleIfReady()
            StreamLogger.log("AiSummaryStream", "stream collector closed")
        }
    }
}
