/*
 * Prefetches avatar decoration images for the messages of conversations whose entity type is "G",
 * and calls back once the batch has settled. Other conversations, a null context map, an empty
 * message list and a batch with no new URL call back at once. Otherwise each distinct decoration
 * URL this processor has not seen before is fetched through the head-image helper, and a shared
 * counter reports when every fetch has ended.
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

public class HeadDecorateMessageResProcessor extends AbMessageResProcessor implements IMessageResProcessor {

    /**
     * URLs this instance has already sent for prefetch, kept across calls so that each decoration
     * is requested once per processor.
     */
    private Set<String> loadedDecorateSet = b_2.b();

    @Override
    public void dealMessageRes(Map<String, Object> contextMap, Conversation conversation, List<Message> messageList, IMessageResCallBack callBack) {
        if (contextMap == null || conversation == null || !"G".equals(conversation.getConversationIdentifier().getEntityType())) {
            if (callBack != null) {
                callBack.onMessageResResult(contextMap, conversation, messageList);
            }
            return;
        }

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
            String senderHeadUrl = ValueUtil.getString(message.getViewMap(), "avatar_decoration");
            // Null messages and messages without an "avatar_decoration" entry are skipped; the
            // HashSet merges duplicates within the batch.
            if (!TextUtils.isEmpty(senderHeadUrl)) {
                if (!loadedDecorateSet.contains(senderHeadUrl)) {
                    urlSet.add(senderHeadUrl);
                }
            }
        }

        if (urlSet.isEmpty()) {
            if (callBack != null) {
                callBack.onMessageResResult(contextMap, conversation, messageList);
            }
            return;
        }

        // URLs are marked before their fetches finish, so a URL whose fetch fails is not requested
        // again by later batches.
        loadedDecorateSet.addAll(urlSet);
        // Example: five messages carrying three distinct decorations, one of them already loaded,
        // give a counter of 2 and two fetches.
        AtomicInteger atomicInteger = new AtomicInteger(urlSet.size());
        SuccessPhenixListener successPhenixListener = new SuccessPhenixListener(atomicInteger,
                callBack, contextMap, conversation,
                messageList);
        FailPhenixListener failPhenixListener = new FailPhenixListener(atomicInteger,
                callBack, contextMap, conversation, messageList);
        for (String url : urlSet) {
            ConversationHeadOptimizationHelper.getInstance().preFetchHeadImage(url,
                    // The helper reports its own load events; each end of a fetch counts the batch down.
                    event -> { successPhenixListener.countDown(); return false; },
                    event -> { failPhenixListener.countDown(); return false; }, false,false, "SOURCE_CHAT");
        }
    }
}
