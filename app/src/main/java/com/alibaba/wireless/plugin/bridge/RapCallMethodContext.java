/*
 * Plain mutable holder grouping the request, callback and activity-result data for one plugin API
 * call.
 */
package com.alibaba.wireless.plugin.bridge;

import android.content.Intent;

/**
 * PluginAPI执行时的内容体
 *
 */
public class RapCallMethodContext {
    // request 请求体
    public RequestContext requestContext;

    public CallbackContext callbackContext;

    // 用来接收异步请求结果
    public int requestCode;
    public int resultCode;
    public Intent data;

    public Object classinstance;
}
