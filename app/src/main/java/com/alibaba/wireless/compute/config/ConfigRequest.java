/*
 * Request object for an MTOP call whose fixed settings sit in private field initializers. Only the
 * params map can be read or replaced, and each of those two accessors first offers the call to the
 * surgeon dispatch under its own key.
 */
package com.alibaba.wireless.compute.config;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConfigRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;

    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    private String cid = "queryResourceConfigs:queryResourceConfigs";

    /**
     * Starts as an empty map, so the local path of getParams returns null only after
     * setParams(null). The map itself is handed out, not a copy, so a caller's puts land directly
     * in this request.
     */
    private HashMap<String, String> params = new HashMap<>();

    private String methodName = "execute";

    public HashMap<String, String> getParams() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return params;
        }
        return (HashMap) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setParams(HashMap<String, String> params) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the key is supported the dispatch runs and the method returns, so the field is not
        // written.
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, params});
            return;
        }
        this.params = params;
    }
}
