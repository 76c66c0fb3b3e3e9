/*
 * Renders ConsignPriceVM with the qx_fx_price_seller_activity_component layout and shares that
 * view model with the other two price components. getLayoutId is the only method whose result
 * differs among them.
 */
package com.alibaba.wireless.detail_v2.component.consignprice;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class SellerActivityPriceComponent extends BaseMVVMComponent<ConsignPriceVM> {
    public SellerActivityPriceComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_fx_price_seller_activity_component;
    }

    @Override
    public Class<ConsignPriceVM> getTransferClass() {
        return ConsignPriceVM.class;
    }
}
