// Stand-in for the message SDK class com.taobao.message.tree.core.sqltree.BaseSQLComputeHandler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.sqltree;

public class BaseSQLComputeHandler<T> {
    private T mDefault;
    public T getDefault() { return mDefault; }
    public T getResult(Object p0) { return null; }
}
