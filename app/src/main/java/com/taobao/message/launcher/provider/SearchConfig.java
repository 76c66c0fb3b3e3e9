/*
 * Enriches full-text search results with sender names and avatars, and provides tag labels and
 * data-source switches for an account identity. A caller passes a conversation with its matched
 * messages, or a map of conversations to messages. The class builds lookup parameters or sender
 * targets and queries the profile service or the group-member merge service asynchronously. It
 * buffers the returned records and then writes the "displayName", "nick" and "avatorUrl" extension
 * values onto each matching message before handing the same conversation-to-messages map to the
 * caller's callback. The batch variants issue one query per identifier type and share a counter so
 * that the caller is notified only after the last query finishes.
 */
package com.taobao.message.launcher.provider;

import android.text.TextUtils;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.groupbiz.MemberMerge;
import com.taobao.message.groupbiz.MemberMergeImpl;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.search.api.ISearchConfig;
import com.taobao.message.search.api.ISearchCustomerConfig;
import com.taobao.message.search.engine.module.ConversationViewMapFts;
import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are keyed by the account identity, which is used for every container lookup and every
 * account lookup below.
 */
public class SearchConfig implements ISearchConfig {

    private static final String TAG = "SearchConfig";

    /**
     * Account identity used as the container key when registering, and when looking up the
     * customer config, the data facade and the account.
     */
    private String identity;
    /**
     * Starts empty and is never reassigned, so it is never null. It is only consulted when no
     * customer config service is registered for this identity.
     */
    private List<String> mSourceList = new ArrayList<>();

    /**
     * A null list leaves the source list empty because setDataSourceList ignores null.
     */
    public SearchConfig(String identity, List<String> list) {
        this.identity = identity;
        setDataSourceList(list);
    }

    /**
     * Registers under ISearchConfig with this identity and an empty third key, so container
     * lookups find this instance only after init has run.
     */
    public void init() {
        //将自身注册到容器中
        GlobalContainer.getInstance().register(ISearchConfig.class,identity, "", this);
    }

    /**
     * Returns a new map on every call, mapping short source keys to the identifier-type strings
     * that the matching code branches on ("im_bc", "im_cc", "imba").
     */
    @Override
    public Map<String, String> getDataSourceMap() {
        Map<String, String> param = new HashMap<>();
        param.put("BC", "im_bc");
        param.put("CC", "im_cc");
        param.put("IMBA", "imba");
        return param;
    }

    @Override
    public void setDataSourceList(List<String> list) {
        // A null argument keeps the current list rather than clearing it.
        if(list == null) {
            return;
        }
        // Replaces the contents in place, so later changes to the caller's list do not affect this
        // list.
        mSourceList.clear();
        mSourceList.addAll(list);
    }

    @Override
    public boolean checkDataSourceStatus(String identityType) {
        // A customer config registered for the same identity takes full precedence. When one
        // exists, mSourceList is not consulted at all.
        ISearchCustomerConfig configService = GlobalContainer.getInstance().get(ISearchCustomerConfig.class, identity, "");
        if(configService != null) {
            return configService.isNeedSearch(identityType);
        }
        return mSourceList.contains(identityType);
    }

    /**
     * Single-conversation profile enrichment. It issues one profile query for the conversation's
     * identifier type and fills in the messages, which are returned under the same key.
     */
    @Override
    public void composeProfileData(ConversationViewMapFts conversationViewMapFts, List<MessageFts> messageFtsList, final DataCallback<Map<ConversationViewMapFts,List<MessageFts>>> callback) {

        List<ProfileParam> profileParams = new ArrayList<>();

        // Builds one ProfileParam per message, in message order, so duplicate senders produce
        // duplicate parameters.
        getProfileParam(conversationViewMapFts,messageFtsList,profileParams);

        // The anonymous callback buffers profiles, and the merge only happens in onComplete, so
        // partial results are never delivered to the caller.
        listProfile(new DataCallback<List<Profile>>() {
            private List<Profile> mProfileList = Collections.synchronizedList(new ArrayList<Profile>());
            @Override
            public void onData(List<Profile> data) {
                if(data != null && data.size() > 0) {
                    mProfileList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                if(callback != null) {
                    // Each message is compared with every profile, so for n messages and p
                    // profiles there are n×p checks. A later matching profile overwrites the
                    // values written by an earlier one.
                    for (MessageFts messageFts : messageFtsList) {
                        for(Profile profile : mProfileList) {
                            checkAndSetMessageProfileData(conversationViewMapFts,messageFts,profile);
                        }
                    }
                    Map<ConversationViewMapFts,List<MessageFts>> resultMap = new HashMap<>();
                    resultMap.put(conversationViewMapFts,messageFtsList);
                    callback.onData(resultMap);
                    callback.onComplete();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                // An error is treated as completion, so the caller still receives the messages,
                // with whatever profile data arrived before the failure.
                onComplete();
            }
        }, profileParams, identity, conversationViewMapFts.getIdentifierType());
    }

    /**
     * Batch profile enrichment. Conversations are grouped by identifier type, because each type
     * needs its own data facade, and one listProfile call is made per type.
     */
    @Override
    public void composeProfileListData(Map<ConversationViewMapFts, List<MessageFts>> conversationMessageListMap, final DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> callback) {
        // Key is the identifier type. Value is the parameters collected from every conversation of
        // that type.
        Map<String, List<ProfileParam>> profileParamListMap = new HashMap<>();
        for (Map.Entry<ConversationViewMapFts, List<MessageFts>> conversationListEntry : conversationMessageListMap.entrySet()) {
            List<ProfileParam> profileParams = profileParamListMap.get(conversationListEntry.getKey().getIdentifierType());
            if(profileParams == null) {
                profileParams = new ArrayList<>();
                profileParamListMap.put(conversationListEntry.getKey().getIdentifierType(),profileParams);
            }
            getProfileParam(conversationListEntry.getKey(), conversationListEntry.getValue(), profileParams);
        }
        // Number of outstanding queries. For example, conversations of types im_bc and im_cc give
        // allCount 2: the first completion raises the counter to 1 and does nothing, and the
        // second raises it to 2 and triggers the merge.
        final int allCount = profileParamListMap.size();
        final AtomicInteger mAtomicInteger = new AtomicInteger(0);
        final Map<ConversationViewMapFts, List<MessageFts>> finalConversationMessageListMap = conversationMessageListMap;
        // One callback instance is shared by all per-type queries, so its synchronized list
        // accumulates profiles from every type before the merge.
        final DataCallback queryCallback = new DataCallback<List<Profile>>() {
            private List<Profile> mProfileList = Collections.synchronizedList(new ArrayList<Profile>());
            @Override
            public void onData(List<Profile> data) {
                if(data != null && data.size() > 0) {
                    mProfileList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                if(mAtomicInteger.addAndGet(1) >= allCount) {
                    if(callback != null) {
                        // Every message is checked against all collected profiles, including
                        // profiles from other identifier types. The type-specific rule in
                        // checkAndSetMessageProfileData decides which ones match.
                        for (Map.Entry<ConversationViewMapFts, List<MessageFts>> messageEntry : finalConversationMessageListMap.entrySet()) {
                            for (MessageFts messageFts : messageEntry.getValue()) {
                                for(Profile profile : mProfileList) {
                                    checkAndSetMessageProfileData(messageEntry.getKey(),messageFts,profile);
                                }
                            }
                        }
                        callback.onData(finalConversationMessageListMap);
                        callback.onComplete();
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                // A failed query counts as finished, so one failure does not stop the caller from
                // being notified.
                onComplete();
            }
        };
        for (Map.Entry<String, List<ProfileParam>> entry : profileParamListMap.entrySet()) {
            listProfile(queryCallback, entry.getValue(), identity, entry.getKey());
        }
    }

    /**
     * 调用接口查询
     */
    private void listProfile(final DataCallback<List<Profile>> queryCallback, List<ProfileParam> profileParams, String identity, String identityType) {
        // The facade is fetched per identity and identifier type, which is why the batch path
        // splits its queries by type.
        IDataSDKServiceFacade dataSdkServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identity,identityType);
        // REMOTE_WHILE_INVALID_LOCAL is passed as the fetch strategy. The inner callback collects
        // any number of onData chunks into one list.
        dataSdkServiceFacade.getProfileService().listProfile(profileParams, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
            private List<Profile> mProfileList = Collections.synchronizedList(new ArrayList<Profile>());
            @Override
            public void onData(List<Profile> data) {
                if(data != null && data.size() > 0) {
                    mProfileList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                // Forwards the whole buffered list once, then completes. As a result, the outer
                // callbacks see exactly one onData per query.
                queryCallback.onData(mProfileList);
                queryCallback.onComplete();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                MessageLog.e(TAG, "composeProfileData is error " + errorCode + " " + errorMsg + " " + errorObj);
                // Logs the failure and forwards it. Both outer callbacks turn onError into
                // onComplete.
                queryCallback.onError(errorCode, errorMsg, errorObj);
            }
        });
    }

    /**
     * 获取profileParam
     */
    private void getProfileParam(ConversationViewMapFts conversationViewMapFts, List<MessageFts> messageFtsList, List<ProfileParam> profileParams) {
        // The user id is used to recognise the account's own messages. im_bc compares against the
        // long nick, and every other type compares against the numeric user id converted to a
        // string.
        String identityType = conversationViewMapFts.getIdentifierType();
        IAccount account = AccountContainer.getInstance().getAccount(identity);
        String userId;
        if(TextUtils.equals("im_bc",identityType)) {
            userId = account.getLongNick();
        } else {
            userId = account.getUserId() + "";
        }
        for (MessageFts messageFts : messageFtsList) {
            Target target;
            // For im_bc, the target id is the main account id derived from the sender id.
            // checkAndSetMessageProfileData applies the same conversion so that returned profiles
            // can be matched back.
            if(TextUtils.equals("im_bc",identityType)) {
                target = Target.obtain(messageFts.getSenderTargetType(),AccountUtils.getMainAccountId(messageFts.getSenderId()));
            } else {
                target = Target.obtain(messageFts.getSenderTargetType(),messageFts.getSenderId());
            }
            ProfileParam param;
            Map<String, Object> extInfo = new HashMap<>();
            // Own messages get a parameter without bizType, and userNick is set to this account's
            // long nick.
            if(TextUtils.equals(messageFts.getSenderId(), userId)) {
                //my
                param = new ProfileParam(target);
                extInfo.put("userNick",account.getLongNick());
            } else {
                // Entity type "U" adds the conversation's bizType to the parameter and also passes
                // the account's long nick. All other entity types take the group branch.
                if(TextUtils.equals(conversationViewMapFts.getEntityType(),"U")) {
                    param = new ProfileParam(target, conversationViewMapFts.getBizType());
                    extInfo.put("userNick",account.getLongNick());
                } else {
                    //群中的
                    param = new ProfileParam(target);
                    // In the group branch, userNick is only set when the message's ext map holds a
                    // non-empty "sender_nick". Otherwise the extInfo map stays empty.
                    String nick = (String) messageFts.getExtMap().get("sender_nick");
                    if(!TextUtils.isEmpty(nick)) {
                        extInfo.put("userNick",nick);
                    }
                }
            }
            param.setExtInfo(extInfo);
            profileParams.add(param);
        }
    }

    /**
     * 设置profile数据
     */
    private void setMessageProfileData(MessageFts message, Profile profile) {
        // These three extension keys are the same ones written by setMessageGroupMemberData, so
        // both enrichment paths produce the same fields.
        message.putExtValue("displayName",profile.getDisplayName());
        message.putExtValue("nick",profile.getNick());
        message.putExtValue("avatorUrl",profile.getAvatarURL());
    }

    /**
     * 检查并设置profile数据
     */
    private void checkAndSetMessageProfileData(ConversationViewMapFts conversationViewMapFts, MessageFts messageFts, Profile profile) {
        // The matching rule depends on the identifier type and mirrors how getProfileParam built
        // the target.
        if(TextUtils.equals("im_bc",conversationViewMapFts.getIdentifierType())) {
            // For im_bc, the sender id is reduced to its main account id before comparison, and
            // the target type must also match.
            if(TextUtils.equals(AccountUtils.getMainAccountId(messageFts.getSenderId()),profile.getTarget().getTargetId()) && TextUtils.equals(messageFts.getSenderTargetType(),profile.getTarget().getTargetType())) {
                setMessageProfileData(messageFts,profile);
            }
        } else if(TextUtils.equals("imba",conversationViewMapFts.getIdentifierType())) {
            // For imba, only the ids are compared. The target type is ignored.
            if(TextUtils.equals(messageFts.getSenderId(),profile.getTarget().getTargetId())) {
                setMessageProfileData(messageFts,profile);
            }
        } else {
            if(TextUtils.equals(messageFts.getSenderId(),profile.getTarget().getTargetId()) && TextUtils.equals(messageFts.getSenderTargetType(),profile.getTarget().getTargetType())) {
                setMessageProfileData(messageFts,profile);
            }
        }
    }

    /**
     * 处理群成员
     */
    @Override
    public void composeGroupMemberData(final ConversationViewMapFts conversationViewMapFts, final List<MessageFts> messageFtsList, final DataCallback<Map<ConversationViewMapFts,List<MessageFts>>> callback) {
        // The group target comes from the conversation, and each message contributes its sender as
        // a member target. Duplicate senders are added more than once.
        Target groupTarget = Target.obtain(conversationViewMapFts.getTargetType(),conversationViewMapFts.getTargetId());
        List<Target> targetList = new ArrayList<>();
        for (MessageFts messageFts : messageFtsList) {
            targetList.add(Target.obtain(messageFts.getSenderTargetType(),messageFts.getSenderId()));
        }
        MemberMerge memberMerge = new MemberMergeImpl(identity,conversationViewMapFts.getIdentifierType());
        // Passes an empty extra map and REMOTE_WHILE_INVALID_LOCAL to the merge service for this
        // identity and identifier type.
        memberMerge.getGroupMemberByTargetListMergeName(groupTarget, targetList, new HashMap<>(), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<GroupMember>>() {

            List<GroupMember> mGroupMemberList = Collections.synchronizedList(new ArrayList<GroupMember>());
            @Override
            public void onData(List<GroupMember> data) {
                if(data != null && data.size() > 0) {
                    mGroupMemberList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                // Enrichment is skipped when no members came back, but the callback below still
                // fires with the original messages.
                if(mGroupMemberList.size() > 0) {
                    setMessageGroupMemberData(messageFtsList,mGroupMemberList);
                }
                if(callback != null) {
                    Map<ConversationViewMapFts,List<MessageFts>> resultMap = new HashMap<>();
                    resultMap.put(conversationViewMapFts,messageFtsList);
                    callback.onData(resultMap);
                    callback.onComplete();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                MessageLog.e(TAG, "composeGroupMemberData is error " + errorCode + " " + errorMsg + " " + errorObj);
                // After logging, the error falls through to onComplete, so the caller receives the
                // unenriched result rather than the error.
                onComplete();
            }
        });
    }

    @Override
    public void composeGroupMemberListData(Map<ConversationViewMapFts, List<MessageFts>> conversationMessageListMap, final DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> callback) {

        // Key is the identifier type. Each GroupWap pairs one conversation's group target with its
        // sender targets.
        final Map<String, List<GroupWap>> wapListMap = new HashMap<>();
        for (Map.Entry<ConversationViewMapFts, List<MessageFts>> conversationListEntry : conversationMessageListMap.entrySet()) {
            List<GroupWap> groupWapList = wapListMap.get(conversationListEntry.getKey().getIdentifierType());
            if(groupWapList == null) {
                groupWapList = new ArrayList<>();
                wapListMap.put(conversationListEntry.getKey().getIdentifierType(),groupWapList);
            }
            Target groupTarget = Target.obtain(conversationListEntry.getKey().getTargetType(),conversationListEntry.getKey().getTargetId());
            List<Target> targetList = new ArrayList<>();
            for (MessageFts messageFts : conversationListEntry.getValue()) {
                targetList.add(Target.obtain(messageFts.getSenderTargetType(),messageFts.getSenderId()));
            }
            GroupWap groupWap = new GroupWap(groupTarget,targetList);
            groupWapList.add(groupWap);
        }
        final int allCount = wapListMap.size();
        final AtomicInteger mAtomicInteger = new AtomicInteger(0);
        final Map<ConversationViewMapFts, List<MessageFts>> finalConversationMessageListMap = conversationMessageListMap;
        // Shared completion handler for all per-type merge calls. It counts completions against
        // allCount and merges only once, after the last call.
        final DataCallback groupMemberCallbackWap = new DataCallback<List<GroupMember>>() {
            List<GroupMember> mGroupMemberList = Collections.synchronizedList(new ArrayList<GroupMember>());
            @Override
            public void onData(List<GroupMember> data) {
                if(data != null && data.size() > 0) {
                    mGroupMemberList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                if(mAtomicInteger.addAndGet(1) >= allCount) {
                    if(callback != null) {
                        // Every collected member list is applied to the messages of every
                        // conversation. setMessageGroupMemberData matches members by account type
                        // and id only.
                        if(mGroupMemberList.size() > 0) {
                            for (Map.Entry<ConversationViewMapFts, List<MessageFts>> conversationListEntry : finalConversationMessageListMap.entrySet()) {
                                setMessageGroupMemberData(conversationListEntry.getValue(), mGroupMemberList);
                            }
                        }
                        callback.onData(finalConversationMessageListMap);
                        callback.onComplete();
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                onComplete();
            }
        };
        for (Map.Entry<String, List<GroupWap>> entry : wapListMap.entrySet()) {
            // One map is built per identifier type, from group target to member targets, so the
            // merge service is called once per type.
            Map<Target, List<Target>> groupWapMap = new HashMap<>();
            for (GroupWap groupWap : entry.getValue()) {
                groupWapMap.put(groupWap.groupTarget,groupWap.groupMemberList);
            }
            MemberMerge groupService = new MemberMergeImpl(identity,entry.getKey());
            groupService.getGroupMemberByTargetMapMergeName(groupWapMap,new HashMap<>(), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<GroupMember>>() {
                @Override
                public void onData(List<GroupMember> data) {
                    // Null chunks are dropped here. Empty lists are passed on, and the shared
                    // handler ignores them.
                    if(data != null) {
                        groupMemberCallbackWap.onData(data);
                    }
                }

                @Override
                public void onComplete() {
                    groupMemberCallbackWap.onComplete();
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object errorObj) {
                    MessageLog.e(TAG, "getGroupMemberByTargetMapMergeName is error " + errorCode + " " + errorMsg + " " + errorObj);
                    groupMemberCallbackWap.onError(errorCode, errorMsg, errorObj);
                }
            });
        }
    }

    /**
     * 设置群成员数据
     */
    private void setMessageGroupMemberData(List<MessageFts> messageFtsList, List<GroupMember> groupMemberList) {
        for (MessageFts messageFts : messageFtsList) {
            for (GroupMember member : groupMemberList) {
                // A member matches when both its account type equals the sender target type and
                // its target id equals the sender id. If several members match, the last one wins.
                if(TextUtils.equals(member.getAccountType(),messageFts.getSenderTargetType()) && TextUtils.equals(member.getTargetId(),messageFts.getSenderId())) {
                    messageFts.putExtValue("displayName",member.getDisplayName());
                    messageFts.putExtValue("nick",member.getNickName());
                    messageFts.putExtValue("avatorUrl",member.getAvatarURL());
                }
            }
        }
    }


    /**
     * 获取联系人类型
     */
    @Override
    public String getContactTag(String identityType, String bizType) {
        // Maps fixed bizType codes to display labels. identityType is not used. For example,
        // bizType "10001" returns its label, while an unknown code or null returns "".
        if(TextUtils.equals(bizType, "11001")){
            return "店铺";
        }else if(TextUtils.equals(bizType, "10001")){
            return "好友";
        }else if(TextUtils.equals(bizType, "10007")){
            return "轻店铺";
        }else if(TextUtils.equals(bizType, "10003")
                || TextUtils.equals(bizType, "10005")
                || TextUtils.equals(bizType, "10004")
                || TextUtils.equals(bizType, "10009")
                || TextUtils.equals(bizType, "100010")){
            return "陌生人";
        }
        return "";
    }

    @Override
    public String getGroupTag(String identityType, String bizType, Map<String, String> ext) {
        // An "amp_tag" JSON value in ext takes priority. For example, {"name":"X"} returns "X".
        String tag =  ValueUtil.getString(ext,"amp_tag");
        if(!TextUtils.isEmpty(tag)) {
            try {
                JSONObject jsonObject = new JSONObject(tag);
                String groupTag = jsonObject.optString("name");
                if(!TextUtils.isEmpty(groupTag)) {
                    return groupTag;
                }
            } catch (JSONException e) {
                // Malformed JSON, or a JSON value without a non-empty "name", falls through to the
                // bizType table instead of failing.
                e.printStackTrace();
            }
        }
        // Fallback labels keyed by bizType. Any other value returns an empty string.
        if(TextUtils.equals(bizType, "12")) {
            return "小区群";
        } else if(TextUtils.equals(bizType, "14")) {
            return "小黑群";
        } else if(TextUtils.equals(bizType, "17")) {
            return "家乡群";
        } else if(TextUtils.equals(bizType, "18")) {
            return "双十一战队";
        } else if(TextUtils.equals(bizType, "19")) {
            return "亲情家园群";
        }
        return "";
    }


    /**
     * Holds one conversation's group target and sender targets until they are regrouped into a
     * per-type map for the batch member query.
     */
    private static final class GroupWap {
        public Target groupTarget;
        public List<Target> groupMemberList;
        public GroupWap(Target target, List<Target> targetList) {
            this.groupTarget = target;
            this.groupMemberList = targetList;
        }
    }
}
