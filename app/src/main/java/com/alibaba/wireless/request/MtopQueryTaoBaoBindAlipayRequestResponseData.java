/*
 * Holds a reply with three fields: headers and model as fastjson JSONObjects, and the HTTP status
 * code as a String. It implements mtop's IMTOPDataObject. Every getter and setter first asks
 * InstrumentAPI whether $surgeonFlag supports that method's own id string; if so, the call goes to
 * surgeon$dispatch and the field is neither read nor written.
 */
package com.alibaba.wireless.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopQueryTaoBaoBindAlipayRequestResponseData implements IMTOPDataObject {
    /**
     * Static, so all instances share one dispatch target; transient keeps it out of Java
     * serialization of the object.
     */
    private static transient ISurgeon $surgeonFlag;

    private JSONObject headers;
    private JSONObject model;
    private String httpStatusCode;

    public JSONObject getHeaders() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return headers;
    }

    public String getHttpStatusCode() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return httpStatusCode;
    }


    public JSONObject getModel() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return model;
    }

    public void setHeaders(JSONObject headers) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            // The early return matters: after dispatch, headers keeps its old value unless the
            // dispatched code sets it.
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, headers});
            return;
        }
        this.headers = headers;
    }


    public void setHttpStatusCode(String httpStatusCode) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, httpStatusCode});
            return;
        }
        this.httpStatusCode = httpStatusCode;
    }

    public void setModel(JSONObject obj) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, obj});
            return;
        }
        this.model = obj;
    }
}
