/*
 * Sets up the generic MVVM base component for VIP rights by giving it a layout resource and
 * VipRightsVM as its data class.
 */
package com.alibaba.wireless.detail_v2.component.viprights;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class VipRightsComponent extends BaseMVVMComponent<VipRightsVM> {
    public VipRightsComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_vip_rights_component_layout;
    }

    /**
     * Keep this in step with the VipRightsVM type argument.
     */
    @Override
    public Class<VipRightsVM> getTransferClass() {
        return VipRightsVM.class;
    }
}
