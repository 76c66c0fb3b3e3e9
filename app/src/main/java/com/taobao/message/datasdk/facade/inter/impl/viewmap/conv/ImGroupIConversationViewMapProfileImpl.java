/*
 * Fills group-chat conversations with display data through chained asynchronous lookups. handle
 * keys each "G" conversation by group target id plus biz type and asks the group service for those
 * groups. The group callback writes avatar, member count, name and extras into view maps, and
 * records the self user and the last sender per group. A group-member lookup then sets the sender
 * name, the avatar and the self user's role. A local relation lookup overrides sender names with
 * remark names. Each finished path refreshes the filtered list and passes the full list to
 * postData.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 群会话实现
 */
public class ImGroupIConversationViewMapProfileImpl extends AbstractIConversationViewMapImpl {
    private static final String TAG = "viewMap:group" ;
    /**
     * Resolved once in the constructor and used only to reach the relation service; the group and
     * member services are looked up from GlobalContainer again on each call.
     */
    private IDataSDKServiceFacade dataSDKServiceFacade ;
    private String mIdentity ;
    private String mIdentityType ;
    /**
     * Used to build the self member target and to tell the self user's membership apart from other
     * members'.
     */
    private String mSelfUserId ;


    /**
     * 构造
     * @param identity SDK 标记
     * @param identityType sdk 业务标记
     * @param selfUserId 当前用户 id
     */
    public ImGroupIConversationViewMapProfileImpl(String identity, String identityType, String selfUserId) {
        this.mIdentity = identity;
        this.mIdentityType = identityType;
        this.mSelfUserId = selfUserId;
        dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identity, identityType);
    }

    /**
     * Returns false without touching listener when the list is empty, holds no "G" conversation,
     * or has no group service. Returning true means the results reach listener later through
     * postData in the callbacks.
     */
    @Override
    public boolean handle(List<Conversation> conversationList, DataCallback<List<Conversation>> listener) {
        if (conversationList == null || conversationList.size() == 0) {
            MessageLog.e(TAG,"--return false");
            return false;
        }

        // The key is the group target id concatenated with the biz type, for example id "g1" and
        // biz type 11 give "g111". The group and member callbacks rebuild the same key to find the
        // conversation.
        Map<String , Conversation> conversationMapNew = new HashMap<>();
        List<Target> groupIdList = new ArrayList<>();
        for (Conversation conversation : conversationList) {
            if (isConversationFilter(conversation)) {
                continue;
            }
            groupIdList.add(conversation.getConversationIdentifier().getTarget());
            conversationMapNew.put(conversation.getConversationIdentifier().getTarget().getTargetId()+conversation.getConversationIdentifier().getBizType(), conversation);
        }

        // The group service is fetched from the container at call time rather than from the cached
        // facade field.
        IGroupServiceFacade groupServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentity,mIdentityType).getGroupService() ;
        if (groupServiceFacade == null || conversationMapNew.size()==0) {
            MessageLog.e(TAG," "+" ImGroupIConversationViewMapProfileImpl "+" return false");
            return false;
        }
        doListGroupProfile(groupServiceFacade, groupIdList, conversationMapNew, conversationList, listener);
        return true;
    }

    /**
     * 拉取群资料，再拉取群成员资料
     */
    private void doListGroupProfile(IGroupServiceFacade groupServiceFacade, List<Target> groupIdList,
                                    Map<String, Conversation> conversationMapNew,
                                    List<Conversation> conversationList,
                                    final DataCallback<List<Conversation>> listener) {
        // Both maps start empty for each request and are shared by the group callback,
        // doListGroupMemberProfile and the member callback. The first maps group targets to member
        // targets, and the second maps member keys to biz types.
        final Map<Target, List<Target>> groupMapNew = new HashMap<>();
        final Map<String,String> groupMember2typeBizMap = new HashMap<>();


        com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Group>> check = new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Group>>() {

            // Groups from several onData calls are merged here; the HashSet drops any group equal
            // to one already held.
            private Set<Group> mGroupList = new HashSet<>();
            @Override
            public void onData(List<Group> data) {
                if (data != null && data.size() > 0) {
                    mGroupList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                // This call has to come before the emptiness check, because it is what fills
                // groupMapNew and starts the member lookup. An empty map means no member lookup
                // was started, so the refresh happens here.
                doListGroupMemberProfile(new ArrayList<>(mGroupList),conversationMapNew,groupMember2typeBizMap, groupMapNew, listener, conversationList);
                if(groupMapNew.isEmpty()){
                    refreshViewMap(getFilterConversation(conversationList), mIdentity, mIdentityType);
                }
                // postData is called on every completion. Its last argument is true only when no
                // member lookup was started; otherwise the member and relation callbacks post
                // again later with true.
                postData(listener, conversationList, groupMapNew.isEmpty());

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                MessageLog.e(TAG,"--doListGroupProfile onError "+errorMsg);
                // On failure the conversations are posted unchanged and no view-map refresh is
                // done.
                postData(listener, conversationList, true);

            }
        };
        groupServiceFacade.listGroupWithGroupIds(groupIdList, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL,check);

    }
    /**
     * Writes group-level view-map values for each group that matches a conversation. It then
     * builds, per group, the member targets to look up: the self user when valid, plus the
     * last-message sender when that sender is a different, valid user. If any group got targets,
     * it starts the member lookup.
     */
    public void doListGroupMemberProfile(
            List<Group> groupList,
            Map<String, Conversation> conversationMapNew,
            Map<String,String> groupMember2typeBizMap,
            Map<Target, List<Target>> groupMapNew,
            DataCallback<List<Conversation>> listener,List<Conversation> conversationList
    ) {
        for(Group group :groupList){
            Conversation conversation = conversationMapNew.get(group.getTargetId() + group.getBizType());
            if(conversation!=null){
                conversation.setViewMapValue("avatarURL", group.getAvatarURL());
                List<Target> memberList = group.getMembers() ;
                if(memberList!=null){
                    // A group with a null member list counts as 0 members.
                    conversation.setViewMapValue("group_members_count", memberList.size());
                }else {
                    conversation.setViewMapValue("group_members_count",0);
                }
                mergeDisplayName(conversation, group.getDisplayName());
                conversation.setViewMapValue("groupExt", group.getExtInfo());
                if(group.getLinkGroups()!= null && group.getLinkGroups().size()>0){
                    // Only the first linked group's target id is kept.
                    conversation.setViewMapValue("linkVGroupId", group.getLinkGroups().get(0).getTargetId());
                }

                // A missing conversation content or last-message summary throws here and is
                // caught. The values set above stay, but the group gets no entry in groupMapNew,
                // so it takes no part in the member lookup.
                try {
                    Target groupSendTarget = conversation.getConversationContent().getLastMessageSummary().getSender();
                    Target groupTarget = Target.obtain(group.getTargetId());
                    Target selfTarget = Target.obtain("3", mSelfUserId);

                    List<Target> targetList = new ArrayList<>();
                    if (selfTarget.isValid()) {
                        targetList.add(selfTarget);
                    }

                    // The self key is always recorded, even when selfTarget is invalid and was
                    // left out of targetList.
                    groupMember2typeBizMap.put(getGroupMember2BizTypeKey(groupTarget.getTargetId(),selfTarget), group.getBizType());

                    // When the sender is the self user, targetList stays at size 1. The member
                    // callback relies on that size to show the self user's own name.
                    if(groupSendTarget !=null && !TextUtils.equals(groupSendTarget.getTargetId(),selfTarget.getTargetId())){
                        if (groupSendTarget.isValid()) {
                            targetList.add(groupSendTarget);
                        }
                        // For example, group "g1", self user "u1" and sender "u2" of type "3" give
                        // the keys "g1_u1_3" and "g1_u2_3", and both map to the group's biz type.
                        groupMember2typeBizMap.put(getGroupMember2BizTypeKey(groupTarget.getTargetId(),groupSendTarget), group.getBizType());

                    }
                    groupMapNew.put(groupTarget, targetList);
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageLog.e(TAG,"doGroupListProfile  getConvContent().getMsgSummary().getSenderTarget() is null");
                }
            }else {
                MessageLog.e(TAG,"doGroupListProfile   get conversation is null");
            }
        }
        if (groupMapNew.size() > 0) {
            listGroupMemberProfile(conversationMapNew, groupMapNew, listener, groupMember2typeBizMap, conversationList);
        }
    }

    /**
     * For example, group "g1" with a target of id "u2" and type "3" gives "g1_u2_3". The member
     * callback rebuilds this key from each GroupMember's account type and id to recover the biz
     * type.
     */
    private String getGroupMember2BizTypeKey(String groupTargetId, Target target){
        return  groupTargetId+"_"+target.getTargetId()+"_"+target.getTargetType() ;
    }

    /**
     *
     * @param conversationMapNew
     * @param groupMapNew key is group , values contain groupmember and sender
     * @param listener
     */
    private void listGroupMemberProfile(final Map<String, Conversation> conversationMapNew,
                                        final Map<Target, List<Target>> groupMapNew,
                                        final DataCallback<List<Conversation>> listener,
                                        final Map<String,String> groupMember2typeBizMap,
                                        final List<Conversation> conversationList
                                        ) {


        // Members are fetched per group for the targets in groupMapNew. Nicknames and avatars
        // found here are written as the last sender's values. The relation step then runs and
        // posts the final result, and it also runs after an error.
        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentity,mIdentityType).getGroupMemberService().listGroupMembersWithTargetsMap(
                groupMapNew, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<Map<Target, List<GroupMember>>>() {

                    // Members from every onData call collect here, and the relation lookup in
                    // onComplete uses the whole collection.
                    private List<GroupMember> groupMemberList = new ArrayList<>();
                    @Override
                    public void onData(Map<Target, List<GroupMember>> data) {
                        if (data != null && data.size() > 0) {
                            for(List<GroupMember> groupMembers :data.values()){
                                groupMemberList.addAll(groupMembers);
                            }
                           // Each pass walks every member gathered so far, so members from an
                           // earlier onData call are applied again with the same values.
                           for(GroupMember groupMember : groupMemberList){
                               // A member whose key was not recorded gets a null bizType, and the
                               // conversation lookup then uses the text "null" in place of the biz
                               // type.
                               String bizType =  groupMember2typeBizMap.get(getGroupMember2BizTypeKey(groupMember.getGroup().getTargetId(),Target.obtain(groupMember.getAccountType(),groupMember.getTargetId()))) ;
                               Conversation conversation = conversationMapNew.get(groupMember.getGroup().getTargetId()+bizType);
                               if(conversation!=null){
                                   // This lookup finds the list only if the member's group Target
                                   // equals the Target built from the group id in
                                   // doListGroupMemberProfile.
                                   List<Target> targetList = groupMapNew.get(groupMember.getGroup());
                                   Target sender = null ;
                                   if(conversation.getConversationContent()!=null && conversation.getConversationContent().getLastMessageSummary()!= null){
                                       sender = conversation.getConversationContent().getLastMessageSummary().getSender();
                                   }
                                   if (targetList != null) {
                                       //群成员昵称 targetList
                                       //自己的昵称特殊处理
                                       final String groupMemberId = groupMember.getTargetId();
                                       // A member other than the self user sets the sender name
                                       // and avatar. The self user's own name and avatar are used
                                       // only when targetList has size 1, meaning no separate
                                       // sender was added, and the conversation has a last sender.
                                       if (!TextUtils.equals(groupMemberId, mSelfUserId)) {
                                           if (!TextUtils.isEmpty(groupMember.getNickName())) {
                                               conversation.setViewMapValue("lastMsgSenderName", groupMember.getNickName());
                                           }
                                           if (!TextUtils.isEmpty(groupMember.getAvatarURL())) {
                                               conversation.setViewMapValue("lastMsgSenderAvatarURL", groupMember.getAvatarURL());
                                           }
                                       } else if (TextUtils.equals(groupMemberId, mSelfUserId) && targetList.size() == 1 && sender != null) {
                                           //如果只有自己的消息，则显示自己的昵称
                                           if (!TextUtils.isEmpty(groupMember.getNickName())) {
                                               conversation.setViewMapValue("lastMsgSenderName", groupMember.getNickName());
                                           }
                                           if (!TextUtils.isEmpty(groupMember.getAvatarURL())) {
                                               conversation.setViewMapValue("lastMsgSenderAvatarURL", groupMember.getAvatarURL());
                                           }
                                       }
                                       // The group role is taken from the self user's membership
                                       // only.
                                       if (TextUtils.equals(groupMemberId, mSelfUserId)) {
                                           conversation.setViewMapValue("groupRole", groupMember.getGroupRole());
                                       }
                                   }
                                   //群成员设置标志为true
                                   conversation.setViewMapValue("group_data_load_flag", true);
                               }
                           }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The relation service comes from the facade cached at construction.
                        // Without it, the conversations are refreshed and posted with member data
                        // only.
                        IRelationServiceFacade relationServiceFacade = dataSDKServiceFacade.getRelationService();
                        if (relationServiceFacade == null) {
                            refreshViewMap(getFilterConversation(conversationList), mIdentity, mIdentityType);
                            postData(listener, conversationList, true);
                            MessageLog.e(TAG,"relationServiceFacade is null");
                            return;
                        }
                        // Each member becomes a RelationParam holding only its target; contains()
                        // drops params equal to one already listed.
                        final List<RelationParam> relationParamList = new ArrayList<>();
                        for (GroupMember member : groupMemberList) {
                            //群成员暂时不传递关系，全局标注下用户
                            RelationParam relationParam = new RelationParam(Target.obtain(member.getAccountType(),member.getTargetId()),null,null );
                            if (!relationParamList.contains(relationParam)) {
                                relationParamList.add(relationParam);
                            }
                        }

                        com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback relationDataCallback = new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Relation>>() {

                            private List<Relation> mRelationList = new ArrayList<>();

                            @Override
                            public void onData(List<Relation> data) {
                                if (data != null) {
                                    mRelationList.addAll(data);
                                }
                            }

                            @Override
                            public void onComplete() {
                                // With no relations returned, the conversations keep their member
                                // nicknames and go straight to refresh and post.
                                if (mRelationList.size() > 0) {
                                    Map<String, String> relationMap = new HashMap<>();
                                    for (Relation relation : mRelationList) {
                                        // Remarks are keyed by target id alone, so the target type
                                        // is ignored when matching senders.
                                        relationMap.put(relation.relationParam.getTarget().getTargetId(), relation.getTargetRemarkName());
                                    }
                                    // Every conversation in the original list is checked,
                                    // including non-group ones. A non-empty remark replaces the
                                    // nickname set by the member callback because it is written
                                    // later.
                                    for (Conversation conversation : conversationList) {
                                        Target target = null ;
                                        if(conversation.getConversationContent() !=null && conversation.getConversationContent().getLastMessageSummary() !=null){
                                            target = conversation.getConversationContent().getLastMessageSummary().getSender() ;
                                        }
                                        if (target != null) {
                                            String markName = relationMap.get(target.getTargetId());
                                            if (!TextUtils.isEmpty(markName)) {
                                                conversation.setViewMapValue("lastMsgSenderName", markName);
                                            }
                                        }
                                    }
                                }
                                // Only the filtered group conversations are refreshed, while
                                // listener receives the full original list.
                                refreshViewMap(getFilterConversation(conversationList), mIdentity, mIdentityType);
                                postData(listener, conversationList, true);
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg, Object o1) {
                                // A relation failure still ends the request: member data stays and
                                // the conversations are refreshed and posted.
                                refreshViewMap(getFilterConversation(conversationList), mIdentity, mIdentityType);
                                postData(listener, conversationList, true);
                            }
                        };

                        relationServiceFacade.listRelationsByRelationParams(relationParamList, FetchStrategy.FORCE_LOCAL, relationDataCallback);

                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object errorObj) {
                        // A member lookup error goes on to onComplete, so relations are still
                        // fetched for the members gathered so far and listener still gets the
                        // final post.
                        MessageLog.e(TAG,"--listGroupMemberProfile onError "+errorObj+" --> "+ errorMsg);
                        onComplete();
                    }
                });
    }
    @Override
    public boolean isConversationFilter(Conversation conversation) {
        // Returns true, meaning skip, for any conversation whose entity type is not "G".
        return !TextUtils.equals("G", conversation.getConversationIdentifier().getEntityType());
    }


    /**
     * 只保留未退出的群会话
     *
     * @param content
     * @return 过滤后的会话列表
     */
    private List<Conversation> getFilterConversation(List<Conversation> content) {
        List<Conversation> filtedList = new ArrayList<>();
        for (Conversation conversation : content) {
            if(!TextUtils.equals(conversation.getConversationIdentifier().getEntityType(), "G")){
                continue;
            }
            // Conversations with status 1 are left out even when they are "G" conversations.
            if(conversation.getStatus() == 1){
                continue;
            }
             filtedList.add(conversation);
        }
        return filtedList;
    }

}
