// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.service.IGroupMemberService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.service;

import com.taobao.message.datasdk.facade.model.TargetAndBizType;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.List;
import java.util.Map;

public interface IGroupMemberService {
    void init();
    void unInit();
    void addEventListener(GroupMemberService.EventListener eventListener);
    void removeEventListener(GroupMemberService.EventListener eventListener);
    void listGroupAllMembersWithGroupId(TargetAndBizType groupTargetAndBizType, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> dataCallback);
    void listGroupMembersWithMemberIds(TargetAndBizType groupTargetAndBizType, List<Target> memberTargets, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> dataCallback);
    void listGroupMembersWithTargetsMap(Map<TargetAndBizType, List<Target>> bizTypeTargetMap, DataCallback<Map<Target, List<GroupMember>>> callback);
    void listGroupMemberWithGroupRole(TargetAndBizType groupTargetAndBizType, String role, DataCallback<List<GroupMember>> callback);
    void inviteGroupMembers(TargetAndBizType toGrouptargetAndBizType, List<Target> toMemberTargets, Map<String, String> control, DataCallback<Map<Target, Boolean>> callback);
    void joinGroup(TargetAndBizType targetAndBizType, Target groupMemberTarget, Map<String, String> control, DataCallback<Boolean> callback);
    void deleteGroupMembers(TargetAndBizType targetAndBizType, List<Target> targetList, DataCallback<Boolean> callback);
    void exitFromGroup(TargetAndBizType targetAndBizType, DataCallback<Boolean> callback);
    void updateGroupMember(TargetAndBizType targetAndBizType, Target target, Map<String, Object> ext, DataCallback<GroupMember> callback);
    void blackGroupMember(TargetAndBizType targetAndBizType, List<Target> targets, boolean isBlock, DataCallback<Map<Target, Boolean>> callback);
}
