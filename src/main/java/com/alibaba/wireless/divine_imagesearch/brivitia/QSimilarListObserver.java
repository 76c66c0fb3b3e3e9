/*
 * Observer whose kind picks the handler for each emitted value: forwarding it with a function, or
 * passing a list to a region bar.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.divine_imagesearch.brivitia.view.region.RegionBarView;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class QSimilarListObserver implements Observer {
public final int kind;
public final Object target;

public QSimilarListObserver(int kind, Object target) {
    super();
    this.kind = kind;
    this.target = target;
}

@Override
public final void onChanged(Object data) {
    // Kind 0 uses the target as a Function1. Any other kind casts the target to RegionBarView and
    // the value to List.
    switch (this.kind) {
        case 0:
            QSimilarActivity.observeAdapter3(data, (Function1) this.target);
            return;
        default:
            RegionBarView.onThumbnailRegionChanged((RegionBarView) this.target, (List) data);
        }
    }
}
