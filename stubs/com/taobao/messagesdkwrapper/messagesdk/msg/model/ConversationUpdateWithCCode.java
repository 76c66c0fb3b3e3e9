// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.HashMap;
import java.util.Map;

public class ConversationUpdateWithCCode {
    private String mConversationCode;
    private Map mDelta;
    public String getConversationCode() { return mConversationCode; }
    public void setConversationCode(String p0) { this.mConversationCode = p0; }
    public void setDataValue(String p0, Object p1) { }
    public void setDataValue(String p0, String p1) { }
    public void setDataValue(String p0, int p1) { }
    public void setDataValue(String p0, long p1) { }
    public void setDelta(Object p0) { Object v = p0; if (v instanceof Map) { this.mDelta = (Map) v; } }
    public void setDelta(Map p0) { this.mDelta = p0; }
    public void setDataValue(String p0, HashMap<String,Object> p1) { }
    public void setDataValue(String p0, Map<String,Object> p1) { }
    public void setDelta(HashMap<String,Object> p0) { Object v = p0; if (v instanceof Map) { this.mDelta = (Map) v; } }
}
