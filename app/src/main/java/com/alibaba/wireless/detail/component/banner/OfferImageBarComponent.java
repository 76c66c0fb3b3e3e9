/*
 * Wraps a BannerComponent. Its view is the banner's view, setData hands the data's BannerPOJO to
 * the banner, and refreshUI refreshes the banner after the base refresh.
 */
package com.alibaba.wireless.detail.component.banner;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail.core.component.BaseComponet;

public class OfferImageBarComponent extends BaseComponet<OfferImageBarComponentData>{
    private BannerComponent mBanner;
    public OfferImageBarComponent(Context context) {
        super(context);
        mBanner = new BannerComponent(context);
    }

    @Override
    protected View createView() {
        return mBanner.getView();
    }

    @Override
    public void setData(OfferImageBarComponentData data) {
        super.setData(data);
        // data must be non-null here, as its POJO is read straight away.
        mBanner.setPOJO(data.getBannerPOJO());
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        mBanner.refreshUI();
    }
}
