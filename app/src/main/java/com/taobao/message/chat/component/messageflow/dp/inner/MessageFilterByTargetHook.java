/*
 * Filters a batch of messages before the data provider handles it, keeping only those whose
 * conversation code matches the conversation given at construction. Among matching messages, one
 * kind of card is dropped: those whose ext map holds a bizDataExt map with card_code equal to
 * item_reject_this_message_tip_new. Non-matching and null items are logged and skipped. A null
 * conversation or an empty batch yields an empty list. The start and stop callbacks do nothing,
 * and the after-handle callback returns null.
 */
package com.taobao.message.chat.component.messageflow.dp.inner;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 按会话过滤消息，只保留属于当前会话的数据
 *
 */
@Deprecated
public class MessageFilterByTargetHook implements IDataProviderHook<Message> {

    private static final String TAG = "MessageFilterByTargetHook";

    private Conversation conversation;

    public MessageFilterByTargetHook(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public List<Message> hookBeforeDataHandle(List<Message> items, CallContext callContext) {
        List<Message> filterData = new ArrayList<>();
        // The method always returns a fresh list and never null; when there is no conversation or
        // no items, that list stays empty.
        if (conversation != null && items != null && !items.isEmpty()) {
            for (Message item : items) {
                if (item != null && conversation.getConversationCode().equals(item.getConversationCode())) {
                    if(!CollectionUtil.isEmpty(item.getExt())
                            && item.getExt().get("bizDataExt") instanceof Map){
                        Map ext = (Map)item.getExt().get("bizDataExt");
                        // String.valueOf turns a missing card_code into "null", so messages
                        // without one are kept.
                        if(TextUtils.equals(String.valueOf(ext.get("card_code")),"item_reject_this_message_tip_new")){
                            continue;
                        }
                    }
                    filterData.add(item);
                } else {
                    // Logs the current conversation code together with the item's conversation
                    // code, or a note that the item is null.
                    LogHelper.appendAndLogError(new StringBuilder()
                            .append("convId = ")
                            .append(conversation.getConversationCode())
                            .append(", item.id = "),
                            item == null ?
                                    "item is null "
                                    : item.getConversationCode(), TAG);
                }
            }
        } else {
            // Records the conversation as JSON alongside the list, which also covers the case
            // where the conversation is null.
            MessageLog.e(TAG, "convId = " + JSON.toJSONString(conversation) + ", list = " + items);
        }
        return filterData;
    }

    @Override
    public List<Message> hookAfterDataHandle(ListDataProvider listDataProvider) {
        return null;
    }
}
