// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.impl.nle.AbstractVisualTrack: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.impl.nle;

public class AbstractVisualTrack {
    public AbstractVisualTrack() { }
    public void appendChild(java.lang.Object p0) {  }
    public float getViewBoxX() { return 0f; }
    public boolean setFloatProperty(int p0, float p1) { return false; }
}
