// Stand-in for the Taopai short-video SDK class com.taobao.taopai.media.android.DefaultBitmapLoader: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.media.android;

public class DefaultBitmapLoader {
    public DefaultBitmapLoader() { }
    public static java.lang.Object getInstance() { return null; }
}
