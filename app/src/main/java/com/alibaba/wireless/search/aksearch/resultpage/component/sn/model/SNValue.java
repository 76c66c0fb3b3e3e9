/*
 * Holds one selectable value: a name, an id, a snDisType string, an image string, a detail
 * description and a selected flag. It implements SNFilterPopupWindowItem alongside SNTitle. It is
 * a plain mutable bean with no validation, and setters store null or any string as given. Each
 * accessor first checks the static ISurgeon hook. When InstrumentAPI.support accepts the method's
 * key, the call is dispatched with this, plus the new value for setters, and the field is left
 * untouched.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SNValue implements SNFilterPopupWindowItem {

    private static transient ISurgeon $surgeonFlag;

    private String name;

    private String id;

    private String snDisType;

    /**
     * Defaults to false and is the only non-String field.
     */
    private boolean selected;

    private String img;

    private String detailDescription;

    /**
     * Keys follow accessor order, not field order: the snDisType accessors take "1" and "2", while
     * name, declared first, takes "3" and "4"; keys go up to "12".
     */
    public String getSnDisType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return snDisType;
    }

    public void setSnDisType(String snDisType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, snDisType});
            return;
        }
        this.snDisType = snDisType;
    }

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return id;
    }

    public void setId(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public boolean isSelected() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            // The Boolean result is unboxed, so a null from the hook would throw
            // NullPointerException.
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return selected;
    }

    public void setSelected(boolean selected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, selected});
            // The flag is autoboxed into the argument array.
            return;
        }
        this.selected = selected;
    }

    public String getImg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return img;
    }

    public void setImg(String img) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, img});
            return;
        }
        this.img = img;
    }

    public String getDetailDescription() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return detailDescription;
    }

    public void setDetailDescription(String detailDescription) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, detailDescription});
            return;
        }
        this.detailDescription = detailDescription;
    }
}
