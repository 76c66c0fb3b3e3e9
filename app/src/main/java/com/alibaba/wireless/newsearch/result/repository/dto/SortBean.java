/*
 * Describes one sort option: a type key, display texts, whether it is selected, expanded or in
 * descending order, which directions it allows, and an optional nested list of further SortBean
 * options. Every accessor follows one pattern: a support check on the shared $surgeonFlag for the
 * accessor's id, dispatch with [this] or [this, value] when supported, otherwise direct field
 * access. Ids run from "1"/"2" for title up to "17"/"18" for items, odd for getters and even for
 * setters.
 */
package com.alibaba.wireless.newsearch.result.repository.dto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class SortBean {
    // Hot-patch hook; when a patch supports an accessor id, the call is dispatched to it.
    private static transient ISurgeon $surgeonFlag;
    private String sortType;
    private String detail;
    private String title;
    /**
     * The flags start false explicitly, so a new instance is unselected, not expanded, not in
     * descending order and allows neither direction until set.
     */
    private boolean selected = false;
    private boolean descendOrder = false;
    /**
     * items nests SortBean inside SortBean, so options can form a tree; nothing here limits its
     * depth or stops a list from holding its own owner.
     */
    private List<SortBean> items;
    private boolean supportAsc = false;
    private boolean supportDesc = false;
    private boolean isExpand = false;

    public boolean getDescendOrder() {
        // The dispatched result is cast to Boolean and unboxed, so a patch for a boolean getter
        // must return a non-null Boolean or this line throws NullPointerException.
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return this.descendOrder;
    }

    public String getDetail() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return this.detail;
    }

    public List<SortBean> getItems() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (List) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        // Returns the stored list itself, so callers that add or remove child options change this
        // bean.
        return this.items;
    }

    public boolean getSelected() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return this.selected;
    }

    public String getSortType() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.sortType;
    }

    public boolean getSupportAsc() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return this.supportAsc;
    }

    public boolean getSupportDesc() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return this.supportDesc;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.title;
    }

    /**
     * The field isExpand is read here and written by setExpand, which form the pair "15"/"16".
     */
    public boolean isExpand() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return this.isExpand;
    }

    public void setDescendOrder(boolean descendOrder) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            // The primitive argument is boxed into the Object[] that goes to the patch.
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, descendOrder});
            return;
        }
        this.descendOrder = descendOrder;
    }

    public void setDetail(String detail) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, detail});
            return;
        }
        this.detail = detail;
    }

    public void setExpand(boolean isExpand) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, isExpand});
            return;
        }
        this.isExpand = isExpand;
    }

    public void setItems(List<SortBean> items) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, items});
            return;
        }
        // Kept by reference like the getter's result; null and empty lists are both accepted
        // unchanged.
        this.items = items;
    }

    public void setSelected(boolean selected) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, selected});
            return;
        }
        this.selected = selected;
    }

    public void setSortType(String sortType) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, sortType});
            return;
        }
        this.sortType = sortType;
    }

    public void setSupportAsc(boolean supportAsc) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, supportAsc});
            return;
        }
        this.supportAsc = supportAsc;
    }

    public void setSupportDesc(boolean supportDesc) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, supportDesc});
            return;
        }
        this.supportDesc = supportDesc;
    }

    /**
     * Uses id "2", the pair of getTitle's "1"; once dispatched, the field stays as it was.
     */
    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, title});
            return;
        }
        this.title = title;
    }
}
