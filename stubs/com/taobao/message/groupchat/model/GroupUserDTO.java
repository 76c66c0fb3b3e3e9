// Stand-in for the message SDK class com.taobao.message.groupchat.model.GroupUserDTO (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.model;

public class GroupUserDTO {
    private String mCheckInType;
    private Object mAccountId;
    private Object mGroupEntityId;
    public Object setAccountId(Object p0) { return null; }
    public void setCheckInType(String p0) { this.mCheckInType = p0; }
    public void setGroupEntityId(Object p0) { this.mGroupEntityId = p0; }
}
