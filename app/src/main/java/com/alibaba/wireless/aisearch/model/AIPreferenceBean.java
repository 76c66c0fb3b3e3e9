/*
 * Describes one preference option: display text, a type, a price range given as start and end
 * strings, an operator string and a selected flag. Nothing here parses or checks the values; they
 * are stored and returned exactly as given. Each getter and setter first checks the static
 * $surgeonFlag handler through InstrumentAPI with its own string key. When the key is supported,
 * the handler produces the result or takes the write, and the field is skipped.
 */
package com.alibaba.wireless.aisearch.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class AIPreferenceBean {
    /**
     * Keys in this class run from "1" to "12", one per accessor, each getter on an odd key and its
     * setter on the following even one; a new accessor would need a key not yet used here.
     */
    private static transient ISurgeon $surgeonFlag;
    private String text;
    private String type;
    /**
     * Prices are held as strings, so "10" and "10.00" count as different values and no numeric
     * comparison happens; nothing requires priceStart to be below priceEnd, and either is null
     * until its setter runs.
     */
    private String priceStart;
    private String priceEnd;
    private String operator;
    private boolean selected;

    public String getOperator() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return operator;
    }

    public String getPriceEnd() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return priceEnd;
    }

    public String getPriceStart() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return priceStart;
    }

    public String getText() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return text;
    }

    public String getType() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return type;
    }

    public boolean isSelected() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            // The dispatched result is unboxed from Boolean, so the handler has to return a
            // non-null Boolean for this to succeed.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }
        return selected;
    }

    public void setOperator(String operator) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, operator});
        } else {
            this.operator = operator;
        }
    }

    public void setPriceEnd(String priceEnd) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, priceEnd});
        } else {
            this.priceEnd = priceEnd;
        }
    }

    public void setPriceStart(String priceStart) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, priceStart});
        } else {
            this.priceStart = priceStart;
        }
    }

    public void setSelected(boolean selected) {
        // When the handler takes this key, selected is left unchanged, so a later undispatched
        // isSelected call still returns the old value.
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, Boolean.valueOf(selected)});
        } else {
            this.selected = selected;
        }
    }

    public void setText(String text) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, text});
        } else {
            this.text = text;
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
