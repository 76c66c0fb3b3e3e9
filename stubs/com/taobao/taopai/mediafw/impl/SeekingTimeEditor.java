// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.impl.SeekingTimeEditor: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw.impl;

public interface SeekingTimeEditor {
    default int feedEndOfStream(long p0) { return 0; }
    default int feedSample(long p0, int p1) { return 0; }
    default long getCompositionTime(long p0) { return 0L; }
    default java.lang.Object getSampleTime(int p0) { return null; }
    default long getSeekTime() { return 0L; }
}
