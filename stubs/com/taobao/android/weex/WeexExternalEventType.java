// Stand-in for the Weex 2 SDK class com.taobao.android.weex.WeexExternalEventType. The engine itself is not here.
package com.taobao.android.weex;

public class WeexExternalEventType {
    public static final String CANCEL = "CANCEL";
    public static final String END = "END";
    public static final String START = "START";
    public static final String UPDATE = "UPDATE";
}
