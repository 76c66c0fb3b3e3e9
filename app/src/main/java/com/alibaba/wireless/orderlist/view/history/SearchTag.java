/*
 * Holds one search tag's text plus a secondary text, readable and writable through public fields
 * or accessors. The color and image getters return null unless their call is dispatched, so
 * CartSearchTagView falls back to its default background, black text and no images.
 */
package com.alibaba.wireless.orderlist.view.history;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 搜索词实体
 */
public final class SearchTag {

    /**
     * When InstrumentAPI.support accepts a method's key, that method returns or applies the
     * dispatched result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    public String secondaryText;
    /**
     * CartSearchTagView builds no chip for a tag whose text is null or empty.
     */
    public String text;

    public final String getText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return text;
    }

    public final String getSecondaryText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return secondaryText;
    }

    public final void setSecondaryText(String secondaryText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, secondaryText});
            return;
        }
        this.secondaryText = secondaryText;
    }

    public final void setText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, text});
            return;
        }
        this.text = text;
    }

    /**
     * With null here, CartSearchTagView uses the untinted default background; a dispatched value
     * must be a string that Color.parseColor accepts.
     */
    public final String getBackgroundColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return null;
    }

    public final String getTextColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return null;
    }

    /**
     * A null or empty URL makes CartSearchTagView hide the matching image view instead of loading
     * one.
     */
    public final String getLeftImageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return null;
    }

    public final String getRightImageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return null;
    }
}
