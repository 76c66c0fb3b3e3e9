// Stand-in for the message SDK class com.taobao.message.tree.core.model.MergeRule (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.model;

public class MergeRule {
    private Object mType;
    private Object mData;
    public Object getData() { return mData; }
    public Object getType() { return mType; }
}
