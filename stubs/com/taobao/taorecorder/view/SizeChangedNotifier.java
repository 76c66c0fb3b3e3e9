// Stand-in for the TaoRecorder SDK interface com.taobao.taorecorder.view.SizeChangedNotifier: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taorecorder.view;

public interface SizeChangedNotifier {
    default void setOnSizeChangedListener(java.lang.Object p0) {  }
    public static class Listener {
        public Listener() { }
    }
}
