// Stand-in for the message SDK class com.taobao.message.search.engine.module.ConversationViewMapFts (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.search.engine.module;

public class ConversationViewMapFts {
    public String getBizType() { return null; }
    public CharSequence getEntityType() { return null; }
    public String getIdentifierType() { return null; }
    public String getTargetId() { return null; }
    public String getTargetType() { return null; }
}
