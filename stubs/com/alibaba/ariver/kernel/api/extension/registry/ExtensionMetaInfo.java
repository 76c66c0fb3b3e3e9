// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.extension.registry;

public class ExtensionMetaInfo {
    public ExtensionMetaInfo() {
        }
    public ExtensionMetaInfo(String p0, String p1, Object p2) {
        }
    public ExtensionMetaInfo(String p0, String p1, Object p2, Class<com.alibaba.ariver.app.api.App> p3) {
        }
}
