package com.alibaba.wireless.shop.render;

/**
 * Lifecycle of the shop page's host activity, passed on by the activity to the page instance.
 * onActivityBack returns true when the back press was handled.
 */
public interface IShopActivityLifecycleCallback {

    void onActivityCreate();

    void onActivityStart();

    void onActivityPause();

    void onActivityResume();

    void onActivityStop();

    void onActivityDestroy();

    boolean onActivityBack();
}
