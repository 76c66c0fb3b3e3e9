/*
 * Builds the view model for the start-amount line from an offer's pre-sale info, turning the start
 * amount into display text and throwing when there is nothing to show.
 */
package com.alibaba.wireless.detail_v2.component.pcs;

import android.text.TextUtils;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.PreSaleInfoModel;
import com.alibaba.wireless.roc.converter.Converter;

public class PcsConverter implements Converter<OfferModel, PcsVM> {
    @Override
    public PcsVM convert(OfferModel offerModel) throws Exception {
        if (offerModel == null) {
            throw new RuntimeException();
        }
        PreSaleInfoModel model = offerModel.getPreSaleInfoModel();
        // A null pre-sale model and an empty start amount both reach the exception below. For
        // example, "10" becomes "10件起批".
        if (model != null && !TextUtils.isEmpty(model.getStartAmount())) {
            PcsVM pcsVM = new PcsVM();
            pcsVM.pcs = model.getStartAmount() + "件起批";
            return pcsVM;
        }
        throw new RuntimeException();
    }
}
