// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.node.Node: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.node;

public class Node {
    public com.alibaba.ariver.app.api.App bubbleFindNode(Class p0) { return null; }
}
