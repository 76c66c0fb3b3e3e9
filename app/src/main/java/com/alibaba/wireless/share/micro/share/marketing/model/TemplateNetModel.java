/*
 * Carries the product data a marketing share template shows: title, image URI, suggested and
 * original price ranges kept as min/max strings, whether the offer has SKUs, and the SKU details.
 * It implements the MTOP data-object interface. Every field is read and written only through plain
 * getters and setters with no checks, so nothing enforces that min does not exceed max or that a
 * price has any format.
 */
package com.alibaba.wireless.share.micro.share.marketing.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TemplateNetModel implements IMTOPDataObject {

    private String title;                 // 商品标题

    private String imageURI;              // 商品图片 URL

    private String suggestMinPrice;       // 在售商品单价(标准SKU下单价[最小])

    private String suggestMaxPrice;       // 在售商品单价(标准SKU下单价[最大])

    private String originMinPrice;        // 商品原价(SKU原价[最小])

    private String originMaxPrice;        // 商品原价(SKU原价[最大])

    private boolean isSkuOffer;           // true SKU商品 false 非SKU商品

    /**
     * A LinkedHashMap, so iterating the SKUs follows the order the entries were inserted in; the
     * setter requires that type while the getter hands it out as a plain Map.
     */
    private LinkedHashMap<String, SKUModel> skumap; // skuid，具体sku信息

    private List<SKUPropsModel> skuProps;

    public String getImageURI() {
        return imageURI;
    }

    public String getOriginMaxPrice() {
        return originMaxPrice;
    }

    public String getOriginMinPrice() {
        return originMinPrice;
    }

    public List<SKUPropsModel> getSkuProps() {
        return skuProps;
    }

    /**
     * Returns the stored map itself, so changes made through it show up in this model.
     */
    public Map<String, SKUModel> getSkumap() {
        return skumap;
    }

    public String getSuggestMaxPrice() {
        return suggestMaxPrice;
    }

    public String getSuggestMinPrice() {
        return suggestMinPrice;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSkuOffer() {
        return isSkuOffer;
    }

    public void setImageURI(String imageURI) {
        this.imageURI = imageURI;
    }

    public void setOriginMaxPrice(String originMaxPrice) {
        this.originMaxPrice = originMaxPrice;
    }

    public void setOriginMinPrice(String originMinPrice) {
        this.originMinPrice = originMinPrice;
    }

    public void setSkuOffer(boolean skuOffer) {
        isSkuOffer = skuOffer;
    }

    public void setSkuProps(List<SKUPropsModel> skuProps) {
        this.skuProps = skuProps;
    }

    public void setSkumap(LinkedHashMap<String, SKUModel> skumap) {
        this.skumap = skumap;
    }

    public void setSuggestMaxPrice(String suggestMaxPrice) {
        this.suggestMaxPrice = suggestMaxPrice;
    }

    public void setSuggestMinPrice(String suggestMinPrice) {
        this.suggestMinPrice = suggestMinPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
