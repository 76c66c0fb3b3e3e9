/*
 * Extends PageItem with one SKU's selling data: price or a list of tiered prices, stock and
 * quantity limits, sold-out state, and the step and minimum used by the quantity area.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.sku.bean;

import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;

import java.util.ArrayList;

public class SkuItem extends PageItem  {
    public String unit;
    public String key;
    public String desc;
    public String sellUnit;
    public String price;
    public boolean isRangePrice;
    public ArrayList<SkuRangePrice> rangePriceList;
    public int maxQuantity;
    public boolean hasMaxQuantity;
    public int quantity;
    public boolean saleOut;
    public int totalQuantity;

    //以下属性用于数量区域
    public boolean showQuantityArea;
    public int step;
    public int minQuantity;
    /**
     * Passes PageItem fixed defaults, so every SKU field keeps its Java default (null, 0 or false)
     * until it is set.
     */
    public SkuItem() {
        super("",false);
    }

    public SkuItem(String dataStr, boolean isVideo, String coverUrl) {
        super(dataStr,isVideo,coverUrl);
    }
}
