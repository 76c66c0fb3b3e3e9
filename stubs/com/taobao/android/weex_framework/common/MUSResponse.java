// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.common.MUSResponse. The engine itself is not here.
package com.taobao.android.weex_framework.common;

public class MUSResponse {
    public Object errorCode;
    public Object errorMsg;
    public Object extendParams;
    public Object headers;
    public Object originalData;
    public Object statusCode;
}
