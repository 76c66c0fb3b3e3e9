/*
 * Describes one serializable scene entry (display type, key, text, value and an open flag), the
 * element type of DacuModel's scene list. Each accessor passes its own id string to
 * InstrumentAPI.support with the shared static $surgeonFlag hook. When the id is handled, the call
 * is forwarded to surgeon$dispatch and the field is skipped. Otherwise the field is read or
 * written directly.
 */
package com.alibaba.wireless.launch.developer.dacu;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class SceneDataModel implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    private String displayType;
    /**
     * Starts false for a new instance and is exposed through isOpen() and setOpen().
     */
    private boolean isOpen;
    private String key;
    private String text;
    private String value;

    public String getDisplayType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.displayType;
    }

    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.key;
    }

    public String getText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.text;
    }

    public String getValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.value;
    }

    public boolean isOpen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The dispatch result is unboxed from Boolean, so a null result throws
            // NullPointerException and a non-Boolean result throws ClassCastException.
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.isOpen;
    }

    public void setDisplayType(String displayType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, displayType});
            return;
        }
        this.displayType = displayType;
    }

    public void setKey(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, key});
            return;
        }
        this.key = key;
    }

    public void setOpen(boolean isOpen) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // isOpen is autoboxed into the argument array, so the hook receives a Boolean rather
            // than a primitive.
            surgeon.surgeon$dispatch("6", new Object[]{this, isOpen});
            return;
        }
        this.isOpen = isOpen;
    }

    public void setText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, text});
            return;
        }
        this.text = text;
    }

    /**
     * Like the other setters, null is stored as is, and getValue then returns null.
     */
    public void setValue(String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, value});
            return;
        }
        this.value = value;
    }
}
