/*
 * Gives its MVVM base class, through two overrides, the layout to inflate (cbu_detail_pcs_layout)
 * and PcsVM as the view model class that this component works with.
 */
package com.alibaba.wireless.detail_v2.component.pcs;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

/**
 * 起批量展示组件
 */
public class PcsComponent extends BaseMVVMComponent<PcsVM>{
    public PcsComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cbu_detail_pcs_layout;
    }

    @Override
    public Class<PcsVM> getTransferClass() {
        return PcsVM.class;
    }
}
