/*
 * Carries a single title string and implements SNFilterPopupWindowItem, so it can be handled
 * through the same type as SNValue; both accessors defer to the static ISurgeon hook under keys
 * "1" and "2".
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SNTitle implements SNFilterPopupWindowItem {

    /**
     * Shared by all instances and read once per call.
     */
    private static transient ISurgeon $surgeonFlag;

    private String title;

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return title;
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, title});
            return;
        }
        this.title = title;
    }
}
