/*
 * Maps an offer's pre-sale deadlines into a view model that holds both deadline strings and one
 * visibility flag for each, throwing when the pre-sale data or both deadlines are missing.
 */
package com.alibaba.wireless.detail_v2.component.prebook;

import android.text.TextUtils;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.reserve.PreSaleModel;
import com.alibaba.wireless.roc.converter.Converter;

public class PreBookConverter implements Converter<OfferModel, PreBookVM> {

    @Override
    public PreBookVM convert(OfferModel input) throws Exception {
        PreBookVM preBookVM = new PreBookVM();
        PreSaleModel preSaleModel = input.getPreSaleModel();
        if (preSaleModel == null) {
            throw new Exception();
        }
        String payDeadLine = preSaleModel.getPayDeadLine();
        String sendDeadLine = preSaleModel.getSendDeadLine();
        // The row is built when at least one deadline is present. With only a pay deadline,
        // payDeadLineVisible is true and sendDeadLineVisible is false, and the empty send value is
        // still copied.
        if (TextUtils.isEmpty(payDeadLine) && TextUtils.isEmpty(sendDeadLine)) {
            throw new Exception();
        } else {
            preBookVM.payDeadLineVisible = !TextUtils.isEmpty(payDeadLine);
            preBookVM.sendDeadLineVisible = !TextUtils.isEmpty(sendDeadLine);
            preBookVM.payDeadLine = payDeadLine;
            preBookVM.sendDeadLine = sendDeadLine;
            return preBookVM;
        }

    }
}
