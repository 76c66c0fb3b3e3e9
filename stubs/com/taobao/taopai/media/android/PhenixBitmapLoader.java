// Stand-in for the Taopai short-video SDK class com.taobao.taopai.media.android.PhenixBitmapLoader: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.media.android;

public class PhenixBitmapLoader {
    public PhenixBitmapLoader() { }
    public static java.lang.Object getInstance() { return null; }
}
