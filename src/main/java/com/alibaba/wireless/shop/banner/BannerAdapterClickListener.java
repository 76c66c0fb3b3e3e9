/*
 * One click listener class serving two unrelated targets, selected by type. A type of 0 calls
 * BannerViewPagerAdapter.handleVrClick, with arg0 as a BannerBean and arg1 as a ViewHolder. Any
 * other value calls QuickRefundDialog.onAgreeClick, with arg0 as the dialog and arg1 as a Context.
 */
package com.alibaba.wireless.shop.banner;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.shop.entity.BannerBean;
import com.alibaba.wireless.workbench.myali.quickrefund.QuickRefundDialog;

public final class BannerAdapterClickListener implements View.OnClickListener {

    public final Object arg1;
    public final int type;
    public final Object arg0;

    public BannerAdapterClickListener(int type, Object arg0, Object arg1) {
        this.type = type;
        this.arg0 = arg0;
        this.arg1 = arg1;
    }

    @Override
    public final void onClick(View view) {
        // The arguments are cast only at click time, so a mismatch between type and arguments
        // throws ClassCastException then.
        switch (type) {
            case 0:
                BannerViewPagerAdapter.handleVrClick((BannerBean) this.arg0, (BannerViewPagerAdapter.ViewHolder) this.arg1, view);
                break;
            default:
                QuickRefundDialog.onAgreeClick((QuickRefundDialog) this.arg0, (Context) this.arg1, view);
        }

    }
}
