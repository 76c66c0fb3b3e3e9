// Stand-in for the message SDK interface com.taobao.message.tree.core.NodeIdAllocator (outside code, not in the tree):
// hands out the node id of a data key, the same id for the same key.
package com.taobao.message.tree.core;

public interface NodeIdAllocator {
    String requestId(Object key);

    boolean checkId(String nodeId);

    boolean checkObject(Object object);
}
