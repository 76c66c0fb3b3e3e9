// Stand-in for the message SDK interface com.taobao.message.groupbiz.MemberMerge (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupbiz;

import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.List;
import java.util.Map;

public interface MemberMerge {
    void getGroupAllMembersMergeName(Target p0, Object p1, FetchStrategy p2, Object p3);
    void getGroupMemberByTargetListMergeName(Target p0, Object p1, Object p2, FetchStrategy p3, Object p4);
    void getGroupMemberByTargetMapMergeName(Object p0, Object p1, FetchStrategy p2, Object p3);
    void getGroupMemberMergeName(Object p0, Object p1, FetchStrategy p2, Object p3);
    void getMemberByTargetListMergeName(Object p0, Object p1, FetchStrategy p2, Object p3);
    String getMergeName(String p0, String p1);
    Object mergeGroupMemberData(Object p0, Object p1, Object p2);
    void getGroupAllMembersMergeName(Target p0, Map<String, Object> p1, FetchStrategy p2, Object p3);
    List<GroupMember> mergeGroupMemberData(List<GroupMember> p0, List p1, List p2);
    void getGroupMemberByTargetListMergeName(Target p0, List<Target> p1, Map<String, Object> p2, FetchStrategy p3, Object p4);
    void getMemberByTargetListMergeName(List<Target> p0, Map<String, Object> p1, FetchStrategy p2, Object p3);
    void getGroupMemberByTargetMapMergeName(Map<Target, List<Target>> p0, Map<String, Object> p1, FetchStrategy p2, Object p3);
    void getGroupMemberMergeName(Map<Target, List<Target>> p0, Map<String, Object> p1, FetchStrategy p2, Object p3);
}
