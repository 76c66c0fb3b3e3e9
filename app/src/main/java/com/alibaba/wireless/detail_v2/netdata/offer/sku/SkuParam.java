/*
 * Pairs a skuPriceType string with a list of PriceModel range prices.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.sku;

import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;

import java.util.List;

public class SkuParam {
    /**
     * The setter stores the caller's list and the getter returns that same object, so edits on
     * either side are shared.
     */
    private List<PriceModel> skuRangePrices;
    private String skuPriceType;
    public void setSkuPriceType(String skuPriceType) {
         this.skuPriceType = skuPriceType;
     }
     public String getSkuPriceType() {
         return skuPriceType;
     }

    public void setSkuRangePrices(List<PriceModel> skuRangePrices) {
         this.skuRangePrices = skuRangePrices;
     }
     public List<PriceModel> getSkuRangePrices() {
         return skuRangePrices;
     }

    @Override
    public String toString() {
        // The list is embedded through its own toString, so this output depends on how PriceModel
        // prints itself.
        return "SkuParam{" +
                "skuPriceType = '" + skuPriceType + '\'' +
                ",skuRangePrices = '" + skuRangePrices + '\'' +
                "}";
    }
}
