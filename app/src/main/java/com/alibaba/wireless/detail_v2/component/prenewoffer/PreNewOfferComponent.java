/*
 * Builds the new-offer block by giving the base MVVM component its layout resource and
 * PreNewOfferVM as its data class; it adds no behavior of its own.
 */
package com.alibaba.wireless.detail_v2.component.prenewoffer;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class PreNewOfferComponent extends BaseMVVMComponent<PreNewOfferVM> {

    public PreNewOfferComponent(Context context) {
        super(context);
    }

    @Override
    public Class<PreNewOfferVM> getTransferClass() {
        return PreNewOfferVM.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_new_offer_component;
    }
}
