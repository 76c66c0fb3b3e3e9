/*
 * Carries the parameters of one MTOP call: the API name, version and two flags for ecode and
 * session start with defaults in instance fields, and the coupon and seller values start at 0 or
 * null until a caller sets them. Every field has a plain accessor pair with no checks, so any
 * value, including 0 or null, passes through as set.
 */
package com.alibaba.wireless.detail.netdata.coupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetCouponRequest implements IMTOPDataObject {


    /**
     * Names the applyCoupon operation of the marketing coupon service by default; it is an
     * instance field, so setAPI_NAME changes it for this request only.
     */
    private String API_NAME = "com.alibaba.china.marketing.mtop.MtopCouponService.applyCoupon";

    private String VERSION = "1.0";

    /**
     * Both flags default to true; isNEED_ECODE and isNEED_SESSION return them, and the setters can
     * turn either one off for a single request.
     */
    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * couponType, sellerId and couponId all default to 0, so an unset value reads the same as one
     * set to 0.
     */
    private long couponType = 0l;

    private long sellerId = 0l;


    /**
     * The seller is given both as the long sellerId and as these two String ids, which start null;
     * nothing here keeps them consistent.
     */
    private String sellerMemberId = null;

    private String sellerLoginId = null;

    private long couponId = 0l;

    /**
     * These String parameters have no initializer, so they are null until their setters run.
     */
    private String bizId;

    /**
     * The field and its getter and setter all use this same capital-Y spelling.
     */
    private String promotionInfoTYpe;

    private String instanceSource;

    private String  querySource;

    private String  bizCouponType;

    private String  bizExtensionParam;

    /**
     * @return the aPI_NAME
     */
    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * @return the vERSION
     */
    public String getVERSION() {
        return VERSION;
    }

    /**
     * @return the nEED_ECODE
     */
    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    /**
     * @param aPI_NAME
     *            the aPI_NAME to set
     */
    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }

    /**
     * @param vERSION
     *            the vERSION to set
     */
    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }

    /**
     * @param nEED_ECODE
     *            the nEED_ECODE to set
     */
    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    /**
     * @return the nEED_SESSION
     */
    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    /**
     * @param nEED_SESSION
     *            the nEED_SESSION to set
     */
    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }

    public long getCouponType() {
        return couponType;
    }

    public long getSellerId() {
        return sellerId;
    }

    public void setCouponType(long couponType) {
        this.couponType = couponType;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerMemberId() {
        return sellerMemberId;
    }

    public String getSellerLoginId() {
        return sellerLoginId;
    }

    public void setSellerMemberId(String sellerMemberId) {
        this.sellerMemberId = sellerMemberId;
    }

    public void setSellerLoginId(String sellerLoginId) {
        this.sellerLoginId = sellerLoginId;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getPromotionInfoTYpe() {
        return promotionInfoTYpe;
    }

    public void setPromotionInfoTYpe(String promotionInfoTYpe) {
        this.promotionInfoTYpe = promotionInfoTYpe;
    }

    public String getInstanceSource() {
        return instanceSource;
    }

    public void setInstanceSource(String instanceSource) {
        this.instanceSource = instanceSource;
    }

    public String getQuerySource() {
        return querySource;
    }

    public void setQuerySource(String querySource) {
        this.querySource = querySource;
    }



    public String getBizCouponType() {
        return bizCouponType;
    }

    public void setBizCouponType(String bizCouponType) {
        this.bizCouponType = bizCouponType;
    }

    public String getBizExtensionParam() {
        return bizExtensionParam;
    }

    public void setBizExtensionParam(String bizExtensionParam) {
        this.bizExtensionParam = bizExtensionParam;
    }
}
