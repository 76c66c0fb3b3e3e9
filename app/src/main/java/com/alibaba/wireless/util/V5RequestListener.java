/*
 * Abstract BaseDataListener for IMTOPDataObject results. Its onSessionInvalid does nothing
 * locally, acting only when the ISurgeon dispatch accepts id "1".
 */
package com.alibaba.wireless.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.timestamp.BaseDataListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class V5RequestListener<T extends IMTOPDataObject> extends BaseDataListener<T> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onSessionInvalid() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }
}
