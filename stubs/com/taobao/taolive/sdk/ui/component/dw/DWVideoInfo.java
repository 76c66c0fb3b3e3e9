// Stand-in for the interface com.taobao.taolive.sdk.ui.component.dw.DWVideoInfo of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.taolive.sdk.ui.component.dw;

public interface DWVideoInfo {
    public static final java.lang.CharSequence mBizCode = null;
    public static final int mVideoHeight = 2;
    public static final java.lang.CharSequence mVideoId = null;
    public static final java.lang.CharSequence mVideoSource = null;
    public static final java.lang.String mVideoUrl = "mvideourl";
    public static final int mVideoWidth = 6;
    public static final int startPos = 7;
}
