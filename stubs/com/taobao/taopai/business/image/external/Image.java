// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.external.Image: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.external;

public class Image {
    public java.lang.Object id;
    private java.lang.Object mCdnURL;
    private java.lang.Object mOriginalPath;
    private java.lang.Object mPath;
    private int mSequence;
    public Image() { }
    public long getLongId() { return 0L; }
    public boolean getPath() { return false; }
    public java.lang.Object setCdnURL(java.lang.Object p0) { return null; }
    public void setOriginalPath(java.lang.Object p0) { this.mOriginalPath = p0; }
    public void setPath(java.lang.Object p0) { this.mPath = p0; }
    public void setSequence(int p0) { this.mSequence = p0; }
}
