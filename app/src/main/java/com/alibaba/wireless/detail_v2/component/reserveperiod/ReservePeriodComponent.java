/*
 * Ties ReservePeriodDataVM, returned as the transfer class, to the qx_period_component_layout
 * layout; the constructor only passes the context to BaseMVVMComponent.
 */
package com.alibaba.wireless.detail_v2.component.reserveperiod;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class ReservePeriodComponent extends BaseMVVMComponent<ReservePeriodDataVM> {

    public ReservePeriodComponent(Context context) {
        super(context);
    }

    @Override
    public Class<ReservePeriodDataVM> getTransferClass() {
        return ReservePeriodDataVM.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_period_component_layout;
    }
}
