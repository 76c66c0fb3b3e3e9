package com.alibaba.wireless.container.res;

import java.io.File;

/**
 * T is not used by either method.
 */
public interface IResReadListener<T> {

    /**
     * 资源读回调
     *
     * @param cdnUrl 资源 cdn 地址
     * @param file   资源文件 File 对象
     */
    void onResourceRead(String cdnUrl, File file);

    /**
     * 未读到文件时的回调
     *
     * @param cdnUrl 资源 cdn 地址
     */
    void onResourceNotFound(String cdnUrl);
}
