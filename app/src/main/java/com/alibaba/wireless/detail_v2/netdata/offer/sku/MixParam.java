/*
 * Plain holder of a mix-support flag and four int quantities, reached from OrderParamModel through
 * its mixParam field. Unlike most models here, it implements neither Serializable nor
 * IMTOPDataObject.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.sku;

public class MixParam {

    //是否支持混批
    private boolean supportMix;

    /**
     * All the counts are ints that default to 0. No setter rejects negatives or checks one count
     * against another.
     */
    private int mixNum;

    private int crossShopMixNum;

    private int mixAmount;

    //店铺混批的起批量
    private int shopMixNum;

    public int getCrossShopMixNum() {
        return crossShopMixNum;
    }

    public void setCrossShopMixNum(int crossShopMixNum) {
        this.crossShopMixNum = crossShopMixNum;
    }

    public void setSupportMix(boolean supportMix) {
        this.supportMix = supportMix;
    }

    public boolean isSupportMix() {
        return supportMix;
    }

    public void setMixNum(int mixNum) {
        this.mixNum = mixNum;
    }

    public int getMixNum() {
        return mixNum;
    }

    public void setMixAmount(int mixAmount) {
        this.mixAmount = mixAmount;
    }

    public int getMixAmount() {
        return mixAmount;
    }

    public int getShopMixNum() {
        return shopMixNum;
    }

    public void setShopMixNum(int shopMixNum) {
        this.shopMixNum = shopMixNum;
    }

    /**
     * The text covers supportMix, mixNum and mixAmount in name = 'value' form. For example, true,
     * 3 and 100 give MixParam{supportMix = 'true',mixNum = '3',mixAmount = '100'}.
     */
    @Override
    public String toString() {
        return "MixParam{" + 
			"supportMix = '" + supportMix + '\'' + 
			",mixNum = '" + mixNum + '\'' + 
			",mixAmount = '" + mixAmount + '\'' + 
			"}";
    }


}
