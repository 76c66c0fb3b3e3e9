// Stand-in for the message SDK class com.taobao.message.groupchat.model.GroupVOConvert (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.model;

import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;

public class GroupVOConvert {
    public static GroupVO modelToVO(Object p0) { return null; }
    public static GroupVO modelToVO(Group p0) { return null; }
}
