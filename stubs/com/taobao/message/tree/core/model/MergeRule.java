// Stand-in for the message SDK class com.taobao.message.tree.core.model.MergeRule (outside code, not in the tree):
// a rule of how tree nodes merge: its type names the handler, its data is the rule's JSON text.
package com.taobao.message.tree.core.model;

public class MergeRule {
    private String mType;
    private String mData;
    public String getData() { return mData; }
    public void setData(String data) { this.mData = data; }
    public String getType() { return mType; }
    public void setType(String type) { this.mType = type; }
}
