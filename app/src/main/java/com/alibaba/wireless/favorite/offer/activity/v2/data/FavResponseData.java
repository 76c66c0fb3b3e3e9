/*
 * Holds one page of favorited offers with the total count, a more-pages flag and the attribute
 * map. hasClear and hasRecommend check that map for sections to show.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    public int total;
    public boolean hasMore;
    public List<FavItem> modelList = new ArrayList<>();

    public AttributeMap attributeMap;

    /**
     * True only when attributeMap and its fastClear are both present and fastClear.show is set; a
     * null anywhere in that chain gives false.
     */
    public boolean hasClear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        if (this.attributeMap != null && this.attributeMap.fastClear != null && this.attributeMap.fastClear.show) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Needs a recommendation list with at least one item; a null or empty modelList counts as
     * none.
     */
    public boolean hasRecommend() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        if (this.attributeMap != null && this.attributeMap.recommends != null) {
            if (this.attributeMap.recommends.modelList != null && this.attributeMap.recommends.modelList.size() > 0) {
                return true;
            }
        }
        return false;
    }
}
