/*
 * Holds an offer's order settings as a plain mutable bean: flow and scene strings, price and limit
 * type strings, minimum-order thresholds, and nested cart, reserve and NyParam objects. Setters
 * store values as given with no checks. Getters return them unchanged, except the sell unit
 * getter, which turns null into an empty string. Implementing IMTOPDataObject and Serializable
 * lets the object act as an MTOP data object and pass through Java serialization.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.wireless.detail.netdata.offerdatanet.cart.AddCartParam;
import com.alibaba.wireless.detail.netdata.offerdatanet.reserve.ReserveParam;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderParamModel implements IMTOPDataObject, Serializable {
    /**
     * String values meant for skuPriceType; nothing in this class compares against them, so
     * setSkuPriceType accepts any string.
     */
    public static final String PRICE_TYPE_RANGE = "rangePrice";
    public static final String PRICE_TYPE_SKU = "skuPrice";
    /**
     * Values meant for limitType, which goes with limitNum; setLimitType stores whatever it
     * receives.
     */
    public static final String LIMIT_TYPE_NO_EXC = "noExc";
    public static final String LIMIT_TYPE_CAN_EXC = "canExc";

    private String taoFlow;
    private String taoSubFlow;
    private String fxScene;
    private String flow;
    private String skuPriceType;
    private boolean isSupportMix;
    private boolean hasConsignRelation;
    /**
     * Java serialization of this model throws NotSerializableException unless each of these three
     * nested objects is serializable as well.
     */
    private AddCartParam addCartParam;
    private NyParam nyParam;
    private ReserveParam reserveParam;
    private int mixNum = -1;//起订需求量
    private int shopMixNum = -1;//店铺合并起订，为-1时没有传此字段
    private double mixAmount = -1;//订单最小销售额
    private String sellUnit;
    private int beginNum = -1;//满足起批量
    /**
     * scale and limitNum have no -1 sentinel and default to 0, so an unset value reads the same as
     * an explicit zero.
     */
    private int scale;
    private String limitType;
    private int limitNum;
    /**
     * Like the other fields initialised to -1, it stays -1 until assigned, so callers can tell
     * "not given" from a real zero.
     */
    private int crossShopMixNum = -1;

    public AddCartParam getAddCartParam() {
        return addCartParam;
    }

    public int getBeginNum() {
        return beginNum;
    }

    public int getCrossShopMixNum() {
        return crossShopMixNum;
    }

    public String getFlow() {
        return flow;
    }

    public String getFxScene() {
        return fxScene;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public String getLimitType() {
        return limitType;
    }

    public double getMixAmount() {
        return mixAmount;
    }

    public int getMixNum() {
        return mixNum;
    }

    public NyParam getNyParam() {
        return nyParam;
    }

    public ReserveParam getReserveParam() {
        return reserveParam;
    }

    public int getScale() {
        return scale;
    }

    public String getSellUnit() {
        // Returns "" when no unit was set, so callers can append it safely to a quantity: 10 +
        // getSellUnit() gives "10" rather than "10null".
        return null == sellUnit ? "" : sellUnit;
    }

    public int getShopMixNum() {
        return shopMixNum;
    }

    public String getSkuPriceType() {
        return skuPriceType;
    }

    public String getTaoFlow() {
        return taoFlow;
    }

    public String getTaoSubFlow() {
        return taoSubFlow;
    }

    public boolean isHasConsignRelation() {
        return hasConsignRelation;
    }

    /**
     * Under JavaBeans naming, this getter and setSupportMix expose a property named supportMix,
     * not isSupportMix.
     */
    public boolean isSupportMix() {
        return isSupportMix;
    }

    public void setAddCartParam(AddCartParam addCartParam) {
        this.addCartParam = addCartParam;
    }

    public void setBeginNum(int beginNum) {
        this.beginNum = beginNum;
    }

    public void setCrossShopMixNum(int crossShopMixNum) {
        this.crossShopMixNum = crossShopMixNum;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public void setFxScene(String fxScene) {
        this.fxScene = fxScene;
    }

    public void setHasConsignRelation(boolean hasConsignRelation) {
        this.hasConsignRelation = hasConsignRelation;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public void setMixAmount(double mixAmount) {
        this.mixAmount = mixAmount;
    }

    public void setMixNum(int mixNum) {
        this.mixNum = mixNum;
    }

    public void setNyParam(NyParam nyParam) {
        this.nyParam = nyParam;
    }

    public void setReserveParam(ReserveParam reserveParam) {
        this.reserveParam = reserveParam;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setSellUnit(String sellUnit) {
        this.sellUnit = sellUnit;
    }

    public void setShopMixNum(int shopMixNum) {
        this.shopMixNum = shopMixNum;
    }

    public void setSkuPriceType(String skuPriceType) {
        this.skuPriceType = skuPriceType;
    }

    public void setSupportMix(boolean isSupportMix) {
        this.isSupportMix = isSupportMix;
    }

    public void setTaoFlow(String taoFlow) {
        this.taoFlow = taoFlow;
    }

    public void setTaoSubFlow(String taoSubFlow) {
        this.taoSubFlow = taoSubFlow;
    }

}
