// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.service.IGroupMemberService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.service;

import com.taobao.message.datasdk.facade.model.TargetAndBizType;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.List;
import java.util.Map;

public interface IGroupMemberService {
    void addEventListener(Object p0);
    void blackGroupMember(TargetAndBizType p0, Object p1, boolean p2, Object p3);
    void deleteGroupMembers(TargetAndBizType p0, Object p1, Object p2);
    void exitFromGroup(TargetAndBizType p0, Object p1);
    void init();
    void inviteGroupMembers(TargetAndBizType p0, Object p1, Object p2, Object p3);
    void joinGroup(TargetAndBizType p0, Target p1, Object p2, Object p3);
    void listGroupAllMembersWithGroupId(TargetAndBizType p0, FetchStrategy p1, Object p2);
    void listGroupMemberWithGroupRole(TargetAndBizType p0, String p1, Object p2);
    void listGroupMembersWithMemberIds(TargetAndBizType p0, Object p1, FetchStrategy p2, Object p3);
    void listGroupMembersWithTargetsMap(Object p0, Object p1);
    void removeEventListener(Object p0);
    void unInit();
    void updateGroupMember(TargetAndBizType p0, Target p1, Object p2, Object p3);
    void blackGroupMember(TargetAndBizType p0, List<Target> p1, boolean p2, Object p3);
    void deleteGroupMembers(TargetAndBizType p0, List<Target> p1, Object p2);
    void joinGroup(TargetAndBizType p0, Target p1, Map<String, String> p2, Object p3);
    void listGroupMembersWithMemberIds(TargetAndBizType p0, List<Target> p1, FetchStrategy p2, Object p3);
    void updateGroupMember(TargetAndBizType p0, Target p1, Map<String, Object> p2, Object p3);
    void inviteGroupMembers(TargetAndBizType p0, List<Target> p1, Map<String, String> p2, Object p3);
    void listGroupMembersWithTargetsMap(Map<TargetAndBizType, List<Target>> p0, Object p1);
}
