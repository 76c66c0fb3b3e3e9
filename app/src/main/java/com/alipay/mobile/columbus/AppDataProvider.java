package com.alipay.mobile.columbus;

/**
 * 为列车提供相关数据的数据提供者接口
 */
public interface AppDataProvider {

    /**
     * 获取当前用户userId
     *
     * @return userId
     */
    String getCurrentUserId();

    /**
     * 获取宿主APP版本
     *
     * @return APP版本
     */
    String getProductVersion();

    /**
     * 获取宿主APP的productId
     *
     * @return productId
     */
    String getProductId();

    /**
     * 获取宿主APP的UTDID
     *
     * @return UTDID
     */
    String getUtdid();

    /**
     * 获取APPKEY
     *
     * @return APPKEY
     */
    String getAppkey();
}
