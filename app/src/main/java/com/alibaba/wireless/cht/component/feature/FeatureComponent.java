/*
 * Declares, through two BaseMVVMComponent overrides, both the cbu_cht_detail_features_layout
 * resource this component shows and FeatureVM as its data class.
 */
package com.alibaba.wireless.cht.component.feature;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

/**
 * 新卖点
 */
public class FeatureComponent extends BaseMVVMComponent<FeatureVM> {
    public FeatureComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cbu_cht_detail_features_layout;
    }

    @Override
    public Class<FeatureVM> getTransferClass() {
        return FeatureVM.class;
    }
}
