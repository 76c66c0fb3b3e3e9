/*
 * Declares the per-field rendering hooks of a search offer card (title, tags, ad marks, image,
 * price, promotion, deal data, city, shop service, company badges and float animation), with
 * hasPower passed where the image and price depend on it.
 */
package com.alibaba.wireless.v5.v6search.holder;

import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchOfferModel;

import java.util.List;

public interface IOfferInfo {

    void handleTitle(String title);

    void handleTags(List<String> tags);

    void handleAdv(String os);

    void handleImg(String offerpic, boolean hasPower);

    void handlePrice(double price, boolean hasPower);

    void handlePromotionImg(ShowcaseTagModel model);

    void handleDealData(V6SearchOfferModel offerModel);

    void handleCity(String area);

    void handleShopService(V6SearchOfferModel v6SearchOfferModel);

    void handleCompanyProtections(V6SearchOfferModel v6SearchOfferModel);

    void handleFloatAnimation(V6SearchItemModel v6SearchItemModel);
}
