// Stand-in for the IM SDK interface YWConversationManager (com.alibaba.mobileim.conversation.YWConversationManager): the conversations of one account, as the IM kit sees them: kept locally; what needs the IM server answers offline. It lies in src/main/java because its members name the tree's conversation classes.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWPushListener;

import android.content.Context;
import com.alibaba.mobileim.channel.event.IWxCallback;
import java.util.List;

public interface YWConversationManager {
    YWConversationCreater getConversationCreater();

    YWConversation getConversationByConversationId(String cvsId);

    YWConversation getTribeConversation(long tribeId);

    YWConversation getConversation(long tribeId);

    int getAllUnreadCount();

    void deleteConversation(YWConversation cvs);

    List<YWConversation> getConversationList();

    void markReaded(YWConversation cvs);

    void setTopConversation(YWConversation cvs);

    void setTopConversation(YWConversation conversation, boolean isSetTop, IWxCallback callback);

    YWConversation getConversationById(String cvsId);

    YWConversation getConversationByUserId(String userId);

    YWConversation getConversationByUserId(String userId, String appKey);

    void updateConversationPositionInCvsList(YWConversation conversation);

    void checkHasUnreadAtMsgs(Context context, YWConversation conversation, IWxCallback callback);

    void addPushListener(IYWPushListener listener);

    void addConversationListener(IYWConversationListener listener);

    void removeConversationListener(IYWConversationListener listener);
}
