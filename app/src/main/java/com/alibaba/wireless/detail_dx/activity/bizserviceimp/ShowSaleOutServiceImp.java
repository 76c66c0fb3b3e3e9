/*
 * Shows a sale-out recommendation pop only when the temp model reports both isChtOffer and
 * isSaleOut. The view is kept so callers can reach it later through getSaleOutView.
 */
package com.alibaba.wireless.detail_dx.activity.bizserviceimp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_dx.activity.bizservice.IShowSaleOutService;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.pop.saleout.SaleOutRecBottomPopView;

public class ShowSaleOutServiceImp implements IShowSaleOutService {
    /**
     * This is set only when execute passes its checks. A later call that returns early leaves the
     * earlier view in place.
     */
    private SaleOutRecBottomPopView saleOutPopView;
    @Override
    public void execute(Context context, ViewGroup parent, DXOfferDetailData dxOfferDetailData) {
        if(dxOfferDetailData == null || dxOfferDetailData.getTempModel() == null || !dxOfferDetailData.getTempModel().isChtOffer() || !dxOfferDetailData.getTempModel().isSaleOut()){
            return;
        }
        saleOutPopView = new SaleOutRecBottomPopView(context);
        saleOutPopView.setData(dxOfferDetailData);
        parent.removeAllViews();
        parent.addView(saleOutPopView);
        parent.requestFocus();
        parent.bringToFront();
    }

    @Override
    public View getSaleOutView() {
        // Null until the pop has been shown once.
        return saleOutPopView;
    }
}
