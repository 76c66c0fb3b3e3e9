// Stand-in for the message SDK class com.taobao.message.kit.param.UserContext (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.param;

public class UserContext {
    public UserContext() {
    }
    public UserContext(String p0, String p1, String p2, String p3) {
    }
    private String mLongNick;
    private Object mIdentifier;
    public Object getIdentifier() { return mIdentifier; }
    public String getLongNick() { return mLongNick; }
}
