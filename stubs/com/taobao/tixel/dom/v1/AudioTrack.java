// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.AudioTrack: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.v1;

public interface AudioTrack extends com.taobao.tixel.dom.v1.Track {
    default java.lang.Object getName() { return null; }
    java.lang.Object getPath();
    default java.lang.Object getStartTime() { return null; }
    default com.taobao.tixel.dom.v1.TimeEdit getTimeEdit() { return null; }
    float getVolume();
    boolean isMute();
    void setMute(boolean p0);
    default void setPath(java.lang.Object p0) {  }
    void setTimeEdit(com.taobao.tixel.dom.v1.TimeEdit p0);
    default void setTimeEdit(com.taobao.tixel.dom.v1.TimeRangeTimeEdit p0) {  }
    default void setTimeEdit(java.lang.Object p0) {  }
    void setVolume(float p0);
}
