/*
 * One offer, with the specs and amounts requested for it.
 */
package com.alibaba.wireless.v5.repid.mtop.model.Requests;

import java.util.ArrayList;
import java.util.List;

public class RepidOffer {
    public String offerId;
    public List<RepidSpec> specIds = new ArrayList<RepidSpec>();
}
