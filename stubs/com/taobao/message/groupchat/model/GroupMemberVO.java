// Stand-in for the message SDK class com.taobao.message.groupchat.model.GroupMemberVO (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.model;

public class GroupMemberVO {
    public Object avatarURL;
    public static Object group;
    public Object groupRole;
    public Object nickName;
    public Object targetId;
}
