/*
 * Keeps an in-memory tree of ContentNode objects indexed three ways: by node id, by unique key,
 * and by parent id to an ordered child list. build resets all three indexes, records the version
 * and config, merges per-type computed defaults, finds the single root and inserts every node. The
 * root is the node whose parent id is the string "null". Later addNode, removeNode and
 * updateObjectNode calls edit the same indexes. Index reads take the read lock and edits take the
 * write lock of one ReentrantReadWriteLock, whose reentrancy lets locked methods call getNode and
 * addNode. The maps exist only after build, so queries need build to run first.
 */
package com.taobao.message.tree.core;

import android.text.TextUtils;

import com.taobao.message.kit.util.Env;
import com.taobao.message.tree.config.TreeConfig;
import com.taobao.message.tree.core.model.ComputedDefault;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.Node;
import com.taobao.message.tree.core.model.NodeImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TreeImpl implements Tree {
    /**
     * Node id to node; created by initData, so it is null until the first build.
     */
    private Map<String, ContentNode> mNodeMap;
    private Map<String, ContentNode> mUniqueMap;
    /**
     * Parent id to children in insertion order. A replaced node is appended at the end of its new
     * parent's list. The root is filed under the key "null" and nodes with a Java null parent id
     * under the null key.
     */
    private Map<String, List<ContentNode>> mChildNodeMap;
    /**
     * Node type to its defaults; build adds to it without clearing, so entries from earlier builds
     * remain and a later entry for the same type replaces the earlier one.
     */
    private Map<String, ComputedDefault> mComputedDefaultMap = new HashMap<>();
    private ContentNode mRootNode;
    private String mTreeId;
    private TreeConfig mConfig;
    private String mIdentifier;
    /**
     * Ext key marking a node whose defaults were already applied, so fillDefault copies defaults
     * at most once for a node that has an ext map.
     */
    private static final String KEY_DEFAULT_FILL = "__default";
    private String mTreeVersion;
    /**
     * Writers hold the write lock and may then take the read lock inside getNode, which
     * ReentrantReadWriteLock allows for the write-lock holder.
     */
    private ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();
    private static final String TAG = "TreeImpl";

    public TreeImpl(String treeId, String identifier) {
        mTreeId = treeId;
        mIdentifier = identifier;
    }

    @Override
    public String getTreeId() {
        return mTreeId;
    }

    @Override
    public String getTreeVersion() {
        return mTreeVersion;
    }

    @Override
    public TreeConfig getConfig() {
        return mConfig;
    }

    @Override
    public ContentNode getRootNode() {
        return mRootNode;
    }

    @Override
    public ContentNode getNode(String nodeId) {
        try {
            lockRead();
            return mNodeMap.get(nodeId);
        } finally {
            unlockRead();
        }
    }

    @Override
    public ContentNode getParentNode(String nodeId) {
        try {
            lockRead();
            // Read lock acquisitions are reentrant, so calling getNode while already holding the
            // read lock does not block.
            ContentNode node = getNode(nodeId);
            if (node == null) {
                return null;
            }
            return getNode(node.getParentId());
        }finally {
            unlockRead();
        }
    }

    @Override
    public List<ContentNode> getChildNodeList(String nodeId) {
        try {
            lockRead();
            List<ContentNode> nodeList = new ArrayList<>();
            List<ContentNode> contentNodeList = mChildNodeMap.get(nodeId);
            if (contentNodeList != null) {
                nodeList.addAll(contentNodeList);
            }
            // Returns a copy so callers can iterate without the lock; an absent or empty child
            // list gives null rather than an empty list.
            return nodeList.isEmpty() ? null : nodeList;
        }finally {
            unlockRead();
        }
    }

    @Override
    public List<ContentNode> getPathNodeList(String startNodeId) {
        try {
            lockRead();
            List<ContentNode> nodeList = new ArrayList<>();
            String lastNodeId = null;
            ContentNode curNode = getNode(startNodeId);
            if (curNode == null) {
                return null;
            }
            // walk up from the start node until no parent is found
            while (curNode != null) {
                nodeList.add(curNode);
                lastNodeId = curNode.getNodeId();
                curNode = getParentNode(lastNodeId);
            }
            // The walk must end at the current root. For example, with root R, A under R and B
            // under A, starting at B gives [B, A, R] in leaf-to-root order.
            if (lastNodeId != null && getRootNode() != null && lastNodeId.equals(getRootNode().getNodeId())) {
                return nodeList;
            }
            // Otherwise the chain reached a node whose parent id is not in the tree, and the
            // exception reports that node and its dangling parent id.
            String parentId = "/N";
            if (lastNodeId != null) {
                Node lastNode = getNode(lastNodeId);
                if (lastNode != null) {
                    parentId = lastNode.getParentId();
                }
            }
            throw new IllegalStateException("The node's parent does not exist. lastNodeId: "
                    + (lastNodeId == null ? "/N" : lastNodeId) + "parentId: " + parentId);
        }finally {
            unlockRead();
        }
    }

    @Override
    public List<ContentNode> getAllNode() {
        // Taken under the read lock; the copy fixes the value set at call time.
        try {
            lockRead();
            return new ArrayList<>(mNodeMap.values());
        } finally {
            unlockRead();
        }
    }

    @Override
    public List<ContentNode> getLevelAllNode() {
        // Post-order listing from the root: children come before their parent, and siblings follow
        // child-list order. For root R with children A and B and C under A, the result is C, A, B,
        // R.
        return posVisit(getRootNode(), new ArrayList<ContentNode>());
    }

    private List<ContentNode> posVisit(ContentNode contentNode, List<ContentNode> contentNodeList) {
        // Each child lookup takes and releases the read lock separately, so the walk is not one
        // atomic snapshot.
        List<ContentNode> childList  = getChildNodeList(contentNode.getNodeId());
        if (childList != null) {
            for (ContentNode child: childList) {
                posVisit(child, contentNodeList);
            }
        }
        contentNodeList.add(contentNode);
        return contentNodeList;
    }

    /**
     * Adding a node whose id already exists replaces it in the id and unique-key maps. The old
     * entry is first removed from its parent's child list.
     */
    private void addNodeImpl(ContentNode node) {
        // Defaults are applied before indexing; fillDefault edits the node's own computed map, so
        // the caller's object is changed.
        fillDefault(node);
        // Any entry with the same id is removed first, and it is taken out of its old parent's
        // list, which may differ from the new node's parent.
        removeNodeImpl(node.getNodeId());
        mNodeMap.put(node.getNodeId(), node);
        mUniqueMap.put(node.getUniqueKey(), node);
        List<ContentNode> childNodeList = mChildNodeMap.get(node.getParentId());
        if (childNodeList == null) {
            childNodeList = new ArrayList<>();
            mChildNodeMap.put(node.getParentId(), childNodeList);
        }
        childNodeList.add(node);
    }

    /**
     * Copies the defaults registered for the node's type into its computed map, keeping values the
     * node already has and skipping null defaults. For example, defaults {a:1, b:2} on a node with
     * computed {a:9} leave {a:9, b:2}.
     */
    private void fillDefault(ContentNode node) {
        if (node == null) {
            return;
        }
        if (node.getExt() != null && node.getExt().containsKey(KEY_DEFAULT_FILL)) {
            return;
        }
        Map<String, String> computed = null;
        ComputedDefault computedDefault = mComputedDefaultMap.get(node.getType());
        if (computedDefault != null) {
            computed = computedDefault.getComputed();
        }
        if (computed == null) {
            return;
        }
        for (String key : computed.keySet()) {
            if (computed.get(key) != null && !node.getComputed().containsKey(key)) {
                node.getComputed().put(key, computed.get(key));
            }
        }
        // Without an ext map the node is not marked, so a later add applies the defaults again,
        // which still keeps existing keys.
        if (node.getExt() != null) {
            node.getExt().put(KEY_DEFAULT_FILL, true);
        }
    }

    /**
     * Removes only the node itself: its children stay in the id map and remain filed under its id
     * in the child map.
     */
    private void removeNodeImpl(String nodeId) {
        ContentNode curNode = getNode(nodeId);
        if (curNode != null) {
            mNodeMap.remove(nodeId);
            mUniqueMap.remove(curNode.getUniqueKey());
            List<ContentNode> childNodeList = mChildNodeMap.get(curNode.getParentId());
            if (childNodeList != null) {
                // Scans from the end and removes just the last child whose unique key matches,
                // then stops.
                for (int i = (childNodeList.size() - 1); i >= 0; i--) {
                    ContentNode contentNode = childNodeList.get(i);
                    if (TextUtils.equals(curNode.getUniqueKey(), contentNode.getUniqueKey())) {
                        childNodeList.remove(i);
                        return;
                    }
                }
            }
        }
    }

    private boolean checkNode(Node node) {
        return !mNodeMap.containsKey(node.getNodeId());
    }

    @Override
    public Tree addNode(List<? extends ContentNode> nodeList) {
        try {
            lockWrite();
            // A null list is rejected after taking the lock; the finally block still releases it.
            if (nodeList == null) {
                throw new IllegalArgumentException("Contains an empty node. Build Tree Error.");
            }
            for (Node node : nodeList) {
                addNodeImpl((ContentNode) node);
            }
        }finally {
            unlockWrite();
        }
        return this;
    }

    @Override
    public Tree updateObjectNode(List<String> id, List<Object> object) {
        try {
            lockWrite();
            // Ids and objects are paired by index, so object must be at least as long as id. A
            // missing id yields null, which fails the instanceof test and throws.
            for (int i = 0; i < id.size(); i++) {
                ContentNode node = getNode(id.get(i));
                if (!(node instanceof NodeImpl)) {
                    throw new RuntimeException("MessageBox Stub!");
                }
                ((NodeImpl) node).setObject(object.get(i));
                if (node.getExt() != null) {
                    // The "__data" ext entry is removed whenever the node's object is replaced.
                    node.getExt().remove("__data");
                }
            }
        }finally {
            unlockWrite();
        }
        return this;
    }

    @Override
    public Tree removeNode(List<String> nodeIdList) {
        try {
            lockWrite();
            for (String nodeId : nodeIdList) {
                removeNodeImpl(nodeId);
            }
        }finally {
            unlockWrite();
        }
        return this;
    }

    @Override
    public ContentNode getLinkNode(String uniqueKey) {
        try {
            lockRead();
            return mUniqueMap.get(uniqueKey);
        }finally {
            unlockRead();
        }
    }

    @Override
    public void destory() {
    }

    @Override
    public boolean build(String version, List<? extends ContentNode> list, TreeConfig treeConfig, List<ComputedDefault> computedDefaultList) {
        try {
            lockWrite();
            // Version and config are set before validation, so they keep the new values even when
            // build throws.
            mTreeVersion = version;
            mConfig = treeConfig;
            if (computedDefaultList != null) {
                for (ComputedDefault computedDefault : computedDefaultList) {
                    mComputedDefaultMap.put(computedDefault.getNodeType(), computedDefault);
                }
            }
            // Clears all indexes and the root before scanning, so a rebuild starts empty.
            initData();
            for (Node node : list) {
                // The root is marked by the literal string "null" as parent id, not by a Java
                // null.
                if ("null".equals(node.getParentId())) {
                    if (mRootNode != null) {
                        throw new IllegalArgumentException("Contains multiple root nodes. Build Tree Error. currentNodeId: " + node.getNodeId()
                                + " rootNodeId: " + mRootNode.getNodeId());
                    }
                    mRootNode = (ContentNode) node;
                }
            }
            // Runs inside the write lock already held, which is reentrant. Nodes are added in list
            // order, so a later duplicate id replaces an earlier one.
            addNode(list);
            // Fails when no node had parent "null", with the indexes left filled. On success build
            // returns true; each failure throws instead.
            if (mRootNode == null) {
                throw new IllegalArgumentException("The root node has not been found");
            }
            Env.isDebug();
        }finally {
            unlockWrite();
        }
        return true;
    }

    private void initData() {
        if (mNodeMap == null) {
            // Initial capacity 8 only sizes the first allocation; later builds reuse and clear the
            // same maps.
            mNodeMap = new HashMap<>(8);
        } else {
            mNodeMap.clear();
        }
        if (mUniqueMap == null) {
            mUniqueMap = new HashMap<>(8);
        } else {
            mUniqueMap.clear();
        }
        if (mChildNodeMap == null) {
            mChildNodeMap = new HashMap<>(8);
        } else {
            mChildNodeMap.clear();
        }
        mRootNode = null;
    }

    private void lockRead() {
        mReadWriteLock.readLock().lock();
    }

    private void unlockRead() {
        mReadWriteLock.readLock().unlock();
    }

    private void lockWrite() {
        mReadWriteLock.writeLock().lock();
    }

    private void unlockWrite() {
        mReadWriteLock.writeLock().unlock();
    }
}
