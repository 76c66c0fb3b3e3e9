// Stand-in for the message SDK interface com.taobao.message.tree.core.Tree (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core;

import com.taobao.message.tree.config.TreeConfig;
import com.taobao.message.tree.core.model.ContentNode;

public interface Tree {
    void addNode(Object p0);
    void build(String p0, Object p1, TreeConfig p2, Object p3);
    void cleanRecyclePool();
    void destory();
    Object getAllNode();
    Object getChildNodeList(String p0);
    TreeConfig getConfig();
    Object getLevelAllNode();
    Object getLinkNode(String p0);
    ContentNode getNode(String p0);
    ContentNode getParentNode(String p0);
    Object getPathNodeList(String p0);
    ContentNode getRootNode();
    Object getTreeId();
    String getTreeVersion();
    Object rawQuery(String p0, Object[] p1);
    void recycle(String p0, Object p1);
    void removeNode(Object p0);
    void updateBatchBySQL(Object p0);
    void updateBySQL(String p0, Object[] p1);
    Object updateObjectNode(Object p0, Object p1);
}
