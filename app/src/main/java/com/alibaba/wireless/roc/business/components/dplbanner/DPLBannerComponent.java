/*
 * Declares a banner component that inflates roc_dpl_banner_layout and has the base MVVM component
 * convert its incoming data into DPLBannerPOJO; bindStyle adds nothing beyond the inherited
 * behavior.
 */
package com.alibaba.wireless.roc.business.components.dplbanner;

import android.content.Context;

import com.alibaba.wireless.roc.business.R;
import com.alibaba.wireless.roc.business.components.dplbanner.model.DPLBannerPOJO;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class DPLBannerComponent extends BaseMVVMComponent<DPLBannerPOJO> {


    public DPLBannerComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.roc_dpl_banner_layout;
    }

    @Override
    public Class<DPLBannerPOJO> getTransferClass() {
        return DPLBannerPOJO.class;
    }

    @Override
    public void bindStyle() {
        super.bindStyle();
    }
}
