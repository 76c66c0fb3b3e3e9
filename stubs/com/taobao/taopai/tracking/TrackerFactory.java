// Stand-in for the Taopai short-video SDK class com.taobao.taopai.tracking.TrackerFactory: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.tracking;

public class TrackerFactory {
    public TrackerFactory() { }
    public static java.lang.Object newTracker() { return null; }
}
