// Stand-in for the IM SDK interface IXAmpSdkBridge (com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge): the bridge to the AMP message SDK plugin (group and conversation data it keeps). It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.ampsdk.interfacex;

import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import java.util.List;

public interface IXAmpSdkBridge {
    String getVirtalCcodeByChildCcode(String childCcode);

    void doMessageSyncAfterLoginSuccess();

    boolean getConversationRemindType(String conversationId);

    void asyncGetTribeMemberInfo(long userId, String ccode, IWxCallback callback);

    YWProfileInfo syncGetTribeMemberInfo(long userId, String ccode);

    List<com.alibaba.mobileim.lib.presenter.conversation.Conversation> loadConversation();

    List<YWConversation> getAllChildConversationFromVirtualCode(String virtualCcode);

    IXTribeItem syncGetTribeInfoFromLocal(String ccode);

    void asyncGetConversationRemindType(com.alibaba.mobileim.lib.presenter.conversation.Conversation conversation);

    void loadTribe(IWxCallback callback);

    <T> T getAmpSdkMgrInstance();

    /** Adds a listener (an IAmpTribeMessageCallback) for the groups' events and messages. */
    void addTribeMessageCallback(Object tribeMessageCallback);
    void sendMessage(com.alibaba.mobileim.conversation.YWMessage msg, IWxCallback callback);

    void loadMessage(String conversationId, long startTime, int timeOffsetCount, IWxCallback callback);

    void loadAllImageAndVideoMessage(String conversationId, IWxCallback callback);

    void deleteMessage(com.alibaba.mobileim.conversation.YWMessage msg);

    void deleteConversation(String conversationId);

    void deleteAllMessage(String conversationId);

    void removeTribeMessageCallback(Object tribeMessageCallback);

    boolean isVirtual(String ccode);

    void updateConversationToRead(String conversationId);
}
