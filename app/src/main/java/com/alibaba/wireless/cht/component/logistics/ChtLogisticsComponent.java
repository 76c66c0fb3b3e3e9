/*
 * Binds a logistics detail layout to ChtLogisticsVM by giving the base component its layout
 * resource and the view-model class for its data.
 */
package com.alibaba.wireless.cht.component.logistics;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class ChtLogisticsComponent extends BaseMVVMComponent<ChtLogisticsVM>{

    public ChtLogisticsComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cbu_cht_detail_logistics_layout;
    }

    @Override
    public Class<ChtLogisticsVM> getTransferClass() {
        return ChtLogisticsVM.class;
    }
}
