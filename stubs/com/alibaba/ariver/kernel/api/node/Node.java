// Stand-in for the mini-app container SDK (ariver) interface com.alibaba.ariver.kernel.api.node.Node: a node of the
// app/page tree; here a node has no parent, so bubbleFindNode finds the node itself when it is of the type asked for.
package com.alibaba.ariver.kernel.api.node;

public interface Node {
    default long getNodeId() {
        return System.identityHashCode(this);
    }

    default Node getParentNode() {
        return null;
    }

    default <T> T bubbleFindNode(Class<T> type) {
        for (Node n = this; n != null; n = n.getParentNode()) {
            if (type.isInstance(n)) return type.cast(n);
        }
        return null;
    }
}
