// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.util.TrackRecyclerViewHelper: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.util;

public interface TrackRecyclerViewHelper {
    default java.lang.Object setDataPrepared(boolean p0) { return null; }
    default void trackExposureOfItemWhenIDLE() {  }
    public static class HelperCallback {
        public HelperCallback() { }
    }
}
