/*
 * Holds four response fields (headers, HTTP status code, model and page) as an IMTOPDataObject,
 * with a getter and setter for each. Each accessor checks the static hook $surgeonFlag with its
 * own key through InstrumentAPI.support. When the key is supported, surgeon$dispatch takes over
 * and the field is left alone; otherwise the field is read or written directly.
 */
package com.alibaba.wireless.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopLoginQueryReceiveAddressesResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private JSONObject headers;
    private String httpStatusCode;
    /**
     * Stored as a JSONObject, so getModel hands back the structured object rather than text.
     */
    private JSONObject model;
    private String page;

    /**
     * Getters use keys "1" to "4" and setters "5" to "8", but not in matching field order: headers
     * is "1"/"5", model "2"/"7", httpStatusCode "3"/"6", page "4"/"8".
     */
    public JSONObject getHeaders() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (JSONObject) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.headers;
    }

    public String getHttpStatusCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.httpStatusCode;
    }

    public JSONObject getModel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (JSONObject) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.model;
    }

    public String getPage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.page;
    }

    public void setHeaders(JSONObject headers) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, headers});
            return;
        }
        this.headers = headers;
    }

    public void setHttpStatusCode(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, str});
            return;
        }
        this.httpStatusCode = str;
    }

    /**
     * On the fallback path the given JSONObject reference is stored as is, so later changes to
     * that object show through getModel.
     */
    public void setModel(JSONObject model) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, model});
            return;
        }
        this.model = model;
    }

    public void setPage(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, str});
            return;
        }
        this.page = str;
    }
}
