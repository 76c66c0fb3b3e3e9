/*
 * Holds the ordering rules for an offer as an MTOP data object. These cover price type,
 * mixed-batch support, minimum quantities, flow names, precision, unit and quota, plus nested cart
 * and payment parameters. It is also Serializable, so serializing it also writes addCartParam and
 * nyParam; their types must be serializable too, or writing the object throws
 * NotSerializableException. Several numeric fields start at -1, and the sell unit is never
 * returned as null.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.cart.AddCartParam;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderParamModel implements Serializable,IMTOPDataObject{
    /**
     * Named for limitType. setLimitType accepts any string, so nothing here ensures limitType
     * holds one of these, and callers compare with equals.
     */
    public static final String LIMIT_TYPE_CAN_EXC = "canExc";
    public static final String LIMIT_TYPE_NO_EXC = "noExc";
    /**
     * Named for skuPriceType. Like the limit constants, they are only compared against, never
     * enforced by the setter.
     */
    public static final String PRICE_TYPE_SKU = "skuPrice";
    public static final String PRICE_TYPE_RANGE = "rangePrice";
    /* * tao参数 */
    private AddCartParam addCartParam;
    /* * tao流程  */
    private String taoFlow;
    /* * tao流程变种  */
    private String taoSubFlow;
    /* * 阿里支付    */
    private NyParam nyParam;

    private boolean hasConsignRelation;
    private String skuPriceType;            // 当前skuPrice类型
    private boolean isSupportMix;           // 是否支持同批混批
    /**
     * beginNum, mixBegin, mixNum and mixAmount start at -1 rather than 0. A value that was never
     * set can then be told apart from a real zero, so check for -1 before using one as a minimum.
     */
    private int beginNum = -1;                    // 起订量
    private int mixBegin = -1;                    // 起批量
    private String flow;                    // 流程
    private int scale = 0;                  // 精度
    private String sellUnit;                // 单位
    private String limitType;               // 是否可用协议空间
    /**
     * Unlike the counts above it has no -1 default, so an unset limitNum reads as 0.
     */
    private int limitNum;                   // 协议空间里剩余额度
    private int mixNum = -1;           // 混批个数
    private double mixAmount = -1;           // 混批金额

    public AddCartParam getAddCartParam() {
        return addCartParam;
    }

    public void setAddCartParam(AddCartParam addCartParam) {
        this.addCartParam = addCartParam;
    }

    public String getTaoFlow() {
        return taoFlow;
    }

    public void setTaoFlow(String taoFlow) {
        this.taoFlow = taoFlow;
    }

    public String getTaoSubFlow() {
        return taoSubFlow;
    }

    public void setTaoSubFlow(String taoSubFlow) {
        this.taoSubFlow = taoSubFlow;
    }

    public NyParam getNyParam() {
        return nyParam;
    }

    public void setNyParam(NyParam nyParam) {
        this.nyParam = nyParam;
    }

    public boolean isHasConsignRelation() {
        return hasConsignRelation;
    }

    public void setHasConsignRelation(boolean hasConsignRelation) {
        this.hasConsignRelation = hasConsignRelation;
    }

    public String getSkuPriceType() {
        return skuPriceType;
    }

    public void setSkuPriceType(String skuPriceType) {
        this.skuPriceType = skuPriceType;
    }

    public boolean isSupportMix() {
        return isSupportMix;
    }

    /**
     * Named setSupportMix, without the Is that the field carries; isSupportMix is the matching
     * getter.
     */
    public void setSupportMix(boolean isSupportMix) {
        this.isSupportMix = isSupportMix;
    }

    public int getBeginNum() {
        return beginNum;
    }

    public void setBeginNum(int beginNum) {
        this.beginNum = beginNum;
    }

    public int getMixBegin() {
        return mixBegin;
    }

    public void setMixBegin(int mixBegin) {
        this.mixBegin = mixBegin;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Returns "" when sellUnit is null, so a caller can append it to a quantity without a null
     * check. For example, 10 plus an unset unit gives "10". The field itself may still be null.
     */
    public String getSellUnit() {
        return sellUnit == null ? "" : sellUnit;
    }

    public void setSellUnit(String sellUnit) {
        this.sellUnit = sellUnit;
    }

    public int getMixNum() {
        return mixNum;
    }

    public void setMixNum(int mixNum) {
        this.mixNum = mixNum;
    }

    public double getMixAmount() {
        return mixAmount;
    }

    public void setMixAmount(double mixAmount) {
        this.mixAmount = mixAmount;
    }

    public String getLimitType() {
        return limitType;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

}
