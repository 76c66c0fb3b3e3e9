/*
 * Shows a ConsignApplyVM through the qx_consign_apply_component_layout view and turns a ClickEvent
 * into navigation to the link URL held in that view model (mData).
 */
package com.alibaba.wireless.detail_v2.component.consignapply;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ConsignApplyComponent extends BaseMVVMComponent<ConsignApplyVM> {
    public ConsignApplyComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_consign_apply_component_layout;
    }

    @Override
    public Class<ConsignApplyVM> getTransferClass() {
        return ConsignApplyVM.class;
    }

    /**
     * Runs on the main thread, because greenrobot EventBus delivers it under
     * ThreadMode.MainThread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // A null or empty link leaves the click unanswered, so Uri.parse never receives null.
        if (!TextUtils.isEmpty(mData.getLinkUrl())) {
            Nav.from(null).to(Uri.parse(mData.getLinkUrl()));
        }
    }
}
