// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.invoke.ExtensionInvoker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.invoke;

public class ExtensionInvoker {
    /** What is told of an extension call's progress (ExtensionCallback is one). */
    public interface InvokeCallback {
    }
}
