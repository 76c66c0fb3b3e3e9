/*
 * Holds a card URL and a number of seconds after which something is hidden, each behind a getter
 * and setter. Each accessor first offers the call to the static $surgeonFlag hook through
 * InstrumentAPI.support with its own key, and falls back to the field otherwise.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class TopView {
    private static transient ISurgeon $surgeonFlag;
    private int hideAfterSeconds;
    private String cardUrl;

    public String getCardUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return cardUrl;
    }

    public int getHideAfterSeconds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The hook's result is cast to Integer and unboxed, so a null return throws
            // NullPointerException instead of giving 0.
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return hideAfterSeconds;
    }

    public void setCardUrl(String cardUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, cardUrl});
            return;
        }
        this.cardUrl = cardUrl;
    }

    public void setHideAfterSeconds(int hideAfterSeconds) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, hideAfterSeconds});
            return;
        }
        // There is no range check: zero, negative values and large values are all stored
        // unchanged, and the field defaults to 0 until set.
        this.hideAfterSeconds = hideAfterSeconds;
    }

}
