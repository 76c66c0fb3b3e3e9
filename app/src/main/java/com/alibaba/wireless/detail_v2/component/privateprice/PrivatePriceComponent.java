package com.alibaba.wireless.detail_v2.component.privateprice;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

/**
 * Shows the private-price line; all content comes from PrivatePriceVM.
 */
public class PrivatePriceComponent extends BaseMVVMComponent<PrivatePriceVM> {
    public PrivatePriceComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_private_price_component_layout;
    }

    @Override
    public Class<PrivatePriceVM> getTransferClass() {
        return PrivatePriceVM.class;
    }
}
