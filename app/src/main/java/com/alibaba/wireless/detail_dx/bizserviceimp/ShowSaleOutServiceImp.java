/*
 * Shows a sold-out recommendation popup for cht offers marked as sold out, and keeps the most
 * recent popup so getSaleOutView can hand it back.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_dx.bizservice.IShowSaleOutService;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.pop.saleout.SaleOutRecBottomPopView;

public class ShowSaleOutServiceImp implements IShowSaleOutService {

    /**
     * Null until execute has shown a popup. Later calls that skip the popup leave the previous
     * view here.
     */
    private SaleOutRecBottomPopView saleOutPopView;

    @Override
    public void execute(Context context, ViewGroup secondContainer, DXOfferDetailData offerData) {
        // Context and container are not null-checked here, so both must be non-null whenever the
        // offer qualifies.
        if(offerData != null
                && offerData.getTempModel() != null && offerData.getTempModel().isChtOffer()
                && offerData.getTempModel().isSaleOut()) {
            saleOutPopView = new SaleOutRecBottomPopView(context);
            saleOutPopView.setData(offerData);
            secondContainer.removeAllViews();
            secondContainer.addView(saleOutPopView);
            secondContainer.requestFocus();
            secondContainer.bringToFront();
        }
    }

    @Override
    public View getSaleOutView() {
        return saleOutPopView;
    }
}
