/*
 * Binds the best-offer layout to BestOfferVM data through the base MVVM component, which reads the
 * layout id and data class from the two overrides below.
 */
package com.alibaba.wireless.detail_v2.component.bestoffer;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class BestOfferComponent extends BaseMVVMComponent<BestOfferVM> {
    public BestOfferComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // Layout resource id supplied to the base component for this block.
        return R.layout.qx_detail_best_offer_component;
    }

    @Override
    public Class<BestOfferVM> getTransferClass() {
        return BestOfferVM.class;
    }
}
