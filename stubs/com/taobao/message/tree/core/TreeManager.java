// Stand-in for the message SDK interface com.taobao.message.tree.core.TreeManager (outside code, not in the tree):
// the trees of one account, by tree id; found through ModuleManager under TreeManager.class.
package com.taobao.message.tree.core;

import java.util.List;

public interface TreeManager {
    /** Builds the tree of this id (and keeps it); true when it was built. */
    boolean initTree(String treeId);

    /** The tree of this id, or null when it was not built. */
    Tree getTree(String treeId);

    /** All trees built so far. */
    List<Tree> getAllTree();
}
