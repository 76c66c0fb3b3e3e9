// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.fx.SideBlurEffectElement: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.fx;

public class SideBlurEffectElement {
    private int mShardMask;
    public SideBlurEffectElement() { }
    public void setShardMask(int p0) { this.mShardMask = p0; }
}
