/*
 * A Phenix bitmap processor that scales each loaded bitmap uniformly so its height becomes the
 * height given to the constructor, keeping the aspect ratio.
 */
package com.alibaba.wireless.livecore.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;

public class FitHeightBitmapProcessor implements BitmapProcessor {
    private int height;

    public FitHeightBitmapProcessor(int height) {
        this.height = height;
    }

    @Override
    public Bitmap process(String s, BitmapSupplier bitmapSupplier, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The local height is the source's and this.height is the target. For example, a 400 × 200
        // bitmap with target 100 gives scale 0.5 and a 200 × 100 result.
        float scale = ((float) this.height) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    public String getId() {
        // The id includes the target height, so processors built for different heights report
        // different ids.
        return "FitHeightBitmapProcessor" + height;
    }
}
