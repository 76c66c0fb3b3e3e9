/*
 * Declares callbacks that an implementation receives with the Activity concerned when it is
 * created, resumed, stopped, finished or destroyed.
 */
package com.alibaba.wireless.detail.core;

import android.app.Activity;

/**
 * Activity的管理接口，对Activity的数量进行处理
 */
public interface IActivityManager {
    void onActivityCreate(Activity activity);

    void onActivityDestory(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityFinish(Activity activity);

    void onActivityResume(Activity activity);
}
