/*
 * Holds the five fields of a response body (headers, HTTP status code, model, page and redirect
 * parameters) as an IMTOPDataObject, with one getter and one setter per field. Every accessor
 * first reads the static hook $surgeonFlag and asks InstrumentAPI.support whether its own string
 * key is handled. If it is, the call goes to surgeon$dispatch with this (plus the new value for
 * setters) and the field is not touched. Otherwise the field is read or written directly. No
 * accessor calls another, so they can be used in any order.
 */
package com.alibaba.wireless.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopImportTaoBaoAddressRequestResponseData implements IMTOPDataObject {
    /**
     * Static, so one hook serves every instance. No line here assigns it, and each accessor checks
     * it afresh on every call rather than caching the answer.
     */
    private static transient ISurgeon $surgeonFlag;
    private JSONObject headers;
    private String httpStatusCode;
    /**
     * Kept as raw String text; getModel hands it back without parsing.
     */
    private String model;
    private String page;
    private JSONObject redirectParams;

    /**
     * Keys pair up per field: redirectParams "1"/"2", page "3"/"4", headers "5"/"6",
     * httpStatusCode "7"/"8", model "9"/"10". Getters take the odd key and setters the even one,
     * and no two accessors share a key.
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

    /**
     * The hooked path returns early, so the assignment below is skipped. The new value reaches the
     * hook as the second array element, after this.
     */
    public void setHeaders(JSONObject headers) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, headers});
            return;
        }
        this.headers = headers;
    }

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
     * With support false for key "2", the JSONObject reference is stored as given; a null argument
     * simply clears the field.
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
