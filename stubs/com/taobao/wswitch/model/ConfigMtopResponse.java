// Stand-in for the config-center SDK model ConfigMtopResponse (com.taobao.wswitch.model, not in the tree): a config-center response whose data is JSON text.
package com.taobao.wswitch.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ConfigMtopResponse extends BaseOutDo {

    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
