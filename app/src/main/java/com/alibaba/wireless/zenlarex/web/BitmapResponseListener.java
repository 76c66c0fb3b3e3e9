/*
 * Decodes image bytes delivered to an ImageDataListener into a Bitmap and hands the result to a
 * LongPressHandler.BitmapGetCallback.
 */
package com.alibaba.wireless.zenlarex.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alibaba.wireless.image.ImageDataListener;

public final class BitmapResponseListener implements ImageDataListener {
    public final LongPressHandler.BitmapGetCallback callback;

    public BitmapResponseListener(LongPressHandler.BitmapGetCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(byte[] data, boolean isFromCache) {
        Bitmap bitmap = null;
        try {
            // A decode failure is caught and logged rather than thrown, so bitmap stays null.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            Log.e("LongPressHandler", "getBitmapByUrl: ", e);
        }
        // The callback is always invoked, with null when decoding failed, so receivers must handle
        // a missing bitmap.
        callback.onGetBitmap(bitmap);
    }
}
