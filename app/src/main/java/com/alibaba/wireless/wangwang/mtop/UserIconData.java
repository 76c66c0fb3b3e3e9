/*
 * Holds a success flag and a user icon string, and implements mtopsdk's IMTOPDataObject so
 * instances can be used where that type is expected. Each accessor checks the static hook for its
 * id string and either dispatches the call with this first, or reads or writes the private field
 * directly.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserIconData implements IMTOPDataObject {
    // Hot-patch hook: when it supports a method id, that call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts as false, so isSuccess reads false until a setSuccess call that is not diverted
     * stores true.
     */
    private boolean success;
    private String userIcon;

    public String getUserIcon() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "3") ? (String) surgeon.surgeon$dispatch("3", new Object[]{this}) : userIcon;
    }

    public boolean isSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        // The dispatched value is cast to Boolean and unboxed, so a null result throws
        // NullPointerException.
        return InstrumentAPI.support(surgeon, "1") ? ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue() : success;
    }

    public void setSuccess(boolean success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(success)});
        } else {
            this.success = success;
        }
    }

    public void setUserIcon(String userIcon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, userIcon});
        } else {
            // The string is stored as given, including null, with no check on its format.
            this.userIcon = userIcon;
        }
    }
}
