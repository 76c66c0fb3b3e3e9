// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.invoke.DefaultExtensionInvokerFactory: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.invoke;

public class DefaultExtensionInvokerFactory {
    public com.alibaba.ariver.kernel.api.invoke.ExtensionInvoker createAwareExtensionInvoker(com.alibaba.ariver.kernel.api.node.Node p0, Object p1, Class p2) { return null; }
}
