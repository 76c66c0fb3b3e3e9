// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.flares.video.VideoCollectInfo: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.flares.video;

public class VideoCollectInfo {
    public java.lang.Object mCutInfo;
    public java.lang.Object mDuration;
    public java.lang.Object mOriginDuration;
    public java.lang.Object mOriginPath;
    public java.lang.Object mOriginStart;
    public java.lang.Object mPath;
    public java.lang.Object mType;
    public VideoCollectInfo() { }
    public void reset() {  }
}
