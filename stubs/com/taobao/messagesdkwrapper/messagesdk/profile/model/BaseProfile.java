// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.profile.model.BaseProfile (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

public class BaseProfile {
    public String getAvatarURL() { return null; }
    public String getDisplayName() { return null; }
    public Target getTarget() { return null; }
    public void setAvatarURL(String p0) { }
    public void setDisplayName(String p0) { }
}
