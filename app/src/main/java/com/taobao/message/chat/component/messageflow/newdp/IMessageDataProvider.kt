package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.message.kit.dataprovider.IListDataProvider
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode

interface IMessageDataProvider : IListDataProvider<MsgCode, Message>{
    companion object{
        /**
         * Default size for smartLoadMessageToNew.
         */
        const val PAGE_SIZE = 15
    }

    /**
     * init load message
     */
    fun loadInit(size: Int, extInfo: Map<String, Any>? = null)

     /**
     * it can be forward or after, base on cursor and FetchType
     */
    fun loadMore(fetchType: FetchType, size: Int,
                     extInfo: MutableMap<String, Any>? = null,
                     cursor: Message? = null)

    /**
     * add remove message from memory
     */
    fun addMemoryMessage(messages: List<Message>, fetchType: FetchType): Boolean
    /**
     * The Boolean result reports the outcome to the caller, as with addMemoryMessage.
     */
    fun removeMemoryMessage(messages: List<Message>): Boolean



    /**
     * Defaults load one page of 15 messages with no extra info.
     */
    fun smartLoadMessageToNew(size: Int = PAGE_SIZE, extInfo: MutableMap<String, Any>? = null): Boolean
    /**
     * smart load to the request range
     */
    fun loadSpecificRangeMessage(size: Int, extInfo: MutableMap<String, Any>? = null, cursor: MsgCode)

    /**
     * add message load extension
     */
    fun addMessageDataProviderExtension(extension: AbsMessageDataProviderExtension)
    /**
     * Counterpart of addMessageDataProviderExtension; pass the same instance that was added.
     */
    fun removeMessageDataProviderExtension(extension: AbsMessageDataProviderExtension)
}
