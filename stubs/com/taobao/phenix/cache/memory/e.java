// Stand-in for the Phenix image-loading SDK class e (its passable bitmap drawable, obfuscated name): a bitmap
// drawable that the memory cache no longer tracks, so a holder may keep it as long as it likes.
package com.taobao.phenix.cache.memory;

public class e extends android.graphics.drawable.BitmapDrawable {
    public e(android.content.res.Resources res, android.graphics.Bitmap bitmap) { super(res, bitmap); }
}
