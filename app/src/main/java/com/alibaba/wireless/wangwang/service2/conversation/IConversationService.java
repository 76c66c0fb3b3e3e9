package com.alibaba.wireless.wangwang.service2.conversation;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.wangwang.model.AgooConversationModel;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.TagModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.ui2.push.model.BuesinessAccurateModel;

import java.util.List;
import java.util.Map;

/**
 * The conversation list of an account: its conversations and system channels, their unread
 * counts, pinning and reading, and the business opportunity messages shown above them.
 */
public interface IConversationService {

    void registerChannelListener();

    void unRegisterChannelListener();

    void notifyDataChanged();

    void addAgooConversation(ChannelModel message);

    /** A pushed system message becomes its channel's conversation, and listeners are told, as with a ChannelModel. */
    default void addAgooConversation(SystemMessage message) {
        addConversation(AgooConversationModel.transferSysMsgToConversation(message));
        notifyDataChanged();
    }

    void addConversation(ConversationModel model);

    void putAccurateItem(BuesinessAccurateModel buesinessAccurateModel);

    List<ConversationModel> getConversationList();

    ConversationModel getConversationById(String conversationId);

    void getMainAccountRecent();

    void addMainAccountSysMessages();

    void updateMainWWMessageInfo();

    void updateUserTags(Map<String, List<TagModel>> tagModelsMap);

    void refeshRecentSysList();

    void markAllConversationReaded();

    void updateConversation(UserModel newUserModel);

    void removeConversation(String conversationId);

    void setConversationTopType(String conversationId, boolean istop);

    boolean judgeConversationTop(String conversationId);

    void markReaded(String conversationId);

    int getNormalUnread();

    int getPointUnread();

    List<BuesinessAccurateModel> getBusinessAccurateModels();

    void clearRecentContact();

    void clearAccurateItems();

    /**
     * Sets the message receive type of the conversation of a tribe (indexId is the tribe id).
     */
    void setConversationRecType(String indexId, int recType);
}
