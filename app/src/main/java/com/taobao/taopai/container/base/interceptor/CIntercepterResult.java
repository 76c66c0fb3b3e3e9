/*
 * Outcome of one interceptor run; intercept defaults to false.
 */
package com.taobao.taopai.container.base.interceptor;

public class CIntercepterResult {

    public boolean intercept;
}
