// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.HashMap;
import java.util.Map;

public class MessageUpdateData {
    private MsgCode mCode;
    private String mConversationCode;
    private HashMap<String,Object> mUpdate;
    public Object getCode() { return mCode; }
    public String getConversationCode() { return mConversationCode; }
    public Object getUpdate() { return mUpdate; }
    public void setCode(Object p0) { Object v = p0; if (v instanceof MsgCode) { this.mCode = (MsgCode) v; } }
    public void setCode(MsgCode p0) { this.mCode = p0; }
    public void setConversationCode(String p0) { this.mConversationCode = p0; }
    public void setUpdate(Object p0) { Object v = p0; if (v instanceof HashMap) { this.mUpdate = (HashMap<String,Object>) v; } }
    public void setUpdate(Map p0) { Object v = p0; if (v instanceof HashMap) { this.mUpdate = (HashMap<String,Object>) v; } }
    public void setUpdateValue(String p0, Object p1) { }
    public void setUpdateValue(String p0, MessageReceiverState p1) { }
    public void setUpdateValue(String p0, int p1) { }
    public void setUpdateValue(String p0, Map p1) { }
    public void setUpdate(HashMap<String,Object> p0) { this.mUpdate = p0; }
}
