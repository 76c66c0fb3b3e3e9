package com.alibaba.wireless.melvitro.adapter

import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.data.Param
import com.alibaba.wireless.melvitro.repository.ComponentProtocol
import com.alibaba.wireless.melvitro.view.NestedRecyclerView
import com.taobao.android.dinamicx.DXUserContext

/**
 * What ChatListAdapter and GroupCardController need from the object that drives a chat list: the
 * newer screen's ChatController and the older screen's ChatListRender.
 */
interface ChatListHost {
    val chatParam: Param
    val recyclerView: NestedRecyclerView
    val hasPendingCard: Boolean
    val requesting: Boolean
    val adapter: ChatListAdapter?
    fun removeDuplicateCard(data: DXChatData)
    fun scrollToBottom(scrollDown: Boolean, smoothSlide: Boolean)
    fun getComponentByOrigin(originType: String): ComponentProtocol?
    fun resetCard(data: DXChatData)
    fun addCard(originType: String, dxData: DXChatData)
    fun updateCard(dxChatData: DXChatData)
    fun findCard(id: String?): DXChatData?
    /** The user context a card of this list is rendered with. */
    fun userContext(data: DXChatData): DXUserContext
}
