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
    private Target mTarget;
    private String mBizType;
    private CharSequence mEntityType;
    private HashMap<String,String> mCreateContext;
    public String getBizType() { return mBizType; }
    public Object getCreateContext() { return mCreateContext; }
    public CharSequence getEntityType() { return mEntityType; }
    public Target getTarget() { return mTarget; }
    public void setBizType(String p0) { this.mBizType = p0; }
    public void setCreateContext(Object p0) { Object v = p0; if (v instanceof HashMap) { this.mCreateContext = (HashMap<String,String>) v; } }
    public void setEntityType(String p0) { Object v = p0; if (v instanceof CharSequence) { this.mEntityType = (CharSequence) v; } }
    public void setTarget(Object p0) { Object v = p0; if (v instanceof Target) { this.mTarget = (Target) v; } }
    public void setCreateContext(HashMap<String,String> p0) { this.mCreateContext = p0; }
}
