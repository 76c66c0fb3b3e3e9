// Stand-in for the message SDK class com.taobao.message.tree.core.sqltree.NodeDataManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.sqltree;

import java.util.Map;

public class NodeDataManager {
    public Map<String,Object> getData(Long p0) { return null; }
    public Map<String,Object> getData(long p0) { return null; }
    public long registerData(Object p0) { return 0L; }
    public long registerData(Map p0) { return 0L; }
    public void unregisterData(long p0) { }
}
