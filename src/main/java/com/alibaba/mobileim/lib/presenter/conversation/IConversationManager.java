// Stand-in for the IM SDK interface IConversationManager (com.alibaba.mobileim.lib.presenter.conversation.IConversationManager): iconversation manager: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.presenter.message.IMessagePresenter;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageListener;
import java.util.List;

public interface IConversationManager {
    YWConversation getConversation(String userId);

    void addP2PPushListener(IYWP2PPushListener listener);

    void addTribePushListener(IYWTribePushListener listener);

    void addListener(IMessagePresenter.IMessageListener listener);

    void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    void removeP2PPushListener(IYWP2PPushListener listener);

    void removeTribePushListener(IYWTribePushListener listener);

    void removeListener(IMessagePresenter.IMessageListener listener);

    void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    void removeConversation(String conversationId);

    List<YWConversation> getConversationList();

    List<YWConversation> getChildAmpTrileConversationList(String virtualCcode);

    void loadMoreConversations(IWxCallback listener);

    void markAllReaded();

    void getRecentConversations(int numbers, boolean isFromServer, boolean longPolling, IWxCallback callback);

    long getConversationReadTimeStamp(YWMessage message, String ccode);

    void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener);

    void removeAmpConversation(YWConversation conversation);
}
