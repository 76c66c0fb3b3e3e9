/*
 * CIntercepterEngine treats a true intercept flag in the result as blocking video completion.
 */
package com.taobao.taopai.container.base.interceptor;

public interface IContainerIntercepter {
    CIntercepterResult execute();
}
