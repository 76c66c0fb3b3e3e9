// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.entities.Elements: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.entities;

public class Elements {
    private java.lang.Object mDraftId;
    private java.lang.Object mFileUrl;
    public Elements() { }
    public java.lang.Object getCdnUrl() { return null; }
    public java.lang.Object getDraftId() { return mDraftId; }
    public java.lang.Object getFileUrl() { return mFileUrl; }
    public java.lang.Object getMediaId() { return null; }
    public void setDraftId(java.lang.Object p0) { this.mDraftId = p0; }
    public void setFileUrl(java.lang.Object p0) { this.mFileUrl = p0; }
}
