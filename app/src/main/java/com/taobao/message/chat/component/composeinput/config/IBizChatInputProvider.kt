package com.taobao.message.chat.component.composeinput.config

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO

/**
 * Each business returns titles to keep, or null to keep all, and may add items placed by
 * desiredIndex.
 */
interface IBizChatInputProvider {
    /**
     * 是否需要对已有的功能进行删除
     * @return 已有功能的列表   返回为空表示不删除
     */
    fun filterBizChatExtendPanelItemList(titleList: List<String>): List<String>?

    /**
     * 提供一个biz对扩张功能列表的修改接口
     * @param bizType  bizType
     * @return  新增的功能列表  不影响已有的功能列表
     */
    fun provideBizChatExtendPanelItemList(bizType: Int): List<ChatInputData>?
    class ChatInputData(val desiredIndex: Int, val data: ChatInputItemVO)
}
