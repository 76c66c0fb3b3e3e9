// Stand-in for the message SDK interface com.taobao.message.tree.core.Tree (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core;

import com.taobao.message.tree.config.TreeConfig;
import com.taobao.message.tree.core.model.ComputedDefault;
import com.taobao.message.tree.core.model.ContentNode;
import java.util.List;

public interface Tree {
    Tree addNode(List p0);
    void cleanRecyclePool();
    void destory();
    List<ContentNode> getAllNode();
    List<ContentNode> getChildNodeList(String p0);
    TreeConfig getConfig();
    List<ContentNode> getLevelAllNode();
    Object getLinkNode(String p0);
    ContentNode getNode(String p0);
    ContentNode getParentNode(String p0);
    List<ContentNode> getPathNodeList(String p0);
    ContentNode getRootNode();
    Object getTreeId();
    String getTreeVersion();
    List<ContentNode> queryBySQL(String p0, String[] p1);
    Object rawQuery(String p0, Object[] p1);
    void recycle(String p0, Object p1);
    void removeNode(Object p0);
    void updateBatchBySQL(Object p0);
    void updateBySQL(String p0, Object[] p1);
    Object updateObjectNode(Object p0, Object p1);
    boolean build(String p0, List p1, TreeConfig p2, List<ComputedDefault> p3);
    void removeNode(List<String> p0);
    void updateBatchBySQL(List<String> p0);
    Object updateObjectNode(List<String> p0, List<Object> p1);
}
