// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.extension.ExtensionPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.extension;

public class ExtensionPoint<T> {
    public static Object as(Class p0) { return null; }
    public com.alibaba.ariver.engine.api.resources.ResourceLoadPoint create() { return null; }
}
