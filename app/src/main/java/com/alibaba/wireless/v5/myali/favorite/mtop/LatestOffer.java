/*
 * Data object for one offer: id, title, unit, image, price, two seller ids, and two flags that
 * control whether the picture and price are shown. Every field is a String or a boxed type, so
 * each stays null until its setter runs. Callers that unbox the Long or Boolean getters into
 * primitives must check for null first, or they get a NullPointerException.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LatestOffer implements IMTOPDataObject {
    private Long offerId;
    //标题
    private String name;
    //单位
    private String unit;
    //图片
    private String image;
    //卖家memberId
    private String sellerMemberId;
    //卖家userId
    private Long sellerUserId;
    //价格
    private String price;
    // 控制图片显示
    private Boolean picAuth;
    //控制价格显示
    private Boolean priceAuth;

    public Long getOfferId() {
        return offerId;
    }

    public void setOfferId(Long offerId) {
        this.offerId = offerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSellerMemberId() {
        return sellerMemberId;
    }

    public void setSellerMemberId(String sellerMemberId) {
        this.sellerMemberId = sellerMemberId;
    }

    public Long getSellerUserId() {
        return sellerUserId;
    }

    public void setSellerUserId(Long sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    
    /**
     * Returns the boxed flag as stored, so the result can be null as well as true or false.
     */
    public Boolean getPicAuth() {
		return picAuth;
	}

	public void setPicAuth(Boolean picAuth) {
		this.picAuth = picAuth;
	}

	public Boolean getPriceAuth() {
		return priceAuth;
	}

	public void setPriceAuth(Boolean priceAuth) {
		this.priceAuth = priceAuth;
	}

}
