// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.ut.LiveVideoPreviewPageTracker: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.ut;

public class LiveVideoPreviewPageTracker {
    public static final int TRACKER = 1;
    public LiveVideoPreviewPageTracker() { }
}
