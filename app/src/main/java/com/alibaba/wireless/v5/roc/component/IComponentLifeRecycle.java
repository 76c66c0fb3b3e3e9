package com.alibaba.wireless.v5.roc.component;

/**
 * Lifecycle callbacks that a page passes on to each of its components.
 */
public interface IComponentLifeRecycle {

    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();
}
