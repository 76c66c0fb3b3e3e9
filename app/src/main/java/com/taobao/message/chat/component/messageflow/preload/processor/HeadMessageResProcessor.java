/*
 * Runs the same flow for sender avatars. For conversations with entity type "G" it collects each
 * message's "avatarURL", skips URLs this instance has already prefetched, fetches the rest through
 * the head-image helper and calls back when the shared counter reaches zero. Other conversations,
 * an empty message list and a batch with nothing new call back at once; a null context map is
 * passed through rather than ending the call early.
 */
package com.taobao.message.chat.component.messageflow.preload.processor;

import android.taobao.zenlarex.extra.uc.b_2;
import android.text.TextUtils;

import com.taobao.message.chat.component.category.optimization.ConversationHeadOptimizationHelper;
import com.taobao.message.kit.preload.IMessageResCallBack;
import com.taobao.message.kit.preload.IMessageResProcessor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class HeadMessageResProcessor extends AbMessageResProcessor implements IMessageResProcessor {

    /**
     * Avatar URLs this instance has already requested, kept across calls.
     */
    private Set<String> loadedSet = b_2.b();

    @Override
    public void dealMessageRes(Map<String, Object> contextMap, Conversation conversation, List<Message> messageList, IMessageResCallBack callBack) {
        if (conversation != null && "G".equals(conversation.getConversationIdentifier().getEntityType())) {
            if (messageList == null || messageList.isEmpty()) {
                if (callBack != null) {
                    callBack.onMessageResResult(contextMap, conversation, messageList);
                }
                return;
            }

            Set<String> urlSet = new HashSet<>();
            for (Message message : messageList) {
                if (message == null) {
                    continue;
                }
                String senderHeadUrl = ValueUtil.getString(message.getViewMap(), "avatarURL");
                if (!TextUtils.isEmpty(senderHeadUrl)) {
                    if (!loadedSet.contains(senderHeadUrl)) {
                        urlSet.add(senderHeadUrl);
                    }
                }
            }

            // When every avatar is already in loadedSet no fetch starts, so the callback has to
            // run here or the batch would never report.
            if (urlSet.isEmpty()) {
                if (callBack != null) {
                    callBack.onMessageResResult(contextMap, conversation, messageList);
                }
                return;
            }

            // Added before the fetches end, so a failed avatar is not retried by later batches of
            // this processor.
            loadedSet.addAll(urlSet);
            // One count per distinct URL: three messages from two senders, with neither avatar
            // loaded, start two fetches and call back after the second one ends.
            AtomicInteger atomicInteger = new AtomicInteger(urlSet.size());
            SuccessPhenixListener successPhenixListener = new SuccessPhenixListener(atomicInteger,
                    callBack, contextMap, conversation, messageList);
            FailPhenixListener failPhenixListener = new FailPhenixListener(atomicInteger,
                    callBack, contextMap, conversation, messageList);
            for (String url : urlSet) {
                ConversationHeadOptimizationHelper.getInstance().preFetchHeadImage(url,
                    // The helper reports its own load events; each end of a fetch counts the batch down.
                    event -> { successPhenixListener.countDown(); return false; },
                    event -> { failPhenixListener.countDown(); return false; }, false,false, "SOURCE_CHAT");
            }
        } else {
            // Covers a null conversation and any entity type other than "G".
            if (callBack != null) {
                callBack.onMessageResResult(contextMap, conversation, messageList);
            }
        }
    }
}
