/*
 * Declares callbacks that fill one search-result offer view field by field (title, tags, image,
 * price, badges, deal data, city, shop services, protections, animation); the interface itself
 * sets no call order.
 */
package com.alibaba.wireless.search.v6search.holder;

import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;

import java.util.List;

public interface IOfferInfo {
    void handleTitle(String title);

    void handleTags(List<String> tags);

    void handleAdv(String offerType);

    /**
     * The price-lock flag also reaches the image handler, so locked offers can alter both image
     * and price.
     */
    void handleImg(String imgUrl, boolean isPriceLocked);

    void handlePrice(double price, boolean isPriceLocked);

    void handlePromotionImg(ShowcaseTagModel showcaseTagModel);

    void handleDealData(V6SearchOfferModel offerModel);

    void handleCity(String city);

    void handleShopService(V6SearchOfferModel offerModel);

    void handleFloatAnimation(V6SearchItemModel offerModel);

    void handleCompanyProtections(V6SearchOfferModel offerModel);

}
