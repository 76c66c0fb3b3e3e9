// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.param.BusinessCardParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.param;

public class BusinessCardParam {
    public String getNick() { return null; }
    public String getPicUrl() { return null; }
    public Object getSubtitle() { return null; }
    public String getUserId() { return null; }
}
