// Stand-in for the Weex SDK class com.taobao.weex.utils.WXExceptionUtils: reports a critical Weex error of an instance. No monitor is here, so it goes to the log.
package com.taobao.weex.utils;

public class WXExceptionUtils {
    public static void commitCriticalExceptionRT(String instanceId, com.taobao.weex.common.WXErrorCode errCode, String function, String exception, java.util.Map<String, String> extParams) {
        android.util.Log.e("WXExceptionUtils", "instance " + instanceId + " " + (errCode == null ? "" : errCode.getErrorCode()) + " in " + function + ": " + exception
                + (extParams == null ? "" : " " + extParams));
    }
}
