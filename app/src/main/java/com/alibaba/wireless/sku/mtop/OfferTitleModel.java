/*
 * Carries an offer's subject string as an IMTOPDataObject. Both accessors hand the call to
 * surgeon$dispatch when InstrumentAPI.support accepts their key, leaving the field untouched.
 */
package com.alibaba.wireless.sku.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferTitleModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until setSubject runs its local branch.
     */
    private String subject;

    public String getSubject() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            return subject;
        }
    }

    public void setSubject(String subject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, subject});
        } else {
            this.subject = subject;
        }
    }
}
