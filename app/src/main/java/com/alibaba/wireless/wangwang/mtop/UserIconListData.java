/*
 * Holds a success flag and a map from string keys to UserTagInfo values, and implements mtopsdk's
 * IMTOPDataObject. Each accessor checks the static hook for its id string and either dispatches
 * the call or uses the private field directly.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserIconListData implements IMTOPDataObject {
    // Hot-patch hook: when it supports a method id, that call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    private boolean success;
    /**
     * The map is stored and returned by reference, so changes made through getUserIds show up in
     * this object.
     */
    private HashMap<String, UserTagInfo> userIds;

    public HashMap<String, UserTagInfo> getUserIds() {
        ISurgeon surgeon = $surgeonFlag;
        // The dispatched result is cast to a raw HashMap, which is unchecked. Entries of the wrong
        // type surface only when a value is read as UserTagInfo.
        return InstrumentAPI.support(surgeon, "3") ? (HashMap) surgeon.surgeon$dispatch("3", new Object[]{this}) : userIds;
    }

    public boolean isSuccess() {
        ISurgeon surgeon = $surgeonFlag;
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

    public void setUserIds(HashMap<String, UserTagInfo> userIds) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, userIds});
        } else {
            // Stores the caller's map itself, or null, without copying it.
            this.userIds = userIds;
        }
    }
}
