/*
 * Builds the ChtRecommendVM that ChtRecommendComponent uses to request recommendations. It takes
 * the offer id, seller id and category from the base data, sets a fixed version of "3.0", and adds
 * the scene and channel link when their sub-models are present. It throws when the offer or its
 * base data is missing.
 */
package com.alibaba.wireless.cht.component.recommend;

import com.alibaba.wireless.detail_v2.netdata.offer.cht.ChtDetailInfoModel;
import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class ChtRecommendConverter implements Converter<OfferModel, ChtRecommendVM> {

    @Override
    public ChtRecommendVM convert(OfferModel offerModel) throws Exception {
        if (offerModel == null) {
            throw new RuntimeException();
        }
        BaseDataModel baseDataModel = offerModel.getBaseDataModel();
        if(baseDataModel == null){
            throw new RuntimeException();
        }
        ChtRecommendVM vm = new ChtRecommendVM();
        // String.valueOf turns the offer id into the string form the request takes.
        vm.offerId = String.valueOf(baseDataModel.getOfferId());
        vm.sellerId = baseDataModel.getMemberId();
        vm.categoryId = baseDataModel.getPostCategoryId();
        vm.version = "3.0";

        // When the scene or detail-info model is absent, bizScene or linkUrl stays at its default.
        // An empty linkUrl leaves the component's header not clickable.
        if (offerModel.getOfferSceneModel() != null) {
            vm.bizScene = offerModel.getOfferSceneModel().getSelectedScene();
        }

        ChtDetailInfoModel chtDetailInfoModel = offerModel.getChtDetailInfoModel();
        if (chtDetailInfoModel != null) {
            vm.linkUrl = chtDetailInfoModel.getChtChannelUrl();
        }
        return vm;
    }
}
