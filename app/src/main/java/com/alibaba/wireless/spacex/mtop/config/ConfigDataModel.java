/*
 * Describes one config entry: its group, key, version bounds, and a fastjson dataValue holding
 * either one JSONObject or a JSONArray of them. isValid checks that value against per-item Android
 * version bounds and may shrink a JSONArray in place. getBizDataKey builds a lookup key from the
 * group and the data key. The two flags dataValid and isCheckValid are only stored and read back;
 * isValid never sets them. Each method may be routed to the static ISurgeon hook by its string
 * key.
 */
package com.alibaba.wireless.spacex.mtop.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.IObjectNoProguard;

import java.io.Serializable;
import java.util.Iterator;

import app.orange.OrangeUtils;

public class ConfigDataModel implements IObjectNoProguard, Serializable {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "spacex.ConfigDataModel";
    private static final long serialVersionUID = 907961919587251377L;
    public String androidMaxVersion;
    public String androidMinVersion;
    public String bizGroup;
    public String clientType;
    public String dataKey;
    public String dataType;
    public JSON dataValue;
    private boolean dataValid = false;
    public String extraInfo;
    public String iosMaxVersion;
    public String iosMinVersion;
    private boolean isCheckValid = false;
    public String orangeKey;
    public long timeStamp;

    /**
     * Checks one item by reading the item's own _a_min_v_ and _a_max_v_ entries, not this model's
     * androidMinVersion or androidMaxVersion fields. The result is exactly what
     * OrangeUtils.isVersionInRange returns for them.
     */
    private boolean isVersionInter(JSONObject jsonOb) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this, jsonOb})).booleanValue();
        } else if (!OrangeUtils.isVersionInRange(jsonOb.getString("_a_min_v_"), jsonOb.getString("_a_max_v_"))) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isValid() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        // Filtering applies only when at least one of the model's Android bounds is non-empty.
        // With both empty, any dataValue passes.
        boolean hasLimit = false;
        if (!TextUtils.isEmpty(this.androidMinVersion) || !TextUtils.isEmpty(this.androidMaxVersion)) {
            hasLimit = true;
        }
        // A single JSONObject fails as a whole when its own bounds exclude the running version.
        if (hasLimit && (this.dataValue instanceof JSONObject) && !isVersionInter((JSONObject) this.dataValue)) {
            return false;
        }
        // For an array, out-of-range items are removed from dataValue itself, so calling isValid
        // changes the model. Each element is cast to JSONObject, so any other element type throws
        // ClassCastException. Example: three items with one out of range leaves two and returns
        // true; if all three are removed, the list is empty and the result is false.
        if ((this.dataValue instanceof JSONArray) && hasLimit) {
            JSONArray list = (JSONArray) this.dataValue;
            Iterator<Object> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (!isVersionInter((JSONObject) iterator.next())) {
                    iterator.remove();
                }
            }
            // An array that was already empty also returns false here when a bound is set.
            if (list.size() == 0) {
                return false;
            }
        }
        // A null dataValue, other JSON types, and any value with no bounds set reach this point
        // and count as valid.
        return true;
    }

    public boolean isCheckValid() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return this.isCheckValid;
    }

    public boolean isDataValid() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return this.dataValid;
    }

    public boolean isMapValue() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("6", new Object[]{this})).booleanValue();
        } else if (this.dataValue instanceof JSONObject) {
            return true;
        } else {
            return false;
        }
    }

    public void setCheckValid(boolean checkValid) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, checkValid});
            return;
        }
        this.isCheckValid = checkValid;
    }

    public void setDataValid(boolean dataValid) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, dataValid});
            return;
        }
        this.dataValid = dataValid;
    }

    /**
     * Example: bizGroup "home" with an empty dataKey gives "home:_default_". A null bizGroup
     * becomes the text "null" through string concatenation.
     */
    public String getBizDataKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (String) iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return getBizGroup() + ":" + getDataKey();
    }

    public String getBizGroup() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.bizGroup;
    }

    public String getDataKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (String) iSurgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // A null or empty dataKey falls back to "_default_", so on the plain path the second part
        // of the biz key is never empty.
        return TextUtils.isEmpty(this.dataKey) ? "_default_" : this.dataKey;
    }

    public void setDataValue(JSON dataValue) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, dataValue});
            return;
        }
        this.dataValue = dataValue;
    }

    public JSON getDataValue() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return (JSON) iSurgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return this.dataValue;
    }
}
