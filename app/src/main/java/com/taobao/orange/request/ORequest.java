/*
 * Base for the blocking requests: syncRequest runs once and leaves its outcome in these public
 * fields, which callers read afterwards.
 */
package com.taobao.orange.request;

/**
 * 请求基类
 **/
public abstract class ORequest<T> {


    public boolean mIsSucess = false;

    /**
     * 8002 is the starting code. Subclasses overwrite it on specific failures, and the CDN
     * requests check whether it is still 8002.
     */
    public int mErrorCode = 8002;

    public String mErrorMsg = "";


    public boolean isSuccess() {
        return mIsSucess;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }


    /**
     * 同步请求
     */
    public abstract T syncRequest();
}
