// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.content.OfflineResource: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.content;

public class OfflineResource {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public OfflineResource() {
        }
    public OfflineResource(String p0, byte[] p1, String p2) {
            this.args = new Object[]{p0, p1, p2};
        }
    public OfflineResource(String p0, byte[] p1) {
            this.args = new Object[]{p0, p1};
        }
}
