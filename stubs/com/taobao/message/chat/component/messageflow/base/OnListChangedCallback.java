// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.base.OnListChangedCallback (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.base;

public interface OnListChangedCallback<T> {
    void onChanged(T p0);
    void onItemRangeChanged(T p0, int p1, int p2);
    void onItemRangeInserted(T p0, int p1, int p2);
    void onItemRangeMoved(T p0, int p1, int p2);
    void onItemRangeRemoved(T p0, int p1, int p2);
    void onItemLoad(int p0);
}
