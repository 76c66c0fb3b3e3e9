/*
 * Maps an offer's promotion benefit banner model field by field into the banner view model. It
 * also sets the VIP flag from a second part of the same offer. Without a banner model it throws
 * rather than return a partly filled view model.
 */
package com.alibaba.wireless.detail_v2.component.rightsandinterests;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.PromotionBenefitBannerModel;
import com.alibaba.wireless.roc.converter.Converter;

public class RightsAndInterestsBannerConverter implements Converter<OfferModel, RightsAndInterestsBannerDataVM> {

    @Override
    public RightsAndInterestsBannerDataVM convert(OfferModel offerModel) throws Exception {
        // offerModel is dereferenced directly, so callers must pass a non-null offer.
        PromotionBenefitBannerModel promotionBenefitBannerModel = offerModel.getPromotionBenefitBannerModel();
        if (promotionBenefitBannerModel == null) {
            // A plain checked Exception is thrown here, with no message.
            throw new Exception();
        }
        RightsAndInterestsBannerDataVM rightsAndInterestsBannerDataVM = new RightsAndInterestsBannerDataVM();
        rightsAndInterestsBannerDataVM.benefitType = promotionBenefitBannerModel.getBenefitType();
        rightsAndInterestsBannerDataVM.benefitContent = promotionBenefitBannerModel.getBenefitContent();
        rightsAndInterestsBannerDataVM.benefitPrefix = promotionBenefitBannerModel.getBenefitPrefix();
        rightsAndInterestsBannerDataVM.prefixPic = promotionBenefitBannerModel.getPrefixPic();
        rightsAndInterestsBannerDataVM.benefitSuffix = promotionBenefitBannerModel.getBenefitSuffix();
        rightsAndInterestsBannerDataVM.benefitFullDescription = promotionBenefitBannerModel.getBenefitFullDescription();
        // The time text comes from the model's time period and is passed to the component
        // unchanged.
        rightsAndInterestsBannerDataVM.benefitTime = promotionBenefitBannerModel.getTimePeriod();
        // haveVipComponent is true exactly when there is an experience VIP banner model.
        rightsAndInterestsBannerDataVM.haveVipComponent = offerModel.getExperienceVipBannerModel() != null;
        return rightsAndInterestsBannerDataVM;
    }
}
