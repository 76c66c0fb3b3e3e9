/*
 * One hot-selling list entry: offer ID, title, image URL and price. It is serializable so it can
 * be handed between screens.
 */
package com.alibaba.wireless.v5.personal.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SaleGoodOffer implements java.io.Serializable, IMTOPDataObject {

    private static final long serialVersionUID = 1L;

    /**
     * Every field is a boxed type or String, so any value the reply leaves out reads as null.
     * Check before unboxing price or offerId.
     */
    private Long offerId;
    private String title;
    private String imgUrl;
    private Double price;

    public Long getOfferId() {
        return offerId;
    }

    public void setOfferId(Long offerId) {
        this.offerId = offerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
