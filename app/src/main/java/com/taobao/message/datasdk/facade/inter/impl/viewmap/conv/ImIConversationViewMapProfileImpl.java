/*
 * Fills the view maps of single-user conversations with profile and relation data. handle builds
 * profile targets and a lookup map from the conversations that pass the filter, then doListProfile
 * issues a profile request and a local-only relation request. Each response writes avatar, display
 * name, extension info, nick or remark name into the matching conversations. The completion or
 * error of each request increments one shared counter, and the call that brings it to 2 tells
 * postData or postDataOnError that both have finished. The time field holds handle's start time so
 * the logs can report elapsed milliseconds.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil;
import com.taobao.message.kit.chain.CurrentThreadScheduler;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description: Facade IConversation 增加ViewMap属性 加载profile信息
 */
public class ImIConversationViewMapProfileImpl extends AbstractIConversationViewMapImpl {
    protected static String TAG = "viewMap:profile:";
    protected String mIdentityType;
    protected String mIdentity;
    /**
     * Set at the start of each handle call and read only for the duration values in the logs.
     */
    protected long time = 0;

    public ImIConversationViewMapProfileImpl(String identity, String identityType) {
        this.mIdentity = identity;
        this.mIdentityType = identityType;
    }


    /**
     * Returns false when the profile or relation service is missing, otherwise true once both
     * requests are issued; the relation check happens after the profile request has already been
     * sent.
     */
    public boolean doListProfile(List<ProfileTarget> profileTargetList, final Map<String, Conversation> conversationMap, final List<Conversation> data, final DataCallback<List<Conversation>> callback) {
        IProfileServiceFacade profileService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mIdentityType).getProfileService();
        if (profileService == null) {
            MessageLog.e(TAG, "profileService return false");
            return false;
        }
        // Shared by both requests, and each of the four callbacks increments it once. For example,
        // profile onComplete gives 1 (false) and a later relation onError gives 2 (true), so only
        // the second finisher signals that all loading is done.
        final AtomicInteger finishCount = new AtomicInteger(0);
        // Profile data comes from remote while the local copy is invalid, and its callbacks run on
        // the current-thread scheduler; the relation request below passes no scheduler.
        profileService.listProfile(profileTargetList, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Profile>>() {
            @Override
            public void onData(List<Profile> profileData) {
                MessageLog.i(TAG, "onData profile is " + profileData.toString());
                MessageLog.i(TAG, "onData time is " + ((System.currentTimeMillis() - time) + " " + mIdentityType));
                if (null != profileData && profileData.size() > 0) {
                    if (profileData.size() > 0) {
                        for (Profile profile : profileData) {
                            // The domain and login id are joined with no separator, so a profile
                            // matches only if getUserNick produced exactly this concatenation as
                            // the map key in handle.
                            String profileKey = profile.getProfileTarget().getTargetDomain() + profile.getProfileTarget().getTargetLoginId();
                            Conversation conversation = conversationMap.get(profileKey);
                            if (null != conversation) {
                                conversation.setViewMapValue("avatarURL", profile.getAvatarURL());
                                // The display name goes through the inherited mergeDisplayName,
                                // while "nick" stores the raw profile display name.
                                mergeDisplayName(conversation, profile.getDisplayName());
                                conversation.setViewMapValue("profileExt", profile.getExtInfo());
                                conversation.setViewMapValue("nick", profile.getDisplayName());
                                // Writes the same key that isConversationFilter passes to
                                // isConversationDataMerged.
                                conversation.setViewMapValue("profile_data_load_flag", true);
                            } else {
                                MessageLog.e(TAG, "doListProfile  get conversation is null ");
                            }
                        }
                    } else {
                        MessageLog.e(TAG, "doListProfile  onData size is 0");
                    }
                }
            }

            @Override
            public void onComplete() {
                MessageLog.i(TAG, "onComplete listProfile");
                // Only single-user conversations whose status is not 1 are refreshed, and the
                // whole input list is then posted.
                refreshViewMap(getFilterConversation(data), mIdentity, mIdentityType);
                postData(callback, data, finishCount.incrementAndGet() >= 2);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                LogHelper.appendAndLogError(new StringBuilder("--doListProfile onError " + errorMsg + " " + mIdentityType + " " + profileTargetList.toString() + " time is " + (System.currentTimeMillis() - time) + " "), mIdentityType, TAG);
                postDataOnError(callback, data, finishCount.incrementAndGet() >= 2);
            }
        }, new CurrentThreadScheduler());
        IRelationServiceFacade relationService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mIdentityType).getRelationService();
        if (null == relationService) {
            MessageLog.e(TAG, "relationService return false");
            return false;
        }
        // FORCE_LOCAL reads relations from local data only, so no remote fetch is made.
        relationService.listRelationsByRelationParams(profileTargetList, FetchStrategy.FORCE_LOCAL, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Relation>>() {
            @Override
            public void onData(List<Relation> relationList) {
                MessageLog.i(TAG, "onData Relation is " + relationList.toString());

                if (null != relationList && !relationList.isEmpty()) {
                    for (Relation relation : relationList) {
                        String relationKey = relation.getRelationParam().getTargetDomain() + relation.getRelationParam().getTargetLoginId();
                        Conversation conversation = conversationMap.get(relationKey);

                        // The part of the remark before the first ':' is compared with the target
                        // login id. With login id "abc", the remark "abc:123" reduces to "abc" and
                        // is skipped, while "Bob" is stored. The full remark, not the trimmed
                        // part, is what gets stored.
                        String realRemarkName = relation.getTargetRemarkName();
                        if (null != relation.getTargetRemarkName() && null != relation.getTargetRemarkName() && relation.getTargetRemarkName().contains(":")) {
                            realRemarkName = realRemarkName.substring(0, relation.getTargetRemarkName().indexOf(":"));
                        }
                        if (!(null != relation.getRelationParam() && relation.getRelationParam().getTargetLoginId().equals(realRemarkName))) {
                            if (null != conversation) {
                                conversation.setViewMapValue("remark_name", relation.getTargetRemarkName());
                            }
                        } else {
                            MessageLog.e(TAG, "doListRelation  get conversation is null ");
                        }
                    }
                } else {
                    MessageLog.e(TAG, "doListRelation onData size is 0");
                }
            }

            @Override
            public void onComplete() {
                MessageLog.i(TAG, "onComplete listRelation");
                refreshViewMap(getFilterConversation(data), mIdentity, mIdentityType);
                postData(callback, data, finishCount.incrementAndGet() >= 2);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                LogHelper.appendAndLogError(new StringBuilder("--doListRelation onError " + errorMsg + " " + mIdentityType + " " + profileTargetList.toString() + " time is " + (System.currentTimeMillis() - time) + " "), mIdentityType, TAG);

                postDataOnError(callback, data, finishCount.incrementAndGet() >= 2);
            }
        });

        return true;
    }

    /**
     * Keeps conversations whose entity type is "U" and whose status is not 1; everything else is
     * dropped, and input order is kept.
     */
    private List<Conversation> getFilterConversation(List<Conversation> data) {
        List<Conversation> ret = new ArrayList<>();
        for (Conversation conversation : data) {
            if (!TextUtils.equals(conversation.getConversationIdentifier().getEntityType(), "U")) {
                //do nothing
            } else {
                if (conversation.getStatus() != 1) {
                    ret.add(conversation);
                }
            }
        }
        return ret;
    }

    /**
     * Resets the timing baseline and returns false for null or empty input, or when every
     * conversation is filtered out; otherwise it returns doListProfile's result.
     */
    @Override
    public boolean handle(List<Conversation> data, DataCallback<List<Conversation>> callback) {
        time = System.currentTimeMillis();
        if (null == data || data.size() == 0) {
            MessageLog.e(TAG, "return false");
            return false;
        }
        List<ProfileTarget> profileTargets = new ArrayList<>();
        Map<String, Conversation> map = new HashMap<>();
        for (Conversation conversation : data) {
            if (isConversationFilter(conversation)) {
                continue;
            }
            // Targets are built from the conversation's domain and short name, with an empty third
            // argument.
            profileTargets.add(new ProfileTarget(NewConversationExtUtil.getDomain(conversation), NewConversationExtUtil.getShortName(conversation), ""));
            // Keyed by user nick; if two conversations share a nick, the later one replaces the
            // earlier, and only it receives profile and relation data.
            map.put(NewConversationExtUtil.getUserNick(conversation), conversation);
        }
        if (profileTargets.size() == 0) {
            MessageLog.e(TAG, "return false");
            return false;
        }
        return doListProfile(profileTargets, map, data, callback);
    }

    /**
     * Conversations that are not single-user ("U"), or that already carry profile_data_load_flag
     * data, are filtered and skipped by handle.
     */
    @Override
    public boolean isConversationFilter(Conversation conversation) {
        if (!TextUtils.equals(conversation.getConversationIdentifier().getEntityType(), "U")) {
            return true;
        }
        if (isConversationDataMerged(conversation, "profile_data_load_flag")) {
            return true;
        }
        return false;
    }
}
