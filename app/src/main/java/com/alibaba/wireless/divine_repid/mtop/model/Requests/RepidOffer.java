/*
 * Groups a list of specs under one offer id; the constructor starts the list empty rather than
 * null, so specs can be added directly.
 */
package com.alibaba.wireless.divine_repid.mtop.model.Requests;

import java.util.ArrayList;
import java.util.List;

public class RepidOffer {
    public String offerId;
    public List<RepidSpec> specIds;

    public RepidOffer() {
        this.specIds = new ArrayList<RepidSpec>();
    }
}
