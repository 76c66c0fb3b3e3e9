/*
 * Carries a page name together with the component view it belongs to, as given to the constructor.
 * Both getters return those stored values unless the surgeon dispatcher accepts their id and
 * supplies the result instead.
 */
package com.alibaba.wireless.rehoboam.runtime.event;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ComponentViewEvent {

    private static transient ISurgeon $surgeonFlag;
    String pageName;

    View componentView;

    public ComponentViewEvent(String pageName, View componentView) {
        this.pageName = pageName;
        this.componentView = componentView;
    }

    public View getComponentView() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (View) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return this.componentView;
    }

    public String getPageName() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.pageName;
    }
}
