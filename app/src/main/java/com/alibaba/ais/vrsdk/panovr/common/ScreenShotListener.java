/*
 * Callbacks for a screenshot: success delivers the Bitmap, error carries nothing.
 */
package com.alibaba.ais.vrsdk.panovr.common;

import android.graphics.Bitmap;

public interface ScreenShotListener {
    void onScreenShotSuccess(Bitmap bitmap);

    void onScreenShotError();
}
