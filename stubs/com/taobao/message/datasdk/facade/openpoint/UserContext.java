// Stand-in for the message SDK class com.taobao.message.datasdk.facade.openpoint.UserContext (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.openpoint;

public class UserContext {
    private String mIdentifier;
    private String mChannelType;
    public String getChannelType() { return mChannelType; }
    public String getIdentifier() { return mIdentifier; }
}
