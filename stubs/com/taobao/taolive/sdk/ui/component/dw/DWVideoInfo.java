// Stand-in for the class com.taobao.taolive.sdk.ui.component.dw.DWVideoInfo of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.ui.component.dw;

public class DWVideoInfo {
    public java.lang.String mBizCode;
    public int mVideoHeight;
    public java.lang.String mVideoId;
    public java.lang.String mVideoSource;
    public java.lang.String mVideoUrl;
    public int mVideoWidth;
    public int startPos;

    public DWVideoInfo() {
    }
}
