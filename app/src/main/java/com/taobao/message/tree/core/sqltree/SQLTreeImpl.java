/*
 * Stores a tree of ContentNode rows in a nodeList table through NodeSQLEngine. It answers tree
 * queries with fixed SQL: the root, the children of a node, a node's ancestor path, all nodes
 * ordered by depth, and lookup by uniqueKey. It also runs caller-supplied SQL through the raw and
 * SQL support interfaces. build must run first: it records the version and config, indexes
 * ComputedDefault entries by node type, creates and starts the engine, and inserts the initial
 * nodes; every other method relies on mEngine, which build sets. Nodes pass through fillDefault on
 * insert and on most reads, which copies type-specific computed defaults into them.
 */
package com.taobao.message.tree.core.sqltree;

import com.taobao.android.cipherdb.CipherDBStatement;
import com.taobao.android.cipherdb.QueryResult;
import com.taobao.message.tree.config.TreeConfig;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.ComputedDefault;
import com.taobao.message.tree.core.model.ContentNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: all SQL implements in this class.
 */
public class SQLTreeImpl implements Tree, SQLSupport, RawSQLSupport {

    /**
     * Root rows are those whose parentId holds the literal text 'null', not SQL NULL.
     */
    private static final String SELECT_ROOT_SQL = "select * from nodeList where parentId = 'null'";
    private static final String SELECT_SINGLE_PARENT_ID_SQL = "select * from nodeList where parentId = ?";
    private static final String SELECT_SINGLE_NODE_ID_SQL = "select * from nodeList where nodeId = ?";
    private static final String SELECT_CHILD_SQL = SELECT_SINGLE_PARENT_ID_SQL;
    private static final String SELECT_ALL_SQL = "select * from nodeList ";
    /**
     * Recursive query walking upward: it starts at the row with the given nodeId and repeatedly
     * joins the row whose nodeId equals the current row's parentId. For C under B under A,
     * querying C yields rows C, B and A.
     */
    private static final String SELECT_PATH_SQL = "with recursive "
            + "nodes as("
            + SELECT_SINGLE_NODE_ID_SQL
            + " union all "
            + "select nodelist.* from nodeList "
            + "join nodes on nodeList.nodeId = nodes.parentId"
            + ") "
            + "select * from nodes ";
    /**
     * Walks downward from the root rows, tagging each row with its depth (root 0, its children 1,
     * and so on), then sorts deepest first so every node comes before its parent.
     */
    private static final String SELECT_LEVEL_ALL_SQL = "with recursive "
            + "    nodes as("
            + "        select *, 0 as level from nodeList where parentId = 'null' "
            + "        union all "
            + "        select nodelist.*, (nodes.level + 1) as level "
            + "            from nodeList \n"
            + "            join nodes on nodeList.parentId = nodes.nodeId"
            + "    )"
            + "select * from nodes order by level desc";
    private static final String SELECT_LINK_SQL = "select * from nodeList where uniqueKey = ?";

    private String mTreeId;
    private NodeSQLEngine mEngine;
    private String mVersion;
    private String mIdentifier;
    private TreeConfig mConfig;
    /**
     * Maps a node type to its ComputedDefault; filled by build and read by fillDefault. A later
     * entry with the same type replaces an earlier one.
     */
    public Map<String, ComputedDefault> mComputedDefaultMap = new HashMap<>();
    /**
     * Marker put into a node's ext map once defaults have been applied, so later fillDefault calls
     * on that node return early.
     */
    private static final String KEY_DEFAULT_FILL = "__default";

    public SQLTreeImpl(String treeId, String identifier) {
        this.mTreeId = treeId;
        this.mIdentifier = identifier;
    }


    /**
     * Applies the single-node fillDefault to each node in turn; a null list is ignored.
     */
    private void fillDefault(List<? extends ContentNode> contentNodes) {
        if (contentNodes == null) {
            return;
        }
        for (ContentNode contentNode : contentNodes) {
            fillDefault(contentNode);
        }
    }

    @Override
    public Tree addNode(List<? extends ContentNode> contentNodes) {
        // Defaults are applied to the node objects before they are handed to the engine.
        fillDefault(contentNodes);
        mEngine.insert(contentNodes);
        return this;
    }

    /**
     * Returns false without inserting datas when the engine fails to start; the version, config
     * and computed defaults are recorded either way.
     */
    @Override
    public boolean build(String version, List<? extends ContentNode> datas, TreeConfig config, List<ComputedDefault> computedDefaults) {
        this.mVersion = version;
        this.mConfig = config;
        if (computedDefaults != null) {
            for (ComputedDefault computedDefault : computedDefaults) {
                mComputedDefaultMap.put(computedDefault.getNodeType(), computedDefault);
            }
        }
        // Each build creates a new engine bound to the identifier given to the constructor.
        mEngine = new NodeSQLEngine(mIdentifier);
        if (!mEngine.start()) {
            return false;
        }
        addNode(datas);
        return true;
    }

    @Override
    public List<ContentNode> getAllNode() {
        List<ContentNode> result = mEngine.query(SELECT_ALL_SQL, null);
        fillDefault(result);
        return result;
    }


    @Override
    public List<ContentNode> getChildNodeList(String nodeId) {
        List<ContentNode> result = mEngine.query(SELECT_CHILD_SQL, new Object[]{nodeId});
        fillDefault(result);
        return result;
    }

    @Override
    public List<ContentNode> getLevelAllNode() {
        List<ContentNode> result = mEngine.query(SELECT_LEVEL_ALL_SQL, null);
        fillDefault(result);
        return result;
    }

    @Override
    public ContentNode getLinkNode(String link) {
        List<ContentNode> result = mEngine.query(SELECT_LINK_SQL, new Object[]{link});
        // Only the first matching row is used; null comes back when the engine returns null or no
        // rows.
        if (result == null || result.isEmpty()) {
            return null;
        }
        fillDefault(result);
        return result.get(0);
    }

    @Override
    public ContentNode getNode(String nodeId) {
        List<ContentNode> result = mEngine.query(SELECT_SINGLE_NODE_ID_SQL, new Object[]{nodeId});
        if (result == null || result.isEmpty()) {
            return null;
        }
        fillDefault(result);
        return result.get(0);
    }


    @Override
    public List<ContentNode> getPathNodeList(String linkNodeId) {
        List<ContentNode> result = mEngine.query(SELECT_PATH_SQL, new Object[]{linkNodeId});
        fillDefault(result);
        return result;
    }

    @Override
    public ContentNode getRootNode() {
        List<ContentNode> result = mEngine.query(SELECT_ROOT_SQL, null);
        if (result == null || result.isEmpty()) {
            return null;
        }
        fillDefault(result);
        return result.get(0);
    }


    /**
     * Runs arbitrary SQL with string parameters; the rows get defaults filled like the fixed
     * queries.
     */
    @Override
    public List<ContentNode> queryBySQL(String sql, String[] params) {
        List<ContentNode> result = mEngine.query(sql, params);
        fillDefault(result);
        return result;
    }

    /**
     * Copies each non-null default value into the node's computed map unless the node already has
     * that key, so existing node values win. For example, defaults {unread:0, tag:null} with node
     * computed {unread:3} leave unread at 3 and add nothing for tag. A node already marked, or
     * whose type has no defaults, is left unchanged.
     */
    private void fillDefault(ContentNode contentNode) {
        if (contentNode == null) {
            return;
        }
        if (contentNode.getExt() != null && contentNode.getExt().containsKey(KEY_DEFAULT_FILL)) {
            return;
        }
        ComputedDefault computedDefault = mComputedDefaultMap.get(contentNode.getType());
        Map<String, ?> computedDefaultMap = null;
        if (computedDefault != null) {
            computedDefaultMap = computedDefault.getComputed();
        }
        if (computedDefaultMap == null) {
            return;
        }
        for (String key : computedDefaultMap.keySet()) {
            if (computedDefaultMap.get(key) != null) {
                if (!contentNode.getComputed().containsKey(key)) {
                    ((Map) contentNode.getComputed()).put(key, computedDefaultMap.get(key));
                }
            }
        }
        // The marker is set only when ext exists; a node without ext is filled again on each pass,
        // and each pass only adds keys still missing.
        if (contentNode.getExt() != null) {
            contentNode.getExt().put(KEY_DEFAULT_FILL, true);
        }
    }


    @Override
    public void cleanRecyclePool() {
        mEngine.cleanRecyclePool();
    }

    @Override
    public void destory() {
        mEngine.destory();
    }

    @Override
    public TreeConfig getConfig() {
        return mConfig;
    }

    @Override
    public ContentNode getParentNode(String nodeId) {
        throw new RuntimeException("Stub!");
    }



    @Override
    public String getTreeId() {
        return mTreeId;
    }

    @Override
    public String getTreeVersion() {
        return mVersion;
    }

    /**
     * Returns the engine's QueryResult directly, with no default filling.
     */
    @Override
    public QueryResult rawQuery(String sql, Object[] params) {
        return mEngine.rawQuery(sql, params);

    }

    @Override
    public void recycle(String sql, CipherDBStatement statement) {
        mEngine.recycle(sql, statement);
    }

    /**
     * Returns this so calls can be chained.
     */
    @Override
    public Tree removeNode(List<String> linkNodeIds) {
        mEngine.remove(linkNodeIds);
        return this;
    }

    @Override
    public void updateBatchBySQL(List<String> sqls) {
        mEngine.updateBatch(sqls);
    }



    @Override
    public void updateBySQL(String sql, Object[] params) {
        mEngine.updateSQL(sql, params);
    }

    @Override
    public Tree updateObjectNode(List<String> linkNodeIds, List<Object> contents) {
        mEngine.updateObject(linkNodeIds,contents);
        return this;
    }
}
