/*
 * Pairs a WNPrivateUpgrade payload with a dataType string as an MTOP data object and adds no logic
 * of its own. Every getter and setter checks the shared static $surgeonFlag hook for its own key
 * before touching a field. A handled key sends the call to the hook instead of the field, and an
 * unhandled key reads or writes the field directly.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.customer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNPrivateUpgradeResult implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private WNPrivateUpgrade content;
    private String dataType;

    public WNPrivateUpgradeResult() {
    }

    /**
     * Uses key "3", and setContent uses "4"; getDataType and setDataType use "1" and "2". Each
     * setter's key is one above its getter's key.
     */
    public WNPrivateUpgrade getContent() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            // A hook result that is not a WNPrivateUpgrade or null fails here with
            // ClassCastException.
            return (WNPrivateUpgrade) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.content;
    }

    public String getDataType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.dataType;
    }

    public void setContent(WNPrivateUpgrade content) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, content});
        } else {
            this.content = content;
        }
    }

    public void setDataType(String dataType) {
        ISurgeon iSurgeon = $surgeonFlag;
        // On the hook path the new dataType is passed as the second array element and never
        // assigned, so the stored value is unchanged.
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, dataType});
        } else {
            this.dataType = dataType;
        }
    }
}
