// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.nle.AnimationTrack: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.nle;

public interface AnimationTrack {
    default void appendChild(com.taobao.tixel.dom.graphics.Drawing2D p0) {  }
    default java.lang.Object cloneNode(boolean p0) { return null; }
    default java.lang.Object getInPoint() { return null; }
    default java.lang.Object getOutPoint() { return null; }
    java.lang.Object getParameter(int p0);
    java.lang.Object getSourceUri();
    default void setInPoint(float p0) {  }
    default void setOutPoint(float p0) {  }
    void setParameter(int p0, java.lang.Object p1);
    void setParameterCount(int p0);
    default void setSourceUri(java.lang.Object p0) {  }
}
