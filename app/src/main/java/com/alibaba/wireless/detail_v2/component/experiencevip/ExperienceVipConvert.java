/*
 * Builds the ExperienceVipVM for an offer by copying the four card fields from its
 * ExperienceVipBannerModel.
 */
package com.alibaba.wireless.detail_v2.component.experiencevip;

import com.alibaba.wireless.detail_v2.netdata.offer.ExperienceVipBannerModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class ExperienceVipConvert implements Converter<OfferModel, ExperienceVipVM> {

    @Override
    public ExperienceVipVM convert(OfferModel offerModel) throws Exception {
        ExperienceVipBannerModel vipModel = offerModel.getExperienceVipBannerModel();
        // An offer without a banner model yields no view model: the method throws instead of
        // returning one with empty fields.
        if (vipModel == null) {
            throw new Exception();
        } else {
            ExperienceVipVM vm = new ExperienceVipVM();
            vm.experienceCardPic = vipModel.getExperienceCardPic();
            vm.experienceCardTitle = vipModel.getExperienceCardTitle();
            vm.experienceCardContent = vipModel.getExperienceCardContent();
            vm.isUnLock = vipModel.isUnLock();
            return vm;
        }
    }
}
