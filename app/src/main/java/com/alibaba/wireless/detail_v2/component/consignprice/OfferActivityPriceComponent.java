/*
 * Displays the shared ConsignPriceVM through the qx_detail_consign_practice_price layout. Apart
 * from that layout id it matches ConsignPriceComponent and SellerActivityPriceComponent, so one
 * view model feeds all three price views.
 */
package com.alibaba.wireless.detail_v2.component.consignprice;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class OfferActivityPriceComponent extends BaseMVVMComponent<ConsignPriceVM> {
    public OfferActivityPriceComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_detail_consign_practice_price;
    }

    @Override
    public Class<ConsignPriceVM> getTransferClass() {
        return ConsignPriceVM.class;
    }
}
