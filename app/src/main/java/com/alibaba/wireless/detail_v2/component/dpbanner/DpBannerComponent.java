/*
 * Supplies the banner's layout and view-model class to the base MVVM component, which renders the
 * banner from them.
 */
package com.alibaba.wireless.detail_v2.component.dpbanner;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class DpBannerComponent extends BaseMVVMComponent<DpBannerVM> {


    public DpBannerComponent(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_dp_banner_component;
    }

    @Override
    public Class<DpBannerVM> getTransferClass() {
        // Tells the base component which class holds this banner's bound data.
        return DpBannerVM.class;
    }
}
