/*
 * Pairs a WNSign payload with a dataType string for an mtop data object, using the same pattern as
 * the other models here. Each accessor checks InstrumentAPI.support for its id on the static
 * $surgeonFlag. If the id is claimed, the call goes to surgeon$dispatch instead of the field.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.shop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNSignResult implements IMTOPDataObject {
    private WNSign content;
    private String dataType;
    public WNSign getContent() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (WNSign) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return content;
    }

    public String getDataType() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return dataType;
    }

    public void setContent(WNSign content) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, content});
            // While id "4" is claimed this returns before storing, so the field keeps the previous
            // WNSign.
            return;
        }
        this.content = content;
    }

    public void setDataType(String dataType) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, dataType});
            return;
        }
        this.dataType = dataType;
    }

    private static transient ISurgeon $surgeonFlag;
}
