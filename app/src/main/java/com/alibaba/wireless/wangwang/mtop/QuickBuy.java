/*
 * Holds five quick-buy values: a show-button flag, a main image URL, a minimum price, an offer id
 * and a subject. Every accessor reads the static hook once, asks InstrumentAPI whether it supports
 * that method's own id string, and if so hands the call to surgeon$dispatch instead of using the
 * field. Otherwise it reads or writes the field directly with no checks, so nulls are stored and
 * returned as given.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class QuickBuy {
    // Hot-patch hook: when it supports a method id, that call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Package-private like the other fields here, so code in this package can reach it without
     * passing through the hook.
     */
    boolean isShowButton;
    String mainImageUrl;
    String minPrice;
    String offerId;
    String subject;

    public String getMainImageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        // The local copy means the support check and the dispatch use the same hook reference,
        // even if the static field changes between them.
        return InstrumentAPI.support(surgeon, "9") ? (String) surgeon.surgeon$dispatch("9", new Object[]{this}) : mainImageUrl;
    }

    public String getMinPrice() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "5") ? (String) surgeon.surgeon$dispatch("5", new Object[]{this}) : minPrice;
    }

    public String getOfferId() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "7") ? (String) surgeon.surgeon$dispatch("7", new Object[]{this}) : offerId;
    }

    public String getSubject() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "3") ? (String) surgeon.surgeon$dispatch("3", new Object[]{this}) : subject;
    }

    public boolean isShowButton() {
        ISurgeon surgeon = $surgeonFlag;
        // The dispatched result is cast to Boolean and unboxed. A null result throws
        // NullPointerException, and a non-Boolean result throws ClassCastException.
        return InstrumentAPI.support(surgeon, "1") ? ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue() : isShowButton;
    }

    public void setMainImageUrl(String mainImageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, mainImageUrl});
        } else {
            this.mainImageUrl = mainImageUrl;
        }
    }

    public void setMinPrice(String minPrice) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, minPrice});
        } else {
            this.minPrice = minPrice;
        }
    }

    public void setOfferId(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, offerId});
        } else {
            this.offerId = offerId;
        }
    }

    public void setShowButton(boolean isShowButton) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The flag is boxed because the dispatch arguments form an Object array. When the call
            // is dispatched, this field is left unchanged.
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(isShowButton)});
        } else {
            this.isShowButton = isShowButton;
        }
    }

    public void setSubject(String subject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, subject});
        } else {
            this.subject = subject;
        }
    }
}
