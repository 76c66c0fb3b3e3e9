/*
 * Holds a list of FavSelFilter entries that starts empty. getFilters returns the field itself, so
 * callers change the model's list directly; key "1" on the static hook can supply a different
 * list.
 */
package com.alibaba.wireless.favorite.component.mvvm;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;

import java.util.ArrayList;
import java.util.List;

public class Favorite2Model {
    private static transient ISurgeon $surgeonFlag;

    private List<FavSelFilter> filters = new ArrayList<FavSelFilter>();

    public List<FavSelFilter> getFilters() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List<FavSelFilter>) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return filters;
    }
}
