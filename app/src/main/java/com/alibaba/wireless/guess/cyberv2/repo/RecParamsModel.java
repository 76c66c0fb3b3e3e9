/*
 * Holds the request parameters for a recommendation call. It can be created from a ProtocolParam,
 * from JSON or by copying, and it serialises to a JSONObject. Mutable fields start as empty
 * strings. Three fixed constants are always written out by toJSONObject and are never read back.
 */
package com.alibaba.wireless.guess.cyberv2.repo;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

@Keep
public class RecParamsModel implements Serializable {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Defaults of "" keep toJSONObject from writing nulls for fields that were never set.
     */
    public String page = "";

    public String extraParam = "";

    public String abBucket = "";

    public String spmc = "";

    public String sceneName = "";

    public String sessionId = "";

    public String scene = "";

    /**
     * Fixed values that are the same on every instance, so copy and fromJson need not carry them.
     */
    public final String tab = "index_smartui_v2";
    public final String serviceName = "iRecommendService";
    public final String source = "mtop";

    public RecParamsModel() {
    }

    /**
     * Only spmc, sceneName, abBucket and scene come from the param; page, extraParam and sessionId
     * keep their "" defaults.
     */
    public RecParamsModel(ProtocolParam param) {
        this.spmc = param.getSpmc();
        this.sceneName = param.getSceneName();
        this.abBucket = param.getAbBucket();
        this.scene = param.getScene();
    }

    /**
     * Copies the seven mutable fields into a new instance; the String values are immutable, so the
     * copy and the original can change apart.
     */
    public RecParamsModel copy() {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (RecParamsModel) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        final RecParamsModel newParams = new RecParamsModel();
        newParams.page = this.page;
        newParams.extraParam = this.extraParam;
        newParams.spmc = this.spmc;
        newParams.sceneName = this.sceneName;
        newParams.abBucket = this.abBucket;
        newParams.scene = this.scene;
        newParams.sessionId = this.sessionId;
        return newParams;
    }

    /**
     * JSONObject.getString returns null for missing keys, so every field except sessionId can come
     * out null here; tab, serviceName and source in the JSON are ignored.
     */
    public static RecParamsModel fromJson(JSONObject json) {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (RecParamsModel) iSurgeon.surgeon$dispatch("3", new Object[]{json});
        }
        RecParamsModel newParams = new RecParamsModel();
        newParams.page = json.getString("page");
        newParams.extraParam = json.getString("extraParam");
        newParams.spmc = json.getString("spmc");
        newParams.sceneName = json.getString("sceneName");
        newParams.abBucket = json.getString("abBucket");
        newParams.scene = json.getString("scene");

        String sessionId = json.getString("sessionId");
        // Only sessionId is normalised from null to "".
        if (sessionId == null) {
            sessionId = "";
        }
        newParams.sessionId = sessionId;
        return newParams;
    }

    /**
     * Writes ten keys: the three constants plus the seven mutable fields. fromJson reads back
     * those seven.
     */
    public JSONObject toJSONObject() {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (JSONObject) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        final JSONObject json = new JSONObject();
        json.put("scene", scene);
        json.put("tab", tab);
        json.put("serviceName", serviceName);
        json.put("source", source);
        json.put("page", page);
        json.put("extraParam", extraParam);
        json.put("spmc", spmc);
        json.put("sceneName", sceneName);
        json.put("abBucket", abBucket);
        json.put("sessionId", sessionId);
        return json;
    }
}
