// Stand-in for the IM SDK interface IYWConversationService (com.alibaba.mobileim.conversation.IYWConversationService): the conversation store of one account: conversations kept locally, and the requests that would reach the IM server. It lies in src/main/java because its members name the tree's conversation classes.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWTribePushListener;

import com.alibaba.mobileim.IYWP2PPushListener;

import com.alibaba.mobileim.channel.event.IWxCallback;
import java.util.List;

public interface IYWConversationService extends YWConversationManager {
    YWConversation getConversationByConversationId(String cvsId);

    List<YWConversation> getConversationList();

    YWConversationCreater getConversationCreater();

    YWConversation getTribeConversation(long tribeId);

    void getRecentConversations(int numbers, boolean isFromServer, boolean longPolling, IWxCallback callback);

    void syncRecentConversations(IWxCallback resultCallBack, int numOfRequset);

    void deleteConversation(YWConversation cvs);

    void setTopConversation(YWConversation cvs);

    void removeTopConversation(YWConversation cvs);

    void markReaded(YWConversation cvs);

    void deleteAllConversation();

    YWSystemConversation getSystemConversation();

    void removeAMPConversation(YWConversation conversation);

    

    long getConversationReadTimeStamp(YWMessage message, String ccode);

    void addConversationListener(IYWConversationListener listener);

    void removeConversationListener(IYWConversationListener listener);

    void addP2PPushListener(IYWP2PPushListener listener);

    void addTribePushListener(IYWTribePushListener listener);

    void removeP2PPushListener(IYWP2PPushListener listener);

    void removeTribePushListener(IYWTribePushListener listener);
}
