/*
 * Observer that hands each emitted value to a screenshot region bar as a Bitmap, or to a function
 * forwarder in QSearchH5Fragment, depending on kind.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar.view;

import android.graphics.Bitmap;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.fragment.QSearchH5Fragment;

import kotlin.jvm.functions.Function1;

public final class BitmapChangeObserver implements Observer {
    public final int kind;
    public final Object target;

    public BitmapChangeObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object bitmap) {
        // Kind 0 casts the target to ScreenshotRegionBar and the value to Bitmap. Any other kind
        // treats the target as a Function1 and passes the value through uncast.
        switch (this.kind) {
            case 0:
                ScreenshotRegionBar.onBitmapChanged((ScreenshotRegionBar) this.target, (Bitmap) bitmap);
                return;
            default:
                QSearchH5Fragment.invokeObserver(bitmap, (Function1) this.target);
                return;
        }
    }
}
