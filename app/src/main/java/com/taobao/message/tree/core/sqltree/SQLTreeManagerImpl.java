/*
 * Tree manager whose initTree creates an SQLTreeImpl for the tree id, lets ConfigHelper.rebuild
 * set it up with the manager identifier, and then registers it in mTreeMap; initTree always
 * reports true.
 */
package com.taobao.message.tree.core.sqltree;

import com.taobao.message.tree.config.ConfigHelper;
import com.taobao.message.tree.core.TreeManagerImpl;

/**
 * Describe:使用SQL 实现的树管理器
 */
public class SQLTreeManagerImpl extends TreeManagerImpl {
    @Override
    public boolean initTree(String treeId) {
        SQLTreeImpl tree = new SQLTreeImpl(treeId,mIdentifier);
        ConfigHelper.rebuild(treeId, tree, mIdentifier);
        mTreeMap.put(treeId, tree);
        return true;
    }

    public SQLTreeManagerImpl(String identifier) {
        super(identifier);
    }
}
