// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.util.MUSResourcesUtil: getColor parses a web colour as the PHA helper does (0 when it can't); no background drawable. The engine itself is not here.
package com.taobao.android.muise_sdk.util;

public class MUSResourcesUtil {
    public static com.taobao.android.muise_sdk.widget.BackgroundDrawable getBackgroundDrawable(Object p0) { return null; }
    @SuppressWarnings("unchecked")
    public static <T> T getColor(String p0) { return (T) Integer.valueOf(com.taobao.pha.core.utils.CommonUtils.parseColor(p0)); }
}
