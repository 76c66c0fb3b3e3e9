/*
 * A mutable holder for one section: a list of SNGroup rows, a title, an int type, an open flag and
 * a selected-values string. Every getter and setter first reads the static ISurgeon hook. When
 * InstrumentAPI.support accepts the method's key, the call goes to the hook with this, plus the
 * new value for setters, and the field is neither read nor written. Otherwise the accessor falls
 * through to the plain field.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class SNRows {

    /**
     * Static and transient, so every instance shares one hook and Java serialization skips it;
     * each accessor copies it into a local once, so the support check and the dispatch use the
     * same object.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The setter stores the caller's list reference as given, so changes made through either
     * reference are seen by both.
     */
    private List<SNGroup> snRows;

    private String title;

    /**
     * Defaults to 0 until setType is called.
     */
    private int type;

    /**
     * Defaults to false; the accessors are named isOpen and setOpen rather than following the
     * field name.
     */
    private boolean isOpen;

    /**
     * Kept as a single String, not a collection.
     */
    private String selectedValues;

    public List<SNGroup> getSnRows() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Keys run from "1" to "10" in accessor order and are unique within this class; here
            // the hook's result is cast unchecked to List<SNGroup>.
            return (List<SNGroup>) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return snRows;
    }

    public void setSnRows(List<SNGroup> snRows) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, snRows});
            return;
        }
        this.snRows = snRows;
    }

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return title;
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public int getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The hook's result is unboxed from Integer, so a null return would throw
            // NullPointerException.
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return type;
    }

    public void setType(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // The int is autoboxed into the argument array.
            surgeon.surgeon$dispatch("6", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public boolean isOpen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            // Unboxed from Boolean, so a null hook result would throw NullPointerException.
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return isOpen;
    }

    public void setOpen(boolean open) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, open});
            return;
        }
        isOpen = open;
    }

    public String getSelectedValues() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return selectedValues;
    }

    public void setSelectedValues(String selectedValues) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, selectedValues});
            return;
        }
        this.selectedValues = selectedValues;
    }
}
