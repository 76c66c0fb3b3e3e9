package com.alibaba.wireless.launch.home.bar.tab;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;

/**
 * Bottom-bar purchase tab (mark "purchase"). It carries the view id by which the bar's animations find it.
 */
public class PurchaseAlibabaTabView extends BaseTabViewV1 {

    public PurchaseAlibabaTabView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void init(boolean primaryFlag, boolean secondaryFlag) {
        super.init(primaryFlag, secondaryFlag);
        setId(R.id.bottom_bar_purchase_tab_view);
    }
}
