/*
 * Connects a LiveData stream to a view model's result handler: code 0 sends a HalfSimilarRequest
 * to the half-similar initial-result handler, and any other code sends a RepositoryResult to the
 * child search view model's load-more handler.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.aisummary.ChildSearchViewModel;

import com.alibaba.wireless.newsearch.result.repository.RepositoryResult;

import app.imagesearch5.HalfSimilarRequest;

public final class ViewModelDispatchObserverP
        implements Observer {
    // Selects which static handler receives the change.
    public final int type;
    /**
     * Its class must match the code's branch, or the cast on the first change throws
     * ClassCastException.
     */
    public final ViewModel target;

    public ViewModelDispatchObserverP(ViewModel paramViewModel, int paramInt) {
        this.type = paramInt;
        target = paramViewModel;
    }

    @Override
    public final void onChanged(Object paramObject) {
        // Case order does not matter here; only code 0 reaches the half-similar path, and every
        // other value falls to default.
        switch (type) {
            case 0:
                HalfSimilarViewModel.onInitialResult((HalfSimilarViewModel) target, (HalfSimilarRequest) paramObject);
                return;
            default:
                ChildSearchViewModel.handleLoadMoreDataResult((ChildSearchViewModel) target, (RepositoryResult) paramObject);
                return;
        }
    }
}
