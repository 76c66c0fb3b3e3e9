/*
 * Loads bitmaps asynchronously as opaque handles, then unwraps or releases them.
 */
package com.taobao.tixel.api.media.android;

import android.graphics.Bitmap;

import io.reactivex.Single;

public interface BitmapLoader {

    Single<Object> loadBitmap(String filename);

    void releaseBitmap(Object resource);

    Bitmap getBitmap(Object resource);
}
