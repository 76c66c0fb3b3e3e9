/*
 * One click listener class serving two targets, selected by type. A type of 0 calls
 * BannerViewPagerAdapter.handleDefaultClick, with arg0 as a BannerBean and arg1 as a ViewHolder.
 * Any other value calls QuickRefundDialog.onToOrderClick, with arg0 as the dialog and arg1 as a
 * Context.
 */
package com.alibaba.wireless.shop.banner;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.shop.entity.BannerBean;
import com.alibaba.wireless.workbench.myali.quickrefund.QuickRefundDialog;

public final class BannerQuickRefundClickListener implements View.OnClickListener {

    public final Object arg1;
    public final Object arg0;
    public final int type;

    public BannerQuickRefundClickListener(int type, Object arg0, Object arg1) {
        this.type = type;
        this.arg0 = arg0;
        this.arg1 = arg1;
    }

    @Override
    public final void onClick(View view) {
        // The arguments are cast only here, so a wrong pairing of type and arguments throws
        // ClassCastException at click time.
        switch (type) {
            case 0:
                BannerViewPagerAdapter.handleDefaultClick((BannerBean) this.arg0, (BannerViewPagerAdapter.ViewHolder) this.arg1, view);
                break;
            default:
                QuickRefundDialog.onToOrderClick((QuickRefundDialog) this.arg0, (Context) this.arg1, view);
        }

    }
}
