// Stand-in for the IM SDK interface YWMessageLoader (com.alibaba.mobileim.conversation.YWMessageLoader): loads, deletes and watches a conversation's messages.
package com.alibaba.mobileim.conversation;

import java.util.List;
import com.alibaba.mobileim.channel.event.IWxCallback;

public interface YWMessageLoader {
    void loadMoreMessage(IWxCallback callback);

    void loadMoreMessage(int count, IWxCallback callback);

    List<YWMessage> loadMessage(int count, IWxCallback callback);

    List<YWMessage> loadMessage(int count, long time, boolean asc, IWxCallback callback);

    List<YWMessage> loadMsgContext(YWMessage msg, int preCount, int postCount, IWxCallback callback);

    void loadLatestMessagesFromDB(int count, long timeTick, IWxCallback callback);

    void loadAtMessages(int count, IWxCallback callback);

    void loadAtMessages(YWMessage msg, int count, IWxCallback callback);

    void loadAtMessages(YWMessage msg, int preCount, int postCount, IWxCallback callback);

    void loadAllImageMessage(IWxCallback callback);

    void loadAllCustomMessage(IWxCallback callback, long msgId);

    void updateMessageTODB(YWMessage msg);

    void deleteMessage(YWMessage msg);

    void deleteAllMessage();

    void addMessageListener(IYWMessageListener listener);

    void removeMessageListener(IYWMessageListener listener);
}
