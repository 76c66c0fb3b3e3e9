/*
 * Wraps one offer response payload as a data-type string plus a WNOfferContent, and sits between
 * WNOfferRes and the module list. Each accessor either hands off to surgeon$dispatch under its own
 * key or reads or writes the field directly.
 */
package com.alibaba.wireless.mellerel.mtop.offer.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNOfferResult implements IMTOPDataObject {

    private String dataType;
    private WNOfferContent content;

    public WNOfferContent getContent() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (WNOfferContent) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return content;
    }

    public String getDataType() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return dataType;
    }

    public void setContent(WNOfferContent content) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, content});
            return;
        }
        this.content = content;
    }

    /**
     * The parameter data_type is stored in dataType, so the bean property seen through getDataType
     * and setDataType is still dataType.
     */
    public void setDataType(String data_type) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, data_type});
            return;
        }
        this.dataType = data_type;
    }
    private static transient ISurgeon $surgeonFlag;
}
