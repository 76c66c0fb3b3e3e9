// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.util.MUSResourcesUtil. The engine itself is not here.
package com.taobao.android.muise_sdk.util;

public class MUSResourcesUtil {
    public static com.taobao.android.muise_sdk.widget.BackgroundDrawable getBackgroundDrawable(Object p0) { return null; }
    public static <T> T getColor(String p0) { return null; }
}
