/*
 * Builds the reserve-period view model from an offer model: one item view model per period range,
 * each labelled with the offer unit, plus three column visibility flags. It throws when the period
 * list is missing or empty, so the component is not built without periods.
 */
package com.alibaba.wireless.detail_v2.component.reserveperiod;

import android.view.View;

import com.alibaba.wireless.detail.netdata.offerdatanet.book.PeriodRangeModel;
import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.reserve.ReservePeriodModel;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.ArrayList;

public class ReservePeriodConverter implements Converter<OfferModel, ReservePeriodDataVM> {

    @Override
    public ReservePeriodDataVM convert(OfferModel data) throws Exception {
        // The unit defaults to an empty string when the base data or its unit is missing, so the
        // quantity text ends right after the numbers.
        String offerUnit = "";
        BaseDataModel baseDataModel = data.getBaseDataModel();
        if (baseDataModel != null) {
            if (data.getBaseDataModel().getOfferUnit() != null) {
                offerUnit = data.getBaseDataModel().getOfferUnit();
            }
        }
        ReservePeriodModel reservePeriodDataModel = data.getReservePeriodModel();
        if (reservePeriodDataModel == null || reservePeriodDataModel.getPeriodList() == null || reservePeriodDataModel.getPeriodList().isEmpty()) {
            throw new Exception();
        }
        ReservePeriodDataVM reservePeriodDataVM = new ReservePeriodDataVM();
        reservePeriodDataVM.periodData = new ArrayList<>();
        for (PeriodRangeModel periodRangeModel : reservePeriodDataModel.getPeriodList()) {
            ReservePeriodDataItemVM reservePeriodDataItemVM = new ReservePeriodDataItemVM(periodRangeModel, offerUnit);
            reservePeriodDataVM.periodData.add(reservePeriodDataItemVM);
        }

        // The flags follow the item count: with two periods, columns 1 and 2 are VISIBLE and
        // column 3 is INVISIBLE, so it still keeps its space. Lists longer than three still set
        // only these three flags.
        int size = reservePeriodDataVM.periodData.size();
        reservePeriodDataVM.showDataColumn1 = size >= 1 ? View.VISIBLE : View.INVISIBLE;
        reservePeriodDataVM.showDataColumn2 = size >= 2 ? View.VISIBLE : View.INVISIBLE;
        reservePeriodDataVM.showDataColumn3 = size >= 3 ? View.VISIBLE : View.INVISIBLE;

        return reservePeriodDataVM;
    }
}
