/*
 * Callback receiving either a typed success response or a failure's type, code and message.
 */
package com.alibaba.wireless.wangwang.ui2;

public interface WXHandlerCallBack<T> {

    public void success(T response);

    public void fail(String errType, String errCode, String errMsg);
}
