/*
 * Component subclass that pairs the IndustrySuperBuyerVM class with the super buyer layout
 * resource through two stateless overrides of the MVVM base component.
 */
package com.alibaba.wireless.detail_v2.component.superbuyer;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class IndustrySuperBuyerComponent extends BaseMVVMComponent<IndustrySuperBuyerVM> {

    public IndustrySuperBuyerComponent(Context context) {
        super(context);
    }

    @Override
    public Class<IndustrySuperBuyerVM> getTransferClass() {
        return IndustrySuperBuyerVM.class;
    }

    @Override
    public int getLayoutId() {
        // Returns the same compile-time resource constant on every call.
        return R.layout.cbu_detail_super_buyer_layout;
    }
}
