// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.tracking.MediaRecorderTracker: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.tracking;

public interface MediaRecorderTracker {
    default java.lang.Object onError(java.lang.Object p0) { return null; }
    default java.lang.Object startRecord() { return null; }
    default java.lang.Object stopRecord() { return null; }
}
