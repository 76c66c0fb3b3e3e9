/*
 * Wraps the MTOP response body. It overrides BaseOutDo's getData to return the
 * WorkbenchGatewayData, whose own data field holds the Protocol. Both accessors defer to
 * surgeon$dispatch when InstrumentAPI.support accepts their slot id. Otherwise they read or write
 * the single data field, which stays null until setData is called.
 */
package com.alibaba.wireless.workbench.v3.req;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

import org.jetbrains.annotations.Nullable;

@Keep
public final class WorkbenchGatewayResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private WorkbenchGatewayData data;

    public void setData(@Nullable WorkbenchGatewayData workbenchGatewayData) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            ipChange.surgeon$dispatch("2", new Object[]{this, workbenchGatewayData});
            return;
        }
        this.data = workbenchGatewayData;
    }

    @Override
    @Nullable
    public WorkbenchGatewayData getData() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            return (WorkbenchGatewayData) ipChange.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
