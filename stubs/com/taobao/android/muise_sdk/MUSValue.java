// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.MUSValue. The engine itself is not here.
package com.taobao.android.muise_sdk;

public class MUSValue {
    public float convertToFloat() { return 0f; }
    public <T> T convertToInt() { return null; }
    public <T> T convertToString() { return null; }
    public <T> T getBoolValue() { return null; }
    public <T> T getFunctionId() { return null; }
    public String getStringValue() { return null; }
    public <T> T getValue() { return null; }
    public boolean isFloat() { return false; }
    public boolean isFunction() { return false; }
    public boolean isInt() { return false; }
    public static boolean isNill(Object p0) { return false; }
    public boolean isString() { return false; }
    public static com.taobao.android.muise_sdk.MUSValue ofNill() { return null; }
    public static <T> T ofString(String p0) { return null; }
}
