// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.content.OfflineResource: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.content;

/** A resource held in memory: its url, bytes and (when given) MIME type. */
public class OfflineResource extends com.alibaba.ariver.engine.api.resources.Resource {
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
    public String getUrl() { return args.length > 0 ? (String) args[0] : null; }
    public byte[] getBytes() { return args.length > 1 ? (byte[]) args[1] : null; }
    public String getMimeType() { return args.length > 2 ? (String) args[2] : null; }
    public java.io.InputStream getStream() { byte[] b = getBytes(); return b == null ? null : new java.io.ByteArrayInputStream(b); }
    private ResourcePackage belongsPackage;
    /** The offline package the resource came from. */
    public ResourcePackage getBelongsPackage() { return belongsPackage; }
    public void setBelongsPackage(ResourcePackage belongsPackage) { this.belongsPackage = belongsPackage; }
}
