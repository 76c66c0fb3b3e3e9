/*
 * Top-level payload of a deal list response, carrying headers, the DealListModel with the counts,
 * and an HTTP status code and a page, both as strings. isSuccess judges success from the status
 * text alone and never looks at the model. As in the other data types, each accessor may be
 * rerouted to $surgeonFlag.surgeon$dispatch when InstrumentAPI supports its key, bypassing the
 * field.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class DealListData {
    private static transient ISurgeon $surgeonFlag;
    /**
     * @iteminfo.isArray false
     * @iteminfo.type DealListHeaders
     */
    private DealListHeaders headers;
    /**
     * @iteminfo.isArray false
     * @iteminfo.type String
     */
    private String httpStatusCode;
    /**
     * @iteminfo.isArray false
     * @iteminfo.type DealListModel
     */
    private DealListModel model;
    /**
     * @iteminfo.isArray false
     * @iteminfo.type String
     */
    private String page;

    public DealListHeaders getHeaders() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (DealListHeaders) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return this.headers;
    }

    public String getHttpStatusCode() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return this.httpStatusCode;
    }

    public DealListModel getModel() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (DealListModel) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return this.model;
    }

    /**
     * The page is kept as text; no paging arithmetic happens here.
     */
    public String getPage() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return this.page;
    }

    /**
     * Compares httpStatusCode with "200" through TextUtils.equals, which accepts nulls: "200"
     * gives true, while "404", " 200" or a null code give false. No numeric parsing is done, so
     * only that exact three-character text counts as success.
     */
    public boolean isSuccess() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            // The dispatched result is cast to Boolean and unboxed, so the dispatcher must return
            // a non-null Boolean for this key.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }
        return TextUtils.equals(this.httpStatusCode, "200");
    }

    public void setHeaders(DealListHeaders headers) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, headers});
        } else {
            this.headers = headers;
        }
    }

    public void setHttpStatusCode(String httpStatusCode) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, httpStatusCode});
        } else {
            this.httpStatusCode = httpStatusCode;
        }
    }

    public void setModel(DealListModel model) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, model});
        } else {
            this.model = model;
        }
    }

    public void setPage(String page) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, page});
        } else {
            this.page = page;
        }
    }
}
