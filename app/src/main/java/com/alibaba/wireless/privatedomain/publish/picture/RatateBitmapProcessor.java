package com.alibaba.wireless.privatedomain.publish.picture;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.alibaba.wireless.privatedomain.publish.utils.PhotoUtil;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;

/**
 * Turns the bitmap by the rotation PhotoUtil reads for the file, so the preview matches the
 * photo's orientation.
 */
public class RatateBitmapProcessor implements BitmapProcessor {
    @Override
    public Bitmap process(@NonNull String url, @NonNull BitmapSupplier supplier, @NonNull Bitmap bitmap) {
        int degree = PhotoUtil.readPictureDegree(url.substring("file://".length()));
        if (degree != 0) {
            bitmap = PhotoUtil.rotate(bitmap, degree);
        }
        return bitmap;
    }

    @Override
    public String getId() {
        // A fixed id, so every use of this processor counts as the same transform.
        return RatateBitmapProcessor.class.getSimpleName();
    }
}
