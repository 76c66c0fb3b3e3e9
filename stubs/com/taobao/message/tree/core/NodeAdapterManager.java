// Stand-in for the message SDK class com.taobao.message.tree.core.NodeAdapterManager (outside code, not in the tree):
// the node adapters of one account by node type; found through ModuleManager under NodeAdapterManager.class.
package com.taobao.message.tree.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NodeAdapterManager {
    private final Map<String, NodeAdapter> mAdapters = new ConcurrentHashMap<>();

    /** The adapter registered for this node type, or null. */
    public NodeAdapter getNodeDataAdapter(String nodeType) {
        return nodeType == null ? null : mAdapters.get(nodeType);
    }

    /** Registers (or replaces) the adapter of this node type. */
    public void registerNodeAdapter(String nodeType, NodeAdapter adapter) {
        if (nodeType == null || adapter == null) {
            return;
        }
        mAdapters.put(nodeType, adapter);
    }
}
