/*
 * Carries a single fingerAction page flag as an mtop data object that can be serialized and
 * cloned. Its getter, setter and clone each check $surgeonFlag with keys "1", "2" and "3" before
 * touching the field.
 */
package com.alibaba.wireless.home.v10.data.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PageConfig implements IMTOPDataObject, Serializable, Cloneable {
    // hot-patch hook; when set, calls are dispatched to the patch instead
    private static transient ISurgeon $surgeonFlag;
    /**
     * Package-private, so classes in this package can read or set it directly and bypass the
     * dispatch check in the accessors; it defaults to false.
     */
    boolean fingerAction;

    public boolean isFingerAction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return fingerAction;
    }

    public void setFingerAction(boolean fingerAction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, fingerAction});
            return;
        }
        this.fingerAction = fingerAction;
    }

    @Override
    public PageConfig clone() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (PageConfig) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        try {
            // The covariant return type lets callers take a PageConfig without a cast, and the
            // copy keeps the same fingerAction value.
            return (PageConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            return new PageConfig();
        }
    }
}
