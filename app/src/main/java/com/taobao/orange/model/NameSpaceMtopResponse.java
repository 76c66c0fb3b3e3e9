/*
 * Holds the namespace response from mtop. ConfigRequest reads getData as a JSON string and parses
 * it into ConfigDO.
 */
package com.taobao.orange.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class NameSpaceMtopResponse extends BaseOutDo {

    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
