// Stand-in for the message SDK class com.taobao.message.search.engine.module.ConversationViewMapFts (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.search.engine.module;

public class ConversationViewMapFts {
    private String mIdentifierType;
    private CharSequence mEntityType;
    private String mBizType;
    private String mTargetType;
    private String mTargetId;
    public String getBizType() { return mBizType; }
    public CharSequence getEntityType() { return mEntityType; }
    public String getIdentifierType() { return mIdentifierType; }
    public String getTargetId() { return mTargetId; }
    public String getTargetType() { return mTargetType; }
}
