// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.invoke.DefaultExtensionInvokerFactory: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.invoke;

public class DefaultExtensionInvokerFactory {
    public com.alibaba.ariver.kernel.api.invoke.ExtensionInvoker createAwareExtensionInvoker(com.alibaba.ariver.kernel.api.node.Node p0, com.alibaba.ariver.kernel.api.invoke.ExtensionInvoker.InvokeCallback p1, Class<? extends com.alibaba.ariver.kernel.api.extension.Extension> p2) { return null; }
}
