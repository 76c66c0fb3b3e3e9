// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.HashMap;
import java.util.Map;

public interface GroupMember {
    String getAccountType();
    String getAvatarURL();
    String getDisplayName();
    Map getExtInfo();
    Target getGroup();
    String getGroupRole();
    boolean getIsInGroup();
    long getModifyTime();
    String getNickName();
    String getTargetId();
    void setAvatarURL(String p0);
    void setDisplayName(String p0);
    void setExtInfo(Object p0);
    void setExtInfo(HashMap<String,String> p0);
}
