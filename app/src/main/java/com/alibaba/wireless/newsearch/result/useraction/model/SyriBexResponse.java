/*
 * Holds a response made of a scene, an action, an insert position, a page session id and a list of
 * untyped JSONObject items, exposed as getter and setter pairs. Each accessor first asks
 * InstrumentAPI whether the static $surgeonFlag supports its id and forwards to surgeon$dispatch
 * if so; otherwise it reads or writes the private field directly. @Keep stops code shrinking from
 * removing or renaming the class and its members, so their names stay as written in release
 * builds.
 */
package com.alibaba.wireless.newsearch.result.useraction.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

@Keep
public class SyriBexResponse {
    private static transient ISurgeon $surgeonFlag;
    public static final String ACTION = "action";
    public static final String DATA = "data";
    public static final String INSERT_POSITION = "insertPosition";
    public static final String PAGE_SESSION_ID = "pageSessionId";
    public static final String SCENE = "scene";
    private String action;
    /**
     * Items are left as raw JSONObjects; interpreting their contents is up to the caller.
     */
    private List<JSONObject> data;
    private String insertPosition;
    private String pageSessionId;
    private String scene;

    public String getAction() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "5") ? (String) iSurgeon.surgeon$dispatch("5", new Object[]{this}) : this.action;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes affect this response; null
     * until setData has been called.
     */
    public List<JSONObject> getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "9") ? (List) iSurgeon.surgeon$dispatch("9", new Object[]{this}) : this.data;
    }

    public String getInsertPosition() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "7") ? (String) iSurgeon.surgeon$dispatch("7", new Object[]{this}) : this.insertPosition;
    }

    public String getPageSessionId() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "3") ? (String) iSurgeon.surgeon$dispatch("3", new Object[]{this}) : this.pageSessionId;
    }

    public String getScene() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (String) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : this.scene;
    }

    /**
     * When the call is dispatched, the field here is not written by this method; any change is
     * left to the dispatched handler.
     */
    public void setAction(String action) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, action});
        } else {
            this.action = action;
        }
    }

    public void setData(List<JSONObject> data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    public void setInsertPosition(String insertPosition) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, insertPosition});
        } else {
            this.insertPosition = insertPosition;
        }
    }

    public void setPageSessionId(String pageSessionId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, pageSessionId});
        } else {
            this.pageSessionId = pageSessionId;
        }
    }

    public void setScene(String scene) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, scene});
        } else {
            this.scene = scene;
        }
    }
}
