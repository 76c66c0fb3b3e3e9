/*
 * Adapts request results to a Callback: successes and errors from the request handler are
 * forwarded either through CallbackUtils, when built for the main thread, or straight to the
 * callback on the calling thread.
 */
package com.alibaba.wukong.rpc;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.auth.AuthRequestHelper;
import com.selrovel.idl.client.BaseRequestHandler;
import com.selrovel.idl.service.ResultError;

public abstract class RequestCallback<T> extends BaseRequestHandler<T>{

    protected Callback<T> mCallback;
    private boolean mMainThread = false;

    public RequestCallback(Callback<T> callback, boolean onMainThread){
        addBeforeFiler(AuthRequestHelper.createBeforeFilter());
        this.mCallback = callback;
        this.mMainThread = onMainThread;
    }

    public RequestCallback(Callback<T> cb){
        this(cb, false);
    }

    @Override
    public void onSuccess(T t) {
        if(mMainThread) {
            CallbackUtils.onSuccess(mCallback, t);
        } else if(mCallback != null) {
            mCallback.onSuccess(t);
        }
    }

    @Override
    public void caught(ResultError r, Throwable cause) {
        // A missing ResultError is reported with a fixed code and reason, so onException always
        // receives a non-null pair.
        if(r != null) {
            onException(r.code, r.reason);
        } else {
            onException("101001", "UNKNOWN_ERR");
        }
    }
    public void onException(String code, String reason) {
        if(mMainThread)  {
            CallbackUtils.onException(mCallback, code, reason);
        } else if(mCallback != null) {
            mCallback.onException(code, reason);
        }
    }
}
