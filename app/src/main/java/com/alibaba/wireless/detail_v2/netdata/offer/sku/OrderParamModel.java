/*
 * Gathers the ordering parameters for an offer in one bean: limit, add-cart, order, mix, SKU,
 * TaoNy, Fx and reserve parameter objects, three quantity ints, two flow strings, a channel list,
 * an ignore-check flag and four link or type strings. Every field is reached only through its own
 * getter and setter, and none of these validate or derive anything. toString renders part of this
 * state as text, nesting the toString of each parameter object it includes.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.sku;

import com.alibaba.wireless.detail.netdata.offerdatanet.reserve.ReserveParam;
import com.alibaba.wireless.detail_v2.netdata.offer.fxconsign.FxChannelItem;

import java.util.List;

public class OrderParamModel {

    //限购参数
    private LimitParam limitParam;

    /**
     * AddCartParam is written with its full package name in the field, getter and setter instead
     * of being imported. The type is therefore always the class from the
     * detail.netdata.offerdatanet.cart package.
     */
    private com.alibaba.wireless.detail.netdata.offerdatanet.cart.AddCartParam addCartParam;

    private OrderAcParam orderAcParam;

    private String sellUnit;

    private MixParam mixParam;

    //一批多少个
    private int scale;
    //一批多少以上
    private int beginNum;

    /**
     * scale, beginNum and canBookedAmount are ints that default to 0. No setter relates them to
     * one another or rejects negative values.
     */
    private int canBookedAmount;

    /**
     * flow and originalFlow are independent. setFlow leaves originalFlow unchanged, so a caller
     * that needs the first flow kept must call setOriginalFlow itself.
     */
    private String flow;

    private SkuParam skuParam;

    private TaoNyParam taoNyParam;

    private String originalFlow; //原始的flow

    private FxParam fxParam;

    private ReserveParam reserveParam;

    /**
     * channelList is declared below its accessors, which Java allows. It holds FxChannelItem
     * entries by reference, the same element type as FxConsignModel's channelList.
     */
    public List<FxChannelItem> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<FxChannelItem> channelList) {
        this.channelList = channelList;
    }

    private List<FxChannelItem> channelList;

    public void setLimitParam(LimitParam limitParam) {
        this.limitParam = limitParam;
    }

    public LimitParam getLimitParam() {
        return limitParam;
    }

    public void setAddCartParam(com.alibaba.wireless.detail.netdata.offerdatanet.cart.AddCartParam addCartParam) {
        this.addCartParam = addCartParam;
    }

    public com.alibaba.wireless.detail.netdata.offerdatanet.cart.AddCartParam getAddCartParam() {
        return addCartParam;
    }

    public void setOrderAcParam(OrderAcParam orderAcParam) {
        this.orderAcParam = orderAcParam;
    }

    public OrderAcParam getOrderAcParam() {
        return orderAcParam;
    }

    public void setSellUnit(String sellUnit) {
        this.sellUnit = sellUnit;
    }

    public String getSellUnit() {
        return sellUnit;
    }

    public void setMixParam(MixParam mixParam) {
        this.mixParam = mixParam;
    }

    public MixParam getMixParam() {
        return mixParam;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getScale() {
        return scale;
    }

    public void setBeginNum(int beginNum) {
        this.beginNum = beginNum;
    }

    public int getBeginNum() {
        return beginNum;
    }

    public void setCanBookedAmount(int canBookedAmount) {
        this.canBookedAmount = canBookedAmount;
    }

    public int getCanBookedAmount() {
        return canBookedAmount;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getFlow() {
        return flow;
    }

    public void setSkuParam(SkuParam skuParam) {
        this.skuParam = skuParam;
    }

    public SkuParam getSkuParam() {
        return skuParam;
    }

    public TaoNyParam getTaoNyParam() {
        return taoNyParam;
    }

    public void setTaoNyParam(TaoNyParam taoNyParam) {
        this.taoNyParam = taoNyParam;
    }

    public ReserveParam getReserveParam() {
        return reserveParam;
    }

    public void setReserveParam(ReserveParam reserveParam) {
        this.reserveParam = reserveParam;
    }

    public FxParam getFxParam() {
        return fxParam;
    }

    public void setFxParam(FxParam fxParam) {
        this.fxParam = fxParam;
    }

    /**
     * A primitive boolean that is false unless set. Its accessors are isCanIgnoreCheckFx() and
     * setCanIgnoreCheckFx(), so the bean property name is canIgnoreCheckFx while the field keeps
     * the is prefix.
     */
    private boolean isCanIgnoreCheckFx;

    public boolean isCanIgnoreCheckFx() {
        return isCanIgnoreCheckFx;
    }

    public void setCanIgnoreCheckFx(boolean isCanIgnoreCheckFx) {
        this.isCanIgnoreCheckFx = isCanIgnoreCheckFx;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public String getBtnImgUrl() {
        return btnImgUrl;
    }

    public void setBtnImgUrl(String btnImgUrl) {
        this.btnImgUrl = btnImgUrl;
    }

    public String getTargetLinkUrl() {
        return targetLinkUrl;
    }

    public void setTargetLinkUrl(String targetLinkUrl) {
        this.targetLinkUrl = targetLinkUrl;
    }

    /**
     * These four strings share names and types with FxConsignModel's fields, but nothing here
     * copies values across. Each one starts as null.
     */
    private String bizType;
    private String displayUrl;
    private String btnImgUrl;
    private String targetLinkUrl;

    /**
     * The text covers the fields from limitParam through skuParam in declaration order. Nested
     * objects print through their own toString and a null prints as null. For example, a MixParam
     * with mixNum 3 appears as mixParam = 'MixParam{supportMix = 'false',mixNum = '3',mixAmount =
     * '0'}'.
     */
    @Override
    public String toString() {
        return "OrderParamModel{" +
                "limitParam = '" + limitParam + '\'' +
                ",addCartParam = '" + addCartParam + '\'' +
                ",orderAcParam = '" + orderAcParam + '\'' +
                ",sellUnit = '" + sellUnit + '\'' +
                ",mixParam = '" + mixParam + '\'' +
                ",scale = '" + scale + '\'' +
                ",beginNum = '" + beginNum + '\'' +
                ",canBookedAmount = '" + canBookedAmount + '\'' +
                ",flow = '" + flow + '\'' +
                ",skuParam = '" + skuParam + '\'' +
                "}";
    }

    public String getOriginalFlow() {
        return originalFlow;
    }

    public void setOriginalFlow(String originalFlow) {
        this.originalFlow = originalFlow;
    }
}
