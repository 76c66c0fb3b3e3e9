// Stand-in for the Phenix image-loading SDK class ReleasableBitmapDrawable: only what the app calls.
package com.taobao.phenix.cache.memory;

public class ReleasableBitmapDrawable extends android.graphics.drawable.BitmapDrawable {
    private boolean released;

    public ReleasableBitmapDrawable(android.content.res.Resources res, android.graphics.Bitmap bitmap) { super(res, bitmap); }

    /** Marks the drawable released: the memory cache may reuse its bitmap; it is not recycled here. */
    public void release() { released = true; }
    /** Released by a holder outside the cache (a view that no longer shows it). */
    public void releaseFromExternal() { release(); }
    public boolean isReleased() { return released; }
    /** A passable drawable of the same bitmap, which the cache no longer tracks. */
    public Object downgrade2Passable() { return new e(null, getBitmap()); }
}
