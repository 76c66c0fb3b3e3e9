/*
 * Pairs a seller ID with that seller's offers, kept in a list that starts empty.
 */
package com.alibaba.wireless.divine_purchase.repid.request;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家
 */
public class RepidCompany {
    public String sellerId;
    public List<RepidOffer> offerArray = new ArrayList<>();
}
