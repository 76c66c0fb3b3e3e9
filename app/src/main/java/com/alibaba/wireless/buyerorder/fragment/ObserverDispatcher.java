package com.alibaba.wireless.buyerorder.fragment;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.guess.ranklist.model.NewBRankListModel;
import com.alibaba.wireless.guess.ranklist.protocal.GoodsTypeItem;

/**
 * Routes one Observer callback to a static handler chosen by submethod, so a single class serves
 * several receivers. Each case casts invokeObject and value to that case's types.
 */
public final class ObserverDispatcher implements Observer {

    /** Dispatch discriminator. */
    public final int submethod;

    /** Bound receiver instance. */
    public final Object invokeObject;

    public ObserverDispatcher(int submethod, Object invokeObject) {
        this.submethod = submethod;
        this.invokeObject = invokeObject;
    }

    @Override
    public final void onChanged(Object value) {
        // Every submethod goes to the goods-type handler, so a receiver of another type fails
        // with a ClassCastException rather than being ignored.
        switch (submethod) {
            default -> NewBRankListModel.applyGoodsType((NewBRankListModel) invokeObject, (GoodsTypeItem) value);
        }
    }
}
