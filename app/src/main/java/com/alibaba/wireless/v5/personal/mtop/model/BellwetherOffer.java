/*
 * One bellwether list entry: offer ID, image URL, price, sale count and sale rise. It is
 * serializable, so it can be passed between Android components.
 */
package com.alibaba.wireless.v5.personal.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BellwetherOffer implements java.io.Serializable, IMTOPDataObject {

    /**
     * Fixed at 1, so any field change that breaks old serialized forms needs this bumped.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field uses a boxed type, so any value the reply leaves out reads as null. Callers must
     * check before unboxing, or they get a NullPointerException.
     */
    private Long offerId;
    private String imgUrl;
    private Double price;
    private Integer saleCnt;
    private Double saleRaise;

    public Long getOfferId() {
        return offerId;
    }

    public void setOfferId(Long offerId) {
        this.offerId = offerId;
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

    public Integer getSaleCnt() {
        return saleCnt;
    }

    public void setSaleCnt(Integer saleCnt) {
        this.saleCnt = saleCnt;
    }

    public Double getSaleRaise() {
        return saleRaise;
    }

    public void setSaleRaise(Double saleRaise) {
        this.saleRaise = saleRaise;
    }
}
