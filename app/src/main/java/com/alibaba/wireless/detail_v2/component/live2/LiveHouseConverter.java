/*
 * Turns an OfferModel into the live card's delegate model, but only when live-house data with a
 * current offer exists and its living flag is set. In every other case it throws, so no model is
 * produced.
 */
package com.alibaba.wireless.detail_v2.component.live2;

import com.alibaba.wireless.detail_v2.component.live2.binding.LiveHouseDelegateModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

/**
 * 详情页直播间
 */
public class LiveHouseConverter implements Converter<OfferModel, LiveHouseDelegateModel> {
    /**
     * 将 OfferModel 转换为 VM
     */
    @Override
    public LiveHouseDelegateModel convert(OfferModel detailModel) throws Exception {

        if (detailModel == null || detailModel.getLiveHouseModel() == null || detailModel.getLiveHouseModel().curOffer == null) {
            // 没有数据的时候，使 Roc 框架不展示对应的组件
            throw new RuntimeException();
        }

        // A live house that is not currently living is treated the same as missing data.
        if( ! detailModel.getLiveHouseModel().living){

            throw new RuntimeException();
        }


        LiveHouseDelegateModel model = new LiveHouseDelegateModel();

        model.data = detailModel.getLiveHouseModel();


        return model;
    }
}
