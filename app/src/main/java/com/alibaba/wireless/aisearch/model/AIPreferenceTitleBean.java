/*
 * Groups preference options under one heading: a type, a title, an exposed flag, a list of
 * AIPreferenceBean children, max and min strings and a price operator string. setChildren stores
 * the list object it is given, and getChildren hands that same object back. Changes made through
 * either reference therefore show up in the bean. Every accessor tests the static $surgeonFlag
 * handler with its own key via InstrumentAPI. When supported, the handler produces the result or
 * absorbs the write instead of the field.
 */
package com.alibaba.wireless.aisearch.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class AIPreferenceTitleBean {
    /**
     * Keys here span "1" to "14"; each getter has an odd key and its setter the next even one, and
     * all fourteen are distinct within this class.
     */
    private static transient ISurgeon $surgeonFlag;
    private String type;
    private String title;
    private boolean exposed;
    /**
     * Null until setChildren is called, so getChildren can return null and callers that iterate it
     * need to check first.
     */
    private List<AIPreferenceBean> children;
    private String max;
    private String min;
    private String priceOperator;

    public List<AIPreferenceBean> getChildren() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            // The raw List cast is unchecked, so elements are only found to be something other
            // than AIPreferenceBean when a caller reads them.
            return (List) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return children;
    }

    /**
     * max and min are plain strings; this class neither compares them with each other nor relates
     * them to the children's priceStart and priceEnd.
     */
    public String getMax() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return max;
    }

    public String getMin() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return min;
    }

    public String getPriceOperator() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return priceOperator;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return title;
    }

    public String getType() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return type;
    }

    public boolean isExposed() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            // Unboxing the handler's result means a null from the handler throws
            // NullPointerException here.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return this.exposed;
    }

    public void setChildren(List<AIPreferenceBean> children) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, children});
        } else {
            // The reference is stored as given, with no copy, so later edits to the caller's list
            // are visible through getChildren.
            this.children = children;
        }
    }

    public void setExposed(boolean exposed) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(exposed)});
        } else {
            this.exposed = exposed;
        }
    }

    public void setMax(String max) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, max});
        } else {
            this.max = max;
        }
    }

    public void setMin(String min) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, min});
        } else {
            this.min = min;
        }
    }

    public void setPriceOperator(String priceOperator) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, priceOperator});
        } else {
            this.priceOperator = priceOperator;
        }
    }

    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }

    public void setType(String type) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }
}
