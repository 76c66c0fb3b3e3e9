// Stand-in for the Phenix image-loading SDK interface BitmapProcessor: only what the app calls.
package com.taobao.phenix.bitmap;

public interface BitmapProcessor {
    String getId();
    android.graphics.Bitmap process(String uniqueKey, BitmapSupplier bitmapSupplier, android.graphics.Bitmap srcBitmap);
}
