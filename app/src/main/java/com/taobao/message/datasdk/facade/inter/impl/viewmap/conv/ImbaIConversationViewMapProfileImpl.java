/*
 * Fills profile fields into the view map of conversations of this channel type and then posts the
 * list to the listener. doListProfile gets the profile service and starts one profile query. The
 * callback's onData copies the avatar, display name, ext info and nick into every conversation
 * whose identifier matches a returned profile, and marks it loaded. onComplete refreshes the view
 * map and posts the list. onError posts without refreshing.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImbaIConversationViewMapProfileImpl extends ImIConversationViewMapProfileImpl {
    private static String TAG = "viewMap:profile" ;

    /**
     * 构造
     * @param identity   SDK 标记
     * @param identityType sdk 业务标记
     */
    public ImbaIConversationViewMapProfileImpl(String identity, String identityType) {
        super(identity, identityType);
    }

    @Override
    public boolean isConversationFilter(Conversation conversation) {
        // Conversations of another channel type are skipped, as are ones whose profile was already
        // merged.
        if (!TextUtils.equals(conversation.getChannelType() + "", mIdentityType)) {
            return true;
        }
        // The flag checked here is the same key onData sets on a match, so a conversation filled
        // in one pass is skipped in later passes.
        return isConversationDataMerged(conversation, "profile_data_load_flag");
    }

    /**
     * Returns false without starting anything when the profile service is missing. True means the
     * listener will be posted later from the callback, either through onComplete or through
     * onError.
     */
    @Override
    public boolean doListProfile(final List<ProfileTarget> profileTargetList, final Map<String, Conversation> conversationMap, final List<Conversation> conversationList, final DataCallback<List<Conversation>> listener) {
        IProfileServiceFacade profileServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mIdentityType).getProfileService();
        if (profileServiceFacade == null) {
            return false;
        }
        com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback check = new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Profile>>() {

            @Override
            public void onData(List<Profile> data) {
                    if (data != null && data.size() > 0) {
                        // Every profile is compared with every conversation, so the cost is
                        // profiles × conversations. A profile can fill more than one conversation
                        // if several share the same identifier.
                        for (Profile profile : data) {
                            for (Conversation conversation: conversationList) {
                                ConversationIdentifier conversationIdentifier = conversation.getConversationIdentifier();
                                // A profile matches when target id, target type and biz type
                                // (compared as strings) are all equal.
                                if(TextUtils.equals(conversationIdentifier.getTarget().getTargetId(),profile.getTarget().getTargetId())
                                        &&TextUtils.equals(conversationIdentifier.getTarget().getTargetType(),profile.getTarget().getTargetType())
                                        && TextUtils.equals(conversationIdentifier.getBizType()+"",profile.getBizType())){
                                    // If a later profile, in the same onData call or a later one,
                                    // matches the same conversation, it overwrites these values;
                                    // the last match wins.
                                    conversation.setViewMapValue("avatarURL", profile.getAvatarURL());
                                    mergeDisplayName(conversation, profile.getDisplayName());
                                    conversation.setViewMapValue("profileExt", profile.getExtInfo());
                                    conversation.setViewMapValue("nick", profile.getNick());
                                    // This flag is set only on a match, so conversations with no
                                    // returned profile stay unflagged and are queried again in
                                    // later passes.
                                    conversation.setViewMapValue("profile_data_load_flag", true);
                                }
                            }
                        }
                    }else {
                        MessageLog.e(TAG,"doListProfile  onData size is 0");
                    }
            }

            @Override
            public void onComplete() {
                // A copy is passed so the refresh works on its own list.
                refreshViewMap(new ArrayList<Conversation>(conversationList), mIdentity, mIdentityType);
                // Posted with true because no further query is pending on this path; this is the
                // single success post.
                postData(listener, conversationList, true);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                MessageLog.e(TAG,"--doListProfile onError "+errorMsg);
                // The error path uses postDataOnError instead of refreshing the view map.
                postDataOnError(listener, conversationList, true);
            }
        };

     profileServiceFacade.listProfile(profileTargetList, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL,check);
        return true;
    }
}
