/*
 * Sends search page lifecycle events and periods with no user action upstream as JSON messages
 * through the ACCS client. The three send methods build their requests through sendLifecycleEvent,
 * and onNoAction is called back by the UserActionUpstreamUtListener that setListening registers
 * with the UT tracker manager. The pageId field is shared across calls: sendStartSearch sets it,
 * sendAgainSearch may replace it, and sendStopSearch and onNoAction read it, so until
 * sendStartSearch runs those two pass null as keywords.
 */
package app.useraction

import app.search.monitor.TextUtils2
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.newsearch.result.useraction.listener.UserActionUpstreamUtListener
import com.alibaba.wireless.newsearch.result.useraction.model.SearchLifecycleRequest
import com.alibaba.wireless.newsearch.result.useraction.model.ZeroActionRequest
import com.alibaba.wireless.ut.DataTrack
import com.taobao.accs.ACCSClient
import com.taobao.accs.ACCSManager
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr
import logging.AppLog

class UserActionUpstreamHandler : UserActionUpstreamUtListener.IListener {
    var listener: UserActionUpstreamUtListener? = null
    var pageId: String? = null

    fun sendStartSearch(rawPageId: String?, pageSessionId: String?, skuIds: List<String>?) {
        // A null extraction result is stored as an empty string, so later stop and no-action
        // events carry "" rather than null.
        pageId = TextUtils2.extractPageId(rawPageId) ?: ""
        sendLifecycleEvent(pageSessionId, "startSearch", pageId, skuIds, null)
    }

    fun sendAgainSearch(
        pageSessionId: String?,
        pageId: String?,
        token: String?,
        skuIds: List<String>?
    ) {
        if (!pageId.isNullOrEmpty()) {
            this.pageId = pageId
        }
        // Only a null argument falls back to the stored id; an empty string is sent as given while
        // the stored id is left unchanged.
        val actualPageId = pageId ?: this.pageId
        sendLifecycleEvent(pageSessionId, "againSearch", actualPageId, skuIds, token)
    }

    fun sendStopSearch(pageSessionId: String?, ) {
        sendLifecycleEvent(pageSessionId, "stopSearch", pageId, null, null)
    }

    fun sendLifecycleEvent(
        pageSessionId: String?,
        action: String,
        pageId: String?,
        skuIds: List<String>?,
        token: String?
    ) {
        // Start and stop events pass no token, and stop also passes no SKU list.
        val request = SearchLifecycleRequest.builder()
            .setEventName(action)
            .setEventTimestamp(System.currentTimeMillis())
            .setPageSessionId(pageSessionId)
            .setAndroidPlatform()
            .setKeywords(pageId)
            .setExtraKeys(skuIds)
            .setReplaceKeyword(token)
            .build()
        AppLog.logDebug(TAG, "Sending lifecycle event for pageSessionId: $pageSessionId, request: $request")
        sendMessageViaAccs(request, "sendLifecycle", action)
    }

    override fun onNoAction(actionPageId: String?, count: Int) {
        val request = ZeroActionRequest.builder()
            .setNoUserAction()
            .setEventTimestamp(System.currentTimeMillis())
            .setAndroidPlatform()
            .setKeywords(pageId)
            .setNoActionCounts(count)
            .build()
        // The empty event argument means a failed send here is tracked without an action name.
        sendMessageViaAccs(request, "onNoAction", "")
        AppLog.logDebug(TAG, "onNoAction Sending zero action event for pageId: $actionPageId, count: $count, request: $request")
    }

    /**
     * The null checks make repeated calls with the same flag harmless: a second true does not
     * register a second listener, and false with no listener does nothing.
     */
    fun setListening(shouldListen: Boolean) {
        if (shouldListen) {
            if (listener == null) {
                listener = UserActionUpstreamUtListener()
                listener!!.registerListener(this)
                UTTrackerListenerMgr.getInstance().registerListener(listener)
            }
        } else {
            if (listener != null) {
                UTTrackerListenerMgr.getInstance().unregisterListener(listener)
                listener!!.unregisterListener()
                listener = null
            }
        }
    }

    // Failures are only tracked, the request is not retried.
    private fun sendMessageViaAccs(request: JSON, eventName: String, eventArg: String) {
        // Exceptions from sendData end in the catch below, so callers never see a failed send.
        val messageBody = request.toJSONString().toByteArray(Charsets.UTF_8)
        val accsRequest = ACCSManager.AccsRequest(null, "sw-ai-search", messageBody, null)
        try {
            ACCSClient.getAccsClient().sendData(accsRequest)
        } catch (ex: Exception) {
            DataTrack.getInstance().customEvent("", "search_accs_failed", eventName, eventArg, null)
        }
    }

    companion object {
        private const val TAG = "UserActionUpstreamHandler"
    }
}
