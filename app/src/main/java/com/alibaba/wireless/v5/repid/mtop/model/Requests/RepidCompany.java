/*
 * Groups one seller's offers; the offer list starts as an empty list rather than null.
 */
package com.alibaba.wireless.v5.repid.mtop.model.Requests;

import java.util.ArrayList;
import java.util.List;

public class RepidCompany {
    public String sellerId;
    public List<RepidOffer> offerArray = new ArrayList<RepidOffer>();
}
