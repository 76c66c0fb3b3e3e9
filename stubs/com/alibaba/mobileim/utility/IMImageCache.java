// Stand-in for the IM SDK class IMImageCache (com.alibaba.mobileim.utility.IMImageCache): a memory cache of bitmaps by key, one for each name (only the members that the app calls).
package com.alibaba.mobileim.utility;

public class IMImageCache {
    private static final java.util.Map<String, IMImageCache> CACHES = new java.util.HashMap<>();
    // An eighth of the VM's memory, counted in bytes of the bitmaps held.
    private final android.util.LruCache<String, android.graphics.Bitmap> bitmaps =
            new android.util.LruCache<String, android.graphics.Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, android.graphics.Bitmap value) {
                    return value.getByteCount();
                }
            };

    public android.graphics.Bitmap getBitmap(String p0) {
        return p0 == null ? null : bitmaps.get(p0);
    }

    public void putBitmap(String p0, android.graphics.Bitmap p1) {
        if (p0 != null && p1 != null) {
            bitmaps.put(p0, p1);
        }
    }

    public static synchronized com.alibaba.mobileim.utility.IMImageCache findOrCreateCache(Object p0, String p1) {
        IMImageCache cache = CACHES.get(p1);
        if (cache == null) {
            cache = new IMImageCache();
            CACHES.put(p1, cache);
        }
        return cache;
    }
}
