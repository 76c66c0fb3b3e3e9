/*
 * Shows a promotion banner bound to BigPromBannerVM. On each click event, delivered on the main
 * thread, it logs a banner click and opens the view model's link if one is set.
 */
package com.alibaba.wireless.detail_v2.component.bigprom;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class BigPromBannerComponent extends BaseMVVMComponent<BigPromBannerVM> {
    public BigPromBannerComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_detail_ac_image;
    }

    @Override
    public Class<BigPromBannerVM> getTransferClass() {
        return BigPromBannerVM.class;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // The click is logged before the link check, so tapping a banner without a link still
        // records a click.
        UTLog.pageButtonClick("OFFERDETAIL_BANNER");
        // mData is null before data arrives and the link may be null or empty; either case skips
        // navigation, so Uri.parse never sees a missing link.
        if (mData != null && !TextUtils.isEmpty(mData.getLink())) {
            Nav.from(null).to(Uri.parse(mData.getLink()));
        }
    }
}
