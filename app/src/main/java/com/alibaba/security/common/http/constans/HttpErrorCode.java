/*
 * Negative error codes passed to onFail to tell config, data and network failures apart.
 */
package com.alibaba.security.common.http.constans;

public interface HttpErrorCode {
    // 错误类型是配置导致的
    int CONFIG_ERROR = -1;
    // 错误类型是返回值导致的
    int DATA_ERROR = -2;
    // 错误类型是未联网导致的
    int NET_ERROR = -3;
}
