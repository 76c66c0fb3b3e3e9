// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.util.StorageUtils: the app's cache
// directory, on external storage when there is one.
package com.taobao.taopai.business.image.util;

public class StorageUtils {
    private StorageUtils() { }

    public static java.io.File getCacheDirectory(android.content.Context context) {
        java.io.File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
