/*
 * Holds the identifier of one offer as a public string field.
 */
package com.alibaba.wireless.detail_flow.halfscreen;

public class OfferItem {

    // 商品id
    public String offerId;

}
