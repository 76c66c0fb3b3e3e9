/*
 * Pairs an offer ID with its spec entries, kept in a list that starts empty.
 */
package com.alibaba.wireless.divine_purchase.repid.request;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品
 */
public class RepidOffer {
    public String offerId;
    public List<RepidSpec> specIds = new ArrayList<>();
}
