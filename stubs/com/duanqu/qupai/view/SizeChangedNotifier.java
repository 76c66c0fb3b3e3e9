// Stand-in for the QuPai recorder SDK interface com.duanqu.qupai.view.SizeChangedNotifier: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.view;

public interface SizeChangedNotifier {
    default void setOnSizeChangedListener(java.lang.Object p0) {  }
    public static class Listener {
        public Listener() { }
        public void onSizeChanged(android.view.View p0, int p1, int p2, int p3, int p4) {  }
    }
}
