// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.HashMap;

public class ConversationIdentifier {
    public ConversationIdentifier() {
    }
    public ConversationIdentifier(Target p0, String p1, String p2) {
    }
    public ConversationIdentifier(Object p0, String p1, String p2) {
    }
    public String getBizType() { return null; }
    public Object getCreateContext() { return null; }
    public CharSequence getEntityType() { return null; }
    public Target getTarget() { return null; }
    public void setBizType(String p0) { }
    public void setCreateContext(Object p0) { }
    public void setEntityType(String p0) { }
    public void setTarget(Object p0) { }
    public void setCreateContext(HashMap<String,String> p0) { }
}
