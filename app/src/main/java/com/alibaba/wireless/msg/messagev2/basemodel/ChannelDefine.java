/*
 * Serializable description of a message channel: display mode, icon, id, name, code, notify and
 * store types, an extra map, a parent channel and a source type. Every accessor first asks
 * InstrumentAPI whether $surgeonFlag handles that accessor's id. If it does, the call is
 * forwarded, and a getter casts and returns the forwarded result; otherwise the field is read or
 * written directly. Two derived queries build on the fields: hasParent inspects the parent id, and
 * isPersist checks the store type.
 */
package com.alibaba.wireless.msg.messagev2.basemodel;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.msg.util.TypeUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ChannelDefine implements Serializable {
    /**
     * The display-mode constants are static but not final, so any code can reassign them for every
     * user of this class.
     */
    public static String DISPLAY_MODE_NUMBER = "number";
    public static String DISPLAY_MODE_POINT = "point";
    /**
     * Store-type values; isPersist tests against the literal "PERSIST", which matches PERSIST.
     */
    public static final String CACHE = "CACHE";
    public static final String NONE = "NONE";
    public static final String PERSIST = "PERSIST";
    private String displayMode;
    private String channelIconUrl;
    private String channelDefineId;
    private String channelDefineName;
    private String channelDefineCode;
    private String description;
    private String notifyType;
    private String storeType;
    /**
     * extra starts as an empty HashMap, but setExtra accepts any reference, including null, so
     * getExtra can later return null.
     */
    private Map<String, Object> extra = new HashMap<>();
    private String parentChannelId;
    private String sourceType;
    /**
     * Static and transient, so one flag is shared by all instances and is left out of
     * serialization.
     */
    private transient static ISurgeon $surgeonFlag;

    public String getChannelDefineCode() {
        // Each accessor uses its own distinct id string, 1 to 24 in this class, assigned out of
        // field order; this getter uses "4" and its setter "5".
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return this.channelDefineCode;
    }

    public void setChannelDefineCode(String channelDefineCode) {
        // When a setter is dispatched, the field is left untouched, so the stored value changes
        // only if the hook sets it.
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, channelDefineCode});
        } else {
            this.channelDefineCode = channelDefineCode;
        }
    }

    public String getChannelDefineId() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.channelDefineId;
    }

    public void setChannelDefineId(String channelDefineId) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, channelDefineId});
        } else {
            this.channelDefineId = channelDefineId;
        }
    }

    public String getChannelDefineName() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return this.channelDefineName;
    }

    public void setChannelDefineName(String channelDefineName) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, channelDefineName});
        } else {
            this.channelDefineName = channelDefineName;
        }
    }

    public String getChannelIconUrl() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return this.channelIconUrl;
    }

    public void setChannelIconUrl(String channelIconUrl) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, channelIconUrl});
        } else {
            this.channelIconUrl = channelIconUrl;
        }
    }

    public String getDescription() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return this.description;
    }

    public void setDescription(String description) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, description});
        } else {
            this.description = description;
        }
    }

    public String getDisplayMode() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.displayMode;
    }

    public void setDisplayMode(String displayMode) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, displayMode});
        } else {
            this.displayMode = displayMode;
        }
    }

    public Map<String, Object> getExtra() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            // The dispatched value is cast to the raw Map type, so its entry types are not checked
            // here.
            return (Map) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        // The live map is returned, not a copy, so changes made by a caller alter this object.
        return this.extra;
    }

    public void setExtra(Map<String, Object> extra) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, extra});
        } else {
            // The caller's map is stored by reference, so later changes to it show up here.
            this.extra = extra;
        }
    }

    public String getNotifyType() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return this.notifyType;
    }

    public void setNotifyType(String notifyType) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, notifyType});
        } else {
            this.notifyType = notifyType;
        }
    }

    public String getStoreType() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return this.storeType;
    }

    public void setStoreType(String storeType) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, storeType});
        } else {
            this.storeType = storeType;
        }
    }

    public String getParentChannelId() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (String) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        return this.parentChannelId;
    }

    public void setParentChannelId(String parentChannelId) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, parentChannelId});
        } else {
            this.parentChannelId = parentChannelId;
        }
    }

    public boolean hasParent() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("21", new Object[]{this})).booleanValue();
        }
        // Null, empty and "0" all mean no parent. For example, null, "" and "0" give false, "12"
        // gives true, and " " also gives true, because TextUtils.isEmpty checks only the length.
        // The field is read directly, so a hook on getParentChannelId ("19") does not affect this
        // result.
        return ("0".equals(this.parentChannelId) || TextUtils.isEmpty(this.parentChannelId)) ? false : true;
    }

    public boolean isPersist() {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("22", new Object[]{this})).booleanValue();
        }
        // Unlike hasParent, this goes through getStoreType(), so a hook on id "15" also changes
        // what isPersist sees.
        return TypeUtil.isContainType("PERSIST", getStoreType());
    }

    /**
     * sourceType is not used by either derived query; it is only stored and returned.
     */
    public String getSourceType() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (String) $surgeonFlag.surgeon$dispatch("23", new Object[]{this});
        }
        return this.sourceType;
    }

    public void setSourceType(String sourceType) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this, sourceType});
        } else {
            this.sourceType = sourceType;
        }
    }
}
