// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.Account (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin;

public class Account {
    public Account() {
    }
    public Account(String p0, String p1, String p2) {
    }
    private String mLid;
    private String mIdentity;
    private String mType;
    public String getIdentity() { return mIdentity; }
    public String getLid() { return mLid; }
    public String getType() { return mType; }
}
