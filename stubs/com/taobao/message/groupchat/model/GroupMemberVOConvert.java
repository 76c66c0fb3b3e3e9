// Stand-in for the message SDK class com.taobao.message.groupchat.model.GroupMemberVOConvert (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.model;

import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import java.util.List;

public class GroupMemberVOConvert {
    public static List<GroupMemberVO> modelListToVOList(Object p0) { return null; }
    public static GroupMemberVO modelToVO(GroupMember p0) { return null; }
    public static List<GroupMemberVO> modelListToVOList(List<GroupMember> p0) { return null; }
}
