package com.alibaba.wireless.buyerorder.fragment;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.guess.ranklist.model.NewBRankListModel;
import com.alibaba.wireless.guess.ranklist.protocal.GoodsTypeItem;

import java.util.Map;

import imagesearch.viewmodel.SimilarSearchViewModel;
import app.imagesearch5.HalfSimilarRequest;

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
        // Any submethod other than 0 or 1 falls to the default, so an out-of-range value fails
        // with a ClassCastException rather than being ignored.
        switch (submethod) {
            case 0 -> OrderListTabFragment.handleRecommendMap((OrderListTabFragment) invokeObject, (Map) value);
            case 1 -> SimilarSearchViewModel.onRegionSwitched((SimilarSearchViewModel) invokeObject, (HalfSimilarRequest) value);
            default -> NewBRankListModel.applyGoodsType((NewBRankListModel) invokeObject, (GoodsTypeItem) value);
        }
    }
}
