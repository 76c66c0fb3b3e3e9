/*
 * Connects a LiveData stream to a view model's result handler: code 0 sends a HalfSimilarRequest
 * to the half-similar refresh handler, and any other code sends a RepositoryResult to the child
 * search view model's AI main-data handler.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.aisummary.ChildSearchViewModel;

import com.alibaba.wireless.newsearch.result.repository.RepositoryResult;

import app.imagesearch5.HalfSimilarRequest;

public final class ViewModelDispatchObserverN
        implements Observer {
    // Selects which static handler receives the change.
    public final int type;
    /**
     * Its class must match the code's branch, or the cast on the first change throws
     * ClassCastException.
     */
    public final ViewModel target;

    /**
     * The view model comes first and the code second here.
     */
    public ViewModelDispatchObserverN(ViewModel paramViewModel, int paramInt) {
        this.type = paramInt;
        target = paramViewModel;
    }

    @Override
    public final void onChanged(Object paramObject) {
        switch (type) {
            default:
                ChildSearchViewModel.handleAiMainDataResult((ChildSearchViewModel) target, (RepositoryResult) paramObject);
                return;
            case 0:
                HalfSimilarViewModel.onRefreshResult((HalfSimilarViewModel) target, (HalfSimilarRequest) paramObject);
                return;
        }
    }
}
