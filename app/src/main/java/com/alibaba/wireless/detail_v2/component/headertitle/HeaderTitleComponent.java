/*
 * Displays the header title layout, bound to a HeaderTitleVM. When a ClickEvent arrives on the
 * event bus, it logs a share button click tagged with the offer id. It then opens the share
 * screen, passing the share model that the converter prepared.
 */
package com.alibaba.wireless.detail_v2.component.headertitle;

import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.pnf.dex2jar0;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class HeaderTitleComponent extends BaseMVVMComponent<HeaderTitleVM> {

    public HeaderTitleComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_header_title_component;
    }

    @Override
    public Class<HeaderTitleVM> getTransferClass() {
        return HeaderTitleVM.class;
    }

    /**
     * Runs on the main thread for any ClickEvent received. mData must already hold the converted
     * view model, because its offer id and share model are read without null checks.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public  void onEvent(ClickEvent event){
        dex2jar0.b(dex2jar0.a() ? 1 : 0);

        UTLog.pageButtonClickExt("share","offerId=" + mData.getOfferId());

        ShareModel shareModel = mData.getShareModel();
        // The action is resolved only inside this app's own package, because setPackage limits the
        // implicit intent to it.
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("shareModel", shareModel);
        mContext.startActivity(intent);
    }

}
