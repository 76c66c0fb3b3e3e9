/*
 * Callback pair reporting either a loaded Bitmap or a failed load.
 */
package com.alibaba.wireless.scan.autodetect.service;

import android.graphics.Bitmap;

public interface IGetBitmapCallback {
    void onSuccess(Bitmap bitmap);
    void onFailed();
}
