/*
 * Start/stop contract for components that observe app behavior.
 */
package com.alipay.mobile.rapidsurvey.behavior;

public interface IBehaviorMonitor {

    /**
     * 开始监听
     */
    void start();

    /**
     * 停止监听
     */
    void stop();
}
