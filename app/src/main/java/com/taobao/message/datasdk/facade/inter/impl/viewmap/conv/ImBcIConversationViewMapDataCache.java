/*
 * Keeps the cached conversation view maps for one identity in step with profile updates. The
 * listener registered through addConversationViewMapDataChangeListener compares each updated
 * profile's display name and avatar with the cached view map. It then either overwrites those two
 * fields or seeds a new cache entry from the conversation cache, and collects the codes of the
 * affected conversations. postConvUpdateEvent reloads those conversations, copies flagged cached
 * view-map entries onto them and posts one conversation-update event. On top of the inherited
 * filter, one fixed conversation code is always filtered.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.convert.FacadeProfileConvert;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.IConversationCache;
import com.taobao.message.kit.constant.ConversationConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载viewmap数据
 */
public class ImBcIConversationViewMapDataCache extends AbstractIConversationViewMapDataCache {
    protected static String TAG = "viewMap:im_bc:cache";

    public ImBcIConversationViewMapDataCache(String identity, String identityType) {
        super(identity, identityType);
    }

    /**
     * Returns true for the one hard-coded conversation code before deferring to the inherited
     * rule, so that conversation is filtered whatever the superclass decides.
     */
    @Override
    public boolean isConversationFilter(Conversation conversation) {
        if (TextUtils.equals(conversation.getConversationCode(), "cnnotify红包消息")) {
            return true;
        }
        if (super.isConversationFilter(conversation)) {
            return true;
        }
        return false;
    }


    /**
     * Only profile changes are watched here; the cc variant also registers conversation and
     * relation listeners.
     */
    @Override
    public void addConversationViewMapDataChangeListener() {
        addProfileDataChangeListener();
    }

    /**
     * Needs an IDataSDKServiceFacade registered for this identity and identity type; without one
     * it throws in debug builds and only logs otherwise, so no listener is attached.
     */
    @Override
    public void addProfileDataChangeListener() {
        IDataSDKServiceFacade serviceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mIdentityType);
        if (null != serviceFacade) {
            serviceFacade.getProfileService().addEventListener(new ProfileService.EventListener() {
                @Override
                public void onProfileUpdate(List<NtfProfileUpdateData> dataList) {
                    final List<Profile> profileList;
                    if (null == dataList) {
                        return;
                    }
                    profileList = FacadeProfileConvert.getWapProfileList(dataList);
                    if (null == profileList || profileList.size() <= 0) {
                        return;
                    }
                    MessageLog.e("conListener", "receive ProfileDataChange " + profileList.size());
                    ArrayList<String> data = new ArrayList<>();
                    for (Profile profile : profileList) {
                        // A null entry stops the loop, so profiles after it in the list are not
                        // matched, though refreshViewMapByProfile still gets the whole list.
                        if (null == profile) {
                            break;
                        }
                        // The lookup always uses bizType "-1", matching the key under which the
                        // else branch stores new entries.
                        ConversationViewMapData conversationViewMapData = findConversationViewMap(profile.getTarget().getTargetId(), profile.getTarget().getTargetType(), "-1");
                        if (null != conversationViewMapData) {
                            String displayName = (String) conversationViewMapData.getViewMap().get("displayName");
                            String headImgUrl = (String) conversationViewMapData.getViewMap().get("avatarURL");

                            // The cache is written and the code collected only when the name or
                            // the avatar differs; a profile identical to the cached map produces
                            // no update event.
                            if (!(TextUtils.equals(displayName, profile.getDisplayName()) && TextUtils.equals(headImgUrl, profile.getAvatarURL()))) {
                                conversationViewMapData.getViewMap().put("displayName", profile.getDisplayName());
                                conversationViewMapData.getViewMap().put("avatarURL", profile.getAvatarURL());
                                // The conversation cache is looked up with an empty identity type,
                                // unlike the service facade.
                                IConversationCache conCache = GlobalContainer.getInstance().get(IConversationCache.class, mIdentity, "");
                                if (null != conCache) {
                                    Conversation conversation = conCache.getConversation(profile.getTarget().getTargetId(), profile.getTarget().getTargetType(), "-1");
                                    if (null != conversation) {
                                        data.add(conversation.getConversationCode());
                                    }
                                }
                            }
                        } else {
                            // With no cached entry yet, one is seeded from the conversation's
                            // current view map plus profile_data_load_flag, so
                            // postConvUpdateEvent's flag check accepts it.
                            IConversationCache conCache = GlobalContainer.getInstance().get(IConversationCache.class, mIdentity, "");
                            if (null != conCache) {
                                Conversation conversation = conCache.getConversation(profile.getTarget().getTargetId(), profile.getTarget().getTargetType(), "-1");
                                if (null != conversation) {
                                    ConversationViewMapData onlyData = new ConversationViewMapData();
                                    onlyData.setConversationIdentifier(conversation.getConversationIdentifier());
                                    onlyData.getViewMap().putAll(conversation.getViewMap());
                                    onlyData.getViewMap().put("profile_data_load_flag", true);
                                    mConversationViewMapCache.put(getConversationKey(profile.getTarget().getTargetId(), profile.getTarget().getTargetType(), "-1"), onlyData);
                                    data.add(conversation.getConversationCode());
                                }
                            }

                        }
                    }
                    // The event is posted only when at least one code was collected, but
                    // refreshViewMapByProfile runs on every non-empty profile update.
                    if (data.size() > 0) {
                        postConvUpdateEvent(data);
                    }
                    refreshViewMapByProfile(profileList, mIdentity, mIdentityType);
                }
            });
        } else {
            if (Env.isDebug()) {
                throw new RuntimeException("addProfileDataChangeListener  is NullPointException " + mIdentity);
            } else {
                MessageLog.e(TAG, "addProfileDataChangeListener  is NullPointException ");
            }
        }

    }

    /**
     * Reloads the conversations for the given codes, overlays cached view-map data on them and
     * posts one update event; it does nothing on a null or empty list.
     */
    public void postConvUpdateEvent(List<String> data) {
        if (null == data || data.size() == 0) {
            return;
        }
        MessageLog.e("conListener", "start--postConversationUpdateEvent");
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mIdentityType);
        IConversationServiceFacade conversationService = dataSDKServiceFacade.getConversationService();
        // These two flags are handed to listConversationByCCodes unchanged through the ext map.
        Map extMap = new HashMap();
        extMap.put("run_in_current_thread", false);
        extMap.put("needComposeData", false);
        conversationService.listConversationByCCodes(data, extMap, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> data) {
                if (null == data || data.size() == 0) {
                    return;
                }

                List<Conversation> updateList = new ArrayList<>();
                for (Conversation conversation : data) {
                    // The key uses the reloaded conversation's own bizType turned into a string,
                    // not the fixed "-1" used by the profile listener.
                    ConversationViewMapData conversationViewMapData = findConversationViewMap(conversation.getConversationIdentifier().getTarget().getTargetId(), conversation.getConversationIdentifier().getTarget().getTargetType(), "" + conversation.getConversationIdentifier().getBizType());
                    // A cached entry is merged only if it carries at least one of the profile,
                    // group or relation load flags; putAll lets cached values overwrite the
                    // conversation's values for the same keys.
                    if (null != conversationViewMapData && (ValueUtil.getBoolean(conversationViewMapData.getViewMap(), "profile_data_load_flag") || ValueUtil.getBoolean(conversationViewMapData.getViewMap(), "group_data_load_flag") || ValueUtil.getBoolean(conversationViewMapData.getViewMap(), "relation_data_load_flag"))) {
                        conversation.getViewMap().putAll(conversationViewMapData.getViewMap());
                        updateList.add(conversation);
                    }
                }
                if (updateList.size() > 0) {
                    // All updated conversations go out together in a single
                    // CONVERSATION_UPDATE_EVENT_TYPE event.
                    Event conversationUpdate = Event.obtain(ConversationConstant.Event.CONVERSATION_UPDATE_EVENT_TYPE, null, updateList);
                    conversationService.postEvent(conversationUpdate);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // Failures are only logged; no event is posted and nothing is retried.
                MessageLog.e(TAG, "postConvUpdateEvent error " + errorCode + " " + errorMsg);
            }
        });
    }
}
