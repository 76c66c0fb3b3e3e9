// Stand-in for the Tixel media SDK class com.taobao.tixel.api.media.OnProgressCallback: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.media;

public class OnProgressCallback<T> {
    public OnProgressCallback() { }
    public java.lang.Object onProgress(java.lang.Object p0, int p1, float p2) { return null; }
}
