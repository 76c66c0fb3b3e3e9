/*
 * Supplies the WydfInfoVM type and its layout to the component base class. A click event is
 * handled on the main thread: it opens the bound view model's link and logs a button click.
 */
package com.alibaba.wireless.detail_v2.component.wydjinfo;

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

public class WydfInfoComponent extends BaseMVVMComponent<WydfInfoVM> {
    public WydfInfoComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_wydf_component_layout;
    }

    @Override
    public Class<WydfInfoVM> getTransferClass() {
        return WydfInfoVM.class;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // A null or empty link skips both navigation and logging, so clicks on a card without a
        // link do nothing and are not counted.
        if (!TextUtils.isEmpty(mData.getLinkUrl())) {
            Nav.from(null).to(Uri.parse(mData.getLinkUrl()));
            UTLog.pageButtonClick("OFFERDETAIL_EASY_\u00a0DISTRIBUTION_CLICK");
        }
    }
}
