/*
 * Holds the outcome of an ability call: a success flag, an error code and message, a status code,
 * a type and a data map. Every getter and setter first asks InstrumentAPI whether its string key
 * is supported for the shared $surgeonFlag. If it is, the read or write goes to surgeon$dispatch
 * with this (plus any new value) and the field is left untouched. Otherwise the field is read or
 * written directly. Keys come in pairs: an odd one for a getter and the next even one for its
 * setter, e.g. getType "9" and setType "10".
 */
package com.alibaba.wireless.cbumessage.bean;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

@Keep
public class AbilityResult {

    /**
     * Until they are set, isSuccess is false, statusCode is 0 and the reference fields are null.
     */
    private boolean isSuccess;
    private String errorCode;
    private String errorMsg;

    private int statusCode;
    private String type;
    /**
     * setData stores the caller's map by reference, so later changes to that map show through
     * getData.
     */
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Map<String, Object>) $surgeonFlag.surgeon$dispatch("3",
                new Object[]{this});
        } else {
            return data;
        }
    }

    public String getErrorCode() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5",
                new Object[]{this});
        } else {
            return errorCode;
        }
    }

    public String getErrorMsg() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7",
                new Object[]{this});
        } else {
            return errorMsg;
        }
    }

    public int getStatusCode() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            // The dispatch returns Object, so the cast unboxes it; a null result would throw
            // NullPointerException here, and likewise at the boolean cast in isSuccess.
            return (int) $surgeonFlag.surgeon$dispatch("11",
                new Object[]{this});
        } else {
            return statusCode;
        }
    }

    public String getType() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9",
                new Object[]{this});
        } else {
            return type;
        }
    }

    public boolean isSuccess() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1",
                new Object[]{this});
        } else {
            return isSuccess;
        }
    }

    public void setData(Map<String, Object> data) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",
                new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    public void setErrorCode(String errorCode) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6",
                new Object[]{this, errorCode});
        } else {
            this.errorCode = errorCode;
        }
    }

    public void setErrorMsg(String errorMsg) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8",
                new Object[]{this, errorMsg});
        } else {
            this.errorMsg = errorMsg;
        }
    }

    public void setStatusCode(int statusCode) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12",
                new Object[]{this, Integer.valueOf(statusCode)});
        } else {
            this.statusCode = statusCode;
        }
    }

    public void setSuccess(boolean success) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",
                new Object[]{this, Boolean.valueOf(success)});
        } else {
            isSuccess = success;
        }
    }

    public void setType(String type) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10",
                new Object[]{this, type});
        } else {
            this.type = type;
        }
    }
    /**
     * Static, so one ISurgeon serves every instance, which is why each dispatch passes this as its
     * first argument.
     */
    private static transient ISurgeon $surgeonFlag;
}
