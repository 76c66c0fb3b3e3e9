package com.alibaba.wireless.telmelia.interceptor;

import android.app.Activity;


/**
 * 拦截器接口
 */
public interface Interceptor<Box> {

    /**
     * 拦截回调
     *
     * @param activity    当前activity
     * @param coderParams 被拦截的参数
     * @param chain       拦截器调用链
     */
    void onInterceptor(Activity activity, Box coderParams, InterceptorChain chain);
}
