package com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku;

import com.alibaba.wireless.v5.detail.util.SkuUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One value of a SKU prop: its raw name, the name decoded for display (set with the name) and an
 * optional image.
 */
public class SkuValueModel implements Serializable, IMTOPDataObject {
    private String name;
    private String decodedName;
    private String imageUrl;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
        this.decodedName = SkuUtil.decodeSkuName(name);
    }

    public String getDecodedName() {
        return decodedName == null ? "" : decodedName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
