// Stand-in for the Tixel media SDK class com.taobao.tixel.api.content.BaseMaterial: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.content;

public class BaseMaterial implements com.taobao.tixel.api.content.FilterDocument2 {
    public BaseMaterial() { }
    public int getMaterialFormat() { return 0; }
}
