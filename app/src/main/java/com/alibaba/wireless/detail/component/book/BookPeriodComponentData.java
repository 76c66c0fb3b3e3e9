/*
 * Decides whether the booking-period section should show and holds what it needs. init accepts the
 * offer only when it has a reserve-period model with a non-empty period list, and then keeps that
 * model and the offer unit for the component.
 */
package com.alibaba.wireless.detail.component.book;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.book.BookPeriodModel;

public class BookPeriodComponentData implements ComponentData<OfferModel>{

    private BookPeriodModel mBookPeriodModel;
    private String mOfferUnit;

    @Override
    public boolean init(OfferModel offermodel) {

        // Checks run in order, so each getter is only called once the previous value is known to
        // be non-null; when any fails, the fields keep their earlier values.
        boolean status = offermodel != null && offermodel.getReservePeriodModel() != null
                && offermodel.getReservePeriodModel().getPeriodList() != null
                && offermodel.getReservePeriodModel().getPeriodList().size() != 0;
        if (status) {
            this.mBookPeriodModel = offermodel.getReservePeriodModel();
            mOfferUnit = offermodel.getOfferUnit();
        }
        return status;

    }

    public BookPeriodModel getBookPeriodModel(){
        return mBookPeriodModel;
    }

    public String getOfferUnit(){
        // Falls back to the "件" unit when the offer gives a null or empty unit.
        return TextUtils.isEmpty(mOfferUnit) ? "件" : mOfferUnit;
    }
}
