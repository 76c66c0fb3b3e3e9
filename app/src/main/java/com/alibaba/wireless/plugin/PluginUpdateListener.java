package com.alibaba.wireless.plugin;

/**
 * 插件数据库的update的监听接口
 * 
 */
public interface PluginUpdateListener<T> {
    /**
     * 当有数据更新的时候进行回调
     * 
     * @param context
     *            更新后所处的插件容器
     */
    void updatePlugins(Object context);

    /**
     * 开始下载
     */
    void downloadBegin(Object context, T plugin);

    /**
     * 下载中
     */
    void downloading(Object context, T plugin, int progress);

    /**
     * 下载结束
     */
    void downloaded(Object context, T plugin, byte[] data);

    /**
     * 下载出错
     */
    void error(Object context, T plugin, Throwable e);

    /**
     * 下载被打断
     */
    void downloadCancel(Object context, T plugin);
}
