/*
 * Holds a WNPrivate payload alongside a dataType string as an MTOP data object that only stores
 * and returns them. Each accessor first asks InstrumentAPI whether the static $surgeonFlag hook
 * handles that accessor's key. If it does, the call is forwarded to the hook and the field is
 * neither read nor written; otherwise the field is used directly.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.customer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNPrivateResult implements IMTOPDataObject {
    /**
     * Static, so one hook serves every instance; each accessor copies it into a local once, so the
     * support check and the dispatch use the same reference.
     */
    private static transient ISurgeon $surgeonFlag;
    private WNPrivate content;
    private String dataType;

    public WNPrivateResult() {
    }

    public WNPrivate getContent() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            // The receiver goes first in the argument array; the hook must return a WNPrivate or
            // null, or the cast throws ClassCastException.
            return (WNPrivate) iSurgeon.surgeon$dispatch("3", new Object[]{this});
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

    public void setContent(WNPrivate content) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            // When key "4" is handled, the field keeps its old value, which getContent returns if
            // key "3" is not also handled.
            iSurgeon.surgeon$dispatch("4", new Object[]{this, content});
        } else {
            this.content = content;
        }
    }

    public void setDataType(String dataType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, dataType});
        } else {
            this.dataType = dataType;
        }
    }
}
