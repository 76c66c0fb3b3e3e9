// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.TrackGroup: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.v1;

public interface TrackGroup extends com.taobao.tixel.dom.v1.Track {
    default void appendChild(com.taobao.tixel.dom.nle.AnimationTrack p0) {  }
    default void appendChild(com.taobao.tixel.dom.v1.AudioTrack p0) {  }
    default void appendChild(com.taobao.tixel.dom.v1.EffectTrack p0) {  }
    default java.lang.Object appendChild(com.taobao.tixel.dom.v1.TextTrack p0) { return null; }
    default void appendChild(com.taobao.tixel.dom.v1.TrackGroup p0) {  }
    default void appendChild(java.lang.Object p0) {  }
    default com.taobao.tixel.dom.v1.AudioTrack findActiveTrackByType(java.lang.Object p0) { return null; }
    default com.taobao.tixel.dom.NodeList getChildNodes() { return null; }
    default com.taobao.tixel.dom.Node getFirstChild() { return null; }
    default java.lang.Object getLastChild() { return null; }
    float getVolume();
    default boolean hasChildNodes() { return false; }
    default void insertBefore(java.lang.Object p0, com.taobao.tixel.dom.Node p1) {  }
    boolean isMute();
    default void removeChild(com.taobao.tixel.dom.Node p0) {  }
    default java.lang.Object removeChild(com.taobao.tixel.dom.v1.TextTrack p0) { return null; }
    default void removeChild(java.lang.Object p0) {  }
    default void replaceChild(com.taobao.tixel.dom.v1.EffectTrack p0, com.taobao.tixel.dom.v1.EffectTrack p1) {  }
    default void setFloatProperty(int p0, float p1) {  }
    default void setInPoint(int p0) {  }
    void setMute(boolean p0);
    default void setName(java.lang.Object p0) {  }
    default void setNodeChildByType(java.lang.Object p0) {  }
    default void setOutPoint(float p0) {  }
    default void setShardMask(int p0) {  }
    void setVolume(float p0);
}
