/*
 * A request made of string-keyed parameters, with an id taken from DataLogger when it is built.
 * create(IRequest) wraps another request so the data layer can reach it through getRealRequest.
 */
package com.alibaba.wireless.model;

import android.text.TextUtils;

import com.alibaba.wireless.model.monitor.DataLogger;

import java.util.HashMap;
import java.util.Map;

public class Request implements IRequest {
    public static Request create() {
        return new Request();
    }

    public static Request create(IRequest request) {
        Request rtn = create();
        rtn.mRealRequest = request;
        return rtn;
    }

    final int id;

    private final Map<String, Object> mParams = new HashMap<>();
    private IRequest mRealRequest;

    private Request() {
        // Each instance takes a fresh id from DataLogger at construction, so the id is fixed for
        // the request's lifetime.
        id = DataLogger.getInstance().getRequestId();
    }

    public Request addParam(String key, Object value) {
        // Empty keys and null values are dropped silently. A repeated key replaces the earlier
        // value.
        if(!TextUtils.isEmpty(key) && value != null) {
            mParams.put(key, value);
        }
        return this;
    }

    public Map<String, Object> getParams() {
        // Returns the backing map itself, so changes to it alter this request's parameters.
        return mParams;
    }

    public IRequest getRealRequest() {
        return mRealRequest;
    }
}
