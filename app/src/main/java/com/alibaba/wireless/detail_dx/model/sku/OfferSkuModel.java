/*
 * Carries the SKU data for an offer: property lists, button info, SKU-info maps keyed by string,
 * sample SKUs, price-scale strings and a free-form JSON object. It implements the mtop data-object
 * interface and Serializable, so its instance fields take part in Java serialization while the
 * static hook does not. Each getter and setter checks the static hook with its own id, from "1" to
 * "20", and uses the dispatched result instead of the field when that id is supported. Setters
 * store the caller's reference as is, and getters return that same live list, map or JSON object,
 * so changes made through either side are shared.
 */
package com.alibaba.wireless.detail_dx.model.sku;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuButtonInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferSkuModel implements IMTOPDataObject, Serializable {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts at 0; nothing in this class limits which ints are allowed.
     */
    private int skuBtnDisType;
    private List<SkuButtonInfo> skuButtonList;
    private List<SkuModel> skuProps;
    /**
     * Kept beside skuInfoMap as a separate field. No method here copies one into the other, so
     * callers must set both if both are read.
     */
    private Map<String, SkuInfoModel> skuInfoMapOriginal;
    private Map<String, SkuInfoModel> skuInfoMap;
    private List<SkuBOModel> sampleSku;
    private Map<String, SkuInfoModel> sampleSkuMap;
    /**
     * Like the info maps, the price scale has a separate original copy that changes only through
     * its own setter.
     */
    private String skuPriceScale;
    private String skuPriceScaleOriginal;
    /**
     * This is fastjson's JSONObject, stored and returned by reference with no parsing or copying
     * here.
     */
    private JSONObject extraInfo;

    public JSONObject getExtraInfo() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return (JSONObject) iSurgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return this.extraInfo;
    }

    public List<SkuBOModel> getSampleSku() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            // The raw List cast is unchecked, so a dispatched list holding other element types
            // fails only later, where its elements are read.
            return (List) iSurgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.sampleSku;
    }

    public Map<String, SkuInfoModel> getSampleSkuMap() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (Map) iSurgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.sampleSkuMap;
    }

    public int getSkuBtnDisType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            // Unboxing the dispatched Integer throws NullPointerException if the hook returns
            // null.
            return ((Integer) iSurgeon.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return this.skuBtnDisType;
    }

    public List<SkuButtonInfo> getSkuButtonList() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (List) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.skuButtonList;
    }

    public Map<String, SkuInfoModel> getSkuInfoMap() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            // Returns the stored map itself, or null when no map was set, with no defensive copy.
            return (Map) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.skuInfoMap;
    }

    public Map<String, SkuInfoModel> getSkuInfoMapOriginal() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return (Map) iSurgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.skuInfoMapOriginal;
    }

    public String getSkuPriceScale() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.skuPriceScale;
    }

    public String getSkuPriceScaleOriginal() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.skuPriceScaleOriginal;
    }

    public List<SkuModel> getSkuProps() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (List) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.skuProps;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, extraInfo});
            return;
        }
        // A null argument is stored too, after which getExtraInfo returns null.
        this.extraInfo = extraInfo;
    }

    /**
     * sampleSku and sampleSkuMap are set separately; this setter does not rebuild the map from the
     * list.
     */
    public void setSampleSku(List<SkuBOModel> sampleSku) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, sampleSku});
            return;
        }
        this.sampleSku = sampleSku;
    }

    public void setSampleSkuMap(Map<String, SkuInfoModel> sampleSkuMap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, sampleSkuMap});
            return;
        }
        this.sampleSkuMap = sampleSkuMap;
    }

    public void setSkuBtnDisType(int skuBtnDisType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(skuBtnDisType)});
            return;
        }
        this.skuBtnDisType = skuBtnDisType;
    }

    public void setSkuButtonList(List<SkuButtonInfo> skuButtonList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, skuButtonList});
            return;
        }
        this.skuButtonList = skuButtonList;
    }

    /**
     * Replaces the reference without merging it with the old map, and skuInfoMapOriginal keeps its
     * value.
     */
    public void setSkuInfoMap(Map<String, SkuInfoModel> skuInfoMap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, skuInfoMap});
            return;
        }
        this.skuInfoMap = skuInfoMap;
    }

    public void setSkuInfoMapOriginal(Map<String, SkuInfoModel> skuInfoMapOriginal) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, skuInfoMapOriginal});
            return;
        }
        this.skuInfoMapOriginal = skuInfoMapOriginal;
    }

    /**
     * Stores the string as given, with no numeric parsing or format check here.
     */
    public void setSkuPriceScale(String skuPriceScale) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, skuPriceScale});
            return;
        }
        this.skuPriceScale = skuPriceScale;
    }

    public void setSkuPriceScaleOriginal(String skuPriceScaleOriginal) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, skuPriceScaleOriginal});
            return;
        }
        this.skuPriceScaleOriginal = skuPriceScaleOriginal;
    }

    /**
     * Getters take odd ids and setters even ones, for example "1"/"2" for skuProps and "19"/"20"
     * for extraInfo. A new accessor pair would take "21"/"22" to avoid clashing with existing ids.
     */
    public void setSkuProps(List<SkuModel> skuProps) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, skuProps});
            return;
        }
        this.skuProps = skuProps;
    }
}
