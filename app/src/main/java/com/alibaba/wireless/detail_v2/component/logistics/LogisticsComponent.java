/*
 * A page component that pairs the LogisticsVM view-model type with the
 * qx_logistics_component_layout resource and reports both to its MVVM base class through
 * overrides.
 */
package com.alibaba.wireless.detail_v2.component.logistics;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class LogisticsComponent extends BaseMVVMComponent<LogisticsVM> {

    /**
     * The host context is handed unchanged to the base constructor.
     */
    public LogisticsComponent(Context host) {
        super(host);
    }

    @Override
    public Class<LogisticsVM> getTransferClass() {
        return LogisticsVM.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_logistics_component_layout;
    }
}
