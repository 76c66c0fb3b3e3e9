/*
 * Holds an activity id and a scene key as strings. Each accessor and toString first checks the
 * static hook with its own id. When that id is supported, it returns the dispatched value in place
 * of the field.
 */
package com.alibaba.wireless.detail_dx.model.sku;

import android.taobao.windvane.jsbridge.api.a_2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class OrderAcParam {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both strings stay null until their setters run, and the setters accept null or empty values
     * without checks.
     */
    private String activityId;
    private String sceneKey;

    public String getActivityId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.activityId;
    }

    public String getSceneKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.sceneKey;
    }

    /**
     * Setters take the odd ids ("1", "3"), getters the even ones, and toString uses "5". A new
     * method needs an id outside 1 to 5.
     */
    public void setActivityId(String activityId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, activityId});
            return;
        }
        this.activityId = activityId;
    }

    public void setSceneKey(String sceneKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, sceneKey});
            return;
        }
        this.sceneKey = sceneKey;
    }

    @Override
    public String toString() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // The builder holds the prefix, activityId and the sceneKey label. The sceneKey value and
        // the closing text go to a_2.b, and its result is returned.
        return a_2.b(new StringBuilder("OrderAcParam{activityId = '").append(this.activityId).append("',sceneKey = '"),
                this.sceneKey, "'}");
    }
}
