package com.alibaba.wireless.category.repository.data;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply to TabDataRequest: data is the component's JSON text, which tells whether the second
 * category tab is enabled.
 */
public class TabDataResponse implements IMTOPDataObject {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
