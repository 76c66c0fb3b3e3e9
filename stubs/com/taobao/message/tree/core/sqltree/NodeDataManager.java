// Stand-in for the message SDK class com.taobao.message.tree.core.sqltree.NodeDataManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.sqltree;

public class NodeDataManager {
    public Object getData(Long p0) { return null; }
    public Object getData(long p0) { return null; }
    public long registerData(Object p0) { return 0L; }
    public void unregisterData(long p0) { }
}
