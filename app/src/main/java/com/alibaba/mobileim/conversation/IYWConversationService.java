// Stand-in for the IM SDK interface IYWConversationService (com.alibaba.mobileim.conversation.IYWConversationService): the conversation store of one account: conversations kept locally, and the requests that would reach the IM server. It lies in src/main/java because its members name the tree's conversation classes.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWTribePushListener;

import com.alibaba.mobileim.IYWP2PPushListener;

import com.alibaba.mobileim.channel.event.IWxCallback;
import android.content.Context;

import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.contact.IYWContact;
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

    // The members below are those the tree's YWConversationManagerImpl gives as the service's own.

    void removePushListener(IYWPushListener listener);

    List<YWConversation> loadChildAmpTribeConversationFromVirtualCcode(String vcode);

    List<YWConversation> getChildAmpTrileConversationList(String vcode);

    void loadMoreConversations(IWxCallback callback);

    void deleteConversation(List<YWConversation> cvsList);

    YWConversation getConversation(String userId);

    void markAllReaded();

    void markReaded(List<YWConversation> cvsList);

    YWConversation getConversation(EServiceContact eServiceContact);

    YWConversation getCustomConversation(String cvsName);

    boolean updateOrCreateCustomConversation(YWCustomConversationUpdateModel customConversation);

    void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    void getAtMsgList(Context context, List<YWConversation> conversations, int numbers, IWxCallback callback);

    boolean updateOrCreateCustomViewConversation(YWCustomConversationUpdateModel customConversation);

    YWConversation getCustomConversationByConversationId(String cvsId);

    YWConversation getCustomViewConversationByConversationId(String cvsId);

    void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener);

    void setSendMessageToContactInBlackListListener(IYWSendMessageToContactInBlackListListener listener);

    void forwardMsgToContact(IYWContact contact, YWMessage msg, IWxCallback callback);

    void forwardMsgToTribe(long tribeId, YWMessage msg, IWxCallback callback);

    void forwardMsgToAMPTribe(String vcode, YWMessage msg, IWxCallback callback);

    void forwardMsgToEService(EServiceContact eServiceContact, YWMessage msg, IWxCallback callback);

    void saveConversationDrafts();

    void insertHistoryConversationsToDB(List<IYWConversationModel> conversations, IWxCallback callback);

    void insertHistoryMessagesToDB(List<IYWMessageModel> messages, IWxCallback callback);

    void addMiscMsgListener(com.alibaba.mobileim.IYWMiscMsgListener listener);

    void removeMiscMsgListener(com.alibaba.mobileim.IYWMiscMsgListener listener);
}
