/*
 * Carries three string parameters of a share request, id, scene and type, with no checks, so null
 * or empty values are stored and returned as given. Each getter and setter looks up its own key on
 * the static $surgeonFlag, odd numbers for getters and even for setters. When
 * InstrumentAPI.support accepts it, surgeon$dispatch receives this plus any argument, and the
 * field is left untouched.
 */
package com.alibaba.wireless.share.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ShareParamModel {
    private static transient ISurgeon $surgeonFlag;

    private String id;

    private String scene;

    private String type;

    public String getId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return id;
    }

    public void setId(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // A dispatched setter returns early, so the field keeps its old value unless the
            // dispatch target sets it.
            surgeon.surgeon$dispatch("2", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public String getScene() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return scene;
    }

    public void setScene(String scene) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, scene});
            return;
        }
        this.scene = scene;
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return type;
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, type});
            return;
        }
        this.type = type;
    }
}
