/*
 * Observer whose kind picks the handler for each emitted value: forwarding it with a function, or
 * passing a Bitmap to a region bar.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia;

import android.graphics.Bitmap;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.divine_imagesearch.brivitia.view.region.RegionBarView;

import kotlin.jvm.functions.Function1;

public final class QSimilarBitmapObserver implements Observer {
public final int kind;
public final Object target;

public QSimilarBitmapObserver(int kind, Object target) {
    super();
    this.kind = kind;
    this.target = target;
}

@Override
public final void onChanged(Object data) {
    // Kind 0 treats the target as a Function1. Any other kind casts the target to RegionBarView
    // and the value to Bitmap.
    switch (this.kind) {
        case 0:
            QSimilarActivity.observeAdapter4(data, (Function1) this.target);
            return;
        default:
            RegionBarView.onBitmapSourceChanged((RegionBarView) this.target, (Bitmap) data);
        }
    }
}
