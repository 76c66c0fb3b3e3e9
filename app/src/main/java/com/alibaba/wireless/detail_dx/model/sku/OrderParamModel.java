/*
 * Holds one item's order settings as plain fields, read and written through getters and setters
 * that do no validation, copying or defaulting, so unset fields stay null, 0 or false. Every
 * accessor and toString first reads the shared static $surgeonFlag handler and asks InstrumentAPI
 * whether it supports that method's string key. If it does, the call and its arguments go to
 * surgeon$dispatch and the field is neither read nor written. Nested objects such as SkuParam and
 * TaoNyParam are stored by reference, so changes made through a returned object show up in this
 * model.
 */
package com.alibaba.wireless.detail_dx.model.sku;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.cart.AddCartParam;
import com.alibaba.wireless.detail.netdata.offerdatanet.reserve.ReserveParam;
import com.alibaba.wireless.detail_dx.model.FxChannelItem;

import java.util.List;

/**
 * No constructor or initializer sets any field, so a fresh instance has only null references, zero
 * ints and false; code reading nested params such as getSkuParam() must handle null.
 */
public class OrderParamModel {
    /**
     * Being static, one handler covers every instance of the class; transient keeps it out of Java
     * serialization, which skips static fields in any case.
     */
    private static transient ISurgeon $surgeonFlag;
    private AddCartParam addCartParam;
    /**
     * beginNum, canBookedAmount and scale are plain ints; their setters accept negatives and zero
     * unchanged, so any range rule has to be enforced by the caller.
     */
    private int beginNum;
    private String bizType;
    private String btnImgUrl;
    private int canBookedAmount;
    /**
     * The list is held exactly as passed to setChannelList, which may be null.
     */
    private List<FxChannelItem> channelList;
    private String displayUrl;
    /**
     * flow and originalFlow are separate strings: neither setter touches the other field, so
     * keeping them in step is up to the caller.
     */
    private String flow;
    private FxParam fxParam;
    /**
     * The accessors drop the field's "is" prefix (isCanIgnoreCheckFx / setCanIgnoreCheckFx), so a
     * property name derived from the accessors is canIgnoreCheckFx, not the field name.
     */
    private boolean isCanIgnoreCheckFx;
    private LimitParam limitParam;
    private MixParam mixParam;
    private OrderAcParam orderAcParam;
    private String originalFlow;
    private ReserveParam reserveParam;
    private int scale;
    private String sellUnit;
    private SkuParam skuParam;
    private TaoNyParam taoNyParam;
    private String targetLinkUrl;

    public AddCartParam getAddCartParam() {
        // Copying the static field into a local means the support check and the dispatch use the
        // same handler reference, even if $surgeonFlag is replaced between the two steps.
        ISurgeon iSurgeon = $surgeonFlag;
        // Each method in this class has its own key, 1 to 41 with none repeated, so reusing a key
        // would send two different methods into the same dispatch branch.
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (AddCartParam) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.addCartParam;
    }

    public int getBeginNum() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            // On the dispatched path the handler's result is cast to Integer and unboxed, so it
            // must return an Integer; a null result would throw NullPointerException and any other
            // type ClassCastException.
            return ((Integer) iSurgeon.surgeon$dispatch("16", new Object[]{this})).intValue();
        }
        return this.beginNum;
    }

    public String getBizType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "31")) {
            return (String) iSurgeon.surgeon$dispatch("31", new Object[]{this});
        }
        return this.bizType;
    }

    public String getBtnImgUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "35")) {
            return (String) iSurgeon.surgeon$dispatch("35", new Object[]{this});
        }
        return this.btnImgUrl;
    }

    public int getCanBookedAmount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            return ((Integer) iSurgeon.surgeon$dispatch("18", new Object[]{this})).intValue();
        }
        return this.canBookedAmount;
    }

    public List<FxChannelItem> getChannelList() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (List) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns the stored list itself, not a copy, so a caller's edits to it change this
        // model's state.
        return this.channelList;
    }

    public String getDisplayUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "33")) {
            return (String) iSurgeon.surgeon$dispatch("33", new Object[]{this});
        }
        return this.displayUrl;
    }

    public String getFlow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            return (String) iSurgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return this.flow;
    }

    public FxParam getFxParam() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
            return (FxParam) iSurgeon.surgeon$dispatch("27", new Object[]{this});
        }
        return this.fxParam;
    }

    public LimitParam getLimitParam() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (LimitParam) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.limitParam;
    }

    public MixParam getMixParam() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return (MixParam) iSurgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return this.mixParam;
    }

    public OrderAcParam getOrderAcParam() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (OrderAcParam) iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return this.orderAcParam;
    }

    public String getOriginalFlow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "40")) {
            return (String) iSurgeon.surgeon$dispatch("40", new Object[]{this});
        }
        return this.originalFlow;
    }

    public ReserveParam getReserveParam() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            return (ReserveParam) iSurgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return this.reserveParam;
    }

    public int getScale() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            return ((Integer) iSurgeon.surgeon$dispatch("14", new Object[]{this})).intValue();
        }
        return this.scale;
    }

    public String getSellUnit() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (String) iSurgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return this.sellUnit;
    }

    public SkuParam getSkuParam() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            return (SkuParam) iSurgeon.surgeon$dispatch("22", new Object[]{this});
        }
        return this.skuParam;
    }

    public TaoNyParam getTaoNyParam() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            return (TaoNyParam) iSurgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return this.taoNyParam;
    }

    public String getTargetLinkUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "37")) {
            return (String) iSurgeon.surgeon$dispatch("37", new Object[]{this});
        }
        return this.targetLinkUrl;
    }

    public boolean isCanIgnoreCheckFx() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "29")) {
            // As with the int getters, the dispatched result must be a Boolean for the cast and
            // unboxing to succeed.
            return ((Boolean) iSurgeon.surgeon$dispatch("29", new Object[]{this})).booleanValue();
        }
        return this.isCanIgnoreCheckFx;
    }

    public void setAddCartParam(AddCartParam addCartParam) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, addCartParam});
            // Returning here skips the assignment, so when the handler takes the call the field
            // keeps its old value unless the handler sets it.
            return;
        }
        this.addCartParam = addCartParam;
    }

    public void setBeginNum(int beginNum) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            // The primitive is boxed because the argument array is Object[]; for example,
            // setBeginNum(5) passes {this, Integer 5} to the handler.
            iSurgeon.surgeon$dispatch("15", new Object[]{this, Integer.valueOf(beginNum)});
            return;
        }
        this.beginNum = beginNum;
    }

    public void setBizType(String bizType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "32")) {
            iSurgeon.surgeon$dispatch("32", new Object[]{this, bizType});
            return;
        }
        this.bizType = bizType;
    }

    public void setBtnImgUrl(String btnImgUrl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "36")) {
            iSurgeon.surgeon$dispatch("36", new Object[]{this, btnImgUrl});
            return;
        }
        this.btnImgUrl = btnImgUrl;
    }

    public void setCanBookedAmount(int canBookedAmount) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this, Integer.valueOf(canBookedAmount)});
            return;
        }
        this.canBookedAmount = canBookedAmount;
    }

    public void setCanIgnoreCheckFx(boolean isCanIgnoreCheckFx) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "30")) {
            // Boxed with Boolean.valueOf so the flag fits the Object[] argument array, just as the
            // int setters box their values.
            iSurgeon.surgeon$dispatch("30", new Object[]{this, Boolean.valueOf(isCanIgnoreCheckFx)});
            return;
        }
        this.isCanIgnoreCheckFx = isCanIgnoreCheckFx;
    }

    public void setChannelList(List<FxChannelItem> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, list});
            return;
        }
        // The caller's list is kept by reference, so later changes the caller makes to it are
        // visible through getChannelList.
        this.channelList = list;
    }

    public void setDisplayUrl(String displayUrl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "34")) {
            iSurgeon.surgeon$dispatch("34", new Object[]{this, displayUrl});
            return;
        }
        this.displayUrl = displayUrl;
    }

    public void setFlow(String flow) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            iSurgeon.surgeon$dispatch("19", new Object[]{this, flow});
            return;
        }
        this.flow = flow;
    }

    public void setFxParam(FxParam fxParam) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "28")) {
            iSurgeon.surgeon$dispatch("28", new Object[]{this, fxParam});
            return;
        }
        this.fxParam = fxParam;
    }

    public void setLimitParam(LimitParam limitParam) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, limitParam});
            return;
        }
        this.limitParam = limitParam;
    }

    public void setMixParam(MixParam mixParam) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, mixParam});
            return;
        }
        this.mixParam = mixParam;
    }

    public void setOrderAcParam(OrderAcParam orderAcParam) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, orderAcParam});
            return;
        }
        this.orderAcParam = orderAcParam;
    }

    public void setOriginalFlow(String originalFlow) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "41")) {
            iSurgeon.surgeon$dispatch("41", new Object[]{this, originalFlow});
            return;
        }
        this.originalFlow = originalFlow;
    }

    public void setReserveParam(ReserveParam reserveParam) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            iSurgeon.surgeon$dispatch("26", new Object[]{this, reserveParam});
            return;
        }
        this.reserveParam = reserveParam;
    }

    public void setScale(int scale) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(scale)});
            return;
        }
        // No check is made on scale; setScale(0) or a negative value is stored and later returned
        // unchanged.
        this.scale = scale;
    }

    public void setSellUnit(String sellUnit) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, sellUnit});
            return;
        }
        this.sellUnit = sellUnit;
    }

    public void setSkuParam(SkuParam skuParam) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            iSurgeon.surgeon$dispatch("21", new Object[]{this, skuParam});
            return;
        }
        this.skuParam = skuParam;
    }

    public void setTaoNyParam(TaoNyParam taoNyParam) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            iSurgeon.surgeon$dispatch("24", new Object[]{this, taoNyParam});
            return;
        }
        this.taoNyParam = taoNyParam;
    }

    public void setTargetLinkUrl(String targetLinkUrl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "38")) {
            iSurgeon.surgeon$dispatch("38", new Object[]{this, targetLinkUrl});
            return;
        }
        // Any string is stored unchanged, including null or empty, with no URL validation.
        this.targetLinkUrl = targetLinkUrl;
    }

    @Override
    public String toString() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "39")) {
            return (String) iSurgeon.surgeon$dispatch("39", new Object[]{this});
        }
        // Only ten of the twenty-one fields are printed; bizType, the three URL fields,
        // channelList, fxParam, reserveParam, taoNyParam, originalFlow and isCanIgnoreCheckFx are
        // left out. Every value sits inside quotes, numbers included, and null fields print as
        // null through string concatenation, so a fresh instance renders as
        // "OrderParamModel{limitParam = 'null',..." with scale = '0'.
        return "OrderParamModel{limitParam = '" + this.limitParam + "',addCartParam = '" + this.addCartParam + "',orderAcParam = '" + this.orderAcParam + "',sellUnit = '" + this.sellUnit + "',mixParam = '" + this.mixParam + "',scale = '" + this.scale + "',beginNum = '" + this.beginNum + "',canBookedAmount = '" + this.canBookedAmount + "',flow = '" + this.flow + "',skuParam = '" + this.skuParam + "'}";
    }
}
