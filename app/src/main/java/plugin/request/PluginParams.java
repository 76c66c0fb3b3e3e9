/*
 * Mutable holder of a source string and a fastjson JSONObject of named parameter values.
 */
package plugin.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;

public class PluginParams {

    /**
     * 来源
     */
    public String source;

    /**
     * 传递的参数
     */
    public JSONObject values = new JSONObject();

    /**
     * 是否有值
     */
    public boolean hasValues;

    public PluginParams() {

    }

    /**
     * An empty or null key, or a null value, is dropped silently; an existing key is overwritten.
     */
    public final void putParam(String key, Serializable serializable) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (serializable == null) {
            return;
        }
        values.put(key, serializable);
    }

    /**
     * Clears first, so only the given map's entries remain.
     */
    public final void replaceAll(HashMap hashMap) {
        this.values.clear();
        this.values.putAll(hashMap);
    }

    /**
     * Copies the map's entries; null leaves values empty.
     */
    public PluginParams(HashMap<String, Object> params) {
        if (params != null) {
            values.putAll(params);
        } else {
            values = new JSONObject();
        }
    }
}
