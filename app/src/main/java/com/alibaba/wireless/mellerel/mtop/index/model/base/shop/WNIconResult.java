/*
 * Pairs a WNIcon payload with a dataType string for an mtop data object. Each getter and setter
 * checks InstrumentAPI.support for its own id on the static $surgeonFlag. When the id is claimed,
 * the call is handed to surgeon$dispatch instead of reading or writing the field.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.shop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNIconResult implements IMTOPDataObject {
    private WNIcon content;
    private String dataType;

    public WNIcon getContent() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            // The result is cast before it is returned, so a hook that claims id "3" must return a
            // WNIcon or null.
            return (WNIcon) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return content;
    }
    public String getDataType() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return dataType;
    }

    public void setContent(WNIcon content) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, content});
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
