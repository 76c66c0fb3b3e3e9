/*
 * Shows a RangeVM through BaseMVVMComponent, which gets its layout resource and view-model type
 * from the two overrides below.
 */
package com.alibaba.wireless.cht.component.price.normal.range;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.component.price.adapter.RangeVM;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class RangeNormalComponent extends BaseMVVMComponent<RangeVM> {
    public RangeNormalComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cbu_cht_detail_range_normal_price_layout;
    }

    @Override
    public Class<RangeVM> getTransferClass() {
        return RangeVM.class;
    }
}
