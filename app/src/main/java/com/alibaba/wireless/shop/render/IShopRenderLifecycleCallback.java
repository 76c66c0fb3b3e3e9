/*
 * Callbacks for shop render stages: create, start and finish of host and mount rendering, and
 * stop.
 */
package com.alibaba.wireless.shop.render;

public interface IShopRenderLifecycleCallback {

    void onCreate();

    void onHostRenderStart();

    void onHostRenderFinish();

    void onMountRenderStart();

    void onMountRenderFinish();

    void onStop();

}
