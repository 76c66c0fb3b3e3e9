// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class RPJSApi, the base of the in-tree
// jsApis that implement rpApiImpl: a BaseJsApi that hands each call's argument to rpApiImpl, with the call's context
// and WindVane callback at hand as mContext and mWVCallBack.
package com.alibaba.security.rp.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public abstract class RPJSApi extends BaseJsApi {
    protected Context mContext;
    protected WVCallBackContext mWVCallBack;

    @Override
    protected boolean execute(String arg) {
        mContext = context;
        mWVCallBack = callback;
        return rpApiImpl(arg);
    }

    protected abstract boolean rpApiImpl(String params);
}
