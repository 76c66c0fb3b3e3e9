/*
 * Converts between a Conversation's viewMap and the ConversationViewMap cache model, in both
 * directions, and keeps that cache consistent. convertConversationViewMapV2 builds a model from a
 * conversation. setConversationViewMapV2 writes a model back into the viewMap under the same keys,
 * adding lastViewMapMessageId and lastViewMapMessageTime. checkViewMapVersionV2 compares those
 * stored markers with the conversation's last-message summary to decide whether a refresh is due.
 * reconciliationViewMapV2 runs on ViewMapScheduler's pool and deletes cached entries that no
 * longer match a conversation, through the facade passed in.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.datasdk.facade.inter.IConversationViewMapServiceFacde;
import com.taobao.message.datasdk.facade.model.ConversationViewMap;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewMapConfigUtil {
    /**
     * Log tag for the error logged when conversion input is missing.
     */
    public static String TAG = "conversationViewMapUpdate";


    /**
     * Convert conversation data simplified conversationViewmap
     * @param conversation
     * @return
     */
    public static ConversationViewMap convertConversationViewMapV2(Conversation conversation) {
        // Returns null when the conversation is null or its viewMap is null or empty, so callers
        // must handle a null model.
        if (conversation == null || conversation.getViewMap() == null || conversation.getViewMap().size() == 0) {
            String errorMessage = "convertConversationViewMap  param is null " + conversation;
            if (Env.isDebug() && conversation != null) {
                MessageLog.e(TAG, errorMessage);
            } else {
                MessageLog.e(TAG, errorMessage);
            }
            return null;
        }
        ConversationViewMap dbConversationViewMap = new ConversationViewMap();
        dbConversationViewMap.setConvCode(conversation.getConversationCode());
        // Concatenating with "" turns each identifier value into a string, so a null value becomes
        // the text "null" rather than staying null.
        dbConversationViewMap.setBizType(conversation.getConversationIdentifier().getBizType() + "");
        dbConversationViewMap.setTargetId(conversation.getConversationIdentifier().getTarget().getTargetId() + "");
        dbConversationViewMap.setTargetType(conversation.getConversationIdentifier().getTarget().getTargetType() + "");
        // A missing displayName leaves the model's conversationName unset.
        Object displayName = conversation.getViewMap().get("displayName");
        if (displayName != null) {
            dbConversationViewMap.setConversationName(displayName + "");
        }
        // The cast requires avatarURL to be a String or absent; any other type throws
        // ClassCastException. An empty URL leaves the model's avatar unset.
        String avatarURL = (String) conversation.getViewMap().get("avatarURL");
        if (!TextUtils.isEmpty(avatarURL)) {
            dbConversationViewMap.setAvatarURL(avatarURL);
        }
        dbConversationViewMap.setIdentityType(conversation.getChannelType() + "");
        // cvsType is always the empty string, whatever the conversation holds.
        dbConversationViewMap.setCvsType("");
        // Last-message id and time are copied only when both content and summary exist; the id
        // also needs a non-null code, so the time can be set without the id.
        if (conversation.getConversationContent() != null && conversation.getConversationContent().getLastMessageSummary() != null) {
            if (conversation.getConversationContent().getLastMessageSummary().getCode() != null) {
                dbConversationViewMap.setLastMsgId(conversation.getConversationContent().getLastMessageSummary().getCode().getMessageId());
            }
            dbConversationViewMap.setLastMsgTime(conversation.getConversationContent().getLastMessageSummary().getSendTime());
        }
        if (conversation.getConversationIdentifier() != null) {
            dbConversationViewMap.setEntityType(conversation.getConversationIdentifier().getEntityType());
        }
        // profileExt and groupExt are cast to raw Map, so a value of any other type throws here.
        if (conversation.getViewMap().get("profileExt") != null) {
            dbConversationViewMap.setProfileExtMap((Map) conversation.getViewMap().get("profileExt"));
        }
        if (conversation.getViewMap().get("groupExt") != null) {
            dbConversationViewMap.setGroupExtMap((Map) conversation.getViewMap().get("groupExt"));
        }

        // Only this fixed set of keys is carried into extMap, and each one only when
        // ValueUtil.getString yields a non-empty string; every other viewMap key is dropped from
        // the model.
        Map<String, Object> extMap = new HashMap<>();
        if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "lastMessageIcon"))) {
            extMap.put("lastMessageIcon", ValueUtil.getString(
                    conversation.getViewMap(), "lastMessageIcon"));
        }
        if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "lastMsgSenderName"))) {
            extMap.put("lastMsgSenderName", ValueUtil.getString(
                    conversation.getViewMap(), "lastMsgSenderName"));
        }
        if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "lastMsgSenderAvatarURL"))) {
            extMap.put("lastMsgSenderAvatarURL", ValueUtil.getString(
                    conversation.getViewMap(), "lastMsgSenderAvatarURL"));
        }
        if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "lastMsgPlayState"))) {
            extMap.put("lastMsgPlayState", ValueUtil.getString(
                    conversation.getViewMap(), "lastMsgPlayState"));
        }
        if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "group_members_count"))) {
            extMap.put("group_members_count", ValueUtil.getString(
                    conversation.getViewMap(), "group_members_count"));
        }
        if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "groupRole"))) {
            extMap.put("groupRole", ValueUtil.getString(
                    conversation.getViewMap(), "groupRole"));
        }
        if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "linkVGroupId"))) {
            extMap.put("linkVGroupId", ValueUtil.getString(
                    conversation.getViewMap(), "linkVGroupId"));
        }
        if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(), "nick"))) {
            extMap.put("nick", ValueUtil.getString(
                    conversation.getViewMap(), "nick"));
        }
        dbConversationViewMap.setExtMap(extMap);
        dbConversationViewMap.setConvCode(conversation.getConversationCode());


        return dbConversationViewMap;
    }

    /**
     * Assemble the view map data to the member properties of Conversation
     * 只负责更新ViewMapServer中的字段到Conversation实体对象中
     * @param conversation
     * @param conversationViewMap
     */
    public static void setConversationViewMapV2(Conversation conversation, ConversationViewMap conversationViewMap) {
        // A literal "null" or "NULL" avatar is skipped; the other fields are still merged.
        if (!TextUtils.isEmpty(conversationViewMap.getAvatarURL())){
            // conversation.getViewMap() and conversationViewMap must both be non-null here, since
            // neither is checked before use.
            if(!TextUtils.equals(conversationViewMap.getAvatarURL(),"null")&&
                    !TextUtils.equals(conversationViewMap.getAvatarURL(),"NULL")){
                //过滤字符串为null字段
                conversation.getViewMap().put("avatarURL", conversationViewMap.getAvatarURL());
            }
        }
        // An empty name never overwrites an existing displayName, so the previous value stays.
        if (!TextUtils.isEmpty(conversationViewMap.getConversationName())) {
            conversation.getViewMap().put("displayName", conversationViewMap.getConversationName());
        }
        // profileExt and groupExt replace whatever the viewMap held whenever the model has them.
        if (conversationViewMap.getProfileExtMap() != null) {
            conversation.getViewMap().put("profileExt", conversationViewMap.getProfileExtMap());
        }
        if (conversationViewMap.getGroupExtMap() != null) {
            conversation.getViewMap().put("groupExt", conversationViewMap.getGroupExtMap());
        }
        // putAll overwrites same-named keys but leaves keys missing from extMap in place; stale
        // last-message keys stay until removeViewMapLastMessageInfoV2 clears them.
        if (conversationViewMap.getExtMap() != null && conversationViewMap.getExtMap().size() > 0) {
            conversation.getViewMap().putAll(conversationViewMap.getExtMap());
        }
        if (!TextUtils.isEmpty(conversationViewMap.getLastMsgId())) {
            conversation.getViewMap().put("lastViewMapMessageId",conversationViewMap.getLastMsgId());
        }
        // Unlike the id, the time is written on every call, so the stored time always matches the
        // model's value, even when that value is unset.
        conversation.getViewMap().put("lastViewMapMessageTime",conversationViewMap.getLastMsgTime());

    }

    /**
     * 检测ViewMap最后消息ID,并和最新消息ID对比判断是否lastMsg有更新
     * @param vieMapLastMessageId 最后一次缓存的ViewMap 的最后消息ID
     * @param conversation Conversation,One of the filters can be used to filter the scenarios
     * @return
     */
    public static boolean checkViewMapVersionV2(String vieMapLastMessageId,long viewMapLastMessageTime, Conversation conversation) {
        // Conversations with entity type "U" are never reported as needing a view map update.
        if (conversation.getConversationIdentifier() != null &&
                TextUtils.equals(conversation.getConversationIdentifier().getEntityType(), "U")) {
            return false;
        }
        // Conversations matched by isFilterConversationV2 are also never reported.
        if (isFilterConversationV2(conversation)) {
            return false;
        }
        String messageId;
        long messageTime;
        // Without content or a last-message summary there is nothing to compare, and the method
        // returns false.
        if (conversation.getConversationContent() != null && conversation.getConversationContent().getLastMessageSummary() != null) {
            messageTime = conversation.getConversationContent().getLastMessageSummary().getSendTime();
            if (conversation.getConversationContent().getLastMessageSummary().getCode() != null) {
                messageId = conversation.getConversationContent().getLastMessageSummary().getCode().getMessageId();
            } else {
                messageId = null;
            }
            // The check is true when the summary's send time is newer than the cached time. It is
            // also true when the summary's message id is non-empty and differs from the cached id,
            // because && binds tighter than ||. A changed non-empty id with an equal time returns
            // true. Example: cached time 100 and summary time 101 returns true.
            if (messageTime > viewMapLastMessageTime ||
                    !TextUtils.isEmpty(messageId) && !TextUtils.equals(messageId, vieMapLastMessageId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为IM会话
     * @param conversation IM会话
     * @return
     */
    public static boolean isFilterConversationV2(Conversation conversation) {
        // channelType is stringified, so a null channelType becomes "null" and never matches.
        // Example: channel "imba" with bizType "0" returns true; the same channel with bizType "1"
        // returns false.
        if (TextUtils.equals(conversation.getChannelType() + "", "imba") && conversation.getConversationIdentifier() != null
                && TextUtils.equals(conversation.getConversationIdentifier().getBizType(), "0")) {
            return true;
        }
        return false;
    }


    /**
     * Removes the last-message keys and both lastViewMap markers written by
     * setConversationViewMapV2. Name, avatar, profileExt, groupExt, group_members_count,
     * groupRole, linkVGroupId and nick stay. A null viewMap is a no-op.
     */
    public static void removeViewMapLastMessageInfoV2(Conversation conversation) {
        Map<String, Object> mapViewMap = conversation.getViewMap();
        if (mapViewMap != null) {
            mapViewMap.remove("lastMessageIcon");
            mapViewMap.remove("lastMsgPlayState");
            mapViewMap.remove("lastMsgSenderAvatarURL");
            mapViewMap.remove("lastMsgSenderName");
            mapViewMap.remove("lastViewMapMessageTime");
            mapViewMap.remove("lastViewMapMessageId");
        }
    }


    /**
     * Reconciliation remote and local data 对账
     * The reconciliation result will eventually remove this data from the cache
     * @param conversationList
     * @param conversationViewMapList
     */
    public static void reconciliationViewMapV2(final List<Conversation> conversationList,
                                    final List<ConversationViewMap> conversationViewMapList, final IConversationViewMapServiceFacde conversationViewMapService) {
        //没有缓存的ViewMap时不对账
        if (conversationViewMapList == null || conversationViewMapList.size() == 0) {
            // An empty or null cache is checked on the caller's thread, so no task is scheduled.
            return;
        }
        // The rest runs later on the pool and the method returns at once; both lists are read on
        // another thread, so they must not change meanwhile.
        ViewMapScheduler.doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                Set<String> conversationIdSet = new HashSet<>();
                List<String> deleteIds = new ArrayList<>();
                // With a null or empty conversation list, every cached entry is deleted.
                boolean isEmptyList = conversationList == null || conversationList.size() == 0;
                if (!isEmptyList) {
                    for (Conversation conversation : conversationList) {
                        if (conversation != null && !TextUtils.isEmpty(conversation.getConversationCode())) {
                            conversationIdSet.add(conversation.getConversationCode());
                        }
                    }
                }
                //缓存中有但会话列表中没有的ViewMap需要删除
                for (ConversationViewMap conversationViewMap :conversationViewMapList ) {
                    // Set.add returns true only when the code is not yet in the set, meaning no
                    // conversation has it. Because it also adds the code, a duplicate cached code
                    // is queued once. Example: conversations {A, B} and cache {A, C} give
                    // deleteIds [C].
                    if (conversationIdSet.add(conversationViewMap.getConvCode()) || isEmptyList) {
                        deleteIds.add(conversationViewMap.getConvCode());
                    }
                }

                // With a null service, nothing is deleted and no error is raised.
                if (deleteIds.size() > 0 && conversationViewMapService != null) {
                    //do reconcialtion
                    conversationViewMapService.deleteConversationViewMap(deleteIds);
                }
            }
        });
    }

}
