package com.alibaba.wireless.buyerorder.fragment;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.buyerorder.service.OrderListItemModel;

import app.imagesearch5.HalfSimilarRequest;
import imagesearch.viewmodel.SimilarSearchViewModel;

/**
 * The Observer is raw, so onChanged gets an Object and casts it: an OrderListItemModel for kind 0, a
 * HalfSimilarRequest otherwise.
 */
public final class OrderLiveObserver implements Observer {
    public final int kind;
    public final Object target;

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: OrderListTabFragment.onOrderItemChanged((OrderListTabFragment) this.target, (OrderListItemModel) obj);
                return;
            default: SimilarSearchViewModel.onFilterRefreshed((SimilarSearchViewModel) this.target, (HalfSimilarRequest) obj);
        }
    }

    public OrderLiveObserver(int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
    }
}
