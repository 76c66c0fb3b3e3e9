// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.external.AspectRatio: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.external;

public class AspectRatio {
    public AspectRatio() { }
    public boolean getAspectRatioX() { return false; }
    public boolean getAspectRatioY() { return false; }
}
