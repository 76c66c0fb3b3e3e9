/*
 * Describes a fixed request to the widget-service JSON component API: version "1.0", method
 * "execute" and a fixed component id. After construction only the params string can be read or
 * changed.
 */
package com.alibaba.wireless.compute.runtime.netdata;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ListDataTimerRequest {
    private static transient ISurgeon $surgeonFlag;
    private String API_NAME;
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;
    private String VERSION;
    private String cid;
    private String methodName;
    private String params;

    /**
     * params starts as "{}", an empty JSON object, so getParams returns that rather than null
     * until setParams is called.
     */
    public ListDataTimerRequest() {
        this.params = "{}";
        this.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        this.VERSION = "1.0";
        this.NEED_ECODE = false;
        this.NEED_SESSION = false;
        this.methodName = "execute";
        this.cid = "getUserStateMachineByIdList:getUserStateMachineByIdList";
    }

    public String getParams() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When InstrumentAPI.support accepts hook id "1" for the static $surgeonFlag, the value
        // comes from the hook's dispatch and the field is not read.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.params;
    }

    public void setParams(String paramsDataStr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, paramsDataStr});
            return;
        }
        this.params = paramsDataStr;
    }
}
