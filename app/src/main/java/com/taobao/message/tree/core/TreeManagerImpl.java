package com.taobao.message.tree.core;

import com.taobao.message.tree.config.ConfigHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the trees of one account by tree id; each tree is built from its config when initTree is
 * called.
 */
public class TreeManagerImpl implements TreeManager {

    protected String mIdentifier;
    protected final Map<String, Tree> mTreeMap = new ConcurrentHashMap<>();

    public TreeManagerImpl() {
    }

    public TreeManagerImpl(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public boolean initTree(String treeId) {
        TreeImpl tree = new TreeImpl(treeId, mIdentifier);
        ConfigHelper.rebuild(treeId, tree, mIdentifier);
        mTreeMap.put(treeId, tree);
        return true;
    }

    @Override
    public Tree getTree(String treeId) {
        return treeId == null ? null : mTreeMap.get(treeId);
    }

    @Override
    public List<Tree> getAllTree() {
        return new ArrayList<>(mTreeMap.values());
    }
}
