/*
 * Request options choosing when cached data is served and which callback receives the response.
 */
package com.alibaba.wireless.dcenter.api;

public class DApiConfig {

    /**
     * 先用缓存
     */
    public boolean useCacheBeforeNetRequest = false;

    /**
     * 网络失败,用缓存
     */
    public boolean useCacheAfterNetRequestFail = false;

    /**
     * 回调
     */
    public IDResponseCallback callback;
}
