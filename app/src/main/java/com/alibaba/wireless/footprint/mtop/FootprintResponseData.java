/*
 * Holds a footprint response of a total count, a more-pages flag and a list of FootprintItem as an
 * mtop SDK data object. Each accessor first asks InstrumentAPI whether its own string key is
 * supported on $surgeonFlag, and if so forwards the call there instead of touching the field.
 */
package com.alibaba.wireless.footprint.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.footprint.data.FootprintItem;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FootprintResponseData implements IMTOPDataObject {
    // Hot-patch hook; when set, calls are dispatched to the patch instead
    private static transient ISurgeon $surgeonFlag;
    private int total;
    private boolean hasMore;
    private List<FootprintItem> modelList;

    public int getTotal() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The dispatch result is cast and unboxed, so the handler for key 1 must return a
            // non-null Integer.
            return (Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return total;
    }

    public void setTotal(int total) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            // Setters forward this plus the new value, then return, so on dispatch the field keeps
            // its old value.
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, total});
            return;
        }
        this.total = total;
    }

    public boolean isHasMore() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, hasMore});
            return;
        }
        this.hasMore = hasMore;
    }

    public List<FootprintItem> getModelList() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (List) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return modelList;
    }

    public void setModelList(List<FootprintItem> modelList) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, modelList});
            return;
        }
        // The reference is stored as given, so caller and object share one list.
        this.modelList = modelList;
    }
}
