/*
 * Data object that carries one imMemTag string through plain accessors, with no defaulting or
 * checks.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AdditionMap implements IMTOPDataObject {
    private String imMemTag;

    public String getImMemTag() {
        return imMemTag;
    }

    public void setImMemTag(String imMemTag) {
        this.imMemTag = imMemTag;
    }
}
