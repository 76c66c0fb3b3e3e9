package com.alibaba.wireless.weex.utils;

/**
 * Decides whether Weex pages are degraded (opened another way). AliWXConfigManger asks one that
 * was set on it before falling back to the remote Weex config.
 */
public interface IWeexDegrade {

    boolean isDegrade();
}
