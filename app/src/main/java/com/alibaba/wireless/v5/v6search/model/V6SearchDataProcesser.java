/*
 * Converts an offers response into list-ready models. Each offer becomes a V6SearchOfferModel
 * copied field by field, then is wrapped in a V6SearchItemModel with an item type, the response's
 * p4pInfo and the page id. transToSearchOfferModels drives the loop and delegates each per-offer
 * copy to transToSearchOfferModel. Both methods are static and keep no state.
 */
package com.alibaba.wireless.v5.v6search.model;

import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags;
import com.alibaba.wireless.v5.request.search.OffersResponseData;
import com.alibaba.wireless.v5.request.search.WapOfferResultOffers;

import java.util.ArrayList;
import java.util.List;

public class V6SearchDataProcesser {

    /**
     * The output has one entry per offer in the same order. res and res.getOffers() must be
     * non-null; an empty offer list yields an empty result list. Every item gets the same p4pInfo
     * value and the same pageId.
     */
    public static List<V6SearchItemModel> transToSearchOfferModels(OffersResponseData res, String pageId) {
        List<V6SearchItemModel> searchModelList = new ArrayList<V6SearchItemModel>();
        List<WapOfferResultOffers> offers = res.getOffers();

        // Each offer must be non-null, because the model returned for a null offer is dereferenced
        // in the item-type choice below.
        for (WapOfferResultOffers offer : offers) {
            V6SearchOfferModel offerModel = transToSearchOfferModel(offer);
            V6SearchItemModel searchItemModel = new V6SearchItemModel();
            // 19: topic item, 22: offer item
            searchItemModel.setItemType(offerModel.isTopicMarketType() ? 19 : 22);
            searchItemModel.setSearchOfferModel(offerModel);
            searchItemModel.setP4pInfo(res.p4pInfo);
            searchItemModel.setPageId(pageId);
            searchModelList.add(searchItemModel);
        }

        return searchModelList;
    }

    /**
     * Returns null for null input; otherwise copies the source fields into a new model. Tags and
     * shiliTag are set only when present in the source, so otherwise they keep the model's
     * defaults.
     */
    public static V6SearchOfferModel transToSearchOfferModel(WapOfferResultOffers resultOffers) {
        if (null == resultOffers) {
            return null;
        }

        V6SearchOfferModel model = new V6SearchOfferModel();
        model.setOfferID(resultOffers.getId());
        model.setCity(resultOffers.getCity());
        // The distance is fixed at -1 through this one-slot array; no distance is read from the
        // offer.
        float[] distances = new float[1];
        distances[0] = -1;
        model.setGmvModel(resultOffers.getGmvValue());//模型标定销售额

        model.setGmvValue30Days(resultOffers.getGmvValue30Days());//模型标定销售额30天
        model.setWapThemeInfoVO(resultOffers.getWapThemeInfoVO());
        model.setWapShopDataVO(resultOffers.getWapShopDataVO());
        model.setExpoData(resultOffers.getExpoData());
        model.setLocalServiceInfo(resultOffers.getLocalServiceInfo());
        // 商品标签背景处理
        if (resultOffers.getOfferTags() != null && resultOffers.getOfferTags().size() > 0) {
            // The list is presized to the tag count; each TagData is an inner instance bound to
            // this model through model.new.
            model.setTags(new ArrayList<V6SearchOfferModel.TagData>(resultOffers.getOfferTags().size()));
            for (Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags tag : resultOffers.getOfferTags()) {
                // Tags keep the server's order, and duplicates are copied as they are.
                model.getTags().add(model.new TagData(tag.getId(), tag.getName(), tag.getStyleId()));
            }
        }

        if (resultOffers.getShiliTag() != null) {
            // Also an inner instance of model; its four fields are copied one by one rather than
            // sharing the source tag object.
            V6SearchOfferModel.ShiliTag shiliTag = model.new ShiliTag();
            shiliTag.setEnable(resultOffers.getShiliTag().isEnable());
            shiliTag.setName(resultOffers.getShiliTag().getName());
            shiliTag.setType(resultOffers.getShiliTag().getType());
            shiliTag.setTypeText(resultOffers.getShiliTag().getTypeText());
            model.setShiliTag(shiliTag);
        }

        model.setLoginId(resultOffers.getLoginId());
        model.setBizType(resultOffers.getBizType());
        model.setServiceTags(resultOffers.getServiceTags());
        model.setIsShowPicTag(resultOffers.isShowPicTag());
        // Always -1, taken from the array set above.
        model.setDistance(distances[0]);
        // Several names change here: dealNum takes bookedCount, imgUrl takes offerPicUrl, title
        // takes simpleSubject and tradeNum takes quantityBegin.
        model.setDealNum(resultOffers.getBookedCount());
        model.setImgUrl(resultOffers.getOfferPicUrl());
        model.setEurl(resultOffers.getEurl());
        model.setPicLocked(resultOffers.isPicLocked());
        model.setPriceLocked(resultOffers.isPriceLocked());
        model.setPrice(resultOffers.getPrice());
        model.setTitle(resultOffers.getSimpleSubject());
        model.setType(resultOffers.getType());
        model.setTradeNum(resultOffers.getQuantityBegin());
        model.setUnit(resultOffers.getUnit());
        model.setPicTagURL(resultOffers.getPicTagURL());

        model.setTbProfit(resultOffers.getTbProfit());
        model.setTbProfitColor(resultOffers.getTbProfitColor());

        // Boolean source getters use the is-prefix; the others return values that are passed
        // through unchanged.
        model.setFactoryInspection(resultOffers.isFactoryInspection());
        model.setBusinessInspection(resultOffers.isBusinessInspection());
        model.setCompanyName(resultOffers.getCompanyName());
        model.setSameDesign(resultOffers.getSameDesign());
        model.setSimilarDesign(resultOffers.getSimilarDesign());
        model.setTpMember(resultOffers.getTpMember());
        model.setTpYear(resultOffers.getTpYear());
        model.setBuyerProtections(resultOffers.getBuyerProtections());
        model.setIndividualText(resultOffers.getIndividualText());
        model.setShowcaseTagModel(resultOffers.getShowcaseTagModel());

        model.setMemberId(resultOffers.getMemberId());
        model.setPostCategory(resultOffers.getPostCategory());
        model.setShopRepurchaseRate(resultOffers.getShopRepurchaseRate());// 复购率
        model.setCustId(resultOffers.getCustId());// 客户ID
        // 赢家埋点URL
        model.setMelleRelUrl(resultOffers.getMelleRelUrl());
        model.setIecCertificates(resultOffers.getIecCertificates());
        // The model is returned even when many source fields are null, since no copied value is
        // checked.
        return model;
    }

}
