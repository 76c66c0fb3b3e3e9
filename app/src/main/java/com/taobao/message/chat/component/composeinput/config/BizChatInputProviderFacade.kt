/*
 * Combines any number of registered chat-input providers into one provider. Extra panel items from
 * all providers are concatenated in registration order. Title filters are chained as an
 * intersection. Providers are held in a plain list, so whatever is registered when a call runs is
 * what takes part.
 */
package com.taobao.message.chat.component.composeinput.config

class BizChatInputProviderFacade : IBizChatInputProvider {
    private val bizProviderList: MutableList<IBizChatInputProvider> = ArrayList()

    /**
     * Items are appended unsorted, so each entry's desiredIndex is not applied here. A provider
     * returning null adds nothing.
     */
    override fun provideBizChatExtendPanelItemList(bizType: Int): List<IBizChatInputProvider.ChatInputData> {
        val chatInputDataList: MutableList<IBizChatInputProvider.ChatInputData> = ArrayList()
        for (IBizChatInputProvider in bizProviderList) {
            val chatInputList: List<IBizChatInputProvider.ChatInputData>? = IBizChatInputProvider.provideBizChatExtendPanelItemList(bizType)
            if (chatInputList != null) {
                chatInputDataList.addAll(chatInputList)
            }
        }
        return chatInputDataList
    }

    //供业务进行筛选
    override fun filterBizChatExtendPanelItemList(titleList: List<String>): List<String>? {
        val resultList: MutableList<String> = ArrayList()
        run {
            var i = 0
            val bizProviderListSize = bizProviderList.size
            while (i < bizProviderListSize) {
                val IBizChatInputProvider: IBizChatInputProvider = bizProviderList[i]
                // The first provider seeds the result, and a null from it means it keeps every
                // title. Later results can only narrow it. For example, with titles [a,b,c], a
                // first provider returning null gives [a,b,c], and a second returning [b,c,d]
                // gives [b,c].
                if (i == 0) {
                    val filterList: List<String>? = IBizChatInputProvider.filterBizChatExtendPanelItemList(titleList)
                    if (filterList != null) {
                        resultList.addAll(filterList)
                    } else {
                        resultList.addAll(titleList)
                    }
                } else {
                    val filterList: List<String>? = IBizChatInputProvider.filterBizChatExtendPanelItemList(titleList)
                    if (filterList != null) {
                        // A null from a later provider leaves the result unchanged.
                        resultList.retainAll(filterList)
                    }
                }
                i++
            }
        }
        return resultList
    }

    fun registerIBizChatInputProvider(provider: IBizChatInputProvider) {
        bizProviderList.add(provider)
    }

    fun unRegisterIBizChatInputProvider(provider: IBizChatInputProvider) {
        bizProviderList.remove(provider)
    }
}
