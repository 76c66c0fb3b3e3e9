/*
 * Promotion data holder with no logic. It has two CouponListModel slots (bpCouponModel and
 * couponModel), a PromBannerModel, two boolean flags and three strings. Each is exposed through a
 * plain getter and setter.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BigPromModel implements IMTOPDataObject{
	
	private CouponListModel bpCouponModel;
	private PromBannerModel bpBannerModel;
	/**
	 * Both flags default to false when the payload never sets them.
	 */
	private boolean is1698DxbigProm;
	private boolean is1698BigProm;
    private String imgIcon;
    private String addCartUrl;
    private String consignUrl;
    /**
     * Same type as bpCouponModel but stored and set independently; filling one leaves the other
     * null.
     */
    private CouponListModel couponModel;
    public CouponListModel getBpCouponModel() {
		return bpCouponModel;
	}
	public void setBpCouponModel(CouponListModel bpCouponModel) {
		this.bpCouponModel = bpCouponModel;
	}
	public PromBannerModel getBpBannerModel() {
		return bpBannerModel;
	}
	public void setBpBannerModel(PromBannerModel bpBannerModel) {
		this.bpBannerModel = bpBannerModel;
	}
	/**
	 * The accessor reuses the field name instead of a getX or isX-prefixed form, so code that
	 * matches accessor names must use it exactly as written.
	 */
	public boolean is1698DxbigProm() {
		return is1698DxbigProm;
	}
	public void setIs1698DxbigProm(boolean is1698DxbigProm) {
		this.is1698DxbigProm = is1698DxbigProm;
	}
	public boolean is1698BigProm() {
		return is1698BigProm;
	}
	public void setIs1698BigProm(boolean is1698BigProm) {
		this.is1698BigProm = is1698BigProm;
	}

	/**
	 * The string getters return the stored value unchanged, null when unset, with no empty-string
	 * fallback.
	 */
	public String getImgIcon() {
		return imgIcon;
	}

	public void setImgIcon(String imgIcon) {
		this.imgIcon = imgIcon;
	}

	public String getAddCartUrl() {
		return addCartUrl;
	}

	public void setAddCartUrl(String addCartUrl) {
		this.addCartUrl = addCartUrl;
	}

	public String getConsignUrl() {
		return consignUrl;
	}

	public void setConsignUrl(String consignUrl) {
		this.consignUrl = consignUrl;
	}

    public CouponListModel getCouponModel() {
        return couponModel;
    }

    public void setCouponModel(CouponListModel couponModel) {
        this.couponModel = couponModel;
    }
}
