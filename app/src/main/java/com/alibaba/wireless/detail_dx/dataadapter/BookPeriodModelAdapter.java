/*
 * Merges reserve scale and reserve period data into one BookPeriodModel for the SKU layer.
 */
package com.alibaba.wireless.detail_dx.dataadapter;

import com.alibaba.wireless.detail.netdata.offerdatanet.book.BookPeriodModel;
import com.alibaba.wireless.detail_dx.model.reserve.ReservePeriodModel;
import com.alibaba.wireless.detail_dx.model.reserve.ReserveScaleModel;

public class BookPeriodModelAdapter {

    public BookPeriodModel adapter(ReserveScaleModel rsModel, ReservePeriodModel rpModel) {
        BookPeriodModel model = new BookPeriodModel();
        // Either input may be null; its fields are then left unset and a model is still returned.
        if (rsModel != null) {
            model.setMaxAmount(rsModel.getMaxAmount());
            model.setMinAmount(rsModel.getMinAmount());
        }
        if (rpModel != null) {
            model.setPeriodList(rpModel.getPeriodList());
        }
        return model;
    }


}
