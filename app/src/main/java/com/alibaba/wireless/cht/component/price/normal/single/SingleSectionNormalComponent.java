/*
 * Shows a SingleSectionVM through BaseMVVMComponent, which gets its layout resource and view-model
 * type from the two overrides below; it differs from the range variant only in layout and
 * view-model.
 */
package com.alibaba.wireless.cht.component.price.normal.single;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.component.price.adapter.SingleSectionVM;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class SingleSectionNormalComponent extends BaseMVVMComponent<SingleSectionVM> {
    public SingleSectionNormalComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cbu_cht_detail_single_seciton_normal_price_layout;
    }

    @Override
    public Class<SingleSectionVM> getTransferClass() {
        return SingleSectionVM.class;
    }
}
