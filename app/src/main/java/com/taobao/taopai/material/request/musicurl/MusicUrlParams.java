package com.taobao.taopai.material.request.musicurl;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

/**
 * Same shape as the unlove params: a string id and an int vendor type added to the
 * BaseMaterialParams fields.
 */
public class MusicUrlParams extends BaseMaterialParams {
    private String id;

    private int vendorType;

    /**
     * Nothing is checked here; a null id would later produce the cache name "music_url_null".
     */
    public MusicUrlParams(String id, int vendorType) {
        this.id = id;
        this.vendorType = vendorType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVendorType() {
        return vendorType;
    }

    public void setVendorType(int vendorType) {
        this.vendorType = vendorType;
    }
}
