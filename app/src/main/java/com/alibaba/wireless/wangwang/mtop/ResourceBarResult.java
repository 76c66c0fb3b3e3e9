/*
 * Describes one resource bar: its text, an optional action point with its own text and URL, and
 * whether a close button appears. Five package-private fields back five getter and setter pairs.
 * Each accessor first checks InstrumentAPI.support for its own key on the static $surgeonFlag and,
 * if handled, returns or discards through surgeon$dispatch without reading or writing the field.
 * Boolean getters unbox the dispatched result.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ResourceBarResult {
    private static transient ISurgeon $surgeonFlag;
    /**
     * All five fields default to null or false. The two boolean flags are independent of the
     * string fields: setting withActionPoint does not fill actionPointContent or actionPointUrl,
     * and nothing here checks that they agree.
     */
    String content;
    boolean withActionPoint;
    String actionPointContent;
    String actionPointUrl;
    boolean withCloseButton;

    public String getActionPointContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return actionPointContent;
    }

    public String getActionPointUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return actionPointUrl;
    }

    public String getContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return content;
    }

    /**
     * Returns the stored flag as is, even when the action point text or URL is null, so callers
     * must check those values themselves.
     */
    public boolean isWithActionPoint() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return withActionPoint;
    }

    public boolean isWithCloseButton() {
        ISurgeon surgeon = $surgeonFlag;
        // A null from the hook would throw NullPointerException when the Boolean is unboxed to the
        // primitive return type.
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return withCloseButton;
    }

    public void setActionPointContent(String actionPointContent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, actionPointContent});
            return;
        }
        this.actionPointContent = actionPointContent;
    }

    public void setActionPointUrl(String actionPointUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, actionPointUrl});
            return;
        }
        this.actionPointUrl = actionPointUrl;
    }

    public void setContent(String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, content});
            return;
        }
        this.content = content;
    }

    public void setWithActionPoint(boolean withActionPoint) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, withActionPoint});
            return;
        }
        this.withActionPoint = withActionPoint;
    }

    public void setWithCloseButton(boolean withCloseButton) {
        ISurgeon surgeon = $surgeonFlag;
        // A handled call returns before the assignment, so withCloseButton keeps its previous
        // value.
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, withCloseButton});
            return;
        }
        this.withCloseButton = withCloseButton;
    }

}
