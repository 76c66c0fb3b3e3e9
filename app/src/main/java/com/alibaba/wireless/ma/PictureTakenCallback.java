/*
 * Decodes the JPEG bytes that Camera.takePicture hands to its third callback and passes the image
 * on rotated by 90 degrees. If decoding returns null, onFailed is reported instead.
 */
package com.alibaba.wireless.ma;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.alibaba.wireless.ma.listener.IGetBitmapCallback;

public final class PictureTakenCallback implements Camera.PictureCallback {
    public final IGetBitmapCallback callback;
    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        IGetBitmapCallback callback = this.callback;
        if(bitmap != null) {
            Matrix matrix = new Matrix();
            // A 90-degree turn swaps the sides, so a 1920x1080 capture comes out 1080x1920.
            matrix.setRotate(90);
            callback.onSuccess(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        } else {
            callback.onFailed();
        }
    }

    public PictureTakenCallback(IGetBitmapCallback callback) {
        this.callback = callback;
    }
}
