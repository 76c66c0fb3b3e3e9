/*
 * Carries an offer id, a list index and a list of FavItem.ItemFilter tags, and is Serializable.
 * buildTagItems replaces the tag list with new entries made from plain names, and each new entry
 * keeps the selected flag of the old entry with the same key. getTagNames joins the names back
 * into one string. Every method defers to $surgeonFlag when it supports its key.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.event;

import android.taobao.zenlarex.extra.uc.h;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.util.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TagEditEvent implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays -1 until setIndex is called.
     */
    private int index = -1;
    private String offerId;
    private List<FavItem.ItemFilter> tagItems;

    /**
     * Scans the current tagItems in order and returns the selected flag of the first entry whose
     * filterKey equals the given key. It returns false when the list is null or no entry matches.
     * When keys are duplicated, the first one wins.
     */
    private boolean findIsSelected(String filterKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, filterKey})).booleanValue();
        }
        List<FavItem.ItemFilter> list = this.tagItems;
        if (list == null) {
            return false;
        }
        for (FavItem.ItemFilter itemFilter : list) {
            if (filterKey.equals(itemFilter.filterKey)) {
                return itemFilter.selected;
            }
        }
        return false;
    }

    /**
     * A null list throws NullPointerException in the loop. For example, if the old list holds a
     * selected entry for "A", then calling buildTagItems with "A" and "B" gives A selected and B
     * unselected.
     */
    public void buildTagItems(List<String> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        ArrayList<FavItem.ItemFilter> arrayList = new ArrayList<>();
        for (String name : list) {
            FavItem.ItemFilter itemFilter = new FavItem.ItemFilter();
            // The same key derivation must be used here and in the lookup below. Otherwise
            // selections would not carry over.
            String filterKey = h.a("tag:", name);
            itemFilter.filterKey = filterKey;
            itemFilter.filterName = name;
            itemFilter.selected = findIsSelected(filterKey);
            arrayList.add(itemFilter);
        }
        // The assignment must come after the loop, because findIsSelected reads the old tagItems
        // while the new list is being built.
        this.tagItems = arrayList;
    }

    public int getIndex() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "6") ? ((Integer) surgeon.surgeon$dispatch("6", new Object[]{this})).intValue() : this.index;
    }

    public String getOfferId() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "8") ? (String) surgeon.surgeon$dispatch("8", new Object[]{this}) : this.offerId;
    }

    public List<FavItem.ItemFilter> getTagItems() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "4") ? (List) surgeon.surgeon$dispatch("4", new Object[]{this}) : this.tagItems;
    }

    /**
     * Returns null for a null or empty list. Otherwise each name is followed by a comma, including
     * the last one: "A" and "B" give "A,B,". A null filterName appends "null,".
     */
    public String getTagNames() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        if (ListUtil.isEmpty(this.tagItems)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<FavItem.ItemFilter> it = this.tagItems.iterator();
        while (it.hasNext()) {
            sb.append(it.next().filterName + ",");
        }
        return sb.toString();
    }

    public void setIndex(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(index)});
        } else {
            this.index = index;
        }
    }

    public void setOfferId(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, offerId});
        } else {
            this.offerId = offerId;
        }
    }

    public void setTagItems(List<FavItem.ItemFilter> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, list});
        } else {
            this.tagItems = list;
        }
    }
}
