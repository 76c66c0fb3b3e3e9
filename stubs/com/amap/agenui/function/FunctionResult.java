// Stand-in for the AGenUI (A2UI renderer) SDK class FunctionResult: what a registered function answers, success with a JSON
// value or an error message.
package com.amap.agenui.function;

import org.json.JSONException;
import org.json.JSONObject;

public final class FunctionResult {
    private final boolean success;
    private final JSONObject value;
    private final String error;

    private FunctionResult(boolean success, JSONObject value, String error) { this.success = success; this.value = value; this.error = error; }

    public static FunctionResult createSuccess(JSONObject value) { return new FunctionResult(true, value, null); }
    public static FunctionResult createError(String error) { return new FunctionResult(false, null, error); }

    public boolean isSuccess() { return success; }
    public JSONObject getValue() { return value; }
    public String getError() { return error; }

    public String toJSON() {
        JSONObject o = new JSONObject();
        try {
            o.put("success", success);
            if (success) o.put("value", value == null ? JSONObject.NULL : value);
            else o.put("error", error);
        } catch (JSONException ignored) { }
        return o.toString();
    }

    @Override public String toString() { return toJSON(); }
}
