// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.HashMap;
import java.util.Map;

public class MessageUpdateData {
    public Object getCode() { return null; }
    public String getConversationCode() { return null; }
    public Object getUpdate() { return null; }
    public void setCode(Object p0) { }
    public void setCode(MsgCode p0) { }
    public void setConversationCode(String p0) { }
    public void setUpdate(Object p0) { }
    public void setUpdate(Map p0) { }
    public void setUpdateValue(String p0, Object p1) { }
    public void setUpdateValue(String p0, MessageReceiverState p1) { }
    public void setUpdateValue(String p0, int p1) { }
    public void setUpdateValue(String p0, Map p1) { }
    public void setUpdate(HashMap<String,Object> p0) { }
}
