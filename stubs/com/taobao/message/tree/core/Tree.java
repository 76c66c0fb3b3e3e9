// Stand-in for the message SDK interface com.taobao.message.tree.core.Tree (outside code, not in the tree):
// a conversation tree of one account: its nodes by id, parent, children and path, built from a config and changed
// by adding, updating and removing nodes; in the forms TreeImpl and SQLTreeImpl implement it.
package com.taobao.message.tree.core;

import com.taobao.message.tree.config.TreeConfig;
import com.taobao.message.tree.core.model.ComputedDefault;
import com.taobao.message.tree.core.model.ContentNode;
import java.util.List;

public interface Tree {
    String getTreeId();
    String getTreeVersion();
    TreeConfig getConfig();
    ContentNode getRootNode();
    ContentNode getNode(String nodeId);
    ContentNode getParentNode(String nodeId);
    List<ContentNode> getChildNodeList(String nodeId);
    List<ContentNode> getPathNodeList(String nodeId);
    List<ContentNode> getAllNode();
    List<ContentNode> getLevelAllNode();
    ContentNode getLinkNode(String uniqueKey);
    Tree addNode(List<? extends ContentNode> nodeList);
    Tree updateObjectNode(List<String> nodeIds, List<Object> objects);
    Tree removeNode(List<String> nodeIds);
    boolean build(String version, List<? extends ContentNode> nodeList, TreeConfig config, List<ComputedDefault> computedDefaults);
    void destory();
}
