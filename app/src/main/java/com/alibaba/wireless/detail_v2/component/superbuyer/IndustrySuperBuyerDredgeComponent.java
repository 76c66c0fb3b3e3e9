/*
 * Shows the super buyer dredge layout, which is bound through the MVVM base class, and reacts to
 * its click event by opening the view model's URL.
 */
package com.alibaba.wireless.detail_v2.component.superbuyer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import de.greenrobot.event.Subscribe;

public class IndustrySuperBuyerDredgeComponent extends BaseMVVMComponent<IndustrySuperBuyerVM> {

    public IndustrySuperBuyerDredgeComponent(Context c) {
        super(c);
    }

    @Override
    public Class<IndustrySuperBuyerVM> getTransferClass() {
        return IndustrySuperBuyerVM.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cbu_detail_super_buyer_dredge_layout;
    }

    @Subscribe
    public void onEvent(ClickEvent event) {
        if (event == null) {
            return;
        }
        // Only the "$dredgeClick" event acts. An empty or null url does nothing; otherwise the URL
        // is parsed and handed to Navn for navigation.
        if ("$dredgeClick".equals(event.getEvent())) {
            if (!TextUtils.isEmpty(mData.url)) {
                Navn.from().to(Uri.parse(mData.url));
            }
        }
    }
}
