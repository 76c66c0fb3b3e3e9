package com.alibaba.android.wing.product.util;

import java.util.List;

/**
 * download 组件 URL 生成
 */
public interface ProductDownloadURLHelperAPI {

    /**
     * Lookup key under which an implementation of this interface is registered.
     */
    String API = "productDownloadURLHelperAPI";

    /**
     * 生成下载地址
     * @param productId.
     * @param productVersion.
     * @param channel.
     * @param forDS.
     * @return 降级地址.
     */
    List<String[]> generateDownloadUrl(String productId, String productVersion, String channel, boolean forDS);

    /**
     * 生成下载地址
     * @param productId.
     * @param productVersion.
     * @param channel.
     * @param productPrdType.
     * @param forDS.
     * @return 降级地址.
     */
    List<String[]> generateDownloadUrl(String productId, String productVersion, String channel,
                                                String productPrdType, boolean forDS);
}
