/*
 * Gives the base MVVM component its hot-sale layout resource and its view-model class,
 * HotPurchaseVM.
 */
package com.alibaba.wireless.detail_v2.component.hot;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class HotPurchaseComponent extends BaseMVVMComponent<HotPurchaseVM> {
    public HotPurchaseComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cbu_detail_hot_sale_layout;
    }

    @Override
    public Class<HotPurchaseVM> getTransferClass() {
        // The returned class must match the generic type HotPurchaseVM given to BaseMVVMComponent.
        return HotPurchaseVM.class;
    }
}
