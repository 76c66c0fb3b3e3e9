/*
 * Fills message view maps with profile name, avatar and decoration for "UU" and "PU"
 * conversations. For each message it picks one person: the sender when the sender's id equals the
 * current userId, otherwise the conversation's own target. generateProfileParam requests profiles
 * by that same rule and setMessageViewMap applies them by it, so the two must change together.
 * Unlike the CC open point, no tag is set and no relation listener is registered.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.util.DecorateHeadViewMapUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.HashMap;
import java.util.List;

/**
 * 主要完成消息profile字段打通
 */
public class ImbaMessageProfileOpenPoint extends AbstractProfileOpenPoint {

    public ImbaMessageProfileOpenPoint(String identifier, String type) {
        super(identifier, type);
    }

    public ImbaMessageProfileOpenPoint(String identifier, String type, String userId, String accountType) {
        super(identifier, type, userId, accountType);
    }

    @Override
    public IProfileServiceFacade getProfileService() {
        // Looked up on every call from GlobalContainer by interface class, identifier and type.
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getProfileService();
    }

    @Override
    public IConversationServiceFacade getConversationService() {
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type)
            .getConversationService();
    }

    @Override
    public boolean isMessageFilter(Message message, ConversationIdentifier conversationIdentifier) {
        // 允许扫描的会话类型
        return TextUtils.equals("UU", conversationIdentifier.getEntityType()) || TextUtils.equals(
            "PU", conversationIdentifier.getEntityType());
    }

    @Override
    public boolean isRefresh(Message message, Profile profile) {
        // Returns false for every message and profile.
        return false;
    }

    /**
     * Leaves the params untouched for every conversation.
     */
    @Override
    protected void beforeListProfile(Conversation conversation, List<ProfileParam> profileParamList,
        List<Message> conMessageList) {
    }

    @Override
    protected ProfileParam generateProfileParam(Message message, Conversation conversation) {
        // E.g. with userId "u1", a message sent by "u1" asks for its sender's profile, while one
        // sent by "u2" asks for the conversation target's profile.
        if (TextUtils.equals(userId, message.getSender().getTargetId())) {
            return new ProfileParam(message.getSender());
        } else {
            return new ProfileParam(conversation.getConversationIdentifier().getTarget());
        }
    }

    @Override
    public void setMessageViewMap(Conversation conversation, List<Message> cachedMessageList,
        List<Profile> profileList) {
        // Chosen anew for each message by the same rule as generateProfileParam.
        Target iCareUser;
        for (Message message : cachedMessageList) {
            if (TextUtils.equals(userId, message.getSender().getTargetId())) {
                iCareUser = message.getSender();
            } else {
                iCareUser = conversation.getConversationIdentifier().getTarget();
            }
            for (Profile profile : profileList) {
                // Both target id and target type must match, so an id shared by two target types
                // does not cross over.
                if (TextUtils.equals(iCareUser.getTargetId(), profile.getTarget().getTargetId())
                    && TextUtils.equals(iCareUser.getTargetType(), profile.getTarget().getTargetType())) {
                    if (message.getViewMap() == null) {
                        message.setViewMap(new HashMap<String, Object>());
                    }
                    // An empty name or avatar keeps any value already in the map; the load flag
                    // and decoration are applied for every matching profile, and a later match
                    // overwrites an earlier one.
                    if (!TextUtils.isEmpty(profile.getDisplayName())) {
                        message.getViewMap().put("displayName", profile.getDisplayName());
                    }
                    if (!TextUtils.isEmpty(profile.getAvatarURL())) {
                        message.getViewMap().put("avatarURL", profile.getAvatarURL());
                    }
                    message.getViewMap().put("profile_data_load_flag", true);
                    DecorateHeadViewMapUtil.setMessageViewMapDecroateHeadUrl4NewChannel(profile, message);

                }
            }
        }
    }
}
