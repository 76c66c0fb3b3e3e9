/*
 * Describes one URL mapping rule as source, target, type and description text, plus an optional
 * parameter list, built from a JSON object by copyFromJSON. Source and target are returned trimmed
 * and never null, while type, desc and param come back exactly as stored. Every method first
 * checks InstrumentAPI for its key, and when $surgeonFlag supports it, returns whatever
 * $surgeonFlag dispatches instead of running its own body.
 */
package com.alibaba.wireless.nav.pojo;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class UrlMap {
    private static transient ISurgeon $surgeonFlag;
    public static final String KEY_FRAGMENT = "fragment";
    public static final String KEY_QUERY = "query";
    /**
     * copyFromJSON stores type as given and does not check it against these names.
     */
    public static final String TYPE_PATH = "pathToUrl";
    public static final String TYPE_REGEX = "regexToUrl";
    public static final String TYPE_URL = "urlToUrl";

    public static final String TYPE_NATIVE = "urlToNative";

    private String desc;

    private String source;

    private String target;

    private String type;

    private List<String> param;

    /**
     * A null object gives an empty map whose source and target read back as empty strings. The
     * "param" key is not read, so param stays null until setParam is called.
     */
    public static UrlMap copyFromJSON(JSONObject o) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (UrlMap) $surgeonFlag.surgeon$dispatch("1", new Object[] { o });
        }
        UrlMap urlMap = new UrlMap();
        if (o == null) {
            return urlMap;
        }
        urlMap.setSource(o.getString("source"));
        urlMap.setTarget(o.getString("target"));
        urlMap.setDesc(o.getString("desc"));
        urlMap.setType(o.getString("type"));
        return urlMap;
    }

    public String getDesc() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[] { this });
        }
        return desc;
    }

    public List<String> getParam() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (List<String>) $surgeonFlag.surgeon$dispatch("8", new Object[] { this });
        }
        return param;
    }

    public String getSource() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[] { this });
        }
        // Null becomes "" and surrounding whitespace is removed; a stored "  /detail " is returned
        // as "/detail", so callers can compare the value without null checks.
        return source == null ? "" : source.trim();
    }

    public String getTarget() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[] { this });
        }
        // Follows the same rule as getSource: null gives "" and any other value is trimmed.
        return target == null ? "" : target.trim();
    }

    public String getType() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[] { this });
        }
        return type;
    }

    public void setDesc(String desc) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[] { this, desc });
            return;
        }
        this.desc = desc;
    }

    public void setParam(List<String> param) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[] { this, param });
            return;
        }
        this.param = param;
    }

    /**
     * Stores the raw value; trimming happens only when the value is read.
     */
    public void setSource(String source) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[] { this, source });
            return;
        }
        this.source = source;
    }

    public void setTarget(String target) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[] { this, target });
            return;
        }
        this.target = target;
    }

    public void setType(String type) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[] { this, type });
            return;
        }
        this.type = type;
    }

    public UrlMap() {
    }
}
