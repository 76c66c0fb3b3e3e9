/*
 * Copies the offer's vote banner fields into a VoteVM, together with the offer id as a string.
 */
package com.alibaba.wireless.detail_v2.component.vote;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.VoteBannerModel;
import com.alibaba.wireless.roc.converter.Converter;

public class VoteConverter implements Converter<OfferModel, VoteVM> {
    @Override
    public VoteVM convert(OfferModel input) throws Exception {
        // A null offer or a missing banner throws, so no vote component is built.
        if (input == null) {
            throw new RuntimeException();
        }

        VoteBannerModel voteBannerModel = input.getVoteBannerModel();
        if (voteBannerModel == null) {
            throw new RuntimeException();
        }

        VoteVM result = new VoteVM();
        result.icon = voteBannerModel.getIcon();
        result.title = voteBannerModel.getTitle();
        result.tagImage = voteBannerModel.getTagImg();
        result.desc = voteBannerModel.getDescription();
        result.actionImg = voteBannerModel.getActionImg();
        result.poplayerConfig = voteBannerModel.getPoplayerConfig();
        // offerId stays null when there is no base data model. Otherwise the numeric id becomes
        // its decimal string, so 123 becomes "123".
        result.offerId = (input.getBaseDataModel() == null) ? null : String.valueOf(input.getBaseDataModel().getOfferId());
        return result;
    }
}
