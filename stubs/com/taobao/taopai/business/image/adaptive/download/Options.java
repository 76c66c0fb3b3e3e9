// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.adaptive.download.Options: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.adaptive.download;

public class Options {
    private android.content.Context mContext;
    private java.lang.Object mUrl;
    public Options() { }
    public Options(java.lang.Object p0, android.content.Context p1) { }
    public android.content.Context getContext() { return mContext; }
    public java.lang.Object getUrl() { return mUrl; }
    public void setContext(android.content.Context p0) { this.mContext = p0; }
    public void setUrl(java.lang.Object p0) { this.mUrl = p0; }
}
