/*
 * The body of the member lookup reply: an HTTP status code kept as a string, and a nested model
 * that carries the user id. Each getter and setter here, and in ResponseDataModel, returns or
 * stores its field unchanged, with no conversion or validation. Every accessor first checks
 * $surgeonFlag with its own key; when InstrumentAPI.support returns true, the dispatcher's result
 * is used (or its side effect for setters), and the field is not touched. Keys are scoped to each
 * class, so the nested model's keys do not clash with the outer ones. To read the user id, go
 * through getModel().getUserId().
 */
package com.alibaba.wireless.workbench.loginstatus.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stored as text and never parsed or compared here.
     */
    private String httpStatusCode;
    /**
     * No default is set, so getModel returns null when the reply carried no model; check it before
     * calling getUserId.
     */
    private ResponseDataModel model;

    /**
     * A static nested class, so it can be created and filled without an outer ResponseData.
     */
    public static class ResponseDataModel {
        private static transient ISurgeon $surgeonFlag;
        /**
         * The only value the model carries; it stays null until set.
         */
        private String userId;

        public String getUserId() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return this.userId;
        }

        public void setUserId(String userId) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, userId});
                return;
            }
            this.userId = userId;
        }
    }

    public String getHttpStatusCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.httpStatusCode;
    }

    public ResponseDataModel getModel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ResponseDataModel) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // May be null, as noted on the field.
        return this.model;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, httpStatusCode});
            return;
        }
        this.httpStatusCode = httpStatusCode;
    }

    public void setModel(ResponseDataModel responseDataModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, responseDataModel});
            return;
        }
        this.model = responseDataModel;
    }
}
