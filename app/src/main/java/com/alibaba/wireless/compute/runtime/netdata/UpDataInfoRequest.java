/*
 * Describes a request to the login-requiring widget-service API, version "2.0", with the
 * event-upstream component id. UpDataInfoUtil builds one per report and fills params with the JSON
 * event payload.
 */
package com.alibaba.wireless.compute.runtime.netdata;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class UpDataInfoRequest {
    private static transient ISurgeon $surgeonFlag;
    private String API_NAME;
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;
    private String VERSION;
    private String cid;
    private String methodName;
    private String params;

    /**
     * Only the API name, version and cid differ from ListDataTimerRequest; params again defaults
     * to "{}".
     */
    public UpDataInfoRequest() {
        this.params = "{}";
        this.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
        this.VERSION = "2.0";
        this.NEED_ECODE = false;
        this.NEED_SESSION = false;
        this.methodName = "execute";
        this.cid = "eventUpstream:eventUpstream";
    }

    public void setParams(String paramsDataStr) {
        ISurgeon iSurgeon = $surgeonFlag;
        // If the hook claims id "1", it receives this request and the new string, and the field is
        // left unchanged.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, paramsDataStr});
            return;
        }
        this.params = paramsDataStr;
    }
}
