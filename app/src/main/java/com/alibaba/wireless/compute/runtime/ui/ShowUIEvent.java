/*
 * Describes a UI event as plain string fields plus a params map, with a toString that lists every
 * field. Each getter and setter checks its own numbered slot through InstrumentAPI.support. When
 * the slot is accepted, it returns whatever $surgeonFlag.surgeon$dispatch yields, cast to the
 * field type, so a handler can override reads and writes one at a time; otherwise the field is
 * read or written directly. Getters take odd slot numbers and each setter the next even one
 * (backContainer 1/2, container 3/4, type 5/6, url 7/8, eventType 9/10, params 11/12), and
 * toString uses slot 13.
 */
package com.alibaba.wireless.compute.runtime.ui;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

public class ShowUIEvent {
    private static transient ISurgeon $surgeonFlag;
    public static String POPLAYER = "poplayer";
    public static String TOUCH = "touch";
    public static String UIEVENT_CLOSE = "UIEVENT_CLOESE";
    public static String UIEVENT_MESSAGE = "UIEVENT_MESSAGE";
    public static String UIEVENT_SHOW = "UIEVENT_SHOW";
    private String backContainer;
    private String container;
    private String eventType;
    /**
     * Raw HashMap, so keys and values are untyped; getParams casts any dispatched result to
     * HashMap and would throw ClassCastException for another type.
     */
    private HashMap params;
    private String type;
    private String url;

    public String getBackContainer() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (String) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : this.backContainer;
    }

    public String getContainer() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "3") ? (String) iSurgeon.surgeon$dispatch("3", new Object[]{this}) : this.container;
    }

    public String getEventType() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "9") ? (String) iSurgeon.surgeon$dispatch("9", new Object[]{this}) : this.eventType;
    }

    public HashMap getParams() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "11") ? (HashMap) iSurgeon.surgeon$dispatch("11", new Object[]{this}) : this.params;
    }

    public String getType() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "5") ? (String) iSurgeon.surgeon$dispatch("5", new Object[]{this}) : this.type;
    }

    public String getUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "7") ? (String) iSurgeon.surgeon$dispatch("7", new Object[]{this}) : this.url;
    }

    public void setBackContainer(String backContainer) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, backContainer});
            return;
        }
        // The dispatch branch returns early, so when slot "2" is supported this method does not
        // write the field itself.
        this.backContainer = backContainer;
    }

    public void setContainer(String container) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, container});
            return;
        }
        this.container = container;
    }

    public void setEventType(String eventType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, eventType});
            return;
        }
        this.eventType = eventType;
    }

    public void setParams(HashMap params) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, params});
            return;
        }
        this.params = params;
    }

    public void setType(String type) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public void setUrl(String url) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    @Override
    public String toString() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Slot "13" lets the handler supply the whole string, and then no field is read here.
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (String) iSurgeon.surgeon$dispatch("13", new Object[]{this});
        }
        // Produces for example ShowUIEvent{type='poplayer', url='null', ...}: a null string prints
        // as null inside the quotes, and params prints through HashMap.toString, or as null.
        StringBuilder sb = new StringBuilder();
        sb.append("ShowUIEvent{type='");
        sb.append(this.type);
        sb.append('\'');
        sb.append(", url='");
        sb.append(this.url);
        sb.append('\'');
        sb.append(", container='");
        sb.append(this.container);
        sb.append('\'');
        sb.append(", backContainer='");
        sb.append(this.backContainer);
        sb.append('\'');
        sb.append(", eventType='");
        sb.append(this.eventType);
        sb.append('\'');
        sb.append(", params=");
        sb.append(this.params);
        sb.append('}');
        return sb.toString();
    }
}
