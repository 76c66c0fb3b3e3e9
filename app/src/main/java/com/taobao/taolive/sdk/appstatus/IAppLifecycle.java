package com.taobao.taolive.sdk.appstatus;

/**
 * Activity Task生命周期接口定义
 *
 */
public interface IAppLifecycle {
    /**
     * Application onCreate生命周期
     */
    void onApplicationCreate();

    /**First Activity Create*/
    void onActivityTaskCreate();
    /**Last Activity destroy*/
    void onActivityTaskDestroy();
    /**First Activity Start*/
    void onActivityTaskStart();
    /**Last Activity Stop*/
    void onActivityTaskStop();

}
