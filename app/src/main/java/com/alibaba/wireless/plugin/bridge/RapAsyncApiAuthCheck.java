/*
 * Declares an asynchronous API permission pre-check that receives the page and request contexts
 * and reports its outcome later through the callback's success or fail method.
 */
package com.alibaba.wireless.plugin.bridge;

import com.alibaba.wireless.plugin.container.IWXPageContext;

/**
 * API异步前置校验器
 */
public interface RapAsyncApiAuthCheck {

    /**
     * 异步校验权限执行
     */
    boolean asyncApiAuthCheck(IWXPageContext pageContext, RequestContext requestContext,
                              AsyncAuthCheckCallBack callBack);


    /**
     * 异步判断时结果回调
     */
    interface AsyncAuthCheckCallBack {

        void callBackSuccess(RequestContext requestContext);

        void callBackFail(RequestContext requestContext);
    }
}
