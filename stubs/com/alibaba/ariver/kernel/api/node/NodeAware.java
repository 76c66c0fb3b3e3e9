// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.api.node.NodeAware: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.node;

public interface NodeAware<T> {
}
