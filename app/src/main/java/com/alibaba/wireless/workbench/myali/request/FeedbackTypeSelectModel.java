/*
 * MTOP data object for one selectable feedback type: an id, a title and a checked flag with its
 * own setter. Each getter and setter defers to surgeon$dispatch when InstrumentAPI.support accepts
 * its key, boxing primitive arguments on the way in.
 */
package com.alibaba.wireless.workbench.myali.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedbackTypeSelectModel implements IMTOPDataObject {
    /**
     * Defaults to false until setChecked is called.
     */
    private boolean isChecked;
    private long id;
    private String title;

    public long getId() {
        // The dispatched result is cast to Long and unboxed, so the handler has to return a
        // non-null Long or this throws NullPointerException.
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).longValue();
        }
        return this.id;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.title;
    }

    public boolean isChecked() {
        // The same applies here: a non-null Boolean is expected back, because it is unboxed.
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return this.isChecked;
    }

    public void setChecked(boolean isChecked) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(isChecked)});
            return;
        }
        this.isChecked = isChecked;
    }

    public void setId(long id) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Long.valueOf(id)});
            return;
        }
        this.id = id;
    }

    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    private static transient ISurgeon $surgeonFlag;
}
