// Stand-in for the message SDK class com.taobao.message.groupchat.model.GroupMemberVO (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.model;

import java.util.Map;

public class GroupMemberVO implements java.io.Serializable {
    public String avatarURL;
    public com.taobao.messagesdkwrapper.messagesdk.model.Target group;
    public String groupRole;
    public String nickName;
    public String targetId;
    public String ampTag;
    public Map<String, String> extInfo;
}
