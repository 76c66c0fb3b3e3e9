// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.adaptive.download.Options: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.adaptive.download;

public class Options {
    private android.content.Context mContext;
    private String mUrl;
    public Options() { }
    public Options(String p0, android.content.Context p1) { this.mUrl = p0; this.mContext = p1; }
    public android.content.Context getContext() { return mContext; }
    public String getUrl() { return mUrl; }
    public void setContext(android.content.Context p0) { this.mContext = p0; }
    public void setUrl(String p0) { this.mUrl = p0; }
}
