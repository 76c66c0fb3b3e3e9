/*
 * Describes one sort option for AI search results as a mutable bean that can nest. The items field
 * holds child options of the same type, so a list of these beans forms a tree, and the selected,
 * isExpand and descendOrder flags mark its nodes. Each accessor checks InstrumentAPI.support
 * against the static $surgeonFlag with its own key. When that check passes, the accessor returns
 * or applies whatever surgeon$dispatch produces instead of touching the field. Keys run from "1"
 * to "14", odd for getters and even for setters.
 */
package com.alibaba.wireless.aisearch.model.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class AISearchSortBean {
    private static transient ISurgeon $surgeonFlag;
    private String detail;
    /**
     * The three boolean flags start false explicitly, so a freshly built option has all of them
     * off until their setters run.
     */
    private boolean descendOrder = false;
    private boolean isExpand = false;
    /**
     * Children have this same class, so options can nest to any depth, each level holding its own
     * flags.
     */
    private List<AISearchSortBean> items;
    private boolean selected = false;
    private String sortType;
    private String title;

    public boolean getDescendOrder() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            // The dispatched result is cast to Boolean and unboxed, so the dispatcher must return
            // a non-null Boolean; a null result would throw NullPointerException here.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }
        return this.descendOrder;
    }

    public String getDetail() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return this.detail;
    }

    public List<AISearchSortBean> getItems() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (List) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return this.items;
    }

    public boolean getSelected() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.selected;
    }

    public String getSortType() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.sortType;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.title;
    }

    public boolean isExpand() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
        return this.isExpand;
    }

    public void setDescendOrder(boolean descendOrder) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            // The primitive is boxed with Boolean.valueOf because the dispatch argument array
            // holds only objects.
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, Boolean.valueOf(descendOrder)});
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
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, Boolean.valueOf(isExpand)});
            return;
        }
        this.isExpand = isExpand;
    }

    /**
     * Stores the given list reference as it is, so afterwards the caller and this bean share the
     * same child list.
     */
    public void setItems(List<AISearchSortBean> items) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, items});
            return;
        }
        this.items = items;
    }

    public void setSelected(boolean selected) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(selected)});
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

    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, title});
            return;
        }
        this.title = title;
    }
}
