// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.extension.registry;

public class ExtensionMetaInfo {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public ExtensionMetaInfo() {
        }
    public ExtensionMetaInfo(String p0, String p1, Object p2) {
            this.args = new Object[]{p0, p1, p2};
        }
    public ExtensionMetaInfo(String p0, String p1, Object p2, Class p3) {
            this.args = new Object[]{p0, p1, p2, p3};
        }
}
