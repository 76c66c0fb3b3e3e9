package com.taobao.umipublish.biz.request;

/**
 * 请求回调
 */
public interface RequestListener<T1, T2> {
    /**
     * 请求成功
     *
     * @param response 请求响应
     */
    void onSuccess(T1 response);

    /**
     * 请求失败
     *
     * @param response 请求响应
     */
    void onFailure(T2 response);
}
