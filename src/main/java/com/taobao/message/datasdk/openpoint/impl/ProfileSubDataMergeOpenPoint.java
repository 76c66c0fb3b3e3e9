/*
 * Loads Profile objects for the senders of a message list. Messages are first grouped by
 * conversation. Senders in conversations whose entity type is not "G" get a ProfileParam with that
 * conversation's bizType, without duplicates. For senders in "G" conversations, relations are
 * queried first, and each sender's bizType comes from the matching relation, or "-1" if there is
 * none. The combined list is then fetched through listProfile, and the results go straight to the
 * caller's callback, where pair links each Profile back to a Message by sender.
 */
package com.taobao.message.datasdk.openpoint.impl;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.model.BusinessDomainAndTarget;
import com.taobao.message.datasdk.utils.DataConvertUtils;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileSubDataMergeOpenPoint extends AbstractProfileMessageSubDataOpenPoint {

    @Override
    public void listData(List<Message> inParam, Map<String, Object> flowContext,
                         final DataCallback<List<Profile>> dataCallback) {
        // An empty input only signals completion; onData is never called and no service is
        // queried.
        if (inParam.isEmpty()) {
            dataCallback.onComplete();
            return;
        }
        // Shared across both nested callbacks: single-chat params are added in the conversation
        // callback and group params are appended later in the relation callback, so the list is
        // final for capture.
        final List<ProfileParam> profileParamList = new ArrayList<>();
        DataConvertUtils.mapMessageListByConversation(mConversationService, inParam, flowContext, new DataCallback<Map<Conversation, List<Message>>>() {
            // onComplete reads the map stored here, so it depends on onData having been delivered
            // before completion.
            private Map<Conversation, List<Message>> conversationListMap;

            @Override
            public void onData(Map<Conversation, List<Message>> data) {
                conversationListMap = data;
            }

            @Override
            public void onComplete() {
                List<Message> ccGroupMessageList = new ArrayList<>();
                for (Conversation conversation : conversationListMap.keySet()) {
                    List<Message> messageList = conversationListMap.get(conversation);
                    if (TextUtils.equals(conversation.getConversationIdentifier().getEntityType(), "G")) {
                        // Cc group message
                        ccGroupMessageList.addAll(messageList);
                    } else {
                        //单聊消息
                        for (Message message : messageList) {
                            ProfileParam profileParam = new ProfileParam(message.getSender());
                            profileParam.setBizType(conversation.getConversationIdentifier().getBizType());
                            // Duplicates are detected with ProfileParam.equals, so a sender seen
                            // in several messages is requested only once.
                            if (!profileParamList.contains(profileParam)) {
                                profileParamList.add(profileParam);
                            }
                        }
                    }
                }
                if (ccGroupMessageList.isEmpty()) {
                    listProfile(profileParamList, dataCallback);
                } else {
                    List<RelationParam> relationParamList = new ArrayList<>();
                    for (Message message : ccGroupMessageList) {
                        RelationParam relationParam = new RelationParam(message.getSender(), null, null);
                        if (!relationParamList.contains(relationParam)) {
                            relationParamList.add(relationParam);
                        }
                    }
                    List<BusinessDomainAndTarget> businessDomainAndTargetList = new ArrayList<>();
                    // One query entry is added per group message, so a sender who posted several
                    // times appears several times in this list.
                    for (Message message : ccGroupMessageList) {
                        businessDomainAndTargetList.add(new BusinessDomainAndTarget("tao_friends", message.getSender()));
                    }
                    mRelationService.queryRelation(businessDomainAndTargetList, flowContext, new DataCallback<List<Relation>>() {
                        private Map<String, Relation> relationMap = new HashMap<String, Relation>();

                        @Override
                        public void onData(List<Relation> data) {
                            if (data != null && data.size() > 0) {
                                for (Relation relation : data) {
                                    // The key is targetId followed by targetType, e.g. "123" and
                                    // "3" give "1233"; the lookup in getGroupMessageProfileParam
                                    // builds the same form.
                                    relationMap.put(relation.getRelationParam().target.getTargetId() + relation.getRelationParam().target.getTargetType(), relation);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Both completion and error end in the same two steps, so group
                            // senders are still fetched even when the relation query fails; on
                            // failure they fall back to bizType "-1".
                            profileParamList.addAll(getGroupMessageProfileParam(ccGroupMessageList, relationMap));
                            listProfile(profileParamList, dataCallback);
                        }

                        @Override
                        public void onError(String error, String localizedMsg, Object postData) {
                            MessageLog.e(TAG, " listRelationsByRelationParams error  " + error + " " + localizedMsg);
                            //if relation fetch error,should still continues.
                            profileParamList.addAll(getGroupMessageProfileParam(ccGroupMessageList, relationMap));
                            listProfile(profileParamList, dataCallback);
                        }
                    });

                }
            }

            @Override
            public void onError(String error, String localizedMsg, Object postData) {
                // A grouping failure is passed straight to the caller and no profile fetch is
                // attempted.
                dataCallback.onError(error, localizedMsg, postData);
            }
        });
    }

    @Override
    public boolean pair(Message key, Profile value) {
        // Only target id and type are compared; bizType is ignored, so a profile matches every
        // message from that sender.
        return TextUtils.equals(value.getTarget().getTargetId(), key.getSender().getTargetId())
                && TextUtils.equals(value.getTarget().getTargetType(), key.getSender().getTargetType());
    }

    private void listProfile(List<ProfileParam> profileParamList, DataCallback<List<Profile>> dataCallback) {
        for (ProfileParam profileParam : profileParamList) {
            // This runs after all params are collected, so it overrides the bizType taken from the
            // conversation or the relation for both single and group senders.
            if (isSelfMessage(profileParam.getTarget())) {
                profileParam.setBizType("-1");
            }
        }
        // The caller's callback is passed through unchanged, so the profile service's onData,
        // onComplete and onError reach the caller directly.
        mProfileService.listProfile(profileParamList, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, dataCallback);
    }

    private List<ProfileParam> getGroupMessageProfileParam(List<Message> ccGroupMessageList, Map<String, Relation> relationMap) {
        List<ProfileParam> params = new ArrayList<>();
        for (Message message : ccGroupMessageList) {
            ProfileParam profileParam = new ProfileParam(message.getSender());
            // Group params are not deduplicated, so a repeated sender yields one param per
            // message.
            Relation relation = relationMap.get((message.getSender().getTargetId() + message.getSender().getTargetType()));
            if (relation != null) {
                profileParam.setBizType(relation.getRelationParam().bizType);
            } else {
                profileParam.setBizType("-1");
            }
            params.add(profileParam);
        }
        return params;
    }

}
