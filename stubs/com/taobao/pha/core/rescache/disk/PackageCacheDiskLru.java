// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.rescache.disk.PackageCacheDiskLru. The engine itself is not here.
package com.taobao.pha.core.rescache.disk;

public class PackageCacheDiskLru {
    public boolean checkExistFromDisk(String p0) { return false; }
    public String getContentFromDisk(String p0) { return null; }
    public void init() { }
    public void putContentToDiskCache(String p0, String p1) { }
    public void setDiskCacheSize(int p0) { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public PackageCacheDiskLru() {
    }
    public PackageCacheDiskLru(android.content.Context p0, String p1) {
        this.args = new Object[] {p0, p1};
    }
}
