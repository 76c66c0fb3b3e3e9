// Stand-in for the message SDK class com.taobao.message.groupchat.model.GroupMemberListDataObject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.model;

public class GroupMemberListDataObject {
    public GroupMemberVO getGroupUserInfo() { return null; }
    public boolean isChecked() { return false; }
    public boolean isSelected() { return false; }
    public void setGroupUserInfo(GroupMemberVO p0) { }
    public void setSelected(boolean p0) { }
}
