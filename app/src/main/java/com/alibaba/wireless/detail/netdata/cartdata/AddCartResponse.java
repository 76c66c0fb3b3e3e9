/*
 * Typed MTOP response wrapper: setData stores an AddCartResponseData and the overridden getData
 * returns it with that type.
 */
package com.alibaba.wireless.detail.netdata.cartdata;

import mtopsdk.mtop.domain.BaseOutDo;

public class AddCartResponse extends BaseOutDo {
    private AddCartResponseData data;

    public void setData(AddCartResponseData data) {
        this.data = data;
    }

    @Override
    public AddCartResponseData getData() {
        return this.data;
    }
}
