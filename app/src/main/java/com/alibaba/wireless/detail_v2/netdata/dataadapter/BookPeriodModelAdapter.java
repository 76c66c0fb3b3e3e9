/*
 * Builds a BookPeriodModel for the older detail data layer from two reserve models. The scale
 * model supplies the maximum and minimum amounts, and the period model supplies the period list.
 */
package com.alibaba.wireless.detail_v2.netdata.dataadapter;

import com.alibaba.wireless.detail.netdata.offerdatanet.book.BookPeriodModel;
import com.alibaba.wireless.detail_v2.netdata.offer.reserve.ReservePeriodModel;
import com.alibaba.wireless.detail_v2.netdata.offer.reserve.ReserveScaleModel;

public class BookPeriodModelAdapter {

    /**
     * Either argument may be null. That argument's fields then stay at the defaults of a new
     * BookPeriodModel, so two nulls give an empty result that is still not null.
     */
    public BookPeriodModel adapter(ReserveScaleModel reserveScaleModel,
                                   ReservePeriodModel reservePeriodModel) {
        BookPeriodModel bookPeriodModel = new BookPeriodModel();
        if (reserveScaleModel != null) {
            bookPeriodModel.setMaxAmount(reserveScaleModel.getMaxAmount());
            bookPeriodModel.setMinAmount(reserveScaleModel.getMinAmount());
        }
        if (reservePeriodModel != null) {
            bookPeriodModel.setPeriodList(reservePeriodModel.getPeriodList());
        }
        return bookPeriodModel;
    }
}
