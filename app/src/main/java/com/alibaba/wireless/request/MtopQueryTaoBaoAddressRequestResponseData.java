/*
 * Keeps five response fields (headers, HTTP status code, model, page and redirect parameters) as
 * an IMTOPDataObject, with one getter and one setter per field. Each accessor first asks
 * InstrumentAPI.support whether the static hook $surgeonFlag handles its key. If so,
 * surgeon$dispatch receives this (and the new value for setters) and the field is bypassed; if
 * not, the field is used directly. The accessors share no state beyond the hook, so call order
 * does not matter.
 */
package com.alibaba.wireless.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopQueryTaoBaoAddressRequestResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private JSONObject headers;
    private String httpStatusCode;
    /**
     * Held as plain String text, not as a JSONObject.
     */
    private String model;
    private String page;
    private JSONObject redirectParams;

    /**
     * Per-field keys: redirectParams "1"/"2", page "3"/"4", headers "5"/"6", httpStatusCode
     * "7"/"8", model "9"/"10". Getters take the odd key and setters the even one.
     */
    public JSONObject getHeaders() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (JSONObject) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.headers;
    }

    public String getHttpStatusCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.httpStatusCode;
    }

    public String getModel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.model;
    }

    public String getPage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.page;
    }

    public JSONObject getRedirectParams() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (JSONObject) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.redirectParams;
    }

    public void setHeaders(JSONObject headers) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, headers});
            return;
        }
        this.headers = headers;
    }

    /**
     * Stores the status as a String, so any numeric comparison needs parsing by the caller.
     */
    public void setHttpStatusCode(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, str});
            return;
        }
        this.httpStatusCode = str;
    }

    public void setModel(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, str});
            return;
        }
        this.model = str;
    }

    public void setPage(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, str});
            return;
        }
        this.page = str;
    }

    /**
     * When key "2" is supported, the hook alone decides what happens to the value, and
     * redirectParams keeps its old contents.
     */
    public void setRedirectParams(JSONObject redirectParams) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, redirectParams});
            return;
        }
        this.redirectParams = redirectParams;
    }
}
