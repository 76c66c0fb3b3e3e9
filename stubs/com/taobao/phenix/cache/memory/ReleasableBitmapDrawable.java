// Stand-in for the Phenix image-loading SDK class ReleasableBitmapDrawable: only what the app calls.
package com.taobao.phenix.cache.memory;

public class ReleasableBitmapDrawable extends android.graphics.drawable.BitmapDrawable {
    public Object downgrade2Passable() { return null; }
    public void release() { }
}
