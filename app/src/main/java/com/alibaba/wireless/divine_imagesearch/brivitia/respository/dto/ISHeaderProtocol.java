/*
 * Holds eleven nullable fields for one header component: strings such as type, version, renderType
 * and templateUrl, and fastjson objects for componentData, dataBinding and styleBinding. Each
 * getter and setter forwards to the shared static ISurgeon when InstrumentAPI.support accepts its
 * key. Otherwise it reads or assigns its own field with no checks or conversion. Getters use the
 * odd keys 1 to 21 and each setter uses the next even key, so templateUrl uses 1 and 2 and
 * styleBinding uses 21 and 22.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.Nullable;

@Keep
public class ISHeaderProtocol {
    /**
     * Because the flag is static, whether a key is dispatched is the same for every instance; the
     * instance itself goes first in the dispatch arguments.
     */
    private static transient ISurgeon $surgeonFlag;
    @Nullable
    private String arrangement;
    /**
     * componentData, dataBinding and styleBinding are held by reference, and the getters return
     * the same object, so changes a caller makes to it show up here.
     */
    @Nullable
    private JSONObject componentData;
    @Nullable
    private String componentType;
    @Nullable
    private JSONObject dataBinding;
    @Nullable
    private String id;
    @Nullable
    private String renderType;
    @Nullable
    private String spmc;
    @Nullable
    private JSONObject styleBinding;
    @Nullable
    private String templateUrl;
    @Nullable
    private String type;
    @Nullable
    private String version;

    @Nullable
    public String getArrangement() {
        ISurgeon surgeon = $surgeonFlag;
        // Key 11 belongs only to this getter. A handler under it replaces the read of arrangement,
        // and its result is cast to String, so a non-String result throws ClassCastException.
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.arrangement;
    }

    @Nullable
    public JSONObject getComponentData() {
        ISurgeon surgeon = $surgeonFlag;
        // When key 19 is supported the stored componentData is never read; the dispatched result
        // is cast to JSONObject instead.
        if (InstrumentAPI.support(surgeon, "19")) {
            return (JSONObject) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return this.componentData;
    }

    @Nullable
    public String getComponentType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.componentType;
    }

    @Nullable
    public JSONObject getDataBinding() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (JSONObject) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.dataBinding;
    }

    @Nullable
    public String getId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.id;
    }

    @Nullable
    public String getRenderType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.renderType;
    }

    @Nullable
    public String getSpmc() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.spmc;
    }

    @Nullable
    public JSONObject getStyleBinding() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (JSONObject) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return this.styleBinding;
    }

    @Nullable
    public String getTemplateUrl() {
        ISurgeon surgeon = $surgeonFlag;
        // templateUrl uses the lowest key pair, 1 for this read and 2 for the write.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.templateUrl;
    }

    @Nullable
    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.type;
    }

    @Nullable
    public String getVersion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.version;
    }

    public void setArrangement(@Nullable String arrangement) {
        ISurgeon surgeon = $surgeonFlag;
        // If key 12 is supported, the new value goes only to the dispatch and the field keeps its
        // old value, so a later undispatched getArrangement still returns the old one.
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, arrangement});
            return;
        }
        this.arrangement = arrangement;
    }

    public void setComponentData(@Nullable JSONObject componentData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, componentData});
            return;
        }
        // Assigns the reference as given, including null, and takes no copy.
        this.componentData = componentData;
    }

    public void setComponentType(@Nullable String componentType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, componentType});
            return;
        }
        this.componentType = componentType;
    }

    public void setDataBinding(@Nullable JSONObject dataBinding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, dataBinding});
            return;
        }
        this.dataBinding = dataBinding;
    }

    public void setId(@Nullable String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, id});
            return;
        }
        // id may be reset to null, and nothing here enforces uniqueness across instances.
        this.id = id;
    }

    public void setRenderType(@Nullable String renderType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, renderType});
            return;
        }
        // Any string is accepted for renderType; no allowed set of values is checked here.
        this.renderType = renderType;
    }

    public void setSpmc(@Nullable String spmc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, spmc});
            return;
        }
        this.spmc = spmc;
    }

    public void setStyleBinding(@Nullable JSONObject styleBinding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, styleBinding});
            return;
        }
        this.styleBinding = styleBinding;
    }

    @Nullable
    public void setTemplateUrl(@Nullable String templateUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, templateUrl});
            return;
        }
        // Stores the URL unchanged; nothing here validates or loads it.
        this.templateUrl = templateUrl;
    }

    /**
     * type and version are plain strings, and this class never compares or parses them.
     */
    public void setType(@Nullable String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public void setVersion(@Nullable String version) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, version});
            return;
        }
        this.version = version;
    }
}
