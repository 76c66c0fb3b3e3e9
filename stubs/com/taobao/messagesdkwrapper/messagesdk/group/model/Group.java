// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.messagesdk.group.model.Group (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.List;
import java.util.Map;

public interface Group extends java.io.Serializable {
    String getAvatarURL();
    String getBizType();
    String getDisplayName();
    Map getExtInfo();
    CharSequence getGroupType();
    List<Target> getLinkGroups();
    List<Target> getMembers();
    long getServerTime();
    String getTargetId();
}
