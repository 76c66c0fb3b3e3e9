package com.alibaba.wireless.detail.netdata.cartdata;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects sku specs for one offer of one seller and wraps them as a single-seller, single-offer
 * CartsData.
 */
public class CartDataBuilder {
    String offerId;
    String sellerId;
    private List<CartSpec> specs = new ArrayList<CartSpec>();

    public CartDataBuilder(String sellerId,String offerId) {
        this.sellerId = sellerId;
        this.offerId = offerId;
    }

    /**
     * Adds a spec with the marker id "NONSKU" for an offer bought without choosing a sku.
     */
    public CartDataBuilder addNonBiz(long amount) {
        return addSkuBiz("NONSKU", amount);
    }

    /**
     * Duplicate sku ids are not merged; each call appends another spec.
     */
    public CartDataBuilder addSkuBiz(String skuId, long amount) {
        CartSpec cartSpec = new CartSpec();
        cartSpec.setSpecId(skuId);
        cartSpec.setAmount(amount);
        specs.add(cartSpec);
        return this;
    }

    /**
     * Empties the specs list so the builder can be reused; CartsData built earlier keep their own
     * copy.
     */
    public CartDataBuilder cleanup() {
        specs.clear();
        return this;
    }

    public CartsData build() {
        CartsData cartsData = new CartsData();
        List<CartCompany> dataJson = new ArrayList<CartCompany>();
        CartCompany cartCompany = new CartCompany();
        cartCompany.setSellerId(sellerId);
        List<CartOffer> offerArray = new ArrayList<CartOffer>();
        CartOffer cartOffer = new CartOffer();
        // Passes a copy of the builder's list, so later changes to the builder leave the built
        // offer's specs as they are.
        cartOffer.setSpecIds(new ArrayList<CartSpec>(specs));
        cartOffer.setOfferId(offerId);
        offerArray.add(cartOffer);
        cartCompany.setOfferArray(offerArray);
        dataJson.add(cartCompany);
        cartsData.setDataJson(dataJson);
        return cartsData;
    }

}
