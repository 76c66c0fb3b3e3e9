// Stand-in for the Phenix image-loading SDK class f (its memory-cache drawable, obfuscated name): the
// bitmap drawable a load hands to the listener; the app copies its bitmap, then calls c() to let the
// cache have it back.
package com.taobao.phenix.cache.memory;

public class f extends ReleasableBitmapDrawable {
    public f(android.content.res.Resources res, android.graphics.Bitmap bitmap) { super(res, bitmap); }

    private boolean keptOutsideCache;

    /** Called before the app keeps the drawable in a long-lived holder: the cache must not release it. */
    public void b() { keptOutsideCache = true; }

    @Override
    public void release() {
        if (!keptOutsideCache) super.release();
    }
    /** Handed back by the holder that took a copy of the bitmap. */
    public void c() { releaseFromExternal(); }
}
