/*
 * Carries a single user id as an MTOP data object; its getter and setter each first ask the static
 * $surgeonFlag hook whether it supports that method's key and, if so, hand the call to
 * surgeon$dispatch instead of touching the field.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PurchaseVolumeOnClick implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public as well as wrapped by accessors, so direct reads and writes of it skip the hook check
     * entirely.
     */
    public String userId;

    public String getUserId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.userId;
    }

    public void setUserId(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, str});
        } else {
            this.userId = str;
        }
    }
}
