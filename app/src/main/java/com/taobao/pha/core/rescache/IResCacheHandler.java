package com.taobao.pha.core.rescache;

import java.io.InputStream;
import java.util.Map;

/**
 * handler to get resource cache
 */
public interface IResCacheHandler {
    /**
     * get cache by resource url
     *
     * @param urlKey current page key
     * @param urls  the urls of package
     * @param headers
     * @return inputstream of cache
     */
    InputStream getResCache(String urlKey, String []urls,
                            Map<String, String> headers, Map<String, String> requestParams);

    /**
     * 请求外部的打包资源文件
     */
    Package.Item requestRemotePackageItem(String pkgUrl, Package.Item item);
}
