/*
 * Callback reporting either a loaded Bitmap or a failure with no details.
 */
package com.alibaba.wireless.ma.listener;

import android.graphics.Bitmap;

public interface IGetBitmapCallback {
    void onSuccess(Bitmap bitmap);

    void onFailed();
}
