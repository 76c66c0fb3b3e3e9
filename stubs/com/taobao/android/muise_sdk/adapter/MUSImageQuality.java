// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.adapter.MUSImageQuality. The engine itself is not here.
package com.taobao.android.muise_sdk.adapter;

public class MUSImageQuality {
    public static final String AUTO = "AUTO";
    public static final String HIGH = "HIGH";
    public static final String NORMAL = "NORMAL";
    public static final String ORIGINAL = "ORIGINAL";
}
