/*
 * Turns an offers response into the list of search items a page shows. transToSearchOfferModels
 * walks the offers and copies each into a V6SearchOfferModel through transToSearchOfferModel.
 * SearchItemFactory then wraps the copy in an item chosen by type and source, and the page-wide
 * P4P info and page id are set on each item kept. transToSearchOfferModel copies field by field
 * with a few renames, and it builds new tag and shili-tag objects instead of keeping the
 * response's.
 */
package com.alibaba.wireless.search.v6search.model;

import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags;
import com.alibaba.wireless.search.request.search.OffersResponseData;
import com.alibaba.wireless.search.request.search.WapOfferResultOffers;
import com.alibaba.wireless.search.v6search.model.factory.SearchItemFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class V6SearchDataProcesser {

    static {
        ReportUtil.addClassCallTime(965799220);
    }

    /**
     * data and its offer list must be non-null, since the loop reads them without checks; the
     * result keeps response order and holds no nulls, but can be shorter than the offer list.
     */
    public static List<V6SearchItemModel> transToSearchOfferModels(OffersResponseData data,
                                                                   String pageid, String sourceType) {
        List<V6SearchItemModel> model1s = new ArrayList<V6SearchItemModel>();
        for (WapOfferResultOffers offer : data.getOffers()) {
            V6SearchOfferModel model = transToSearchOfferModel(offer);
            // The factory picks the item kind from the offer type and sourceType; a null result
            // drops that offer, so three offers where the factory returns null for one give two
            // items.
            V6SearchItemModel model1 = SearchItemFactory.createSearchItemModel(offer.getType(), model, sourceType);
            if (model1 != null) {
                // Every kept item gets the same P4P info object and page id, shared by reference
                // across the response.
                model1.setP4pInfo(data.p4pInfo);
                model1.setPageId(pageid);
                model1s.add(model1);
            }
        }
        return model1s;
    }

    /**
     * Returns null for a null offer; otherwise returns a new model filled from the offer's
     * getters, with nothing checked or defaulted apart from distance.
     */
    public static V6SearchOfferModel transToSearchOfferModel(WapOfferResultOffers offer) {
        if (offer == null) {
            return null;
        }
        V6SearchOfferModel model = new V6SearchOfferModel();
        model.setOfferID(offer.getId());
        model.setCity(offer.getCity());

        // distance is not computed; -1 marks it as unknown
        float[] distances = new float[1];
        distances[0] = -1.0f;
        model.setGmvModel(offer.getGmvValue());
        model.setGmvValue30Days(offer.getGmvValue30Days());
        model.setWapThemeInfoVO(offer.getWapThemeInfoVO());
        model.setWapShopDataVO(offer.getWapShopDataVO());
        model.setExpoData(offer.getExpoData());
        model.setLocalServiceInfo(offer.getLocalServiceInfo());
        model.setClickUrlExtend(offer.getClickUrlExtend());
        model.setChargeType(offer.getChargeType());
        model.setImpressionEurl(offer.getImpressionEurl());
        model.setSnModel(offer.getWapSn());
        // Tags are built only for a non-empty list, so a null or empty offer tag list means
        // setTags is never called.
        if (offer.getOfferTags() != null && offer.getOfferTags().size() > 0) {
            model.setTags(new ArrayList<V6SearchOfferModel.TagData>(offer.getOfferTags().size()));
            for (Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags tag : offer
                    .getOfferTags()) {
                // TagData is an inner class of V6SearchOfferModel, so each tag is created through
                // this model instance and bound to it.
                model.getTags().add(model.new TagData(tag.getId(), tag.getName(), tag.getStyleId()));
            }
        }
        if (offer.getShiliTag() != null) {
            // The shili tag is rebuilt as a new inner-class object with four copied fields, so the
            // response object itself is not stored.
            V6SearchOfferModel.ShiliTag shiliTag = model.new ShiliTag();
            shiliTag.setEnable(offer.getShiliTag().isEnable());
            shiliTag.setName(offer.getShiliTag().getName());
            shiliTag.setType(offer.getShiliTag().getType());
            shiliTag.setTypeText(offer.getShiliTag().getTypeText());
            model.setShiliTag(shiliTag);
        }
        model.setLoginId(offer.getLoginId());
        model.setBizType(offer.getBizType());
        model.setServiceTags(offer.getServiceTags());
        model.setIsShowPicTag(offer.isShowPicTag());
        model.setDistance(distances[0]);
        // Some fields are renamed on the way: booked count becomes deal number, offer picture URL
        // becomes image URL, simple subject becomes title and starting quantity becomes trade
        // number.
        model.setDealNum(offer.getBookedCount());
        model.setImgUrl(offer.getOfferPicUrl());
        model.setEurl(offer.getEurl());
        model.setPicLocked(offer.isPicLocked());
        model.setPriceLocked(offer.isPriceLocked());
        model.setPrice(offer.getPrice());
        model.setTitle(offer.getSimpleSubject());
        model.setType(offer.getType());
        model.setTradeNum(offer.getQuantityBegin());
        model.setUnit(offer.getUnit());
        model.setPicTagURL(offer.getPicTagURL());
        model.setTbProfit(offer.getTbProfit());
        model.setTbProfitColor(offer.getTbProfitColor());
        model.setFactoryInspection(offer.isFactoryInspection());
        model.setBusinessInspection(offer.isBusinessInspection());
        model.setCompanyName(offer.getCompanyName());
        model.setSameDesign(offer.getSameDesign());
        model.setSimilarDesign(offer.getSimilarDesign());
        model.setTpMember(offer.getTpMember());
        model.setTpYear(offer.getTpYear());
        model.setBuyerProtections(offer.getBuyerProtections());
        model.setIndividualText(offer.getIndividualText());
        model.setShowcaseTagModel(offer.getShowcaseTagModel());
        model.setMemberId(offer.getMemberId());
        model.setPostCategory(offer.getPostCategory());
        model.setShopRepurchaseRate(offer.getShopRepurchaseRate());
        model.setCustId(offer.getCustId());
        model.setMelleRelUrl(offer.getMelleRelUrl());
        model.setIecCertificates(offer.getIecCertificates());
        model.setUrl(offer.getUrl());
        return model;
    }
}
