/*
 * Holds the SKU data for an offer as an MTOP data object: a price-scale string, a button list with
 * an int display type, a SKU property list, a SKU info map, and a sample SKU list and map. The
 * price scale and the info map each have a second Original slot. These are separate fields, so
 * setting one member of a pair never changes the other, and keeping the first value is up to the
 * caller. All getters return the stored references without copying.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.sku;

import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuButtonInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferSkuModel implements Serializable, IMTOPDataObject {

    private String skuPriceScale;
    /**
     * skuPriceScale and skuPriceScaleOriginal are both nullable strings and have no link between
     * them. A caller that overwrites skuPriceScale can only recover the earlier value if it set
     * skuPriceScaleOriginal first.
     */
    private String skuPriceScaleOriginal;//原始skuPriceScale

    private List<SkuButtonInfo> skuButtonList;

    /**
     * A plain int that defaults to 0. The setter accepts any int value.
     */
    private int skuBtnDisType;  // 按钮的展示方式

    /**
     * The maps are stored by reference. If skuInfoMap and skuInfoMapOriginal are set to the same
     * map instance, a put through either getter shows up in both, so separate maps are needed to
     * keep the Original intact.
     */
    private Map<String, SkuInfoModel> skuInfoMap;

    private Map<String, SkuInfoModel> skuInfoMapOriginal;

    private List<SkuModel> skuProps; // 属性数据

    /**
     * sampleSkuMap and sampleSku are independent fields. Nothing here builds the map from the list
     * or keeps the two in step, so either may be null while the other is filled.
     */
    private Map<String, SkuInfoModel> sampleSkuMap;

    private List<SkuBOModel> sampleSku; //样品购买
    
    // ---------------------------------------- getter setter ----------------------------------------
    public List<SkuModel> getSkuProps() {
		return skuProps;
	}

	public void setSkuProps(List<SkuModel> skuProps) {
		this.skuProps = skuProps;
	}

	public String getSkuPriceScale() {
        return skuPriceScale;
    }

    public void setSkuPriceScale(String skuPriceScale) {
        this.skuPriceScale = skuPriceScale;
    }

    public String getSkuPriceScaleOriginal() {
        return skuPriceScaleOriginal;
    }

    public void setSkuPriceScaleOriginal(String skuPriceScaleOriginal) {
        this.skuPriceScaleOriginal = skuPriceScaleOriginal;
    }

    public List<SkuButtonInfo> getSkuButtonList() {
        return skuButtonList;
    }

    public void setSkuButtonList(List<SkuButtonInfo> skuButtonList) {
        this.skuButtonList = skuButtonList;
    }

    public int getSkuBtnDisType() {
        return skuBtnDisType;
    }

    public void setSkuBtnDisType(int skuBtnDisType) {
        this.skuBtnDisType = skuBtnDisType;
    }

    public Map<String, SkuInfoModel> getSkuInfoMap() {
        return skuInfoMap;
    }

    public void setSkuInfoMap(Map<String, SkuInfoModel> skuInfoMap) {
        this.skuInfoMap = skuInfoMap;
    }

    public Map<String, SkuInfoModel> getSampleSkuMap() {
        return sampleSkuMap;
    }

    public void setSampleSkuMap(Map<String, SkuInfoModel> sampleSkuMap) {
        this.sampleSkuMap = sampleSkuMap;
    }

    public List<SkuBOModel> getSampleSku() {
        return sampleSku;
    }

    public void setSampleSku(List<SkuBOModel> sampleSku) {
        this.sampleSku = sampleSku;
    }

    public Map<String, SkuInfoModel> getSkuInfoMapOriginal() {
        return skuInfoMapOriginal;
    }

    public void setSkuInfoMapOriginal(Map<String, SkuInfoModel> skuInfoMapOriginal) {
        this.skuInfoMapOriginal = skuInfoMapOriginal;
    }
}
