/*
 * Fills message view maps with sender profile data for conversations whose entity type is "U" or
 * "G". The profile and conversation facades are looked up from GlobalContainer by identifier and
 * type. Before profiles are listed for a group conversation, each profile target takes the bizType
 * carried by its sender's message. After profiles arrive, setMessageViewMap matches messages to
 * them by sender_nick. The four-argument constructor also subscribes to relation events, so any
 * relation update empties the inherited profile cache; the two-argument constructor does not
 * subscribe.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.datasdk.facade.util.DecorateHeadViewMapUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyBlackMemberJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationVerifyJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerify;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主要完成消息profile字段打通
 */
public class CCMessageProfileOpenPoint extends AbstractProfileOpenPoint {

    /**
     * Registers no relation listener, so profileLruCache is not emptied on relation updates for
     * instances built this way.
     */
    public CCMessageProfileOpenPoint(String identifier, String type) {
        super(identifier, type);
    }

    public CCMessageProfileOpenPoint(String identifier, String type, String userId, String accountType) {
        super(identifier, type, userId, accountType);
        // Needs the identifier and type held by the superclass to find the relation service the
        // listener is attached to.
        addRelationEventListener();
    }

    @Override
    public IProfileServiceFacade getProfileService() {
        // Looks the facade up on every call instead of holding it, keyed by the interface class
        // plus identifier and type.
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getProfileService();
    }

    @Override
    public IConversationServiceFacade getConversationService() {
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type)
            .getConversationService();
    }

    @Override
    public boolean isMessageFilter(Message message, ConversationIdentifier conversationIdentifier) {
        // True only for entity types "U" and "G"; any other type, such as "UU", gives false.
        return TextUtils.equals("U", conversationIdentifier.getEntityType()) || TextUtils.equals(
            "G", conversationIdentifier.getEntityType());
    }

    @Override
    public boolean isRefresh(Message message, Profile profile) {
        // Returns false for every message and profile pair.
        return false;
    }

    @Override
    public void beforeListProfile(Conversation conversation, List<ProfileTarget> profileParamList,
        List<Message> conMessageList) {
        // Only group ("G") conversations copy bizType; for other types the params are left as they
        // are.
        if (TextUtils.equals("G", conversation.getConversationIdentifier().getEntityType())) {

            for (Message message : conMessageList) {
                for (ProfileTarget profileParam : profileParamList) {
                    // Pairs each message with every param whose target id equals the sender's id.
                    // When one sender has several messages carrying bizType, the last of them in
                    // conMessageList sets the value.
                    if (TextUtils.equals(profileParam.getTarget().getTargetId(), message.getSender().getTargetId())) {
                        if (message.getViewMap().containsKey("bizType")) {
                            profileParam.bizType = (String)message.getViewMap().get("bizType");
                        }
                    }
                }
            }
        }

    }

    /**
     * Fills the view map of each message whose sender_nick is the profile's domain and login id:
     * name, avatar, decoration and tag, and marks the profile as loaded.
     */
    @Override
    public void setMessageViewMap(Conversation conversation, List<Message> messages, List<Profile> profiles) {
        for (Message message : messages) {
            for (Profile profile : profiles) {
                // The nick is compared with the target's domain followed directly by its login id;
                // e.g. domain "dom" and login id "user1" give "domuser1". A message with no
                // matching profile is left untouched.
                if (!TextUtils.equals(ValueUtil.getString(message.getExt(), "sender_nick"),
                    profile.getProfileTarget().getTargetDomain() + profile.getProfileTarget().getTargetLoginId())) {
                    continue;
                }
                // Creates the map on first use so the puts below have somewhere to write.
                if (message.getViewMap() == null) {
                    message.setViewMap(new HashMap<String, Object>());
                }
                // An empty name or avatar leaves any value already in the map in place, while the
                // load flag is set either way. If several profiles match one message, later ones
                // overwrite earlier ones.
                if (!TextUtils.isEmpty(profile.getDisplayName())) {
                    message.getViewMap().put("displayName", profile.getDisplayName());
                }
                if (!TextUtils.isEmpty(profile.getAvatarURL())) {
                    message.getViewMap().put("avatarURL", profile.getAvatarURL());
                }
                message.getViewMap().put("profile_data_load_flag", true);
                DecorateHeadViewMapUtil.setMessageViewMapDecroateHeadUrl4NewChannel(profile, message);
                setTag(message, profile);
            }
        }
    }

    private void addRelationEventListener() {
        // If no facade or no relation service is registered, no listener is added and relation
        // events never empty the cache.
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,
            identifier, type);
        if (dataSDKServiceFacade != null && dataSDKServiceFacade.getRelationService() != null) {
            dataSDKServiceFacade.getRelationService().addEventListener(new RelationBizEvent() {
                @Override
                public void onRelationAdd(ArrayList<Relation> relations) {

                }

                @Override
                public void onRelationDel(ArrayList<ProfileTarget> relationParams) {

                }

                @Override
                public void onRelationUpdate(ArrayList<NtyRelationJVData> relations) {
                    // Empties the whole inherited profile cache on any relation update, whatever
                    // relations changed; every other event is ignored.
                    profileLruCache.evictAll();
                }

                @Override
                public void onBlacklistAdd(ArrayList<BlackMember> blacks) {

                }

                @Override
                public void onBlacklistDel(ArrayList<ProfileTarget> blackParams) {

                }

                @Override
                public void onBlacklistUpdate(ArrayList<NtyBlackMemberJVData> ntyBlackMemberJVData) {

                }

                @Override
                public void onRelationVerifyAdd(ArrayList<RelationVerify> relations) {

                }

                @Override
                public void onRelationVerifyDel(ArrayList<RelationVerifyParam> relationVerifyParams) {

                }

                @Override
                public void onRelationVerifyUpdate(ArrayList<NtyRelationVerifyJVData> ntyRelationVerifyJVData) {

                }
            });
        }
    }
}
