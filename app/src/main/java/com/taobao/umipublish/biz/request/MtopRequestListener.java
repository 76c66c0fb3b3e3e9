package com.taobao.umipublish.biz.request;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Mtop 请求回调
 */
public interface MtopRequestListener<T> extends RequestListener<T, MtopResponse> {
    /**
     * 请求系统失败
     *
     * @param response Mtop 响应
     */
    void onSystemFailure(MtopResponse response);
}
