/*
 * Carries two strings, a flow and a sub-flow, that start as null and are set and read directly
 * with no validation. Each accessor and toString first checks the static $surgeonFlag handler for
 * its own key (1 to 5) and, when InstrumentAPI reports support, returns the dispatched result
 * instead of touching the fields.
 */
package com.alibaba.wireless.detail_dx.model.sku;

import android.taobao.windvane.jsbridge.api.a_2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class TaoNyParam {
    private static transient ISurgeon $surgeonFlag;
    private String taoFlow;
    private String taoSubFlow;

    public String getTaoFlow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.taoFlow;
    }

    public String getTaoSubFlow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.taoSubFlow;
    }

    public void setTaoFlow(String taoFlow) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, taoFlow});
            return;
        }
        // Returning early on the dispatched path leaves taoFlow unchanged unless the handler sets
        // it.
        this.taoFlow = taoFlow;
    }

    public void setTaoSubFlow(String taoSubFlow) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, taoSubFlow});
            return;
        }
        this.taoSubFlow = taoSubFlow;
    }

    @Override
    public String toString() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // The builder is filled with the class name and taoFlow first, so the output keeps the
        // order taoFlow then taoSubFlow.
        StringBuilder sb = new StringBuilder();
        sb.append("TaoNyParam{taoFlow = '");
        sb.append(this.taoFlow);
        sb.append("',taoSubFlow = '");
        // The partly built text, the sub-flow value and the closing "'}" are passed to a_2.b, and
        // its result is returned as the finished string.
        return a_2.b(sb, this.taoSubFlow, "'}");
    }
}
