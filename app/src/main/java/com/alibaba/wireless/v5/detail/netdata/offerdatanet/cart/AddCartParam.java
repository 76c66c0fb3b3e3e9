/*
 * Carries a single string, cartType, as a serializable data object marked with IMTOPDataObject,
 * with nothing beyond its getter and setter.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.cart;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddCartParam implements Serializable, IMTOPDataObject{

    private String cartType;

    public String getCartType() {
        return cartType;
    }

    public void setCartType(String cartType) {
        this.cartType = cartType;
    }
}
