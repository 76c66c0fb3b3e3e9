/*
 * Observer that sends each emitted value either through a function forwarder or to a QuickSortTab
 * as a Boolean, chosen by kind.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.tab.QuickSortTab;

import kotlin.jvm.functions.Function1;

public final class QuickSortTabObserver implements Observer {
public final int kind;
public final Object target;

public QuickSortTabObserver(int kind, Object target) {
    super();
    this.kind = kind;
    this.target = target;
}

@Override
public final void onChanged(Object enable) {
    // Kind 0 needs a Function1 target. Any other kind casts the target to QuickSortTab and the
    // value to Boolean, so a non-Boolean value throws ClassCastException.
    switch (this.kind) {
        case 0:
            QSimilarActivity.observeAdapter7(enable, (Function1) this.target);
            return;
        default:
            QuickSortTab.updateAiSummary((QuickSortTab) this.target, (Boolean) enable);
        }
    }
}
