// Stand-in for the Taopai short-video SDK class com.taobao.taopai.utils.VideoUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.utils;

public class VideoUtil {
    public VideoUtil() { }
    public static void getCutInfo(java.lang.Object p0, int p1, long p2, long p3, com.taobao.taopai.utils.VideoUtil.ICutInfoCallBack p4) {  }
    public static void trimVideo(long p0, long p1, java.lang.Object p2, java.lang.Object p3, com.taobao.taopai.utils.VideoUtil.ITrimVideoCallback p4) {  }
    public static class ICutInfoCallBack {
        public ICutInfoCallBack() { }
        public void onSuccess(long p0, long p1) {  }
    }
    public static class ITrimVideoCallback {
        public ITrimVideoCallback() { }
        public void onFail(int p0) {  }
        public void onFail(java.lang.Object p0, java.lang.Object p1) {  }
        public void onProgress(int p0) {  }
        public void onSuccess() {  }
    }
}
