/*
 * Holds one selectable option with a title and a selected flag; accessors defer to the static
 * $surgeonFlag handler when InstrumentAPI supports their key, otherwise they use the fields.
 */
package com.alibaba.wireless.aisearch.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class AiDissatisfiedBean {
    private static transient ISurgeon $surgeonFlag;
    /**
     * These fields are public, so direct field access reaches the stored value without the handler
     * check that the getters and setters make first.
     */
    public String title;
    public boolean isSelected;

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return title;
    }

    public boolean isSelected() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            // The handler's Boolean result is unboxed, so it must be non-null.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(isSelected)});
        } else {
            this.isSelected = isSelected;
        }
    }

    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }
}
