package util;

import com.alibaba.fastjson.JSONObject;

import json.JsonCloner;

/**
 * Copies of streamed response states, so a state handed on can be changed without touching the
 * one it came from.
 */
public final class ResponseStateUtil {
    private ResponseStateUtil() {
    }

    /** A deep copy of the state; null for null. */
    public static JSONObject deepCopy(JSONObject state) {
        return JsonCloner.deepCopy(state);
    }
}
