// Stand-in for the message SDK class com.taobao.message.tree.core.model.Strategy (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.model;

public class Strategy {
    private String mName;
    private Object mDependencies;
    private Long mType;
    public Object getDependencies() { return mDependencies; }
    public String getName() { return mName; }
    public Long getType() { return mType; }
}
