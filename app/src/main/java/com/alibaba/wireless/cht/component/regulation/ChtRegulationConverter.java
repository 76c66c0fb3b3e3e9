/*
 * Builds a ChtRegulationVM from an offer's collect info by copying the rule title, the link and
 * the image URL.
 */
package com.alibaba.wireless.cht.component.regulation;

import com.alibaba.wireless.detail_v2.netdata.offer.cht.ChtCollectInfoModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class ChtRegulationConverter implements Converter<OfferModel, ChtRegulationVM> {
    @Override
    public ChtRegulationVM convert(OfferModel offerModel) throws Exception {

        // A null offer or missing collect info is reported by throwing instead of returning a
        // partly filled VM, so callers must handle the exception.
        if (offerModel == null) {
            throw new RuntimeException();
        }

        ChtCollectInfoModel info = offerModel.getChtCollectInfoModel();
        if (info == null) {
            throw new RuntimeException();
        }
        ChtRegulationVM chtRegulationVM = new ChtRegulationVM();
        chtRegulationVM.title = info.getCollectRuleTitle();
        chtRegulationVM.linkUrl = info.getCollectRuleUrl();
        chtRegulationVM.imageUrl = info.getCollectRuleImageLink();
        return chtRegulationVM;
    }
}
