/*
 * Holds an error message and a result code, both strings, as an MTOP data object, and is the
 * payload type that AddInConsignListResponse wraps. Every accessor first tests the static
 * $surgeonFlag with InstrumentAPI.support under its own key, from 1 to 4. When that returns true,
 * surgeon$dispatch receives this (plus the new value for a setter), and the field is neither read
 * nor written.
 */
package com.alibaba.wireless.detail_ng.utils.consign;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddConsignListEntity implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private String errorMsg;
    private String resultCode;

    public String getErrorMsg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.errorMsg;
    }

    public String getResultCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.resultCode;
    }

    public void setErrorMsg(String errorMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, errorMsg});
            return;
        }
        this.errorMsg = errorMsg;
    }

    public void setResultCode(String resultCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, resultCode});
            return;
        }
        this.resultCode = resultCode;
    }
}
