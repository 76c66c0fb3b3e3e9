/*
 * Carries two strings, success and message, plus a nested NewUserLandingData, each with a getter
 * and a setter. Every accessor routes the same way: it copies the static $surgeonFlag to a local
 * and asks InstrumentAPI.support about the accessor's id. On a match, surgeon$dispatch receives an
 * Object array of this and any argument, and getters cast the result back. Otherwise the field is
 * used directly. Ids run from "1" to "6" in accessor order, odd for getters and even for setters.
 */
package com.alibaba.wireless.launch.home.usertoken;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@SuppressWarnings("unused")
public class UserTokenData {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Kept as text rather than a boolean, so any value, including null, is stored and returned
     * unchanged with no parsing.
     */
    private String success;
    private String message;

    private NewUserLandingData newUserLandingData;

    public String getMessage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return message;
    }

    public void setMessage(String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, message});
            return;
        }
        this.message = message;
    }

    public String getSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return success;
    }

    public void setSuccess(String success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, success});
            return;
        }
        this.success = success;
    }

    public NewUserLandingData getNewUserLandingData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // On a match, the dispatched Object must be a NewUserLandingData or null, otherwise
            // the cast throws ClassCastException.
            return (NewUserLandingData) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return newUserLandingData;
    }

    public void setNewUserLandingData(NewUserLandingData newUserLandingData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, newUserLandingData});
            return;
        }
        // The reference itself is stored, so later changes made through the passed object show up
        // through this getter.
        this.newUserLandingData = newUserLandingData;
    }


}
