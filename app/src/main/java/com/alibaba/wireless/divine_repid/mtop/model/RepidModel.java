/*
 * Holds the replenishment response: one list view model per member, plus a per-offer flag saying
 * whether a same offer exists.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidModel implements IMTOPDataObject {

    public List<RepidListViewModel> replenishmentListViewModel;
    public Map<String, Boolean> hasSameOfferMapping;



    public boolean getIsHasSame(String key) {

        // A null map or an absent key gives false.
        if(hasSameOfferMapping != null &&hasSameOfferMapping.containsKey(key)) {
            return hasSameOfferMapping.get(key);
        }

        return false;
    }

}
