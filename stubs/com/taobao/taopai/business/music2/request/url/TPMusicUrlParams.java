// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.music2.request.url.TPMusicUrlParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.music2.request.url;

public class TPMusicUrlParams {
    public TPMusicUrlParams() { }
    public TPMusicUrlParams(java.lang.Object p0, int p1) { }
}
