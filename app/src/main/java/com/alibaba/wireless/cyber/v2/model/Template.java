/*
 * Describes one renderable template: render and component type, templateUrl, version, arrangement,
 * spmc, a style binding, JSON data, extra-info and rhb bindings, plus a transient DXTemplateItem.
 * Identity for equals and hashCode rests on renderType, componentType, templateUrl and version.
 * getKey builds a separate string from componentType, version and arrangement, so two templates
 * can share a key yet be unequal, and the other way round. hashCode also reads a flag from
 * CyberConfigCenter. As in the other accessors, each method first offers the call to the static
 * $surgeonFlag via InstrumentAPI.support and returns the hook's result when the hook accepts it.
 */
package com.alibaba.wireless.cyber.v2.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.io.Serializable;
import java.util.Objects;

public class Template implements Serializable {
    private static transient ISurgeon  $surgeonFlag;
    /**
     * Kept constant so that serialized Templates stay readable by this class.
     */
    private static final long          serialVersionUID = 8034579565033536589L;

    private String                     id;
    private String                     renderType;
    private String                     componentType;
    private String                     templateUrl;
    private String                     version;
    private String                     arrangement;
    private String                     spmc;
    private StyleBinding               styleBinding;
    private JSONObject                 dataBinding;
    private JSONObject                 extraInfo;
    /**
     * Transient, so it is skipped by serialization and is null on any Template read back from a
     * stream; it has to be set again through setDxTemplateItem if it is needed after that.
     */
    private transient DXTemplateItem   dxTemplateItem;
    private JSONObject                 rhbBinding;

    /**
     * Leaves every field null until the setters run.
     */
    public Template() {}

    @Override
    public boolean equals(Object o) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, o});
        }
        // Only renderType, componentType, templateUrl and version take part, so templates that
        // differ only in id, arrangement, spmc or any binding compare equal. Objects.equals treats
        // two nulls as equal, and instanceof rejects null and accepts subclasses.
        if (this == o) return true;
        if (!(o instanceof Template)) return false;
        Template template = (Template) o;
        return Objects.equals(renderType, template.renderType) && Objects.equals(componentType, template.componentType) && Objects.equals(
            templateUrl, template.templateUrl) && Objects.equals(version, template.version);
    }

    public boolean forceVisible() {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("28", new Object[]{this});
        }
        // True only when extraInfo exists and its forceVisible entry reads as a non-null true
        // Boolean; null extraInfo, a missing entry or false all give false. The entry is read
        // twice, once for the null check and once for the value.
        return this.extraInfo != null && this.extraInfo.getBoolean("forceVisible") != null && this.extraInfo
            .getBoolean("forceVisible").booleanValue();
    }

    public String getArrangement() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (String) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        }
        return this.arrangement;
    }

    public String getComponentType() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return this.componentType;
    }

    public JSONObject getDataBinding() {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
        }
        return this.dataBinding;
    }

    public DXTemplateItem getDxTemplateItem() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (DXTemplateItem) $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
        }
        return this.dxTemplateItem;
    }

    public JSONObject getExtraInfo() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("24", new Object[]{this});
        }
        return this.extraInfo;
    }

    public String getId() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return this.id;
    }

    public String getKey() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // Null parts are concatenated as the text null. For example, componentType banner, version
        // 3 and arrangement grid give banner_3_grid, and with no arrangement set the key is
        // banner_3_null. templateUrl and renderType never enter the key.
        return this.componentType + "_" + this.version + "_" + this.arrangement;
    }

    public String getRenderType() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return this.renderType;
    }

    public JSONObject getRhbBinding() {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("26", new Object[]{this});
        }
        return this.rhbBinding;
    }

    public String getSpmc() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (String) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
        }
        return this.spmc;
    }

    public StyleBinding getStyleBinding() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (StyleBinding) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        }
        return this.styleBinding;
    }

    public String getTemplateUrl() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        return this.templateUrl;
    }

    public String getVersion() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        return this.version;
    }

    @Override
    public int hashCode() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        // When the config flag is on and renderType is native, version and templateUrl are dropped
        // from the hash, so native templates differing only in those fields land in the same
        // bucket while equals still tells them apart. Equal templates always share componentType
        // and renderType, so they still hash alike.
        if (CyberConfigCenter.INSTANCE.isNativeTemplateHashIgnoreVersionAndUrl() && "native".equals(renderType)) {
            // A null componentType adds the text null to the concatenation instead of throwing.
            int code = (componentType + renderType).hashCode();
            // Math.abs of Integer.MIN_VALUE stays negative, but the unsigned shift moves zeros
            // into the top 8 bits, so the result is always in 0..8388608. For example, -1 gives
            // abs 1 and then 0, while MIN_VALUE gives 0x00800000.
            return Math.abs(code) >>> 8;
        } else {
            // Otherwise the hash is the usual 31-multiplier combination over the same four fields
            // that equals uses, with null counting as 0. The shared abs and shift keep it
            // non-negative and discard the low 8 bits, so hashes that differ only in those bits
            // collide.
            int result = renderType != null ? renderType.hashCode() : 0;
            result = 31 * result + (componentType != null ? componentType.hashCode() : 0);
            result = 31 * result + (templateUrl != null ? templateUrl.hashCode() : 0);
            result = 31 * result + (version != null ? version.hashCode() : 0);
            return Math.abs(result) >>> 8;
        }
    }

    public void setArrangement(String arrangement) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, arrangement});
            return;
        }
        this.arrangement = arrangement;
    }

    public void setComponentType(String componentType) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, componentType});
            return;
        }
        this.componentType = componentType;
    }

    public void setDataBinding(JSONObject dataBinding) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this, dataBinding});
            return;
        }
        this.dataBinding = dataBinding;
    }

    public void setDxTemplateItem(DXTemplateItem dxTemplateItem) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, dxTemplateItem});
            return;
        }
        this.dxTemplateItem = dxTemplateItem;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25", new Object[]{this, extraInfo});
            return;
        }
        this.extraInfo = extraInfo;
    }

    public void setId(String id) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public void setRenderType(String renderType) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, renderType});
            return;
        }
        this.renderType = renderType;
    }

    public void setRhbBinding(JSONObject rhbBinding) {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            $surgeonFlag.surgeon$dispatch("27", new Object[]{this, rhbBinding});
            return;
        }
        this.rhbBinding = rhbBinding;
    }

    public void setSpmc(String spmc) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, spmc});
            return;
        }
        this.spmc = spmc;
    }

    public void setStyleBinding(StyleBinding styleBinding) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, styleBinding});
            return;
        }
        this.styleBinding = styleBinding;
    }

    public void setTemplateUrl(String templateUrl) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, templateUrl});
            return;
        }
        this.templateUrl = templateUrl;
    }

    public void setVersion(String version) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, version});
            return;
        }
        this.version = version;
    }

    /**
     * Sets the eight descriptive fields directly, with no hook check. dataBinding, extraInfo,
     * rhbBinding and dxTemplateItem stay null until their setters run.
     */
    public Template(String id, String renderType, String componentType, String templateUrl, String version, String arrangement, String spmc,
                    StyleBinding styleBinding) {
        this.id = id;
        this.renderType = renderType;
        this.componentType = componentType;
        this.templateUrl = templateUrl;
        this.version = version;
        this.arrangement = arrangement;
        this.spmc = spmc;
        this.styleBinding = styleBinding;
    }
}
