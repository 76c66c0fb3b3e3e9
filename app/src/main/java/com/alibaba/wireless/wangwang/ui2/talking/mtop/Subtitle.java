/*
 * Holds the display settings of one subtitle entry as an MTOP data object: a view type and value,
 * a height and width, a font color and size, and a maximum length. Every getter and setter first
 * asks InstrumentAPI whether the shared static hook supports that accessor's own string key. If it
 * does, the call goes to surgeon$dispatch with this object, plus the new value for setters, and
 * the field itself is not read or written. Otherwise the accessor falls through to a plain field
 * read or write.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Subtitle implements IMTOPDataObject {

    // Hot-patch hook, set by the Surgeon framework at runtime
    private static transient ISurgeon $surgeonFlag;

    private String viewType;

    private String viewValue;

    /**
     * The four int fields hold 0 until a setter or another assignment changes them, so a 0 read
     * back cannot tell an unset value from a real zero.
     */
    private int height;

    private int width;

    private String fontColor;

    private int fontSize;

    private int maxLength;

    /**
     * Keys run from "1" to "14" in declaration order, one per accessor, and the hook tells the
     * methods apart only by that key, so changing a key would route a patch to the wrong accessor.
     */
    public String getViewType() {
        // The static flag is copied into a local once, so the support check and the dispatch use
        // the same hook even if the field is reassigned between them.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.viewType;
    }

    public void setViewType(String viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // A handled setter returns at once, so viewType keeps its old value unless the patch
            // itself stores the new one.
            surgeon.surgeon$dispatch("2", new Object[]{this, viewType});
            return;
        }
        this.viewType = viewType;
    }

    public String getViewValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.viewValue;
    }

    public void setViewValue(String viewValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, viewValue});
            return;
        }
        this.viewValue = viewValue;
    }

    public int getHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The dispatch result is cast to Integer and unboxed to int, so the patch must return
            // a non-null Integer here; a null result would throw NullPointerException.
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.height;
    }

    public void setHeight(int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // The int argument is autoboxed into the argument array; for example, setHeight(24)
            // passes {this, Integer 24} to the hook.
            surgeon.surgeon$dispatch("6", new Object[]{this, height});
            return;
        }
        this.height = height;
    }

    public int getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.width;
    }

    public void setWidth(int width) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, width});
            return;
        }
        this.width = width;
    }

    public String getFontColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.fontColor;
    }

    public void setFontColor(String fontColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, fontColor});
            return;
        }
        this.fontColor = fontColor;
    }

    public int getFontSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Integer) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.fontSize;
    }

    public void setFontSize(int fontSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, fontSize});
            return;
        }
        this.fontSize = fontSize;
    }

    public int getMaxLength() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Integer) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.maxLength;
    }

    public void setMaxLength(int maxLength) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, maxLength});
            return;
        }
        this.maxLength = maxLength;
    }
}
