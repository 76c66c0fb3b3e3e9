/*
 * Holds one parsed response entry: scene, page session id, action, insert position and a list of
 * JSON objects. Each field has a getter and a setter. Every accessor first asks InstrumentAPI
 * whether the static flag handles the accessor's key; if it does, the call is routed there and the
 * field is not touched.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.down;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

/**
 * Mtop请求返回
 */
@Keep
public class SyriBexResponse {
    /**
     * Shared by all instances; the keys checked against it run from "1" to "10", with odd keys for
     * getters and even keys for setters.
     */
    private transient static ISurgeon $surgeonFlag;

    /**
     * 场景
     */
    private String scene;
    /**
     * pageid
     */
    private String pageSessionId;

    /**
     * 动作
     */
    private String action;

    /**
     * 插入位置
     */
    private String insertPosition;

    /**
     * Returned and replaced as the same list reference; neither accessor copies it.
     */
    private List<JSONObject> data;

    /**
     * Each constant's value equals the name of the matching field.
     */
    public static final String SCENE = "scene";
    public static final String PAGE_SESSION_ID = "pageSessionId";
    public static final String ACTION = "action";
    public static final String INSERT_POSITION = "insertPosition";
    public static final String DATA = "data";

    public String getScene() {
        // When dispatch is supported, the receiver is passed as the only array element and the
        // result is cast back to String; the field is not read on that path.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this}));
        } else {
            return scene;
        }
    }

    public void setScene(String scene) {
        // Setters pass the receiver and the new value; on the dispatch path the field keeps its
        // old value.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, scene});
        } else {
            this.scene = scene;
        }
    }

    public String getPageSessionId() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this}));
        } else {
            return pageSessionId;
        }
    }

    public void setPageSessionId(String pageSessionId) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, pageSessionId});
        } else {
            this.pageSessionId = pageSessionId;
        }
    }

    public String getAction() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this}));
        } else {
            return action;
        }
    }

    public void setAction(String action) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, action});
        } else {
            this.action = action;
        }
    }

    public String getInsertPosition() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this}));
        } else {
            return insertPosition;
        }
    }

    public void setInsertPosition(String insertPosition) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, insertPosition});
        } else {
            this.insertPosition = insertPosition;
        }
    }

    public List<JSONObject> getData() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((List) $surgeonFlag.surgeon$dispatch("9", new Object[]{this}));
        } else {
            return data;
        }
    }

    public void setData(List<JSONObject> data) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
}
