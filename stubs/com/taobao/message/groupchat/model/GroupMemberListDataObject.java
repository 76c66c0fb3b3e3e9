// Stand-in for the message SDK class com.taobao.message.groupchat.model.GroupMemberListDataObject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.model;

public class GroupMemberListDataObject {
    private GroupMemberVO mGroupUserInfo;
    private boolean mChecked;
    private boolean mSelected;
    public GroupMemberVO getGroupUserInfo() { return mGroupUserInfo; }
    public boolean isChecked() { return mChecked; }
    public boolean isSelected() { return mSelected; }
    public void setGroupUserInfo(GroupMemberVO p0) { this.mGroupUserInfo = p0; }
    public void setSelected(boolean p0) { this.mSelected = p0; }
}
