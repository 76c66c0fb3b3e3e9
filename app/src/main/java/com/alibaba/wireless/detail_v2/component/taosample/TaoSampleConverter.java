/*
 * Turns an OfferModel into the sample component's view model. It copies the offer and user ids
 * from the base data and builds the display lines from the sample model. It throws when there is
 * no sample model or its price is not above zero, so no view model is produced for such offers.
 */
package com.alibaba.wireless.detail_v2.component.taosample;

import com.alibaba.wireless.detail.netdata.offerdatanet.TaoSampleModel;
import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.Locale;

/**
 * 拍样Converter
 */

public class TaoSampleConverter implements Converter<OfferModel, TaoSampleVM> {
    @Override
    public TaoSampleVM convert(OfferModel offer) throws Exception {
        TaoSampleVM vm = new TaoSampleVM();

        vm.setOfferModel(offer);
        BaseDataModel data = offer.getBaseDataModel();
        // Stays empty when base data is missing, so the text then shows no unit.
        String offerUnit = "";
        if (data != null) {
            offerUnit = data.getOfferUnit();
            vm.setOfferId(data.getOfferId());
            vm.setUserId(data.getUserId());
        }

        TaoSampleModel taoSampleModel = offer.getTaoSampleModel();
        // A null model, a price of zero and a negative price all throw here.
        if (taoSampleModel == null || !(taoSampleModel.getPrice() > 0)) {
            throw new Exception();
        }
        vm.setTaoSampleModel(taoSampleModel);
        vm.desc = getInfo(taoSampleModel, offerUnit);
        vm.subDesc = taoSampleModel.getDesc();
        return vm;
    }

    /**
     * Price, stock and purchase limit each get the same unit. For example, price 12.5, amount 100,
     * limit 5 and unit "pcs" give "拿样价12.50元/pcs  库存100pcs  限购5pcs".
     */
    private String getInfo(TaoSampleModel taoSampleModel, String unit) {
        return String.format(Locale.getDefault(), "拿样价%.2f元/%s  库存%d%s  限购%d%s", taoSampleModel.getPrice(), unit
                ,taoSampleModel.getAmount(), unit
                ,taoSampleModel.getLimit(), unit
        );
    }
}
