// Stand-in for the message SDK interface com.taobao.message.groupbiz.MemberMerge (outside code, not in the tree):
// only the members that the app's files use, in the form that MemberMergeImpl implements them.
package com.taobao.message.groupbiz;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import java.util.List;
import java.util.Map;

/** Group members and profiles with their display names merged from remark names, nicks and group nicks. */
public interface MemberMerge {
    void getGroupAllMembersMergeName(Target groupTarget, Map<String, Object> extInfo, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback);
    void getGroupMemberByTargetListMergeName(Target groupTarget, List<Target> memberTargets, Map<String, Object> extInfo, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback);
    void getGroupMemberByTargetMapMergeName(Map<Target, List<Target>> params, Map<String, Object> extInfo, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback);
    void getGroupMemberMergeName(Map<Target, List<Target>> params, Map<String, Object> extInfo, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback);
    List<GroupMember> mergeGroupMemberData(List<GroupMember> groupMemberList, List<Profile> profileList, List<Relation> relationList);
    String getMergeName(String targetRemarkName, String targetName);
    void getMemberByTargetListMergeName(List<Target> memberTargets, Map<String, Object> extInfo, FetchStrategy fetchStrategy, DataCallback<List<Profile>> callback);
}
