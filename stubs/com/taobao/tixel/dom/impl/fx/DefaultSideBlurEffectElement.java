// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.impl.fx.DefaultSideBlurEffectElement: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.impl.fx;

public class DefaultSideBlurEffectElement {
    public DefaultSideBlurEffectElement() { }
    public int getBlurRadius() { return 0; }
    public int getObjectFit() { return 0; }
}
