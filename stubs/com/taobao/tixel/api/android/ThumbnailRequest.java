// Stand-in for the Tixel media SDK class com.taobao.tixel.api.android.ThumbnailRequest: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.android;

public class ThumbnailRequest {
    public java.lang.Object option;
    public java.lang.Object path;
    public java.lang.Object sizeLimit;
    public java.lang.Object timestampUs;
    public ThumbnailRequest() { }
}
