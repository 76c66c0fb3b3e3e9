package com.alibaba.wireless.v5.detail.pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.v5.detail.component.SkuComponent;
import com.alibaba.wireless.v5.detail.component.componentdata.SkuComponentData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferDetailData;

/**
 * The offer's sku choice on a page of its own: the sku component of the main pager (the chosen
 * specs, or the dimensions to choose from; a tap opens the sku picker).
 */
public class SkuPager extends Pager<OfferDetailData> {
    private SkuComponent mSkuComponent;

    SkuPager(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "sku";
    }

    @Override
    public View getMainView() {
        if (mMainView == null) {
            mSkuComponent = new SkuComponent(mContext);
            mMainView = mSkuComponent.getView();
        }
        return mMainView;
    }

    @Override
    protected void onDataArrive(OfferDetailData data) {
        super.onDataArrive(data);
        SkuComponentData componentData = new SkuComponentData();
        if (mSkuComponent != null && componentData.init(data.getOfferModel())) {
            mSkuComponent.setData(componentData);
            mSkuComponent.refreshUI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSkuComponent != null) {
            mSkuComponent.onDestroy();
        }
    }

    @Override
    public String getTitle() {
        return TextUtils.isEmpty(mTitle) ? "规格" : mTitle;
    }
}
