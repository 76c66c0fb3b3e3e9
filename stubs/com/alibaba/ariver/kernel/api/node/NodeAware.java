// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.api.node.NodeAware: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). An extension told the node (page or app) it serves.
package com.alibaba.ariver.kernel.api.node;

public interface NodeAware<T> {
    default void setNode(java.lang.ref.WeakReference<T> nodeRef) {}
    default Class<T> getNodeType() { return null; }
}
