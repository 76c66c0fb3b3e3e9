// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.MUSValue: a value passed between native code
// and a page script: its type code and its value (strings, JSON kept as their JSON text).
package com.taobao.android.weex_framework;

public class MUSValue {
    /** Type codes. */
    public static final int TYPE_NIL = 0;
    public static final int TYPE_STRING = 5;
    public static final int TYPE_JSON = 8;

    private final int type;
    private final String value;

    private MUSValue(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public static MUSValue ofNill() { return new MUSValue(TYPE_NIL, null); }

    public static MUSValue ofString(String s) { return s == null ? ofNill() : new MUSValue(TYPE_STRING, s); }

    public static MUSValue ofJSON(Object json) {
        return json == null ? ofNill() : new MUSValue(TYPE_JSON, com.alibaba.fastjson.JSON.toJSONString(json));
    }

    public int getType() { return type; }

    public boolean isNil() { return type == TYPE_NIL; }

    public String getStringValue() { return value; }

    /** The value as JSON text (for a JSON value; a string's text otherwise). */
    public String getJSONStringValue() { return value; }

    @Override
    public String toString() { return value == null ? "nil" : value; }
}
