// Stand-in for the IM SDK interface IConversationManager (com.alibaba.mobileim.lib.presenter.conversation.IConversationManager): iconversation manager: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.lib.presenter.conversation;

import java.util.Set;

import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeConversationManager;

import com.alibaba.mobileim.IYWMiscMsgListener;
import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.IYWSendMessageToContactInBlackListListener;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.presenter.message.IMessagePresenter;
import java.util.List;

public interface IConversationManager {
    YWConversation getConversation(String userId);

    void addP2PPushListener(IYWP2PPushListener listener);

    void addTribePushListener(IYWTribePushListener listener);

    void addListener(com.alibaba.mobileim.conversation.IYWConversationListener listener);

    void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    void removeP2PPushListener(IYWP2PPushListener listener);

    void removeTribePushListener(IYWTribePushListener listener);

    void removeListener(com.alibaba.mobileim.conversation.IYWConversationListener listener);

    void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    void removeConversation(String conversationId);

    void removeConversation(YWConversation conversation);

    void removeConversation(List<YWConversation> conversations);

    List<YWConversation> getConversationList();

    List<YWConversation> getChildAmpTrileConversationList(String virtualCcode);

    void loadMoreConversations(IWxCallback listener);

    void markAllReaded();

    void getRecentConversations(int numbers, boolean isFromServer, boolean longPolling, IWxCallback callback);

    /** The time up to which the conversation's messages were read. */
    long getConversationReadTimeStamp(com.alibaba.mobileim.channel.message.IMsg message, String ccode);

    void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener);

    void removeAmpConversation(YWConversation conversation);

    IYWMessageLifeCycleListener getMessageLifeCycleListener();

    void addConversationListener(IYWPushListener listener);

    void removeConversationListener(IYWPushListener listener);

    void addMiscMsgListener(IYWMiscMsgListener listener);

    void removeMiscMsgListener(IYWMiscMsgListener listener);

    void setSendMessageToContactInBlackListListener(IYWSendMessageToContactInBlackListListener listener);

    /** Loads the latest messages of the recent conversations; the callback hears how it went. */
    void loadRecentConversationMessages(int count, IWxCallback callback);

    List<YWConversation> loadAMPChildTribeConversationFromVirtualCcode(String virtualCcode);

    void removeAllConversation();

    int getTotalUnreadMsgCount();

    /** A conversation with this id, made now if there is none, of the given YWConversationType value. */
    YWConversation createTempConversation(String conversationId, int conversationType);

    void setTop(YWConversation conversation, boolean top, IWxCallback callback);

    void markAllRead(YWConversation conversation);

    void markAllRead(List<YWConversation> conversations);

    boolean updateCustomConversation(YWCustomConversationUpdateModel model);

    boolean updateCustomViewConversation(YWCustomConversationUpdateModel model);

    /** The tribe (group) conversations' manager of the tribe plugin; null when the plugin is absent. */
    IXTribeConversationManager getIXTribeConversationMgr();

    Set<IYWConversationUnreadChangeListener> getTotalConversationUnreadChangeListeners();

    IYWSendMessageToContactInBlackListListener getSendMessageToContactInBlackListListener();

    /** Loads the latest message of each conversation; the callback hears how it went. */
    void getLatestConversationMessages(IWxCallback callback);
}
