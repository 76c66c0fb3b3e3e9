/*
 * Holds two boolean results, taoSeller and hasDxRelation, each with a plain getter and setter that
 * defer to this class's $surgeonFlag whenever InstrumentAPI.support accepts the key.
 */
package com.alibaba.wireless.detail.netdata.dx;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryConsignRelationResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Neither flag has an initializer, so both read false until a setter runs.
     */
    private boolean taoSeller;

    private boolean hasDxRelation;

    public boolean isHasDxRelation() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            // taoSeller uses keys 1/2 and hasDxRelation uses 3/4. A dispatched null would fail
            // when it is unboxed to boolean.
            return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return hasDxRelation;
    }

    public boolean isTaoSeller() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return taoSeller;
    }

    public void setHasDxRelation(boolean hasDxRelation) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, hasDxRelation});
            return;
        }
        this.hasDxRelation = hasDxRelation;
    }

    public void setTaoSeller(boolean taoSeller) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, taoSeller});
            return;
        }
        this.taoSeller = taoSeller;
    }

}
