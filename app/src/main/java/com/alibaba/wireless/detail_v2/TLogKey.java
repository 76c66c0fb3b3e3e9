/*
 * Interface holding only string constants, which Java makes implicitly public, static and final.
 */
package com.alibaba.wireless.detail_v2;

public interface TLogKey {
    String ADD_CART_FAIL = "add_cart_fail ";
    String ADDCART_CONDITIONHANDLE_FAIL = "addcart_conditionhandle_fail";
    String OFFERDATAFETCH_ONUIDATAARRIVE = "OfferDataFetch_onUIDataArrive";
}
