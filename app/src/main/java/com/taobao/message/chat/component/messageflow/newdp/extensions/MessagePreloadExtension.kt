/*
 * Tracks a preload status through the message load lifecycle and, after each load, passes the
 * loaded messages to a resource preload provider looked up in GlobalContainer. The status is held
 * in an AtomicInteger and read through preloadStatus. It becomes PRELOADING when a load starts,
 * PRELOAD_COMPLETE when it completes, and NO_PRELOAD on error. If the provider is absent or
 * downgraded, the result is passed through unchanged.
 */
package com.taobao.message.chat.component.messageflow.newdp.extensions

import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadCallBack
import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadProvider
import com.taobao.message.chat.component.messageflow.newdp.AbsMessageDataProviderExtension
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageMode
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageParam
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageResult
import com.taobao.message.kit.core.GlobalContainer
import java.util.concurrent.atomic.AtomicInteger

class MessagePreloadExtension : AbsMessageDataProviderExtension() {


    companion object {
        const val NO_PRELOAD = 0
        const val PRELOADING = 1
        const val PRELOAD_COMPLETE = 2
    }

    /**
     * 0：不在预加载
     * 1：正在预加载
     * 2：预加载完成
     */
    private val preloadStatusHolder = AtomicInteger(NO_PRELOAD)

    /**
     * Reads the current atomic value, which is one of the three companion constants.
     */
    val preloadStatus:Int
        get() = preloadStatusHolder.get()

    override fun onLoadMessageBefore(
        loadMessageParam: LoadMessageParam,
        mode: LoadMessageMode
    ) {
        super.onLoadMessageBefore(loadMessageParam, mode)
        // Set after the parent hook runs, so every new load moves a previous PRELOAD_COMPLETE back
        // to PRELOADING.
        preloadStatusHolder.set(PRELOADING)
    }

    override fun onLoadMessageAfter(
        loadMessageParam: LoadMessageParam,
        mode: LoadMessageMode,
        result: LoadMessageResult,
        onComplete: ((LoadMessageResult) -> Unit)
    ) {
        val preLoadResProvider =
            GlobalContainer.getInstance().get(IMessageResPreLoadProvider::class.java)
        if (preLoadResProvider == null || preLoadResProvider.isDowngrade) {
            onComplete.invoke(result)
        } else {
            // Writes the runtime identifier type into the request's extInfo under "dataSource", so
            // both provider calls below receive it.
            loadMessageParam.extInfo["dataSource"] = runtimeContext.identifierType
            if(loadMessageParam.cursor != null) {
                // With a cursor, completion waits for the provider's callback, which rebuilds the
                // result from the returned list and keeps the original hasMore and dataInfo.
                preLoadResProvider.syncDealMessageRes(
                    runtimeContext.conversation,
                    loadMessageParam.extInfo,
                    result.messages,
                    IMessageResPreLoadCallBack { messageList ->
                        onComplete.invoke(LoadMessageResult(messageList, result.hasMore, result.dataInfo))
                    })
            }else{
                // Without a cursor, onComplete runs before dealMessageRes, so the caller receives
                // the unprocessed messages without waiting on the provider.
                onComplete.invoke(result)
                preLoadResProvider.dealMessageRes(runtimeContext.conversation, loadMessageParam.extInfo, result.messages)
            }

        }
    }

    override fun onLoadMessageComplete(
        loadMessageParam: LoadMessageParam,
        mode: LoadMessageMode,
        result: LoadMessageResult
    ) {
        preloadStatusHolder.set(PRELOAD_COMPLETE)
    }

    override fun onLoadMessageError(
        loadMessageParam: LoadMessageParam,
        mode: LoadMessageMode,
        errorCode: String?,
        errorMsg: String?,
        errorObj: Any?
    ) {
        super.onLoadMessageError(loadMessageParam, mode, errorCode, errorMsg, errorObj)
        // An error returns the status to NO_PRELOAD rather than PRELOAD_COMPLETE.
        preloadStatusHolder.set(NO_PRELOAD)
    }

}
