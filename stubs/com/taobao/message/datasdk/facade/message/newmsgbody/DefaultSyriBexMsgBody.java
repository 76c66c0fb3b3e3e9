// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.DefaultSyriBexMsgBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class DefaultSyriBexMsgBody {
    public DefaultSyriBexMsgBody() {
    }
    public DefaultSyriBexMsgBody(Object p0) {
    }
    public DefaultSyriBexMsgBody(Map<String,Object> p0) {
    }
    private CharSequence mOpType;
    public CharSequence getOpType() { return mOpType; }
}
