/*
 * Supplies group-member data for messages in group conversations and reports member changes.
 * listData groups the input messages by conversation, keeps those whose conversation entity type
 * is "G", collects each message's sender under the conversation's target and biz type, and asks
 * the group member service for those members once per group. The caller's callback completes after
 * every lookup has ended. onInit must run first: it binds the account, both services and the
 * change dispatcher, then registers a listener that turns add, update and delete events into
 * DataChange batches; onUnit removes that listener.
 */
package com.taobao.message.datasdk.openpoint.impl;

import android.text.TextUtils;

import com.taobao.message.datasdk.calucatorcenter.model.DataChange;
import com.taobao.message.datasdk.calucatorcenter.observer.IDataChangeDispatch;
import com.taobao.message.datasdk.facade.model.Reason;
import com.taobao.message.datasdk.facade.model.TargetAndBizType;
import com.taobao.message.datasdk.facade.service.IConversationService;
import com.taobao.message.datasdk.facade.service.IGroupMemberService;
import com.taobao.message.datasdk.openpoint.InitMessageContext;
import com.taobao.message.datasdk.utils.DataConvertUtils;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageGroupMemberSubDataOpenPoint extends BaseMessageSubDataOpenPoint<GroupMember> {

    /**
     * Set in onInit before the listener is registered, so a member event delivered after
     * registration already finds it.
     */
    private IDataChangeDispatch dataChangeDispatch;

    private IConversationService mConversationService;

    private IGroupMemberService groupMemberService;

    /**
     * Each callback passes a different constant to DataChange.Build, and only the update path also
     * sets diffData. All three batch the changes under one group id and a Reason that carries the
     * original list.
     */
    private GroupMemberService.EventListener eventListener = new GroupMemberService.EventListener() {

        @Override
        public void onGroupMemberUpdate(List<GroupMember> list) {
            // A null or empty event list dispatches nothing.
            if (list != null && list.size() != 0) {
                List<DataChange> dataChanges = new ArrayList<>(list.size());
                for (GroupMember groupMember : list) {
                    // The change id comes from getUniqueDataId, so a member with target id "100"
                    // and account type "3" is identified as "1003".
                    DataChange dataChange = new DataChange.Build(1).id(getUniqueDataId(groupMember)).data(groupMember).diffData(groupMember).build();
                    dataChanges.add(dataChange);
                }
                dataChangeDispatch.dispatchDataChange(getUniqueGroupDataId(), new Reason("groupMemberUpdate", list), dataChanges);
            }
        }

        @Override
        public void onGroupMemberAdd(List<GroupMember> list) {
            if (list != null && list.size() != 0) {
                List<DataChange> dataChanges = new ArrayList<>(list.size());
                for (GroupMember groupMember : list) {
                    DataChange dataChange = new DataChange.Build(0).id(getUniqueDataId(groupMember)).data(groupMember).build();
                    dataChanges.add(dataChange);
                }
                dataChangeDispatch.dispatchDataChange(getUniqueGroupDataId(), new Reason("groupMemberAdd", list), dataChanges);
            }

        }

        @Override
        public void onGroupMemberDelete(List<GroupMember> list) {
            if (list != null && list.size() != 0) {
                List<DataChange> dataChanges = new ArrayList<>(list.size());
                for (GroupMember groupMember : list) {
                    DataChange dataChange = new DataChange.Build(2).id(getUniqueDataId(groupMember)).data(groupMember).build();
                    dataChanges.add(dataChange);
                }
                dataChangeDispatch.dispatchDataChange(getUniqueGroupDataId(), new Reason("groupMemberDelete", list), dataChanges);
            }

        }
    };

    @Override
    public void onInit(InitMessageContext initMessageContext, IDataChangeDispatch iDataChangeDispatch) {
        // Binds the account first, then looks up both services for the same identifier, then
        // stores the dispatcher, and only after that registers the listener, so callbacks never
        // run without a dispatcher.
        init(initMessageContext.identifier);
        this.mConversationService = GlobalContainer.getInstance().get(IConversationService.class, initMessageContext.identifier);
        this.groupMemberService = GlobalContainer.getInstance().get(IGroupMemberService.class, initMessageContext.identifier);
        this.dataChangeDispatch = iDataChangeDispatch;
        this.groupMemberService.addEventListener(eventListener);
    }

    @Override
    public void onUnit() {
        // Only the listener is removed; the services and dispatcher stay referenced.
        groupMemberService.removeEventListener(eventListener);
    }

    @Override
    public boolean isSupportChangeReport() {
        return true;
    }

    @Override
    public String getUniqueGroupDataId() {
        return "groupMember";
    }

    @Override
    public String getUniqueDataId(GroupMember subData) {
        // Joins the target id and account type with no separator; for example, "100" and "3" give
        // "1003".
        return subData.getTargetId() + subData.getAccountType();
    }

    @Override
    public void listData(List<Message> inParam, Map<String, Object> iTagStage, final DataCallback<List<GroupMember>> dataCallback) {
        // Empty input finishes at once with no onData call.
        if (inParam.isEmpty()) {
            dataCallback.onComplete();
            return;
        }

        // The grouping result arrives in onData and is used in onComplete, so this relies on
        // onData being called before onComplete.
        DataConvertUtils.mapMessageListByConversation(mConversationService, inParam, iTagStage, new DataCallback<Map<Conversation, List<Message>>>() {

            private Map<Conversation, List<Message>> conversationListMap;

            @Override
            public void onData(Map<Conversation, List<Message>> conversationListMap) {
                this.conversationListMap = conversationListMap;
            }

            @Override
            public void onComplete() {
                List<Message> groupConversationList = new ArrayList<>();
                Map<String, Conversation> conversationMap = new HashMap<>();
                // Every conversation is indexed by its code, but only messages from conversations
                // whose entity type is "G" are kept for member lookup.
                for (Conversation conversation : conversationListMap.keySet()) {
                    conversationMap.put(conversation.getConversationCode(), conversation);
                    List<Message> messageList = conversationListMap.get(conversation);
                    if (TextUtils.equals(conversation.getConversationIdentifier().getEntityType(), "G")) {
                        groupConversationList.addAll(messageList);
                    }
                }

                // No group messages means the caller completes without any member data.
                if (groupConversationList.isEmpty()) {
                    dataCallback.onComplete();
                    return;
                }
                Map<TargetAndBizType, List<Target>> targetMap = new HashMap<>();
                for (Message message : groupConversationList) {
                    // Assumes each kept message's conversation code is in conversationMap, which
                    // holds only when the grouping returned the message under that conversation.
                    Target target = conversationMap.get(message.getConversationCode()).getConversationIdentifier().getTarget();
                    TargetAndBizType targetAndBizType = new TargetAndBizType(target, conversationMap.get(message.getConversationCode()).getConversationIdentifier().getBizType());
                    List<Target> targetList = targetMap.get(targetAndBizType);
                    if (targetList == null) {
                        targetList = new ArrayList<>();
                        targetMap.put(targetAndBizType, targetList);
                    }
                    // A sender is added once per message, so three messages from u1, u2 and u1 in
                    // one group give the id list [u1, u2, u1].
                    targetList.add(message.getSender());
                }

                // One counter and the group count are shared by all lookups so that exactly one
                // onComplete reaches the caller; with 3 groups, the third lookup to finish
                // triggers it.
                final AtomicInteger atomicInteger = new AtomicInteger(0);
                final int loopSize = targetMap.size();
                for (TargetAndBizType targetAndBizType : targetMap.keySet()) {
                    listGroupMembers(targetAndBizType, targetMap.get(targetAndBizType), dataCallback, atomicInteger, loopSize);
                }
            }

            @Override
            public void onError(String s, String s1, Object o) {
                // Grouping errors go straight to the caller and start no member lookups.
                dataCallback.onError(s, s1, o);
            }
        });
    }

    @Override
    public boolean pair(Message message, GroupMember groupMember) {
        // Uses the wrapper library's TextUtils rather than the Android one imported above,
        // matching both the sender id and the sender type against the member's target id and
        // account type.
        return com.taobao.messagesdkwrapper.internal.tool.TextUtils.equals(message.getSender().getTargetId(), groupMember.getTargetId()) &&
                com.taobao.messagesdkwrapper.internal.tool.TextUtils.equals(message.getSender().getTargetType(), groupMember.getAccountType());
    }


    protected void listGroupMembers(final TargetAndBizType targetAndBizType, final List<Target> targetList,
                                    final DataCallback<List<GroupMember>> callback, final AtomicInteger atomicInteger, final int loopSize) {
        // Passes a copy of the sender list, so the service never holds the list stored in
        // targetMap.
        groupMemberService.listGroupMembersWithMemberIds(targetAndBizType, new ArrayList<>(targetList), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<GroupMember>>() {
            @Override
            public void onData(List<GroupMember> groupMembers) {
                // Each group's members arrive as a separate onData call, so the caller can receive
                // several batches before onComplete.
                if (callback != null) {
                    callback.onData(groupMembers);
                }
            }

            @Override
            public void onComplete() {
                process();
            }

            @Override
            public void onError(String s, String s1, Object o) {
                // A failed lookup counts as finished and its error is not passed on, so the caller
                // still gets onComplete even if every lookup fails.
                process();
            }

            // completes the caller once every group lookup has finished
            private void process() {
                // incrementAndGet gives each finishing lookup a distinct count, so only one of
                // them sees a count equal to loopSize; with loopSize 2 the counts are 1 and then
                // 2.
                int count = atomicInteger.incrementAndGet();
                if (count == loopSize) {
                    callback.onComplete();
                }
            }
        });
    }

}
