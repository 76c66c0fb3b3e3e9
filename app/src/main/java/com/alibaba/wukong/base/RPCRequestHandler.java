/*
 * Base for RPC request handlers that convert a reply of wire type T into the caller's type V and
 * report it to a Callback. The constructor installs the auth before-filter and, for a positive
 * localTimeout, a filter that arms a timer on the main-thread Handler. onSuccess and onException
 * cancel that timer before reporting.
 */
package com.alibaba.wukong.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthFilters;
import com.selrovel.idl.client.BaseRequestHandler;
import com.selrovel.idl.client.RequestContext;
import com.selrovel.idl.client.RequestFilter;
import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;

public abstract class RPCRequestHandler<T, V> extends BaseRequestHandler<T> {
    protected String mid;

    protected Callback<V> mListener;
    /**
     * Static, so every handler shares one main-looper Handler; removeCallbacks matches by Runnable
     * identity, so each handler cancels only its own timer.
     */
    protected static Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Runnable mRunnable;

    public RPCRequestHandler(Callback<V> listener) {
        this(listener, 0);
    }

    public RPCRequestHandler(Callback<V> listener, long localTimeout) {
        mListener = listener;

        addBeforeFiler(AuthFilters.getBeforeFilter());
        // Example: localTimeout 5000 arms the timer when the request passes the filters, and with
        // no reply within 5000 ms the listener gets onException("408", "REQUEST_TIMEOUT_ERR"); 0
        // or less arms nothing.
        if (localTimeout > 0) {
            // schedule a local timeout once the request goes out
            addBeforeFiler(new RequestFilter() {
                @Override
                public void filter(RequestContext context) {
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onException("408", "REQUEST_TIMEOUT_ERR");
                        }
                    };
                    mMainHandler.postDelayed(mRunnable, localTimeout);
                }
            });
        }
    }

    public abstract V convertDo(T data);


    @Override
    public void onSuccess(T data) {
        // Cancelling first means a reply that arrives in time is not followed by a 408.
        mMainHandler.removeCallbacks(mRunnable);
        if (null != mListener) {
            mListener.onSuccess(convertDo(data));
        }
    }

    @Override
    public void caught(ResultError ex, Throwable throwable) {
        // A null ResultError reaches the listener with both code and reason null.
        if (ex != null) {
            onException(ex.code, ex.reason);
        } else {
            onException(null, null);
        }
    }

    public void onException(String code, String reason) {
        mMainHandler.removeCallbacks(mRunnable);
        if (null != mListener) {
            mListener.onException(code, reason);
        }

        Request.Builder builder = getRequestBuilder();
        if (null != builder) {
            builder.url();
        }
    }

    /**
     * Generates the message id on the first call only and passes it to put under "mid"; later
     * calls return that same id.
     */
    public String getMid() {
        if (TextUtils.isEmpty(mid)) {
            mid = MessageID.genMid();
            put("mid", mid);
        }
        return mid;
    }
}
