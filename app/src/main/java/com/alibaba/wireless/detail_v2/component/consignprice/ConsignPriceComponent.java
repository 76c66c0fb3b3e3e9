/*
 * Shows a ConsignPriceVM with the qx_fx_price_component layout, and getTransferClass names
 * ConsignPriceVM as the data class for the base component.
 */
package com.alibaba.wireless.detail_v2.component.consignprice;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class ConsignPriceComponent extends BaseMVVMComponent<ConsignPriceVM> {
    public ConsignPriceComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_fx_price_component;
    }

    @Override
    public Class<ConsignPriceVM> getTransferClass() {
        return ConsignPriceVM.class;
    }
}
