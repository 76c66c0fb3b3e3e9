/*
 * Drops type-129 messages whose operation type is "update" from each batch before it is added to
 * memory, then returns the same list with those messages removed. Null entries are skipped but not
 * removed.
 */
package com.taobao.message.chat.component.messageflow.newdp.extensions;

import android.text.TextUtils;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.messageflow.newdp.AbsMessageDataProviderExtension;
import com.taobao.message.datasdk.facade.message.newmsgbody.DefaultSyriBexMsgBody;
import com.taobao.message.kit.link.MessageLinkGuardian;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FilterDynamicUpdateMessageExtension extends AbsMessageDataProviderExtension {


    /**
     * Matches are collected first and removed after the loop, because removing from the list
     * inside a for-each could throw ConcurrentModificationException. removeAll compares with
     * equals, so any other element equal to a match is removed too.
     */
    @NotNull
    @Override
    public List<Message> onAddMessageToMemoryBefore(@NotNull List<Message> msg) {
        if(msg.isEmpty()){
            return msg;
        }
        List<Message> filterList = new ArrayList<>();
        for (Message message : msg) {
            if(message == null)
                continue;
            // dynamic card messages with an "update" operation are dropped
            if(message.getMsgType() == 129 && message.getOriginalData() != null){
                DefaultSyriBexMsgBody syriBexMsgBody = new DefaultSyriBexMsgBody(message.getOriginalData());
                try {
                    if (TextUtils.equals(syriBexMsgBody.getOpType(), "update")) {
                        filterList.add(message);
                    }
                }catch (Throwable throwable) {
                    // If reading the operation type throws, the message is kept and the failure is
                    // reported with the current account's long nick. The account lookup runs only
                    // on this error path.
                    MessageLinkGuardian.msgConvertMonitor(
                            "msg_vo_model_exception",
                            AccountContainer.getInstance().getAccount(runtimeContext.getIdentifier()).getLongNick(),
                            "ErrorTemplateContent");
                }

            }
        }
        if(!filterList.isEmpty()){
            msg.removeAll(filterList);
        }
        return msg;
    }
}
