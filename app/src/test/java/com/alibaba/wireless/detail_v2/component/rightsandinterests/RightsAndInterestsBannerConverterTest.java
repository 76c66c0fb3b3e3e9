package com.alibaba.wireless.detail_v2.component.rightsandinterests;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.wireless.detail_v2.netdata.offer.ExperienceVipBannerModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.PromotionBenefitBannerModel;

import org.junit.Test;

/** The promotion banner's data made from an offer. */
public class RightsAndInterestsBannerConverterTest {

    @Test
    public void theVipFlagIsSetOnlyWhenTheOfferHasAnExperienceVipBanner() throws Exception {
        OfferModel offer = new OfferModel();
        offer.setPromotionBenefitBannerModel(new PromotionBenefitBannerModel());
        assertFalse(new RightsAndInterestsBannerConverter().convert(offer).haveVipComponent);

        offer.setExperienceVipBannerModel(new ExperienceVipBannerModel());
        assertTrue(new RightsAndInterestsBannerConverter().convert(offer).haveVipComponent);
    }
}
