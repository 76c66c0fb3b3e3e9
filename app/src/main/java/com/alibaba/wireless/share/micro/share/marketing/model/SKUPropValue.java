package com.alibaba.wireless.share.micro.share.marketing.model;

import java.io.Serializable;

/**
 * A single option inside a SKU property, such as one colour with its image.
 */
public class SKUPropValue implements Serializable {

    private String imageUrl; // 图片
    private String name; // 属性名

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
