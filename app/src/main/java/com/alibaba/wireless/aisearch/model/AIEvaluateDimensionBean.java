/*
 * Keeps a title and a selected flag for one entry; each accessor hands off to the static
 * $surgeonFlag handler when InstrumentAPI reports support for its key, and otherwise reads or
 * writes the field directly.
 */
package com.alibaba.wireless.aisearch.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class AIEvaluateDimensionBean {
    private static transient ISurgeon $surgeonFlag;
    private String title;
    private boolean selected;

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return title;
    }

    public boolean isSelected() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            // The handler's result is cast to Boolean and unboxed, so a null result from it throws
            // here.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return selected;
    }

    public void setSelected(boolean selected) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            // The primitive is boxed because dispatch takes an Object array; when the call is
            // dispatched, the selected field keeps its previous value.
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(selected)});
        } else {
            this.selected = selected;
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
