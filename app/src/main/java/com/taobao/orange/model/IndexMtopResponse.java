/*
 * Holds the index response from mtop. IndexRequest reads getData as a raw JSON string and parses
 * it.
 */
package com.taobao.orange.model;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop 响应
 **/
public class IndexMtopResponse extends BaseOutDo {

    private String data;

    @Override
    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
