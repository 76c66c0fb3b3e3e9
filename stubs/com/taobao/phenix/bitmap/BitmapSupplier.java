// Stand-in for the Phenix image-loading SDK class BitmapSupplier: only what the app calls.
package com.taobao.phenix.bitmap;

public class BitmapSupplier {
    /** A bitmap of the given size and format for a processor to draw into. */
    public android.graphics.Bitmap get(int width, int height, android.graphics.Bitmap.Config config) {
        return android.graphics.Bitmap.createBitmap(width, height, config);
    }
}
