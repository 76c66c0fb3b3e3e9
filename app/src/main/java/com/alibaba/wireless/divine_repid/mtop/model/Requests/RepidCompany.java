/*
 * Groups a list of offers under one seller id; the constructor starts the list empty rather than
 * null, so callers can add offers at once.
 */
package com.alibaba.wireless.divine_repid.mtop.model.Requests;

import java.util.ArrayList;
import java.util.List;

public class RepidCompany {
    public String sellerId;
    public List<RepidOffer> offerArray;

    public RepidCompany() {
        this.offerArray = new ArrayList<RepidOffer>();
    }
}
