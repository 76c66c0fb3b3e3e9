/*
 * Passes the bitmap that PixelCopy filled to the callback only when the copy reports SUCCESS. For
 * any other result neither onSuccess nor onFailed is called.
 */
package com.alibaba.wireless.ma;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import com.alibaba.wireless.ma.listener.IGetBitmapCallback;

public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final IGetBitmapCallback callback;

    public final Bitmap bitmap;
    @Override
    public final void onPixelCopyFinished(int i) {
        if(i == PixelCopy.SUCCESS) {
            callback.onSuccess(bitmap);
        }
    }

    public PixelCopyCallback(IGetBitmapCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }
}
