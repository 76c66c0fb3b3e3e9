/*
 * Defines optional hooks that let an extension adjust messages as a data provider loads, receives
 * and stores them. The provider is bound through bindRuntimeContext. By default, data passes
 * through unchanged: callback hooks call onComplete with their input, onAddMessageToMemoryBefore
 * returns its list, and the other hooks do nothing.
 */
package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

abstract class AbsMessageDataProviderExtension  {
    /**
     * This is lateinit, so reading it before bindRuntimeContext has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var runtimeContext: DPRuntimeContext

    internal fun bindRuntimeContext(runtimeContext: DPRuntimeContext) {
        this.runtimeContext = runtimeContext
    }

    /**
     * Because the result goes through a callback, an override can finish later; the default calls
     * it at once with the same list.
     */
    open fun onMessageArrive(messages: List<Message>, onComplete: (List<Message>) -> Unit) {
        onComplete(messages)
    }

    open fun onLoadMessageBefore(loadMessageParam: LoadMessageParam, mode: LoadMessageMode) {}

    open fun onLoadMessageAfter(loadMessageParam: LoadMessageParam,
                                mode: LoadMessageMode,
                                result: LoadMessageResult,
                                onComplete: (LoadMessageResult) -> Unit) {
        onComplete(result)
    }

    open fun onAddMessageToMemoryBefore(messages: List<@JvmSuppressWildcards Message>): List<Message>  = messages

    open fun onAddMessageToMemoryAfter(messages: List<Message>) {}

    open fun onLoadMessageError(loadMessageParam: LoadMessageParam,
                                mode: LoadMessageMode,
                                errorCode: String?,
                                errorMsg: String?,
                                errorObj: Any?) {}

    open fun onLoadMessageComplete(loadMessageParam: LoadMessageParam,
                                   mode: LoadMessageMode,
                                   result: LoadMessageResult) {}

    open fun onStart() {}

    open fun onDestroy() {}

}
