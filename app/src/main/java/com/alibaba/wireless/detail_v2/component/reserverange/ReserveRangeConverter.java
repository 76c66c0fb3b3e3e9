/*
 * Converts an offer's reserve scale model into the single line of text shown by the reserve range
 * component.
 */
package com.alibaba.wireless.detail_v2.component.reserverange;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.reserve.ReserveScaleModel;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.Locale;

public class ReserveRangeConverter implements Converter<OfferModel, ReserveRangeDataVM> {
    @Override
    public ReserveRangeDataVM convert(OfferModel offerModel) throws Exception {
        // A null offer, a null scale model or a scale model whose isEmpty() is true all throw, so
        // no view model is produced for them.
        if (offerModel == null || offerModel.getReserveScaleModel() == null || offerModel.getReserveScaleModel().isEmpty()) {
            throw new Exception();
        }
        ReserveScaleModel reserveScaleModel = offerModel.getReserveScaleModel();
        ReserveRangeDataVM reserveRangeData = new ReserveRangeDataVM();
        // Both bounds go through %s on either side of a fixed label, so a minimum of 10 and a
        // maximum of 500 put 10 on the left and 500 on the right.
        reserveRangeData.rangeData = String.format(Locale.getDefault(), "%s ≤ 订货数量 ≤ %s", reserveScaleModel.getMinAmount(), reserveScaleModel.getMaxAmount());
        return reserveRangeData;
    }
}
