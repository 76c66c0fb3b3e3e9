/*
 * Holds the Protocol carried inside a gateway response. Both accessors first ask
 * InstrumentAPI.support whether $surgeonFlag handles their slot id. If it does, the call goes to
 * surgeon$dispatch with this and any argument, and the data field is neither read nor written.
 */
package com.alibaba.wireless.workbench.v3.req;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.model.Protocol;

import org.jetbrains.annotations.Nullable;

@Keep
public final class WorkbenchGatewayData {
    private static transient ISurgeon $surgeonFlag;
    private Protocol data;

    @Nullable
    public Protocol getData() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            return (Protocol) ipChange.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }

    public void setData(@Nullable Protocol protocol) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            ipChange.surgeon$dispatch("2", new Object[]{this, protocol});
            return;
        }
        this.data = protocol;
    }
}
