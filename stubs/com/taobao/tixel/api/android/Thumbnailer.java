// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.android.Thumbnailer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.android;

public interface Thumbnailer {
    default java.lang.Object requestThumbnail(com.taobao.tixel.api.android.ThumbnailRequest p0) { return null; }
}
