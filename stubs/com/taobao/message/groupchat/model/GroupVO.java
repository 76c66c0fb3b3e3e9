// Stand-in for the message SDK class com.taobao.message.groupchat.model.GroupVO (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.model;

public class GroupVO {
    public Object avatarURL;
    public String bizType;
    public Object content;
    public Object displayName;
    public Object extInfo;
    public Object groupType;
    public Object linkGroups;
    public Object members;
    public String targetId;
}
