package com.taobao.taobao.message.monitor

/**
 * 由外部提供这部分功能的实现
 */
interface IMonitorApplication {

    /**
     * @return 设备唯一标识
     */
    fun deviceId(): String

    /**
     * @return 当前的应用版本号
     */
    fun appVersion(): String

    /**
     * @return sdkVersion SDK版本号
     */
    fun sdkVersion(): String

    /**
     * @return appKey 应用的Key
     */
    fun appKey(): String

    /**
     * @return osVersion 操作系统的版本号
     */
    fun osVersion(): String

    /**
     * @return deviceVersion 设备型号
     */
    fun deviceVersion(): String

    /**
     * @return foreground 应用是否在前台
     */
    fun foreground(): Boolean?

    /**
     * @return network 网络状态
     */
    fun network(): Int?

    /**
     * @return login 是否登录
     */
    fun login(): Int?

    /**
     * @return mtop 是否mtopSDK init
     */
    fun mtop(): Boolean?

    /**
     * @return accs 是否accsSDK init
     */
    fun accs(): Boolean?
}
