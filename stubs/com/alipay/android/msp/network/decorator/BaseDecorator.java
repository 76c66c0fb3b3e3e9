// Stand-in for the payment SDK class com.alipay.android.msp.network.decorator.BaseDecorator (not served): a link of a chain of
// request decorators; a decorator builds its part of the request body (todo) and hands it on to the next one (mDecorator), with the
// request config set on it; undo reads an answer back.
package com.alipay.android.msp.network.decorator;

import com.alibaba.fastjson.JSONException;
import com.alipay.android.msp.framework.exception.AppErrorException;
import com.alipay.android.msp.network.model.RequestConfig;

public abstract class BaseDecorator {
    protected BaseDecorator mDecorator;
    protected RequestConfig mRequestConfig;

    // The int argument is not used here.
    public BaseDecorator(int p0, BaseDecorator decorator) {
        this.mDecorator = decorator;
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        this.mRequestConfig = requestConfig;
    }

    public abstract byte[] todo(byte[] data, String param) throws JSONException;

    public abstract String undo(Object response) throws AppErrorException, JSONException;
}
