package com.taobao.messagesdkwrapper.messagesdk.host;

import androidx.annotation.Keep;

/**
 * 配置服务代理类
 */
@Keep
@SuppressWarnings("unused")
public interface IConfigurableProxy {
    /* *
     * 获取配置内容
     * @param name 配置名
     * @param group 配置分组
     * @param defaultValue 默认值
     * @return 配置值
     */
    String getConfig(String name, String group, String defaultValue);

    /**
     * Unlike getConfig, the default here is a long rather than a boolean, so the implementation
     * decides how that number maps onto the on/off result.
     */
    boolean getOnOffConfig(String name, String group, long defaultValue);

    /* *
     * 设置配置监听
     * @param key 监听器标识
     * @param listener 监听器
     */
    void setConfigListener(String key, IConfigurableListener listener);

    /* *
     * 移除所有配置监听
     */
    void removeAllListener();
}
