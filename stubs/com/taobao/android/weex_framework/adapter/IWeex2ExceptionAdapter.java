// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter. The engine itself is not here.
package com.taobao.android.weex_framework.adapter;

public interface IWeex2ExceptionAdapter {
    void setCrashInfo(java.util.Map p0);

    /** Reports an inner-info record (error code, type, sub code, the JSON text, the instance id). */
    void reportExceptionInnerInfo(int code, String type, String subCode, String info, int instanceId);
}
