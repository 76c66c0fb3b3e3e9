/*
 * Response object for the network call whose payload is a BarConfig; getData overrides the base
 * class to return that typed payload.
 */
package com.alibaba.wireless.privatedomain.home.bar;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class BarConfigResponse extends BaseOutDo {

    private BarConfig data;

    static {
        Dog.watch(172, "com.alibaba.wireless:divine_private_domain");
    }

    @Override
    public BarConfig getData() {
        return data;
    }

    public void setData(BarConfig data) {
        this.data = data;
    }
}
