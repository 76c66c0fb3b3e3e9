/*
 * Observer that routes each emitted value to one of three handlers chosen by kind: a function
 * forwarder, a region bar index update, or a search intent handler.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.divine_imagesearch.brivitia.view.region.RegionBarView;
import com.alibaba.wireless.newsearch.result.view.manager.SearchResultIntentHandler;

import kotlin.jvm.functions.Function1;

import app.aisummary.OnceValue;

public final class QSimilarMultiObserver implements Observer {
public final int kind;
public final Object target;

public QSimilarMultiObserver(int kind, Object target) {
    super();
    this.kind = kind;
    this.target = target;
}

@Override
public final void onChanged(Object data) {
    // Kind 0 needs a Function1 target. Kind 1 needs a RegionBarView target and an Integer value.
    // Any other kind needs a SearchResultIntentHandler target and a OnceValue; a mismatch throws
    // ClassCastException.
    switch (this.kind) {
        case 0:
            QSimilarActivity.observeAdapter2(data, (Function1) this.target);
            return;
        case 1:
            RegionBarView.onThumbnailIndexChanged((RegionBarView) this.target, (Integer) data);
            return;
        default:
            SearchResultIntentHandler.onDataChanged((SearchResultIntentHandler) this.target, (OnceValue) data);
        }
    }
}
