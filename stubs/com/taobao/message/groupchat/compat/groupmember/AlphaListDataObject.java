// Stand-in for the message SDK class com.taobao.message.groupchat.compat.groupmember.AlphaListDataObject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// A letter header row of the member list.
package com.taobao.message.groupchat.compat.groupmember;

public class AlphaListDataObject {
    private String mAlphaContent;
    public String getAlphaContent() { return mAlphaContent; }
    public void setAlphaContent(String p0) { this.mAlphaContent = p0; }
}
