/*
 * Declares one hook that receives a Bitmap after it is set.
 */
package com.taobao.taopai.business.image.edit.view.feature;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void afterSetBitmap(Bitmap bitmap);
}
