/*
 * Holds one cpvValue string as an MTOP data object. Each accessor reads or writes the field
 * directly unless InstrumentAPI.support accepts the static $surgeonFlag for its id, in which case
 * the call goes to surgeon$dispatch instead.
 */
package com.alibaba.wireless.search.aksearch.inputpage.model;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class AICpvInfosModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;

    private String cpvValue;

    public String getCpvValue() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? this.cpvValue : (String) surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setCpvValue(String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            this.cpvValue = value;
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, value});
        }
    }
}
