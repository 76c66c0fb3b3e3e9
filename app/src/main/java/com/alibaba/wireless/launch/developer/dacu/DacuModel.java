/*
 * Holds a serializable bundle of strings plus two lists, one of SceneDataModel entries and one of
 * SpaceXModel entries, behind plain get/set pairs. Every accessor first reads the static
 * $surgeonFlag hook and asks InstrumentAPI.support whether its own id string is handled. If it is,
 * the call goes to surgeon$dispatch with this (and, for setters, the new value) and the field is
 * not touched. Otherwise the field is read or written directly. No accessor checks its argument,
 * so nulls and caller-owned lists are stored as given.
 */
package com.alibaba.wireless.launch.developer.dacu;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

public class DacuModel implements Serializable {
    /**
     * Being static, this hook is shared by every DacuModel instance and is not part of any
     * serialized instance state.
     */
    private static transient ISurgeon $surgeonFlag;
    private String draft;
    private String expireTime;
    private String headerKey;
    private String headerValue;
    private String previewTime;
    /**
     * Serialized with the model, so writing a DacuModel also requires the concrete list and each
     * element in it to be serializable.
     */
    private List<SceneDataModel> sceneData;
    private List<SpaceXModel> spacexArray;
    private String time;
    private String token;

    public String getDraft() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            // A dispatched getter returns whatever the hook yields, cast to String, so a
            // non-String result fails here with ClassCastException instead of reaching the caller.
            return (String) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return this.draft;
    }

    public String getExpireTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.expireTime;
    }

    public String getHeaderKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.headerKey;
    }

    public String getHeaderValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.headerValue;
    }

    public List<SceneDataModel> getSceneData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The raw List cast is unchecked, so elements of the wrong type from the hook only
            // fail later, when a caller reads them as SceneDataModel.
            return (List) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.sceneData;
    }

    public List<SpaceXModel> getSpacexArray() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (List) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.spacexArray;
    }

    public String getTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.time;
    }

    public String getToken() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.token;
    }

    public void setDraft(String draft) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            // The return after dispatch means a handled setter never writes draft; the hook alone
            // decides what, if anything, changes.
            surgeon.surgeon$dispatch("13", new Object[]{this, draft});
            return;
        }
        this.draft = draft;
    }

    public void setExpireTime(String expireTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, expireTime});
            return;
        }
        this.expireTime = expireTime;
    }

    public void setHeaderKey(String headerKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, headerKey});
            return;
        }
        this.headerKey = headerKey;
    }

    public void setHeaderValue(String headerValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, headerValue});
            return;
        }
        this.headerValue = headerValue;
    }

    public void setSceneData(List<SceneDataModel> sceneData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, sceneData});
            return;
        }
        // The caller's list is kept by reference, so later additions or removals on it show up
        // through getSceneData.
        this.sceneData = sceneData;
    }

    public void setSpacexArray(List<SpaceXModel> spacexArray) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, spacexArray});
            return;
        }
        // Same as sceneData: stored by reference, with null accepted and returned unchanged by
        // getSpacexArray.
        this.spacexArray = spacexArray;
    }

    public void setTime(String time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, time});
            return;
        }
        this.time = time;
    }

    public void setToken(String token) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, token});
            return;
        }
        this.token = token;
    }
}
