/*
 * Models the reply to a transfer request: a consignSuccess flag, an AlertModel and a nested
 * ResultModel with its own success flag, error code and error message. The outer class and
 * ResultModel each route every accessor through InstrumentAPI, using a per-method key and a hook
 * held in their own static field, and fall back to plain fields. A caller reads the outer object
 * first, then calls getResultModel and reads the inner fields. It must check for null in between,
 * since nothing here creates a ResultModel.
 */
package com.alibaba.wireless.detail.netdata.dx;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.model.AlertModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TransferToTaobaoResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * alertModel and resultModel start null and are set only through their setters, which store
     * the caller's objects, not copies.
     */
    private AlertModel alertModel;
    private boolean consignSuccess;
    private ResultModel resultModel;

    /**
     * ResultModel is a static nested class, so it can be built without an outer instance. Its
     * $surgeonFlag and keys are separate from the outer class's, so key "1" here is
     * ResultModel.isSuccess, not isConsignSuccess.
     */
    public static class ResultModel implements IMTOPDataObject {
        private static transient ISurgeon $surgeonFlag;
        private String errorCode;
        private String errorMsg;
        /**
         * success is primitive, so an unset value reads as false.
         */
        private boolean success;

        public String getErrorCode() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return this.errorCode;
        }

        public String getErrorMsg() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return this.errorMsg;
        }

        public boolean isSuccess() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                // The reply is cast and unboxed, so a hook answering this key must return a
                // non-null Boolean.
                return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
            }
            return this.success;
        }

        public void setErrorCode(String errorCode) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, errorCode});
                return;
            }
            this.errorCode = errorCode;
        }

        public void setErrorMsg(String errorMsg) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, errorMsg});
                return;
            }
            this.errorMsg = errorMsg;
        }

        public void setSuccess(boolean success) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(success)});
                return;
            }
            this.success = success;
        }
    }

    public AlertModel getAlertModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // This is the outer class's own key "5"; ResultModel uses "5" for getErrorMsg on its
            // separate hook.
            return (AlertModel) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.alertModel;
    }

    public ResultModel getResultModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ResultModel) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.resultModel;
    }

    public boolean isConsignSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The same unboxing rule applies as in ResultModel.isSuccess: the hook's reply must be
            // a non-null Boolean.
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return this.consignSuccess;
    }

    public void setAlertModel(AlertModel alertModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, alertModel});
            return;
        }
        this.alertModel = alertModel;
    }

    public void setConsignSuccess(boolean consignSuccess) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(consignSuccess)});
            return;
        }
        this.consignSuccess = consignSuccess;
    }

    public void setResultModel(ResultModel resultModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, resultModel});
            return;
        }
        this.resultModel = resultModel;
    }
}
