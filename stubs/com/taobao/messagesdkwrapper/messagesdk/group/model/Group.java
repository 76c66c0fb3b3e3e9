// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.messagesdk.group.model.Group (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.group.model;

public interface Group {
    String getAvatarURL();
    String getBizType();
    String getDisplayName();
    Object getExtInfo();
    CharSequence getGroupType();
    Object getLinkGroups();
    Object getMembers();
    Object getServerTime();
    String getTargetId();
}
