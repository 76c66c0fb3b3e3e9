// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.MUSValue: a value passed between native
// code and a page script: its type and its value (strings as they are, JSON kept as its JSON text). The engine itself
// is not here.
package com.taobao.android.muise_sdk;

public class MUSValue {
    private static final int NIL = 0, INT = 1, FLOAT = 2, BOOL = 3, STRING = 5, FUNCTION = 6, JSON = 8;

    private final int type;
    private final Object value;

    private MUSValue(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public static com.taobao.android.muise_sdk.MUSValue ofNill() { return new MUSValue(NIL, null); }

    @SuppressWarnings("unchecked")
    public static <T> T ofString(String p0) { return (T) (p0 == null ? ofNill() : new MUSValue(STRING, p0)); }

    /** A JSON value, kept as its JSON text; null gives the nil value. */
    public static MUSValue ofJSON(com.alibaba.fastjson.JSONObject json) {
        return json == null ? ofNill() : new MUSValue(JSON, json.toJSONString());
    }

    public static MUSValue ofJSON(com.alibaba.fastjson.JSONArray json) {
        return json == null ? ofNill() : new MUSValue(JSON, json.toJSONString());
    }

    public static boolean isNill(Object p0) { return p0 == null || (p0 instanceof MUSValue && ((MUSValue) p0).type == NIL); }

    public boolean isFloat() { return type == FLOAT; }
    public boolean isFunction() { return type == FUNCTION; }
    public boolean isInt() { return type == INT; }
    public boolean isString() { return type == STRING; }

    public String getStringValue() { return type == STRING || type == JSON ? (String) value : null; }

    @SuppressWarnings("unchecked")
    public <T> T getValue() { return (T) value; }

    public float convertToFloat() {
        if (value instanceof Number) return ((Number) value).floatValue();
        try { return value == null ? 0f : Float.parseFloat(value.toString()); } catch (NumberFormatException e) { return 0f; }
    }

    @SuppressWarnings("unchecked")
    public <T> T convertToInt() { return (T) Integer.valueOf((int) convertToFloat()); }

    @SuppressWarnings("unchecked")
    public <T> T convertToString() { return (T) (value == null ? null : value.toString()); }

    @SuppressWarnings("unchecked")
    public <T> T getBoolValue() {
        return (T) Boolean.valueOf(value instanceof Boolean ? (Boolean) value : value != null && "true".equals(value.toString()));
    }

    /** A function value's id (functions only come from a page script, absent here). */
    @SuppressWarnings("unchecked")
    public <T> T getFunctionId() { return (T) Integer.valueOf(type == FUNCTION && value instanceof Number ? ((Number) value).intValue() : -1); }

    @Override
    public String toString() { return value == null ? "nil" : value.toString(); }
}
