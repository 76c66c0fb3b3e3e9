// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.EffectTrack: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.v1;

public interface EffectTrack {
    int getEffect();
    default float getInPoint() { return 0f; }
    default float getOutPoint() { return 0f; }
    default java.lang.Object getParentNode() { return null; }
    void setEffect(int p0);
    default void setInPoint(float p0) {  }
    default void setOutPoint(float p0) {  }
}
