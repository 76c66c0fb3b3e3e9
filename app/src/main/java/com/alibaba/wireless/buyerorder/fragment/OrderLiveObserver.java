package com.alibaba.wireless.buyerorder.fragment;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.buyerorder.service.OrderListItemModel;


/**
 * The Observer is raw, so onChanged gets an Object and casts it: an OrderListItemModel for kind 0,
 * the only kind any caller selects (the unselected kind whose handler stands nowhere was dropped).
 */
public final class OrderLiveObserver implements Observer {
    public final int kind;
    public final Object target;

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: OrderListTabFragment.onOrderItemChanged((OrderListTabFragment) this.target, (OrderListItemModel) obj);
                return;
        }
    }

    public OrderLiveObserver(int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
    }
}
