package com.alibaba.wireless.sharelibrary;

/**
 * 对应 bundle 中的 Activator 用于加载后进行初始化
 */
public interface AliBundleActivator {

    /**
     * 启动
     */
    public void start() throws Exception;

    /**
     * 停止
     */
    public void stop() throws Exception;
}
