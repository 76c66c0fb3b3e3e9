/*
 * Mutable holder pairing a string id with an integer vendor type, added on top of whatever
 * BaseMaterialParams carries.
 */
package com.taobao.taopai.material.request.musicunlove;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

public class MusicUnLoveParams extends BaseMaterialParams {
    private String id;

    private int vendorType;

    /**
     * Both values are stored as given, and either may be null or zero; the setters can replace
     * them later.
     */
    public MusicUnLoveParams(String id, int vendorType) {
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
