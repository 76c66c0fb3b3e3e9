/*
 * Shows an image bar from the qx_detail_ac_image layout backed by an OfferImageBarVM, and on a
 * click event opens the view model's link, parsed as a Uri, through Nav.
 */
package com.alibaba.wireless.detail_v2.component.offerimagebar;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class OfferImageBarComponent extends BaseMVVMComponent<OfferImageBarVM> {

    public OfferImageBarComponent(Context host) {
        super(host);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_detail_ac_image;
    }

    @Override
    public Class<OfferImageBarVM> getTransferClass() {
        return OfferImageBarVM.class;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // TextUtils.isEmpty is true for both null and "", so a click with no link does nothing
        // instead of parsing an empty Uri.
        if (!TextUtils.isEmpty(mData.getLink())) {
            Nav.from(null).to(Uri.parse(mData.getLink()));
        }
    }
}
