// Stand-in for the split-install (dynamic feature) SDK class SplitInstallSessionState: the state of one install
// session as the install service broadcasts it in a bundle (session id, status, error code, module names, the
// intents of the split files to load, the detail code of the last result).
package com.alibaba.android.split.core.splitinstall;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SplitInstallSessionState {
    private final int sessionId;
    private final int status;
    private final int errorCode;
    private final int detailCode;
    private final List<String> moduleNames;
    private final List<Intent> intents;

    public SplitInstallSessionState(int sessionId, int status, int errorCode, int detailCode,
                                    List<String> moduleNames, List<Intent> intents) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.detailCode = detailCode;
        this.moduleNames = moduleNames == null ? Collections.<String>emptyList() : moduleNames;
        this.intents = intents;
    }

    public static SplitInstallSessionState create(Bundle bundle) {
        ArrayList<String> moduleNames = bundle.getStringArrayList("module_names");
        ArrayList<Intent> intents = bundle.getParcelableArrayList("split_file_intents");
        return new SplitInstallSessionState(bundle.getInt("session_id"), bundle.getInt("status"),
                bundle.getInt("error_code"), bundle.getInt("detail_code"), moduleNames, intents);
    }

    /** The same session with another status, error code and detail code. */
    public SplitInstallSessionState withResult(int status, int errorCode, int detailCode) {
        return new SplitInstallSessionState(sessionId, status, errorCode, detailCode, moduleNames, intents);
    }

    public int sessionId() {
        return sessionId;
    }

    public int status() {
        return status;
    }

    public int errorCode() {
        return errorCode;
    }

    public int detailCode() {
        return detailCode;
    }

    public List<String> moduleNames() {
        return moduleNames;
    }

    public List<Intent> getIntents() {
        return intents;
    }

    @Override
    public String toString() {
        return "SplitInstallSessionState{sessionId=" + sessionId + ", status=" + status + ", errorCode=" + errorCode
                + ", detailCode=" + detailCode + ", moduleNames=" + moduleNames + "}";
    }
}
