/*
 * MTOP response data holding a long model value and a success flag, each with a getter and a
 * setter. The accessors pass to surgeon$dispatch when InstrumentAPI.support accepts their keys,
 * boxing the long and the boolean.
 */
package com.alibaba.wireless.workbench.myali.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5FeedBackServiceCreateSuggestResponseData implements IMTOPDataObject {
    /**
     * A primitive long, so an unset value reads as 0 rather than null.
     */
    private long model;
    private boolean success;

    public long getModel() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The handler's result is unboxed, so it has to be a non-null Long.
            return ((Long) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).longValue();
        }
        return this.model;
    }

    public boolean isSuccess() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return this.success;
    }

    public void setModel(long model) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Long.valueOf(model)});
            return;
        }
        this.model = model;
    }

    public void setSuccess(boolean success) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(success)});
            return;
        }
        this.success = success;
    }

    private static transient ISurgeon $surgeonFlag;
}
