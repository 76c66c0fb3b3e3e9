// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.media.OnEventCallback: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.media;

public interface OnEventCallback<T0, T1> {
    void onEvent(T0 p0, T1 p1);
}
