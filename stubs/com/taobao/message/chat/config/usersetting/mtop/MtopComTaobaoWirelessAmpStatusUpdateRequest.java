// Stand-in for the message SDK class com.taobao.message.chat.config.usersetting.mtop.MtopComTaobaoWirelessAmpStatusUpdateRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.config.usersetting.mtop;

public class MtopComTaobaoWirelessAmpStatusUpdateRequest {
    private long mNamespace;
    private long mAccountType;
    public void setAccountType(long p0) { this.mAccountType = p0; }
    public void setNamespace(long p0) { this.mNamespace = p0; }
    public Object toRequestMap() { return null; }
}
