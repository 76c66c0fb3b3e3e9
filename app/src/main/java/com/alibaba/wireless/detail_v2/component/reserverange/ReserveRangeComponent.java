/*
 * Subclass of the MVVM base component that supplies two fixed facts: its view model class and its
 * layout resource id, with no state of its own.
 */
package com.alibaba.wireless.detail_v2.component.reserverange;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class ReserveRangeComponent extends BaseMVVMComponent<ReserveRangeDataVM> {

    public ReserveRangeComponent(Context context) {
        super(context);
    }

    @Override
    public Class<ReserveRangeDataVM> getTransferClass() {
        // Gives back the class object itself, so no view model instance is made here.
        return ReserveRangeDataVM.class;
    }


    @Override
    public int getLayoutId() {
        return R.layout.qx_range_component_layout;
    }
}
