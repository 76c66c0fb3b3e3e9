// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.common.view.ListViewNest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.common.view;

public class ListViewNest {
    private Object mParent;
    private Object mOnItemClickListener;
    private Object mAdapter;
    private Object mOnItemLongClickListener;
    private int mVisibility;
    public Object getParent() { return mParent; }
    public void setAdapter(Object p0) { this.mAdapter = p0; }
    public Object setOnItemClickListener(Object p0) { return null; }
    public Object setOnItemLongClickListener(Object p0) { return null; }
    public void setVisibility(int p0) { this.mVisibility = p0; }
}
