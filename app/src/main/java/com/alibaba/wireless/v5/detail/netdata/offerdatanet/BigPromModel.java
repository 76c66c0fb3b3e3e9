/*
 * Data object that groups the promotion data of an offer. It holds two boolean flags, a banner
 * model, two separate coupon list models, and three strings for links and an icon. Every member is
 * a plain field behind an accessor, with no logic that links one value to another.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import com.alibaba.wireless.detail.netdata.offerdatanet.CouponListModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.PromBannerModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BigPromModel implements IMTOPDataObject {
    /**
     * Both flags stay false unless they are set. Their getters use the is prefix, as in
     * is1698BigProm(), rather than getIs.
     */
    private boolean is1698DxbigProm;
    private boolean is1698BigProm;

    private PromBannerModel bpBannerModel;
    /**
     * bpCouponModel and couponModel are separate CouponListModel slots, and setting one does not
     * touch the other.
     */
    private CouponListModel bpCouponModel;
    private CouponListModel couponModel;

    /**
     * These strings are returned exactly as stored, null included, with no empty-string default.
     */
    private String addCartUrl;
    private String consignUrl;
    private String imgIcon;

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
