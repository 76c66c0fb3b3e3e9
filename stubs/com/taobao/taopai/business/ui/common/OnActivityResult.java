// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.ui.common.OnActivityResult: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.ui.common;

public interface OnActivityResult {
    default java.lang.Object onActivityResult(int p0, int p1, android.content.Intent p2) { return null; }
    default void onWindowFocusChanged(boolean p0) {  }
}
