/*
 * Holds an event name, an optional parameter map and an optional RocUIComponent, each read through
 * a getter. The shorter constructors chain to the three-argument one and pass null for what they
 * omit, so getParams and getUiComponent can return null.
 */
package com.alibaba.wireless.roc.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.Map;

public class ComponentEvent {
    private static transient ISurgeon $surgeonFlag;

    private RocUIComponent uiComponent;
    private Map<String, ?> params;

    public String getEventName() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return eventName;
    }

    private String eventName;

    public ComponentEvent(String eventName) {
        this(eventName, null);
    }

    public ComponentEvent(String eventName, Map<String, ?> paramsIn) {
        this(eventName, paramsIn, null);
    }

    public ComponentEvent(String eventNameIn, Map<String, ?> paramsIn, RocUIComponent uiComponent) {
        this.uiComponent = uiComponent;
        // The map is stored by reference, so later changes the caller makes to it show through
        // getParams.
        this.params = paramsIn;
        this.eventName = eventNameIn;
    }

    public Map<String, ?> getParams() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Map<String, ?>) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return params;
    }

    public RocUIComponent getUiComponent() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return uiComponent;
    }


    /**
     * Event name constants; the constructors accept any name and do not check it against these.
     */
    public interface Type {
        String INSERT_COMPONENT = "insert_component";
        String REMOVE_COMPONENT = "remove_component";
        String REMOVE_BOTTOM_FIXED_COMPONENT = "remove_bottom_fixed_component";
    }
}
