// Stand-in for the Weex SDK class com.taobao.weex.common.WXResponse. The engine itself is not here.
package com.taobao.weex.common;

public class WXResponse {
    public Object errorCode;
    public Object errorMsg;
    public Object extendParams;
    public Object originalData;
    public Object statusCode;
}
