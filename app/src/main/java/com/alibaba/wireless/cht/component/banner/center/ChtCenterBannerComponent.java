/*
 * Displays the brand-hall registration banner and reacts to bus click events: a
 * "$centerActionClick" event opens mData.linkUrl through Navn and logs a click with the shared
 * offer tracking args.
 */
package com.alibaba.wireless.cht.component.banner.center;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.OfferConstants;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.DataTrack;

import de.greenrobot.event.Subscribe;

/**
 * 品牌馆-品牌报名banner
 */
public class ChtCenterBannerComponent extends BaseMVVMComponent<ChtCenterBannerVM> {


    public ChtCenterBannerComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cbu_cht_detail_center_banner_layout;
    }

    /**
     * Tells the base component which view model type this layout binds to.
     */
    @Override
    public Class<ChtCenterBannerVM> getTransferClass() {
        return ChtCenterBannerVM.class;
    }



    @Subscribe
    public void onEvent(ClickEvent clickEvent) {
        if (clickEvent == null) {
            return;
        }
        if ("$centerActionClick".equals(clickEvent.getEvent())) {
            // An empty link does nothing, with no navigation and no logging. The args map carries
            // the offer id last stored by OfferConstants.setOfferId.
            if (!TextUtils.isEmpty(mData.linkUrl)) {
                Navn.from().to(Uri.parse(mData.linkUrl));
                DataTrack.getInstance().viewClick("", "chtCenterBanner_click", OfferConstants.args);
            }
        }
    }
}
