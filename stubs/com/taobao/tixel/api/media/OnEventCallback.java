// Stand-in for the Tixel media SDK class com.taobao.tixel.api.media.OnEventCallback: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.media;

public class OnEventCallback<T0, T1> {
    public OnEventCallback() { }
    public void onEvent(java.lang.Object p0, java.lang.Object p1) {  }
}
