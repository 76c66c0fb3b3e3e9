/*
 * Carries the single cartType string for an add-to-cart request, with a getter, a setter and a
 * toString that quotes the value.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.sku;

public class AddCartParam {
    private String cartType;
    public void setCartType(String cartType) {
         this.cartType = cartType;
     }
     public String getCartType() {
         return cartType;
     }

    @Override
    public String toString() {
        return "AddCartParam{" +
                "cartType = '" + cartType + '\'' +
                "}";
    }
}
