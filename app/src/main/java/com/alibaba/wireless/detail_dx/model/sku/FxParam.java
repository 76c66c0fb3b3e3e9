/*
 * Holds a single scene string, fxScene, behind a getter and a setter. Each accessor first checks
 * the static hook with its own id. When that id is supported, it returns or passes on the
 * dispatched result and does not touch the field.
 */
package com.alibaba.wireless.detail_dx.model.sku;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class FxParam {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;

    private String fxScene;

    public String getFxScene() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.fxScene;
    }

    public void setFxScene(String fxScene) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, fxScene});
            return;
        }
        this.fxScene = fxScene;
    }
}
