/*
 * Top-level reply: the seller entries plus a per-offer flag map read by getIsHasSame.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidModel implements IMTOPDataObject {
    public Map<String, Boolean> hasSameOfferMapping;
    public List<RepidListViewModel> replenishmentListViewModel;

    /**
     * Returns false when the map is null or has no entry for offerId.
     */
    public boolean getIsHasSame(String offerId) {
        boolean isHasSame = false;
        if (hasSameOfferMapping != null) {
            if (hasSameOfferMapping.containsKey(offerId)) {
                isHasSame = hasSameOfferMapping.get(offerId);

            }
        }

        return isHasSame;
    }

}
