/*
 * Category response wrapper holding a dataType string beside a WNCategoryContent payload, both
 * plain unchecked properties.
 */
package com.alibaba.wireless.mellerel.mtop.category.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNCategoryResult implements IMTOPDataObject {
    private String dataType;
    /**
     * Null until setContent is called.
     */
    private WNCategoryContent content;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public WNCategoryContent getContent() {
        return content;
    }

    public void setContent(WNCategoryContent content) {
        this.content = content;
    }
}
